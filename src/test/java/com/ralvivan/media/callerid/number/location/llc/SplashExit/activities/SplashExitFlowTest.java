/*
 * Runs the splash and exit screens against a local HTTP server, started from stubs/server/data
 * before each test and stopped after it. Common's static splash and exit lists are reset first
 * because they outlive each activity and tests add to them. Offline tests null the active network
 * and store JSON in preferences through Common.putString. connectivityBroadcast then makes the
 * screens react to the network state. The flow test walks through the first splash, the second
 * splash and the exit screen. Because each activity is built separately, the test passes result
 * codes back by hand with receiveResult.
 */
package com.ralvivan.media.callerid.number.location.llc.SplashExit.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.media.callerid.number.location.llc.AppContent.Main2Activity;
import com.ralvivan.media.callerid.number.location.llc.R;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import model.AppItem;
import server.AppListServer;
import util.Common;

@RunWith(RobolectricTestRunner.class)
public class SplashExitFlowTest {

    /**
     * Names of the files under DATA that hold the splash and exit lists. The online test expects
     * their exact contents to be stored under splash_json and exit_json.
     */
    private static final String SPLASH = "D8CF52C08363E7AC370B45C6C7F0EB1D86342E3B3019A3EEA6ECBEAFA04AB2BA36A02632F98B90ADEAB3129227A8B57F";
    private static final String EXIT = "D8CF52C08363E7AC370B45C6C7F0EB1D8FDADFA59D2F3C6E5AD8E5BEB467A6FD4EE9DBA5687A19B1BBD2A5E3F78FEBAD";
    private static final String DATA = "stubs/server/data";
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void reset() throws Exception {
        Common.splashApps = new ArrayList<>();
        Common.exitApps = new ArrayList<>();
        // stopServer releases the port after each test so the next reset can start the server on
        // it again.
        server = AppListServer.start(Paths.get(DATA), AppListServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String data(String name) throws Exception {
        return Files.readString(Paths.get(DATA, name));
    }

    private String gm() {
        // Reads the gm flag that the splash screen writes into preferences named after the
        // package; returns empty if it is unset.
        return app.getSharedPreferences(app.getPackageName(), 0).getString("gm", "");
    }

    private void goOffline() {
        // With no active network, the screens take their lists from the stored JSON instead of the
        // server.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private void connectivityBroadcast() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling runs the receivers' main-thread work before the asserts that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done (10 s at most), and 0.3 s more for other requests under way. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // after counts the rounds in which done held; 15 of them at 20 ms make the 0.3 s grace
        // period. i caps the loop at 500 rounds, about 10 s, and the final assert fails if done
        // never became true.
        for (int i = 0, after = 0; i < 500 && after < 15; i++) {
            after += done.getAsBoolean() ? 1 : 0;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private String nextOpened(Activity activity) {
        // Returns the data string of the next started intent and throws if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void startAsksForStorageAndReportsTheName() throws Exception {
        FirstSplashActivity splash = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        // With the default network the flag reads 1, while the offline test below sees 0.
        assertEquals("1", gm());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(111, request.requestCode);
        // Denying both requested storage permissions finishes the splash and shows a toast naming
        // them.
        splash.onRequestPermissionsResult(111, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Storage Permissions"));
    }

    @Test
    public void offlineShowsTheStoredSplashList() throws Exception {
        goOffline();
        Common.putString(app, "splash_json", data(SPLASH));
        FirstSplashActivity splash = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        connectivityBroadcast();
        assertEquals("0", gm());
        RecyclerView grid = splash.findViewById(R.id.rvApplist);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Clicking position 1 of the stored list opens a link whose data ends with that item's
        // package name.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(nextOpened(splash).endsWith("=com.example.qrscanner"));

        // A false status or an empty list leaves the grid as it was: no adapter.
        for (String json : new String[]{"{\"status\":false,\"data\":[{}]}", "{\"status\":true,\"data\":[]}"}) {
            Common.putString(app, "splash_json", json);
            // Each case gets a fresh screen, because the one above already has an adapter set.
            splash = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
            connectivityBroadcast();
            assertNull(((RecyclerView) splash.findViewById(R.id.rvApplist)).getAdapter());
        }
    }

    @Test
    public void onlineShowsAndStoresTheServerList() throws Exception {
        FirstSplashActivity splash = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        connectivityBroadcast();
        RecyclerView grid = splash.findViewById(R.id.rvApplist);
        // Both lists come from server responses on other threads, so the test waits until the
        // splash grid shows 3 items and Common.exitApps holds 3.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3
                && Common.exitApps.size() == 3);
        // Responses are stored unchanged, equal to the served files.
        assertEquals(data(SPLASH), Common.getString(app, "splash_json"));
        assertEquals(data(EXIT), Common.getString(app, "exit_json"));

        splash.findViewById(R.id.showmoreapp).performClick();
        // More apps opens the developer page link, and rate opens the market link for this
        // package.
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Apps", nextOpened(splash));
        splash.findViewById(R.id.rateasapp).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), nextOpened(splash));
    }

    @Test
    public void getStartedThenExitYesClosesBothSplashes() throws Exception {
        goOffline();
        // One item is preset in the static list, and the second screen's grid later shows exactly
        // that one.
        Common.splashApps.add(new AppItem("Compass", "", "https://example.com/compass"));
        Common.privacyLink = "https://example.com/privacy";
        FirstSplashActivity first = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        first.findViewById(R.id.getstarted).performClick();
        // Started for a result, so the second screen's result code later decides whether the first
        // screen closes.
        ShadowActivity.IntentForResult toSecond = shadowOf(first).getNextStartedActivityForResult();

        SecondSplashActivity second = Robolectric.buildActivity(SecondSplashActivity.class, toSecond.intent).setup().get();
        connectivityBroadcast();
        assertEquals(1, ((RecyclerView) second.findViewById(R.id.rvApplist)).getAdapter().getItemCount());
        second.findViewById(R.id.start).performClick();
        assertEquals(Main2Activity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        second.findViewById(R.id.privacy).performClick();
        assertEquals("https://example.com/privacy", nextOpened(second));

        // No: only the exit screen closes.
        second.onBackPressed();
        // Back on the second screen starts the exit screen for a result instead of finishing.
        ShadowActivity.IntentForResult toExit = shadowOf(second).getNextStartedActivityForResult();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, toExit.intent).setup().get();
        exit.findViewById(R.id.txtNo).performClick();
        assertTrue(exit.isFinishing());
        // Counting dialogs before and after one second of idling shows that No schedules no
        // delayed dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // The result is delivered by hand; No's result code leaves the second screen open.
        shadowOf(second).receiveResult(toExit.intent, shadowOf(exit).getResultCode(), null);
        assertFalse(second.isFinishing());

        // Yes, then Done: all three close.
        second.onBackPressed();
        toExit = shadowOf(second).getNextStartedActivityForResult();
        exit = Robolectric.buildActivity(ExitActivity.class, toExit.intent).setup().get();
        exit.findViewById(R.id.txtYes).performClick();
        // Yes shows a thank-you dialog. Its button finishes the exit screen with a result that
        // closes the second screen, and the second screen's own result then closes the first.
        ShadowDialog.getLatestDialog().findViewById(R.id.thankyou_btn).performClick();
        assertTrue(exit.isFinishing());
        shadowOf(second).receiveResult(toExit.intent, shadowOf(exit).getResultCode(), null);
        assertTrue(second.isFinishing());
        shadowOf(first).receiveResult(toSecond.intent, shadowOf(second).getResultCode(), null);
        assertTrue(first.isFinishing());
    }

    @Test
    public void exitScreenShowsStoredAppsAndAsksForARatingOnce() throws Exception {
        goOffline();
        // Only stored exit JSON is available, with the network off.
        Common.putString(app, "exit_json", data(EXIT));
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        connectivityBroadcast();
        GridView grid = exit.findViewById(R.id.rvAppList);
        assertEquals(3, grid.getAdapter().getCount());
        // The exit confirmation panel stays hidden until back is pressed.
        assertEquals(View.GONE, exit.findViewById(R.id.exit_dialog).getVisibility());
        // An item click needs no view here; position 2 opens the third app's link.
        grid.performItemClick(null, 2, 2);
        assertTrue(nextOpened(exit).endsWith("=com.example.speedtest"));
        exit.findViewById(R.id.txtMoreApps).performClick();
        // More apps needs a network, so offline it only shows this toast.
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());
        exit.onBackPressed();
        assertEquals(View.VISIBLE, exit.findViewById(R.id.exit_dialog).getVisibility());

        // The rating dialog appears after a delay, so the looper is idled for a second before it
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.rt).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), nextOpened(exit));
        int shown = ShadowDialog.getShownDialogs().size();
        // After the rate click, a new exit screen idled for the same second adds no dialog, so the
        // rating prompt is not repeated.
        Robolectric.buildActivity(ExitActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
