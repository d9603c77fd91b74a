/*
 * Runs the exit screen: a grid of promoted apps, an exit panel with yes, no and more-apps buttons,
 * a rate prompt shown until it is accepted once, and a full-screen thanks dialog that carries a
 * native ad. Connectivity callbacks from NetworkChangeReceiver drive the app list. When online, it
 * shows the cached Common.exitApps and asks AppListLoader for a fresh list, which returns through
 * onAppsLoaded. When offline, it parses JSON stored under "exit_json". The list, the account link
 * and the privacy link are static fields in Common shared with the splash screens. The receiver is
 * registered in onResume and removed in onPause.
 */
package com.ralvivan.media.callerid.number.location.llc.SplashExit.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvivan.media.callerid.number.location.llc.R;
import com.ralvivan.media.callerid.number.location.llc.SplashExit.FontTextView;
import com.ralvivan.media.callerid.number.location.llc.SplashExit.StringDecoder;
import com.ralvivan.media.callerid.number.location.llc.SplashExit.Receiver.NetworkChangeReceiver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.ExitAppAdapter;
import loader.AppListLoader;
import model.AppItem;
import util.Common;

public class ExitActivity extends AppCompatActivity implements AppListLoader.Callback, View.OnClickListener {

    private GridView appGrid;

    private LinearLayout exitDialogLayout;
    private LinearLayout yesButton;
    private FontTextView moreAppsText;
    private LinearLayout noButton;

    private NetworkChangeReceiver networkReceiver;

    private ExitAppAdapter appAdapter;

    private AppListLoader adHelper;

