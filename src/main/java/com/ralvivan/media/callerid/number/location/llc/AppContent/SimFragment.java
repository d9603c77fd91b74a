/*
 * Shows a grid built from a string array, opens the SIM_Info activity for the tapped cell, and
 * displays AdMob native and interstitial ads around it. onCreateView inflates the layout, starts a
 * native ad request into a container, and wires the grid adapter and click listener. The native
 * ad's load and failure callbacks show or hide a card, and populateNativeAdView fills the inflated
 * ad layout. Each onResume creates and loads a new interstitial into a shared field, the click
 * listener shows it only once loaded, and the ad's close or failure callbacks reset that field to
 * null.
 */
package com.ralvivan.media.callerid.number.location.llc.AppContent;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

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

public class SimFragment extends Fragment {
    private GridView gridView;
    View rootView;
    String[] planetsArray;
    Resources resources;
    TelephonyManager telephonyManager;
    /**
     * Card around the native ad; the ad listener reads this field when a callback fires, not when
     * loadNativeAd is called, and sets it visible on load or gone on failure.
     */
    private CardView nativeAdCard;
    /**
     * Replaced on every onResume and set back to null after the ad closes or fails to load, so a
     * non-null value is the latest requested ad.
     */
    private InterstitialAd interstitialAd;

    /**
     * Binds each asset of a loaded native ad to its subview in the ad_unit_admob_small layout,
     * hides subviews for missing assets, then registers the ad with the view.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd,
                                      UnifiedNativeAdView adView) {
        // Get the video controller for the ad.
        VideoController videoController = nativeAd.getVideoController();

        // The only override calls super, so video end adds no behaviour here.
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Video ads use the media view, other ads show their first image.
        if (videoController.hasVideoContent()) {
            // Video ads play in the media view, and the unused image view is removed from the
            // layout with GONE.
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            // Non-video ads register the image view instead and show the first image of the ad's
            // list.
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            mainImageView.setImageDrawable(
                    nativeAd.getImages().get(0).getDrawable());
        }

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // Each asset view is registered before the casts below, which read the views back through
        // these getters.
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

        // The remaining assets are hidden when the ad doesn't provide them.
        if (nativeAd.getIcon() == null) {
            // A missing icon collapses with GONE, while the other optional assets below use
            // INVISIBLE and keep their space in the layout.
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

        // Register the populated view with the native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Builds a new interstitial for the resource ad unit and starts loading it; the listener only
     * logs or clears the field, so a closed or failed ad is not shown again until the next
     * onResume loads another.
     */
    private void loadInterstitialAd(final Context context){
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Clearing the reference makes showInterstitialAd a no-op until a new ad is
                // loaded.
                interstitialAd = null;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                interstitialAd = null;
                Log.i("dsityadmobintr", "onAdFailedToLoad: " + i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.i("dsityadmobintr", "onAdLeftApplication: ");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    private void showInterstitialAd(){
        // A tap before the ad finishes loading, or after it was closed, shows nothing; the
        // activity launch does not wait for the ad.
        if (interstitialAd != null && interstitialAd.isLoaded()){
            interstitialAd.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes every child of rootView's parent container, not only rootView itself.
        if (rootView != null) {
            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            if (parentViewGroup != null) {
                Log.d("TAG", "destroy od device");
                parentViewGroup.removeAllViews();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including a return from SIM_Info, replaces the previous interstitial with
        // a freshly requested one.
        loadInterstitialAd(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = layoutInflater.inflate(R.layout.sim_fragment, viewGroup, false);

        LinearLayout nativeContainerAd = rootView.findViewById(R.id.native_ad_container);
        // The native request starts before the card lookup on the next line, because its callbacks
        // read nativeAdCard later, when they fire.
        loadNativeAd(nativeContainerAd);
        nativeAdCard = rootView.findViewById(R.id.cv_native_ad);

        telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        gridView = (GridView) rootView.findViewById(R.id.gridView);

        telephonyManager.getSimState();
        resources = getResources();
        planetsArray = resources.getStringArray(R.array.planets_array);
        // Grid cells follow the order of planets_array, so a tapped position indexes into that
        // array.
        gridView.setAdapter(new SimGridAdapter(getActivity(), planetsArray));
        gridView.setOnItemClickListener(new SimItemClickListener());

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SimFragmentListener) {
            SimFragmentListener listener = (SimFragmentListener) context;
        }
    }

    /**
     * Requests one unified native ad for the resource ad unit; on success the container's contents
     * are replaced by the filled ad view, and the listener toggles the card.
     */
    public void loadNativeAd(final LinearLayout container){
        AdLoader.Builder adLoader =
                new AdLoader.Builder(getActivity(), getString(R.string.admob_native));
        adLoader.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // Inflated with a null parent; the view gets its parent when it is added to the
                // container below.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) SimFragment.this.getLayoutInflater()
                        .inflate(R.layout.ad_unit_admob_small, null);
                SimFragment.this.populateNativeAdView(ad, adView);
                // Clearing first leaves exactly one ad view in the container even if an earlier
                // one was already added.
                container.removeAllViews();
                container.addView(adView);
            }

        });
        // Default video options are attached through NativeAdOptions to the loader.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();
        NativeAdOptions.Builder adOptionsBuilder =
                new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        adLoader.withNativeAdOptions(adOptionsBuilder.build());
        adLoader.withAdListener(new AdListener() {
            // On failure the whole card is hidden and the error code is logged under the
            // dsityadmobnative tag.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Handle the failure by logging, altering the UI, and so on.
                nativeAdCard.setVisibility(View.GONE);
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                nativeAdCard.setVisibility(View.VISIBLE);
            }
        });
        // The request is sent only after the ad listener, options and unified-ad listener are set
        // on the builder.
        adLoader.build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    /**
     * Empty interface; onAttach only checks whether the host context implements it.
     */
    public interface SimFragmentListener {

    }

    /**
     * Opens SIM_Info for the tapped cell and then tries to show the interstitial.
     */
    class SimItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent = new Intent(SimFragment.this.getActivity(), SIM_Info.class);
            // The extra carries the zero-based grid position, for example 2 for the third cell,
            // matching planets_array order.
            intent.putExtra("pos", position);
            SimFragment.this.startActivity(intent);
            // Called after startActivity, so the launch happens whether or not an ad is ready.
            SimFragment.this.showInterstitialAd();
        }
    }
}
