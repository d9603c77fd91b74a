/*
 * Runs the first launch screen. On API 23 and up it asks for the storage permissions, and closes
 * if either is denied. It reports the app name once through AppNameTask, with progress kept in the
 * "gm" preference. It shows promoted apps in a three-column grid, with buttons that open
 * SecondSplashActivity, the account link and the store rating page. Connectivity callbacks from
 * NetworkChangeReceiver load the lists: online they request the splash list and, if
 * Common.exitApps is empty, the exit list too; offline they parse JSON stored under "splash_json".
 * A RESULT_OK coming back from the next screen finishes this one.
 */
package com.ralvivan.media.callerid.number.location.llc.SplashExit.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.media.callerid.number.location.llc.R;
import com.ralvivan.media.callerid.number.location.llc.SplashExit.StringDecoder;
import com.ralvivan.media.callerid.number.location.llc.SplashExit.Receiver.NetworkChangeReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.SplashAppAdapter;
import loader.AppListLoader;
import model.AppItem;
import task.AppNameTask;
import util.Common;

public class FirstSplashActivity extends AppCompatActivity implements AppListLoader.Callback {

    private AppListLoader adHelper;
    private RecyclerView appList;
    private SplashAppAdapter appAdapter;
    private NetworkChangeReceiver networkReceiver;
    private ImageView getStartedButton, showMoreButton, rateButton;
    /**
     * Static, so these are shared by all instances of this activity. sendGmOnce reassigns prefs on
     * each call.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor editor;
    String gmStatus;
    /**
     * Never assigned in this class, so it stays 0, and the first check in sendGmOnce depends only
     * on the stored "gm" value.
     */
    private int initState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_first_splash);

        adHelper = new AppListLoader();
        // Runs once per creation with the app name from resources; the preference flags keep the
        // task from repeating across launches.
        sendGmOnce(getResources().getString(R.string.app_name));
        if (Build.VERSION.SDK_INT >= 23) {
            requestStoragePermissions();
        }
    }

    private void showApps(ArrayList<AppItem> apps) {
        appList.setVisibility(View.VISIBLE);
        appAdapter = new SplashAppAdapter(this, apps);
        appList.setAdapter(appAdapter);
    }

    @TargetApi(23)
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionsNeeded = new ArrayList<String>();
            final List<String> permissionsList = new ArrayList<String>();
            String readStorage = "android.permission.READ_EXTERNAL_STORAGE";
            // checkPermission adds each permission that is not yet granted to permissionsList, and
            // only that list decides what is requested below.
            if (!checkPermission(permissionsList, readStorage))
                permissionsNeeded.add("Read Storage");
            String writeStorage = "android.permission.WRITE_EXTERNAL_STORAGE";
            if (!checkPermission(permissionsList, writeStorage))
                permissionsNeeded.add("Write Storage");
            if (permissionsList.size() > 0) {
                // Request code 111 is the one matched in onRequestPermissionsResult. When both
                // permissions are already granted, nothing is requested.
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 111);
            } else {
            }
        }
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String permissionsList[], int[] grantResults) {
        switch (requestCode) {
            case 111:
                // Both entries start as granted, so a permission left out of the request counts as
                // granted. For example, if only WRITE was requested and then denied, READ stays
                // granted, WRITE is denied, and the screen shows a toast and finishes.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissionsList.length; i++)
                    perms.put(permissionsList[i], grantResults[i]);
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    if (Build.VERSION.SDK_INT >= 23) {
                        Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissionsList, grantResults);
        }
    }

    @TargetApi(23)
    private boolean checkPermission(List<String> permissionsList, String permission) {
        boolean ret = true;
        // A permission is added only when it is not granted. The method returns false only when it
        // is not granted and no rationale should be shown; otherwise it returns true.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                ret = false;
        }
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Views are looked up and listeners set again on every resume, before the receiver is
        // registered, because onConnectivityChanged uses appList.
        initViews();

        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void sendGmOnce(String appName) {
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        gmStatus = prefs.getString("gm", "");
        // On the first run the stored value is empty and is set to "0", which marks the app name
        // as not yet sent.
        if (initState == 0 && gmStatus.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm", "0");
            editor.commit();
            gmStatus = prefs.getString("gm", "");
        }
        if (Common.isOnline(this)) {
            try {
                // Only "0" starts the task, and then "1" is stored so later launches skip it. When
                // offline, the value stays "0" and the send is retried on the next launch.
                if (gmStatus.equals("0")) {
                    new AppNameTask(getApplicationContext()).execute(appName);
                    editor = prefs.edit();
                    editor.putString("gm", "1");
                    editor.commit();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        //do nothing
    }

    private void initViews() {
        appList = (RecyclerView) findViewById(R.id.rvApplist);

        getStartedButton = (ImageView) findViewById(R.id.getstarted);
        showMoreButton = (ImageView) findViewById(R.id.showmoreapp);
        rateButton = (ImageView) findViewById(R.id.rateasapp);
        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1020 is checked in onActivityResult, so this screen closes once the
                // next screen returns RESULT_OK.
                startActivityForResult(new Intent(FirstSplashActivity.this, SecondSplashActivity.class), 1020);
            }
        });
        showMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception, including a missing handler for the link, shows the toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Common.accountLink)));
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(FirstSplashActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        setupGridLayout();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1020 and 1023 with RESULT_OK both close this screen. Any other result
        // leaves it open.
        if ((requestCode == 1020 && resultCode == RESULT_OK) || (requestCode == 1023 && resultCode == RESULT_OK)) {
            finish();
        }
    }

    private void loadSplashAd() {
        adHelper.load(this, StringDecoder.decode("D8CF52C08363E7AC370B45C6C7F0EB1D86342E3B3019A3EEA6ECBEAFA04AB2BA36A02632F98B90ADEAB3129227A8B57F"), false);
    }

    private void loadExitAd() {
        adHelper.load(this, StringDecoder.decode("D8CF52C08363E7AC370B45C6C7F0EB1D8FDADFA59D2F3C6E5AD8E5BEB467A6FD4EE9DBA5687A19B1BBD2A5E3F78FEBAD"), true);
    }

    public void onConnectivityChanged() {

        if (Common.isOnline(this)) {
            loadSplashAd();
            // The exit list is fetched here only while it is empty, so the exit screen can later
            // show it from Common.exitApps.
            if (Common.exitApps.size() <= 0) {
                loadExitAd();
            }
            // A cached splash list is shown at once; otherwise the splash list is requested again.
            if (Common.splashApps.size() > 0) {
                showApps(Common.splashApps);
            } else {
                loadSplashAd();
            }
        } else {
            loadSplashJson();
        }
    }

    private void setupGridLayout() {
        appList.setHasFixedSize(true);
        // Three columns laid out vertically, not reversed.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        appList.setLayoutManager(layoutManager);
    }

    private void loadSplashJson() {
        String jsonString = Common.getString(this, "splash_json");
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.getBoolean("status")) {
                    if (jsonObject.optString("ac_link") != null &&
                            !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                        Common.accountLink = jsonObject.optString("ac_link");
                    }
                    if (jsonObject.optString("privacy_link") != null &&
                            !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                        Common.privacyLink = jsonObject.optString("privacy_link");
                    }
                    JSONArray apps = jsonObject.getJSONArray("data");
                    // An empty data array leaves the grid as it is. Unlike the online path,
                    // offline results are not stored in Common.splashApps.
                    if (apps.length() != 0) {
                        showApps(adHelper.parseApps(apps));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAppsLoaded(ArrayList<AppItem> apps, boolean fromExitScreen) {
        // Splash results are cached in Common.splashApps, and a null or empty result becomes a
        // fresh empty list before being shown. Exit results are only stored, with null or empty
        // replaced by an empty list, for the exit screen to use later.
        if (!fromExitScreen) {
            if (apps != null && apps.size() > 0) {
                Common.splashApps = apps;
            } else {
                Common.splashApps = new ArrayList<>();
                apps = Common.splashApps;
            }
            showApps(apps);
        } else {
            Common.exitApps = apps == null || apps.size() <= 0 ? new ArrayList<>() : apps;
        }
    }
}
