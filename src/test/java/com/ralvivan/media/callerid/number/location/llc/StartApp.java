/*
 * Drives the launcher splash screen under Robolectric against a local AppListServer and captures
 * what it shows. Storage permissions and the battery broadcast are set up before the activity is
 * built, and the connectivity broadcast is sent after. The main looper is then pumped until the
 * rvApplist list has items, the window is drawn to a PNG and printTexts walks the view tree. The
 * server is stopped in finally, whatever fails.
 */
package com.ralvivan.media.callerid.number.location.llc;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.media.callerid.number.location.llc.SplashExit.activities.FirstSplashActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.AppListServer;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the launcher activity with the
 * stand-in app-list server running, sends the broadcasts the system would, writes
 * target/start-screen.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the try, so if the fixed port is taken, create throws and there is no
        // server to stop.
        HttpServer server = AppListServer.start(Paths.get("stubs/server/data"), AppListServer.DEFAULT_PORT);
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Sticky, so a receiver registered later still gets it: level 80 of scale 100 reads as
            // a battery at 80%.
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
            Activity activity = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
            // Sent after setup(), once the activity has been created, started and resumed, so any
            // receivers it registered there can get it.
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            RecyclerView list = activity.findViewById(R.id.rvApplist);
            // Waits at most 100 rounds of 100 ms, about 10 s. Each sleep gives other threads time,
            // and each idle() runs what was posted to the main looper. If the list is still empty,
            // the run goes on and captures the screen anyway.
            for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = activity.getWindow().getDecorView();
            // Measuring and laying out at the window's own size makes the drawing match the
            // bitmap; a zero width or height would make createBitmap throw.
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getWidth(), root.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                // PNG is lossless, so the quality 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen " + activity.getClass().getSimpleName() + " -> target/start-screen.png");
            printTexts(root);
        } finally {
            server.stop(0);
        }
    }

    /**
     * Walks depth-first and prints each shown TextView that has text. isShown also checks
     * ancestors, so a hidden container is walked but prints nothing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
