/*
 * Builds a full-screen splash with a three-column grid over the shared Common.splashApps list,
 * plus Start and Privacy buttons. The grid gets its adapter only in the public
 * onConnectivityChanged. The NetworkChangeReceiver registered between onResume and onPause is
 * built with this activity. Back is intercepted to open the exit screen for a result instead of
 * closing directly.
 */
package com.ralvivan.media.callerid.number.location.llc.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.media.callerid.number.location.llc.AppContent.Main2Activity;
import com.ralvivan.media.callerid.number.location.llc.R;
import com.ralvivan.media.callerid.number.location.llc.SplashExit.Receiver.NetworkChangeReceiver;

import adapter.SplashAppAdapter;
import util.Common;

/**
 * Second splash screen: shows the splash apps the first splash loaded; Start opens the home
 * screen, Privacy the privacy link, and Back the exit screen, whose RESULT_OK closes this screen
 * with RESULT_OK too.
 */
public class SecondSplashActivity extends AppCompatActivity {

    private RecyclerView appList;
    private NetworkChangeReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the title removal and the
        // fullscreen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_second_splash);

        appList = (RecyclerView) findViewById(R.id.rvApplist);
        appList.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SecondSplashActivity.this, Main2Activity.class));
            }
        });
        findViewById(R.id.privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Common.privacyLink holds the link set by the last app-list load, or its
                    // initial value when no load has set one.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Common.privacyLink)));
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "No app can open the privacy policy", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is made on every resume and unregistered on every pause, so registrations
        // stay paired and none outlives the visible screen.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    public void onConnectivityChanged() {
        // A fresh adapter is set over the shared list, so the grid shows whatever
        // Common.splashApps holds when this is called; before the first call the grid has no
        // adapter.
        appList.setAdapter(new SplashAppAdapter(this, Common.splashApps));
    }

    @Override
    public void onBackPressed() {
        // Request code 1023: the exit screen's RESULT_OK closes this screen and the first splash.
        startActivityForResult(new Intent(this, ExitActivity.class), 1023);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as leaving the exit screen with back, leaves this screen open.
        if (requestCode == 1023 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
