/*
 * Sets up the home screen: it asks for runtime and special permissions, wires the feature buttons
 * to other screens, and shows AdMob native and interstitial ads. onCreate starts the permission
 * flow and the native ad load, then looks up the image buttons and attaches their click handlers.
 * Runtime permission answers come back to onRequestPermissionsResult under request code 1 or 111,
 * and a denial with either code finishes the activity. The interstitial field is rebuilt on every
 * onResume and set to null when the ad closes or fails to load. showInterstitialAd displays it
 * only while that field holds a loaded ad.
 */
package com.ralvivan.media.callerid.number.location.llc.AppContent;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralvivan.media.callerid.number.location.llc.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Main2Activity extends AppCompatActivity {
    ImageView audioView;
    ImageView applyView;
    ImageView callInfoView;
    ImageView dataUsageView;
    private ImageView pinCodeView;
    private ImageView vehicleCodeView;
    ImageView locationView;
    ImageView searchView;
    ImageView simView;
    ImageView systemUsageView;
    /**
     * Static, so it keeps its value across instances. The buttons that open TestActivity set it
     * just before launching. The location, data usage, pin code and vehicle code buttons leave it
     * unchanged, so it keeps whatever an earlier click stored.
     */
    public static String selectedFeature = "";
    /**
     * The two permissions that requestRequiredPermissions checks. A denial of either one, reported
     * under request code 1, finishes the activity.
     */
    private static final String[] requiredPermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Null until the first onResume, and null again after the ad closes or fails to load.
     */
    private InterstitialAd interstitialAd;

    /**
     * The permission prompts are started before the layout's views are looked up. On API 23 and
     * above, two runtime requests are sent one after the other (codes 111 and 1), and the overlay
     * dialog and write-settings screen may also open in the same pass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout);
        if (Build.VERSION.SDK_INT >= 23) {
            requestAllPermissions();
            requestRequiredPermissions();
        }
        // Overlay permission is granted from a settings screen rather than the runtime dialog, so
        // it goes through the confirmation dialog in requestOverlayPermission.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            requestOverlayPermission();
        }
        // Only below API 23 does it check whether this package is among the enabled notification
        // listeners. A null setting counts as not enabled.
        if (Build.VERSION.SDK_INT < 23) {
            String enabledListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
            if (enabledListeners == null || !enabledListeners.contains(getPackageName())) {
                openNotificationListenerSettings();
            }
        }
        // Write-settings access is also granted from a settings screen. It is opened at once with
        // request code 1, and the result goes to onActivityResult, not onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(this)) {
            requestWriteSettingsPermission(1);
        }
        // Starts the asynchronous native ad load. The ad is inflated into this container only when
        // the loader calls back.
        loadNativeAd((LinearLayout) findViewById(R.id.native_ad_container));
        this.systemUsageView = (ImageView) findViewById(R.id.systemusage);
        this.applyView = (ImageView) findViewById(R.id.apply);
        this.locationView = (ImageView) findViewById(R.id.location);
        this.simView = (ImageView) findViewById(R.id.sim);
        this.audioView = (ImageView) findViewById(R.id.audio);
        this.callInfoView = (ImageView) findViewById(R.id.callinfo);
        this.searchView = (ImageView) findViewById(R.id.search);
        this.dataUsageView = (ImageView) findViewById(R.id.datausage);
        this.pinCodeView = (ImageView) findViewById(R.id.pincode);
        this.vehicleCodeView = (ImageView) findViewById(R.id.vehiclecode);
        // Each of these TestActivity buttons writes its own key into selectedFeature before
        // starting the activity, so the key is set before the new screen is created.
        this.systemUsageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Main2Activity.selectedFeature = "systemusage";
                Main2Activity.this.launchIntent(new Intent(Main2Activity.this, TestActivity.class));
            }
        });
        this.applyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Main2Activity.selectedFeature = "apply";
                Main2Activity.this.launchIntent(new Intent(Main2Activity.this, TestActivity.class));
            }
        });
        // The interstitial is shown right after the target activity is started. If no ad is
        // loaded, only the navigation happens.
        this.locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Main2Activity.this.launchIntent(new Intent(Main2Activity.this, LocationDetails.class));
                Main2Activity.this.showInterstitialAd();
            }
        });
        this.simView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Main2Activity.selectedFeature = "Sim";
                Main2Activity.this.launchIntent(new Intent(Main2Activity.this, TestActivity.class));
            }
        });
        this.audioView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Main2Activity.selectedFeature = "Audio";
                Main2Activity.this.launchIntent(new Intent(Main2Activity.this, TestActivity.class));
            }
        });
        this.callInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Main2Activity.selectedFeature = "CallerInformation";
                Main2Activity.this.launchIntent(new Intent(Main2Activity.this, TestActivity.class));
            }
        });
        this.searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Main2Activity.selectedFeature = "Search";
                Main2Activity.this.launchIntent(new Intent(Main2Activity.this, TestActivity.class));
            }
        });
        this.dataUsageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Opens the system data-usage screen through an explicit package and class name
                // rather than an intent action.
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                Main2Activity.this.launchIntent(intent);
            }
        });
        this.pinCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Main2Activity.this.launchIntent(new Intent(Main2Activity.this, Epic_PINCode_Activity.class));
                Main2Activity.this.showInterstitialAd();
            }
        });
        this.vehicleCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Main2Activity.this.launchIntent(new Intent(Main2Activity.this, Epic_VehicleCode_Activity.class));
                Main2Activity.this.showInterstitialAd();
            }
        });
    }

    /**
     * Returns true when the permission is already held or the API level is below 23. Otherwise it
     * adds the permission to the list, then returns true only if the system would show a
     * rationale. For example, a denied CAMERA permission with no rationale returns false, while a
     * denied one with a rationale returns true. In both cases the permission has been added to the
     * list.
     */
    private boolean checkAndCollectPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        permissionsList.add(permission);
        if (shouldShowRequestPermissionRationale(permission)) {
            return true;
        }
        return false;
    }

    private void launchIntent(Intent in) {
        startActivity(in);
    }

    /**
     * Collects every missing permission from the fixed set into permissionAllow and requests them
     * together under code 111. permissionNeed receives a readable label only for those where
     * checkAndCollectPermission returned false.
     */
    private void requestAllPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionNeed = new ArrayList();
            List<String> permissionAllow = new ArrayList();
            if (!checkAndCollectPermission(permissionAllow, "android.permission.READ_EXTERNAL_STORAGE")) {
                permissionNeed.add("Read Storage");
            }
            if (!checkAndCollectPermission(permissionAllow, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                permissionNeed.add("Write Storage");
            }
            // ANSWER_PHONE_CALLS exists from API 26; below that it would always come back denied.
            if (Build.VERSION.SDK_INT >= 26 && !checkAndCollectPermission(permissionAllow, "android.permission.ANSWER_PHONE_CALLS")) {
                permissionNeed.add("Answer phone");
            }
            if (!checkAndCollectPermission(permissionAllow, "android.permission.READ_PHONE_STATE")) {
                permissionNeed.add("Read Phone State");
            }
            if (!checkAndCollectPermission(permissionAllow, "android.permission.READ_CONTACTS")) {
                permissionNeed.add("Read Contact");
            }
            if (!checkAndCollectPermission(permissionAllow, "android.permission.CAMERA")) {
                permissionNeed.add("Camera");
            }
            if (!checkAndCollectPermission(permissionAllow, "android.permission.ACCESS_FINE_LOCATION")) {
                permissionNeed.add("Location");
            }
            // Nothing is requested when every permission is already held, so
            // onRequestPermissionsResult is not called with code 111 in that case.
            if (permissionAllow.size() > 0) {
                requestPermissions((String[]) permissionAllow.toArray(new String[permissionAllow.size()]), 111);
            }
        }
    }

    /**
     * Opens the system list of notification listeners so the user can enable this app.
     */
    private void openNotificationListenerSettings() {
        try {
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        } catch (Exception e) {
            e.printStackTrace();
            // Without that screen, the main Settings screen is opened instead.
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * Checks both null and isLoaded, because the field is cleared after close or failure and a
     * freshly created ad may still be loading.
     */
    private void showInterstitialAd() {
        InterstitialAd ad = this.interstitialAd;
        if (ad != null && ad.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    /**
     * Creates a new InterstitialAd on each call, replacing any earlier one, and starts loading it
     * with the unit id from resources.
     */
    private void loadInterstitialAd(Context context) {
        this.interstitialAd = new InterstitialAd(context);
        this.interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.i("dsityadmobintr", "onAdLeftApplication: ");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Clearing the field after the ad closes stops the same ad from being shown again.
                // The next onResume loads a new one.
                Main2Activity.this.interstitialAd = null;
            }

            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                // A failed load also clears the field, so showInterstitialAd does nothing until
                // the next onResume.
                Main2Activity.this.interstitialAd = null;
                Log.i("dsityadmobintr", "onAdFailedToLoad: " + error);
            }
        });
    }

    /**
     * Builds a loader for one unified native ad. On success it fills a new ad view and puts it in
     * the container. The listener shows the surrounding card on load and hides it on failure.
     */
    public void loadNativeAd(final LinearLayout adContainerView) {
        AdLoader.Builder adLoader = new AdLoader.Builder(this, getString(R.string.admob_native));
        adLoader.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Inflated with no parent. It is attached to the container two lines below.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) Main2Activity.this.getLayoutInflater().inflate(R.layout.ad_unit_admob_med, null);
                Main2Activity.this.populateNativeAdView(unifiedNativeAd, adView);
                // Clears the container before adding, so a repeated load replaces the old ad view
                // instead of stacking a second one.
                adContainerView.removeAllViews();
                adContainerView.addView(adView);
            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        adOptions.setVideoOptions(videoOptions);
        adLoader.withNativeAdOptions(adOptions.build());
        adLoader.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                ((CardView) Main2Activity.this.findViewById(R.id.cv_native_ad)).setVisibility(View.GONE);
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + errorCode);
            }

            // The card is made visible only here, so it appears only after the listener reports a
            // loaded ad.
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                ((CardView) Main2Activity.this.findViewById(R.id.cv_native_ad)).setVisibility(View.VISIBLE);
            }
        });
        adLoader.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers each asset view with the ad view and fills it from the ad, then attaches the ad
     * itself. The asset views must be registered before the getters below can return them for
     * filling.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController videoController = nativeAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.ad_image);
        // Video ads use the MediaView and hide the static image. Otherwise the first image from
        // the ad is drawn in the ImageView and the MediaView is hidden.
        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        // A missing icon makes the view GONE so it takes no space. When an icon is present, the
        // view is set VISIBLE explicitly.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            // A missing price or store is INVISIBLE and keeps its layout space. Icon
            // and rating use GONE instead and collapse.
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        // A missing rating hides the bar. Otherwise the Double rating is converted to the float
        // that RatingBar takes.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        // The advertiser text is filled in when the ad has one, but the next line sets the view to
        // GONE in every case.
        if (nativeAd.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }
        adView.getAdvertiserView().setVisibility(View.GONE);
        // Attaches the ad after all asset views are registered and filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Opens the system screen for modifying system settings, scoped to this app by the package
     * URI. The result returns through onActivityResult with the given request code.
     */
    void requestWriteSettingsPermission(int requestCode) {
        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, requestCode);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Code 1 covers the two required permissions, and code 111 covers the set from
     * requestAllPermissions. Any other code goes to the superclass.
     */
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Walks the results from last to first. The first denial found shows a toast
                // naming that permission and finishes the activity. If every result is granted, it
                // returns with no effect.
                for (int i = permissions.length - 1; i >= 0; i--) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Required permission '" + permissions[i] + "' not granted, exiting", Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                }
                return;
            case 111:
                // Every permission starts at 0, which is PERMISSION_GRANTED, and only the returned
                // results overwrite those entries. So a permission that was not part of this
                // request counts as granted. For example, ANSWER_PHONE_CALLS is never requested
                // below API 26, so it stays at 0 and cannot cause a finish.
                Map<String, Integer> perms = new HashMap();
                perms.put("android.permission.WRITE_EXTERNAL_STORAGE", Integer.valueOf(0));
                perms.put("android.permission.READ_EXTERNAL_STORAGE", Integer.valueOf(0));
                perms.put("android.permission.ANSWER_PHONE_CALLS", Integer.valueOf(0));
                perms.put("android.permission.READ_PHONE_STATE", Integer.valueOf(0));
                perms.put("android.permission.READ_CONTACTS", Integer.valueOf(0));
                perms.put("android.permission.CAMERA", Integer.valueOf(0));
                perms.put("android.permission.ACCESS_FINE_LOCATION", Integer.valueOf(0));
                for (int i2 = 0; i2 < permissions.length; i2++) {
                    perms.put(permissions[i2], Integer.valueOf(grantResults[i2]));
                }
                // Any single non-zero entry among the seven shows the toast and finishes the
                // activity.
                if ((((Integer) perms.get("android.permission.READ_EXTERNAL_STORAGE")).intValue() != 0 || ((Integer) perms.get("android.permission.WRITE_EXTERNAL_STORAGE")).intValue() != 0 || ((Integer) perms.get("android.permission.ANSWER_PHONE_CALLS")).intValue() != 0 || ((Integer) perms.get("android.permission.READ_PHONE_STATE")).intValue() != 0 || ((Integer) perms.get("android.permission.READ_CONTACTS")).intValue() != 0 || ((Integer) perms.get("android.permission.CAMERA")).intValue() != 0 || ((Integer) perms.get("android.permission.ACCESS_FINE_LOCATION")).intValue() != 0) && Build.VERSION.SDK_INT >= 23) {
                    Toast.makeText(getApplicationContext(), "My App cannot run without Storage, Camera, Contact, Microphone & Phone Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    /**
     * Reloading here gives each return to the screen a fresh interstitial, including after a
     * closed or failed one cleared the field.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadInterstitialAd(this);
    }

    /**
     * Requests only the required permissions that are not yet held, with request code 1.
     */
    protected void requestRequiredPermissions() {
        List<String> requiredPermissions = new ArrayList();
        for (String permission : Main2Activity.requiredPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                requiredPermissions.add(permission);
            }
        }
        // When nothing is missing, it builds an all-granted result array (0 is PERMISSION_GRANTED)
        // and calls the result handler directly. The code 1 branch then finds no denial and
        // returns.
        if (requiredPermissions.isEmpty()) {
            int[] grantResults = new int[Main2Activity.requiredPermissions.length];
            Arrays.fill(grantResults, 0);
            onRequestPermissionsResult(1, Main2Activity.requiredPermissions, grantResults);
            return;
        }
        ActivityCompat.requestPermissions(this, (String[]) requiredPermissions.toArray(new String[requiredPermissions.size()]), 1);
    }

    /**
     * Shows a confirmation dialog first. Only the positive button opens the overlay-permission
     * settings screen for this package. The negative button just closes the dialog.
     */
    public void requestOverlayPermission() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title("Open the suspension window");
        builder.content("Please turn on permit drawing over other apps");
        builder.positiveText("Allow");
        builder.positiveColorRes(R.color.colorAccent);
        builder.negativeColorRes(R.color.colorAccent);
        builder.negativeText("Cancel");
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                Intent intent = null;
                if (Build.VERSION.SDK_INT >= 23) {
                    intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + Main2Activity.this.getPackageName()));
                }
                // Uses request code 1, the same as the write-settings screen. The outcome arrives
                // in onActivityResult, not in the permission-result handler.
                Main2Activity.this.startActivityForResult(intent, 1);
            }
        });
        builder.show();
    }
}
