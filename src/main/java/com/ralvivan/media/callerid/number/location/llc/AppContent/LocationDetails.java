/*
 * Shows the device's current latitude and longitude with a reverse-geocoded city, state, country
 * and address, plus a native banner ad. onCreate builds a GoogleApiClient for the fused location
 * API and a one-minute balanced-power request; onStart connects the client, onConnected and
 * onResume start updates, onPause stops them and onStop disconnects. Each onLocationChanged stores
 * the fix and calls updateUi, which geocodes it through getAddressList into the shared addresses
 * field and fills the TextViews that onResume looks up while GPS is enabled. When GPS is off, a
 * dialog offers the location settings or closes the screen.
 */
package com.ralvivan.media.callerid.number.location.llc.AppContent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.ralvivan.media.callerid.number.location.llc.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocationDetails extends AppCompatActivity implements
        LocationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Latest fix from onLocationChanged; while it is still null, updateUi does nothing and
     * getAddressList returns null.
     */
    Location location;
    /**
     * Built in onCreate when SDK_INT is at least 9, connected in onStart and disconnected in
     * onStop.
     */
    GoogleApiClient apiClient;
    LocationRequest locationRequest;
    TextView latitudeView, longitudeView, cityView, stateView, countryView, addressLineView;
    Geocoder geocoder;
    /**
     * Shared state: getAddressList overwrites it on each fix and getAddressText reads its first
     * entry, so updateUi must call getAddressList first.
     */
    List<Address> addresses;
    /**
     * The Geocoder is asked for at most one result, so index 0 is the only address ever used.
     */
    int maxResults = 1;
    LocationManager locationManager;
    android.os.Handler customHandler = new android.os.Handler();
    Button showMapButton;
    /**
     * Set to true once the map screen has been launched from the show-map button.
     */
    private boolean mapOpened;
    private LinearLayout adView;
    private NativeAdLayout adContainer;
    private NativeBannerAd nativeBannerAd;

    /**
     * Clears the container and unregisters the previous views before inflating a fresh layout, so
     * repeated renders never leave two ad layouts or old click targets behind. Text fields are
     * filled from the ad's metadata, and only the title and call-to-action button are registered
     * for clicks.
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
        // The cleared choices container ends up holding exactly one options view.
        adChoicesContainer.addView(adOptionsView, 0);

        // Set the Text.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space, so the ad layout keeps its size when there is no
        // call to action.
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
        // A new ad object replaces the field on every call, and onAdLoaded renders only the object
        // currently held there.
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
                // On a load error the whole ad card is hidden, leaving no blank space where the ad
                // would be.
                cardView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                Log.e("divrsity", "onAdLoaded: " + ad);
                CardView cardView = findViewById(R.id.cv_native_ad);
                // The card is shown before the identity check, so it becomes visible even when the
                // loaded ad is not rendered.
                cardView.setVisibility(View.VISIBLE);
                // Renders only when the callback's ad is the one stored in the field; a callback
                // from a replaced request returns early.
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
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_details);

        // The boolean result is not used: when services are missing an error dialog is shown, but
        // onCreate still goes on to build the client.
        checkGooglePlayServices();

        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // The client is built only on SDK level 9 and above.
        if (Build.VERSION.SDK_INT >= 9) {
            // Provides access to google services.
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
            builder.addApi(LocationServices.API);
            builder.addConnectionCallbacks(this);
            builder.addOnConnectionFailedListener(this);

            apiClient = builder.build();
        }


        adContainer = findViewById(R.id.native_banner_ad_container);
        // adContainer has to be set before loading because renderNativeAd fills it when the ad
        // arrives.
        loadNativeBannerAd();

        ImageView img = findViewById(R.id.back);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Criteria criteria = new Criteria();
        // Runs in onCreate so locationRequest exists before onStart connects the client and
        // onConnected passes it to requestLocationUpdates.
        createLocationRequest();
        FabClickListener listner = new FabClickListener();
        // The floating button reruns onResume, which restarts updates if the client is connected
        // and checks GPS again, showing the dialog when it is still off.
        findViewById(R.id.fab).setOnClickListener(listner);


    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop location updates to save battery, but don't disconnect the GoogleApiClient object
        if (apiClient.isConnected()) {
            // Only stops updates, which leaves the client connected so onResume can restart them
            // without a new connection.
            stopLocationUpdates();
        }
    }

    // Called when the system detects that this Activity is now visible.
    @Override
    public void onResume() {
        super.onResume();

        // connect() in onStart is asynchronous, so on the first resume the client is usually not
        // connected yet and onConnected starts the updates instead.
        if (apiClient.isConnected()) {
            startLocationUpdates();
            Log.d("LocationDetails", "Location update resumed .....................");

        }
        // check if GPS provider is enabled
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // The result views are looked up only while GPS is on; otherwise they stay null and
        // updateUi skips writing to them.
        if (isGPSEnabled) {
            latitudeView = findViewById(R.id.latitude);
            longitudeView = findViewById(R.id.longitude);
            cityView = findViewById(R.id.fieldCity);
            stateView = findViewById(R.id.fieldState);
            addressLineView = findViewById(R.id.fieldAddressLine);
            countryView = findViewById(R.id.fieldCountry);

            showMapButton = findViewById(R.id.showMap);
            showMapButton.setOnClickListener(new ShowMapListener());
        } else {
            // With GPS off, the dialog is shown on every resume, including the one after returning
            // from the settings screen.
            showGpsDisabledDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("LocationDetails", "onStart fired ..............");
        // Connection results arrive in onConnected or onConnectionFailed.
        apiClient.connect();
    }

    // Called when the system detects that this Activity is no longer visible.
    @Override
    public void onStop() {
        super.onStop();
        Log.d("LocationDetails", "onStop fired ..............");
        // Disconnecting here ends the session that onStart began, so each return to the screen
        // connects again.
        apiClient.disconnect();
        Log.d("LocationDetails", "isConnected ...............: " + apiClient.isConnected());
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS; any other code shows the library's error
     * dialog with request code 0 and returns false.
     */
    private boolean checkGooglePlayServices() {
        int checkGooglePlayServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            Log.d("LocationDetails", "onStart fired .google play .............");
        // SUCCESS is treated as available; any other code is passed to the error dialog builder.
        if (checkGooglePlayServices == ConnectionResult.SUCCESS) {
            return true;
        } else {
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(checkGooglePlayServices, this, 0);
            errorDialog.show();
        }
        return false;
    }

    private void showGpsDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("GPS is disabled. Would you like to enable it?");
        // Not cancelable, so the dialog can be closed only with Enable or Cancel.
        builder.setCancelable(false);
        builder.setPositiveButton("Enable", new GpsSettingsListener());
        builder.setNegativeButton("Cancel", new GpsCancelListener());
        builder.create().show();
    }

    public void createLocationRequest() {
        locationRequest = new LocationRequest();
        // 2000 * 30 = 60,000 ms, and since the fastest interval is the same, updates are requested
        // once a minute at most.
        locationRequest.setInterval(2000 * 30);
        locationRequest.setFastestInterval(2000 * 30);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    /**
     * Either fine or coarse permission is enough; with neither granted no updates are requested
     * and no permission prompt is shown here.
     */
    public void startLocationUpdates() {
        // Make sure the user has granted your app permission to receive location updates
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
            Log.d("LocationDetails", "Location update started ..............: ");
        }
    }

    public void stopLocationUpdates() {
        // Removes location updates from the FusedLocationApi.
        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        Log.d("LocationDetails", "Location update stopped .......................");
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d("LocationDetails", "onConnected - isConnected ...............: " + apiClient.isConnected());

        // Starts updates as soon as the client connects, covering the case where onResume ran
        // before the connection finished.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    // Implementation of OnConnectionFailedListener.onConnectionFailed
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("LocationDetails", "Connection failed: " + connectionResult.toString());
    }

    /**
     * Reverse-geocodes the stored fix in English and stores the result in the addresses field as
     * well as returning it. Returns null when there is no fix yet or the Geocoder throws
     * IOException; the Context argument is not used.
     */
    public List<Address> getAddressList(Context mContext) {


        if (location != null) {
            try {
                geocoder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), maxResults);
                Log.d("LocationDetails", "Address in Geocoder" + addresses);
            } catch (IOException e) {
                Log.e("LocationDetails", "Impossible to connect to Geocoder", e);
                return null;
            }

            return addresses;
        }
        return null;
    }

    public String getAddressText(Context mContext) {
        Address address = null;
        String addressText = null;
        if (addresses != null && addresses.size() > 0) {
            address = addresses.get(0);
            Map<String, String> addressMap = new LinkedHashMap<String, String>();
            addressMap.put("Address Line 0", address.getAddressLine(0));
            addressMap.put("Address Line 1", address.getAddressLine(1));
            addressMap.put("Address Line 2", address.getAddressLine(2));
            addressMap.put("Address Line 3", address.getAddressLine(3));
            // Missing lines show as the text "null", for example "Main St\nnull [null]." when only
            // line 0 exists.
            addressText = addressMap.get("Address Line 0") + '\n' + addressMap.get("Address Line 1")
                    + " [" + addressMap.get("Address Line 2") + "].";
        }
        return addressText;
    }

    @Override
    public void onLocationChanged(Location Newlocation) {
        // Report to the UI that the location was updated
        Log.d("LocationDetails", "Firing onLocationChanged..............................................");
        // Storing the fix before updateUi is needed because updateUi and getAddressList read the
        // field, not the argument.
        location = Newlocation;
        String msg = "Updated Location: " + DateFormat.getTimeInstance().format(new Date());
        updateUi();

    }

    /**
     * Geocodes the current fix and fills the result views with the first address, which means one
     * Geocoder call for each location update.
     */
    private void updateUi() {
        Log.d("LocationDetails", "UI update initiated .............");
        if (null != location) {
            String lat = String.valueOf(location.getLatitude());
            String lng = String.valueOf(location.getLongitude());
            String city;
            String state;
            String addressLine;
            String country;
            addresses = getAddressList(getApplicationContext());
            // When geocoding gives no address, nothing is written, so even the coordinates stay as
            // they were.
            if (addresses != null && addresses.size() > 0) {
                final Address address = addresses.get(0);
                city = address.getLocality();
                country = address.getCountryName();
                state = address.getAdminArea();
                addressLine = getAddressText(this);
                // The views are null until onResume has found them with GPS enabled, so a fix that
                // arrives before that updates nothing.
                if (latitudeView != null && longitudeView != null && cityView != null && countryView
                        != null && stateView != null && addressLineView != null){
                    latitudeView.setText(lat);
                    longitudeView.setText(lng);
                    countryView.setText(country);
                    cityView.setText(city);
                    stateView.setText(state);
                    addressLineView.setText(addressLine);
                }
            }
            LatLng coordinate = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    class FabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onResume();
        }
    }

    class GpsSettingsListener implements DialogInterface.OnClickListener {
        /**
         * Opens the system location settings; coming back triggers onResume, which checks the GPS
         * provider again.
         */
        public void onClick(DialogInterface dialog, int id) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    class GpsCancelListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int id) {
            // Cancel dismisses the dialog and then finishes the activity.
            dialog.cancel();
            finish();
        }
    }

    class ShowMapListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), MapDetails.class);
            startActivity(intent);
            // The flag is set after startActivity has been called for MapDetails.
            mapOpened = true;
        }
    }
}