    /**
     * Refreshed from the stored "Rate_Dialog" flag each time the delayed check runs, so it only
     * reflects storage at that moment.
     */
    private boolean rateDialogShown = false;
    /**
     * The rate dialog is built lazily by showRateDialog; the thanks dialog is built once in
     * onCreate and reused on every Yes tap.
     */
    private Dialog rateDialog, thanksDialog;
    private LinearLayout nativeAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exit);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Created before onResume registers the receiver, because the first connectivity callback
        // calls loadExitAd, which uses it.
        adHelper = new AppListLoader();

        // Must run before any connectivity callback or back press, since showApps and
        // onBackPressed use the grid and exit panel found here.
        initViews();

        // The rate dialog waits one second after creation, and is skipped for good once the
        // "Rate_Dialog" flag has been stored as true. A screen closed within that second shows
        // none.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rateDialogShown = Common.getBoolean(ExitActivity.this, "Rate_Dialog");
                // Checking isFinishing and isDestroyed stops a dialog from being shown on an
                // activity that closed during the one-second delay.
                if (!rateDialogShown && !isFinishing() && !isDestroyed()) {
                    showRateDialog();
                }
            }
        }, 1000);

        // Built up front so a Yes tap only has to show it; this also starts the native ad request
        // early, so the ad may already be in place when the dialog opens.
        setupThanksDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Each resume creates and registers a new
        // receiver, so this pairing keeps only one registered at a time.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        networkReceiver = new NetworkChangeReceiver(this);
        // Registering for CONNECTIVITY_ACTION gives the current connectivity state soon after
        // registration, so onConnectivityChanged runs on each resume and not only on later network
        // changes.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtYes:
                // Yes does not finish directly. The thanks dialog's done button sets the result
                // and finishes.
                thanksDialog.show();
                break;
            case R.id.txtNo:
                finish();
                break;
            case R.id.txtMoreApps:
                // The store link is opened only when online; offline it shows a toast and does
                // nothing else.
                if (Common.isOnline(this)) {
                    openMoreApps();
                } else {
                    Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_SHORT).show();
                }
                break;


        }
    }


    private void initViews() {

        appGrid = (GridView) findViewById(R.id.rvAppList);
        exitDialogLayout = (LinearLayout) findViewById(R.id.exit_dialog);
        exitDialogLayout.setSelected(true);
        yesButton = (LinearLayout) findViewById(R.id.txtYes);
        yesButton.setOnClickListener(this);

        moreAppsText = (FontTextView) findViewById(R.id.txtMoreApps);
        moreAppsText.setOnClickListener(this);

        noButton = (LinearLayout) findViewById(R.id.txtNo);
        noButton.setOnClickListener(this);

        // The grid adapter is built from the same list that Common.exitApps holds. In every call
        // to showApps in this class the argument is Common.exitApps, so a tapped position indexes
        // the right item.
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    Uri uri = Uri.parse(Common.exitApps.get(position).getLink());
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    private void openMoreApps() {
        try {
            // A null or empty account link silently does nothing, with no toast.
            if (Common.accountLink != null &&
                    !Common.accountLink.equals("")) {
                Uri uri = Uri.parse(Common.accountLink);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(marketIntent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    private void setupThanksDialog() {
        thanksDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        thanksDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The dialog window is sized to the full display. The factor 1.0 keeps it at full width
        // and height, for example 1080 by 2160 pixels.
        double dialogHeight = metrics.heightPixels;
        double dialogWidth = metrics.widthPixels;
        thanksDialog.setCancelable(true);
        // Cancelable is true, but the key listener below consumes Back. Touching outside is off,
        // so only the done button closes this dialog.
        thanksDialog.setCanceledOnTouchOutside(false);
        thanksDialog.getWindow().setLayout((int) (dialogWidth * 1.0), (int) (dialogHeight * 1.0));
        thanksDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        thanksDialog.setContentView(R.layout.layout_thanks);
        SpannableStringBuilder str_builder = new SpannableStringBuilder();
        SpannableString str1 = new SpannableString("Please press done to close.");
        // Characters 13 to 16 are coloured, since the end index 17 is exclusive. "Please press "
        // has 13 characters, so the red span covers exactly "done".
        str1.setSpan(new ForegroundColorSpan(Color.RED), 13, 17, 0);
        str_builder.append(str1);
        TextView thanks_msg = (TextView) thanksDialog.findViewById(R.id.thanks_msg);
        thanks_msg.setText(str_builder, TextView.BufferType.SPANNABLE);
        TextView thankyouButton = (TextView) thanksDialog.findViewById(R.id.thankyou_btn);
        thankyouButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thanksDialog.dismiss();
                // RESULT_OK lets the activity that started this screen finish as well;
                // FirstSplashActivity finishes on RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });
        nativeAdContainer = (LinearLayout) thanksDialog.findViewById(R.id.native_ad_container);
        loadNativeAd(nativeAdContainer);
        thanksDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Returns true for both the down and up events of Back, so Back never dismisses
                // the dialog. Other keys fall through to default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    private void showRateDialog() {
        rateDialog = new Dialog(this, android.R.style.Theme_Translucent);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setContentView(R.layout.rate_dialog);
        rateDialog.setCancelable(true);
        // Back can still dismiss this dialog without storing the flag. In that case the prompt
        // appears again the next time this screen is created.
        rateDialog.setCanceledOnTouchOutside(false);

        ImageView rateButton = (ImageView) rateDialog.findViewById(R.id.rt);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before the store is opened, so the prompt stops appearing
                // even if the launch below fails. On failure the dialog stays open and a toast is
                // shown.
                Common.putBoolean(ExitActivity.this, "Rate_Dialog", true);
                Uri uri = Uri.parse("market://details?id=" + ExitActivity.this.getPackageName());
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(rateIntent);
                    rateDialog.dismiss();
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        rateDialog.show();
    }


    @Override
    public void onBackPressed() {
        // Back only reveals the exit panel when it is hidden, sliding it up. Once the panel is
        // visible, Back does nothing, so the user must leave through No or the thanks dialog.
        if (exitDialogLayout.getVisibility()==View.GONE){
            exitDialogLayout.setVisibility(View.VISIBLE);
            exitDialogLayout.setAnimation(AnimationUtils.loadAnimation(ExitActivity.this, R.anim.anim_bottom_slide));
        }
    }

    @Override
    public void onAppsLoaded(ArrayList<AppItem> apps, boolean fromExitScreen) {
        if (fromExitScreen) {
            // A null list is replaced with an empty one, so later size checks on Common.exitApps
            // have a list to work on. Splash-screen results with fromExitScreen false are ignored
            // here.
            Common.exitApps = apps == null ? new ArrayList<AppItem>() : apps;
            showApps(Common.exitApps);
        }
    }

    private void showApps(ArrayList<AppItem> apps) {
        appGrid.setVisibility(View.VISIBLE);
        // A non-empty list leaves the exit panel as it is, so the panel appears only on Back. An
        // empty list reveals the panel at once, since there is nothing to show in the grid. The
        // adapter is set in both cases.
        if (apps.size() > 0) {
        } else {
            exitDialogLayout.setVisibility(View.VISIBLE);
            exitDialogLayout.setAnimation(AnimationUtils.loadAnimation(ExitActivity.this, R.anim.anim_bottom_slide));
        }
        appAdapter = new ExitAppAdapter(this, apps, false, true);
        appGrid.setAdapter(appAdapter);
    }

    private void loadExitAd(boolean fromExit) {
        // The flag picks one of two encoded strings, decodes it for the loader, and passes the
        // flag along as well. onAppsLoaded uses that flag to tell exit results from splash
        // results.
        adHelper.load(this,
                StringDecoder.decode(fromExit ? "D8CF52C08363E7AC370B45C6C7F0EB1D8FDADFA59D2F3C6E5AD8E5BEB467A6FD4EE9DBA5687A19B1BBD2A5E3F78FEBAD"
                        : "D8CF52C08363E7AC370B45C6C7F0EB1D86342E3B3019A3EEA6ECBEAFA04AB2BA36A02632F98B90ADEAB3129227A8B57F"), fromExit);
    }



    private void loadExitJson() {
        // The JSON is expected to hold a boolean "status", optional "ac_link" and "privacy_link"
        // strings, and a "data" array. A missing status or data key throws JSONException, which is
        // logged and leaves the screen unchanged. A false status also changes nothing.
        String jsonString = Common.getString(this, "exit_json");
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.getBoolean("status")) {
                    // Only non-empty links overwrite the values already held in Common, so a
                    // missing key keeps the previous link.
                    if (jsonObject.optString("ac_link") != null &&
                            !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                        Common.accountLink = jsonObject.optString("ac_link");
                    }
                    if (jsonObject.optString("privacy_link") != null &&
                            !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                        Common.privacyLink = jsonObject.optString("privacy_link");
                    }
                    JSONArray apps = jsonObject.getJSONArray("data");
                    // The parsed list becomes Common.exitApps and is the same object passed to
                    // showApps. An empty data array therefore yields an empty list, and the exit
                    // panel is shown.
                    ArrayList<AppItem> appArrayList = apps.length() == 0 ? (Common.exitApps = new ArrayList<>()) :
                            (Common.exitApps = adHelper.parseApps(apps));
                    showApps(appArrayList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With no stored JSON there is nothing to list offline, so the exit panel is revealed
            // directly.
            exitDialogLayout.setVisibility(View.VISIBLE);
            exitDialogLayout.setAnimation(AnimationUtils.loadAnimation(ExitActivity.this, R.anim.anim_bottom_slide));
        }
    }

    public void onConnectivityChanged() {
        if (Common.isOnline(this)) {
            // The cached list is shown first, so the grid fills at once while loadExitAd fetches a
            // fresh list.
            if (Common.exitApps.size() > 0) {
                showApps(Common.exitApps);
            }
            loadExitAd(true);
        } else {
            loadExitJson();
        }
    }

    public void loadNativeAd(final LinearLayout native_ad_container) {
        // The ad unit id is read from the admob_native string resource.
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(this, getString(R.string.admob_native));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                UnifiedNativeAdView adView;
                adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unit_admob_exit, null);
                populateAd(unifiedNativeAd, adView);
                // Clearing the container first makes a later loaded ad replace the earlier one
                // rather than stack beside it.
                native_ad_container.removeAllViews();
                native_ad_container.addView(adView);
            }

        });
        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();
        com.google.android.gms.ads.formats.NativeAdOptions.Builder adOptionsBuilder = new com.google.android.gms.ads.formats.NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptionsBuilder.build());
        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Load failures are ignored.
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    private void populateAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.ad_image);
        // Video ads use the MediaView. Otherwise the first image is shown in the ImageView, which
        // needs the ad to carry at least one image.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAd.getImages();
            mainImageView.setImageDrawable(images.get(0).getDrawable());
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
        // A missing icon removes the view with GONE. The optional fields below use INVISIBLE,
        // which keeps their space in the layout.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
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
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Called last, after every asset view has been registered and filled, so the SDK binds the
        // ad to the completed view.
        adView.setNativeAd(nativeAd);
    }
}
