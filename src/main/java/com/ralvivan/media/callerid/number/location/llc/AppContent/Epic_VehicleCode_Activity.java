/*
 * Looks up the city and code for an RTO entry the user types or picks from suggestions, and shows
 * a native banner ad above the result. onCreate binds the views, starts the ad load, opens the
 * database helper and attaches the suggestion adapter and the search click handler. The ad path
 * runs from loadNativeBannerAd through its listener into renderNativeAd, and all three share the
 * nativeBannerAd and adContainer fields. A search reads the text field, runs queryByRto on the
 * helper and copies two columns of the returned rows into two TextViews. onDestroy closes the
 * helper that onCreate opened.
 */
package com.ralvivan.media.callerid.number.location.llc.AppContent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.ralvivan.media.callerid.number.location.llc.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public class Epic_VehicleCode_Activity extends AppCompatActivity {
    ImageView backButton;
  SharedPreferences prefs;
    private LinearLayout adView;
    private NativeAdLayout adContainer;
    List<String> pincodeList = new ArrayList<>();
    Button searchButton;
     AutoCompleteTextView rtoSearchField;
     TextView cityView,rtoCodeView;
     /**
      * Holds the cursor from the latest search and is closed at the end of each search click, so
      * it refers to a closed cursor between searches.
      */
     Cursor cursor;

    /**
     * Created in onCreate and closed in onDestroy, so it stays open for every search click in
     * between.
     */
    RtoDatabaseHelper dbHelper;
    /**
     * The ad most recently requested by loadNativeBannerAd; onAdLoaded compares the loaded ad
     * against it before rendering.
     */
    private NativeBannerAd nativeBannerAd;


    /**
     * Rebuilds the ad view from scratch: unregistering the old views and clearing the container
     * first keeps a repeated call from stacking two ad layouts or leaving old click registrations
     * in place. Only the title and the call-to-action button are registered as clickable, and the
     * icon view is passed to the SDK separately.
     */
    private void renderNativeAd(NativeBannerAd nativeBannerAd) {
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        adContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.fb_banner_native_ads, adContainer, false);
        adContainer.addView(adView);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, adContainer);
        adChoicesContainer.removeAllViews();
        // Inserting at index 0 into a just-cleared container leaves exactly one choices control in
        // it.
        adChoicesContainer.addView(adOptionsView, 0);

        // Set the Text.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);

    }

    private void loadNativeBannerAd() {
        // Each call creates a new ad object from the unit id in resources and replaces the field,
        // which is what the identity check in onAdLoaded relies on.
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.fb_banner_native));
        nativeBannerAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets.

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e("diversity", "onError: " + adError.getErrorMessage());
                CardView cardView = findViewById(R.id.cv_native_ad);
                // A failed load hides the whole card, so no empty ad frame is left on screen.
                cardView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.e("divrsity", "onAdLoaded: " + ad);
                CardView cardView = findViewById(R.id.cv_native_ad);
                // The card is made visible before the identity check, so it shows even when the
                // loaded ad is then ignored.
                cardView.setVisibility(View.VISIBLE);
                // Skips rendering for any ad other than the one held in the field, for example one
                // from an earlier request that a later call replaced.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                renderNativeAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression

            }
        });

        // Request an ad
        nativeBannerAd.loadAd();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle);
        prefs = getSharedPreferences("pref_ads", MODE_PRIVATE);
        // Reads the "ads_const" value from the "pref_ads" file, with 0 when the key has never been
        // written.
        int adss=prefs.getInt("ads_const",0);
        backButton = findViewById(R.id.back);

        adContainer = findViewById(R.id.native_banner_ad_container);
        // adContainer is assigned just before the load starts because renderNativeAd writes into
        // it once the ad arrives.
        loadNativeBannerAd();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        dbHelper = new RtoDatabaseHelper(this);
        // Opens the helper's readable database once at startup; the returned object is not kept.
        dbHelper.getReadableDatabase();


        List<String> empArray = new ArrayList<String>();
        final String[] rto_vehicle = getResources().getStringArray(R.array.rto_vehicle);


        rtoSearchField = findViewById(R.id.searchRTO);
        searchButton = findViewById(R.id.btnSearchRTO);
        cityView = findViewById(R.id.txtCityName);
        rtoCodeView = findViewById(R.id.txtRTO);
        // Suggestions come from the rto_vehicle string array in resources, not from the database,
        // with list_item_pincode as the row layout.
        ArrayAdapter adapter = new ArrayAdapter(this,R.layout.list_item_pincode, rto_vehicle);

        rtoSearchField.setAdapter(adapter);
        // Suggestions appear only from the second typed character on, for example nothing for "G"
        // but a filtered list for "GJ".
        rtoSearchField.setThreshold(2);


        searchButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {

                // Whitespace-only input counts as empty, so "   " shows the centered toast and
                // never reaches the database.
                if(TextUtils.isEmpty(rtoSearchField.getText().toString().trim())){
                    Toast toast= Toast.makeText(getApplicationContext(),"Please Enter Text",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }else {


                    // The query gets the untrimmed text, so spaces typed around a code are passed
                    // to queryByRto as they are.
                    cursor = dbHelper.queryByRto(rtoSearchField.getText().toString());
                    // Both fields are cleared first, so a search that returns no rows leaves them
                    // blank instead of showing the previous result.
                    cityView.setText("");
                    rtoCodeView.setText("");
                    // Each row overwrites the one before, so with three matching rows the city and
                    // code of the third are what stay on screen.
                    while (cursor.moveToNext()) {
                        cityView.setText(cursor.getString(
                                cursor.getColumnIndex("vehicle_city")));
                        rtoCodeView.setText(cursor.getString(
                                cursor.getColumnIndex("vehicle_code")));
                    }

                    cursor.close();
                    // Hides the soft keyboard after the lookup so it no longer covers the result
                    // fields.
                    InputMethodManager imm =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(rtoSearchField.getWindowToken(), 0);


                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The database helper opened in onCreate is closed with the screen.
        dbHelper.close();
        super.onDestroy();
    }
}
