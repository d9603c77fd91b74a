package com.ralvivan.media.callerid.number.location.llc.AppContent;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.InflateException;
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

import com.ralvivan.media.callerid.number.location.llc.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class SimFragment extends b0.d_2 {
    private GridView gridView;
    View rootView;
    String[] planetsArray;
    Resources resources;
    TelephonyManager telephonyManager;
    private CardView nativeAdCard;
    private com.google.android.gms.ads.i_2 interstitialAd;

    private void populateNativeAdView(com.google.android.gms.ads.formats.j_2 nativeAd,
                                      UnifiedNativeAdView adView) {
        // Get the video controller for the ad.
        com.google.android.gms.ads.m_2 videoController = nativeAd.j();

        videoController.a(new com.google.android.gms.ads.m_2.a_2() {
            @Override
            public void a() {
                super.a();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Video ads use the media view, other ads show their first image.
        if (videoController.a()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            // Only the first image is shown; this assumes a non-video ad always supplies at least
            // one image, otherwise get(0) throws.
            mainImageView.setImageDrawable(
                    ((com.google.android.gms.ads.formats.b_2.b_3) nativeAd.f().get(0)).a());
        }

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());
        ((TextView) adView.getBodyView()).setText(nativeAd.b());
        ((Button) adView.getCallToActionView()).setText(nativeAd.c());

        // The remaining assets are hidden when the ad doesn't provide them.
        if (nativeAd.e() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.e().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Absent price, store, rating and advertiser use INVISIBLE rather than GONE, so they keep
        // their space and the layout does not shift; the icon alone collapses with GONE.
        if (nativeAd.g() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.g());
        }

        if (nativeAd.i() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.i());
        }

        if (nativeAd.h() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.h().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.a() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.a());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Register the populated view with the native ad.
        adView.setNativeAd(nativeAd);
    }

    private void loadInterstitialAd(final Context context){
        interstitialAd = new com.google.android.gms.ads.i_2(context);
        interstitialAd.a(context.getResources().getString(R.string.admob_interstitial));
        interstitialAd.a(new com.google.android.gms.ads.d_2.a_2().a());
        interstitialAd.a(new com.google.android.gms.ads.b_2() {
            @Override
            public void a() {
                super.a();
                // Clearing the reference after the ad closes means it is shown at most once; a new
                // one is only requested when the fragment resumes.
                interstitialAd = null;
            }

            @Override
            public void a(int i) {
                super.a(i);
                // A failed load also clears the reference, so showInterstitialAd does nothing
                // until the next resume.
                interstitialAd = null;
                Log.i("dsityadmobintr", "onAdFailedToLoad: " + i);
            }

            @Override
            public void c() {
                super.c();
                Log.i("dsityadmobintr", "onAdLeftApplication: ");
            }

            @Override
            public void d() {
                super.d();
            }

            @Override
            public void e() {
                super.e();
            }
        });
    }

    private void showInterstitialAd(){
        // Shows the ad only when one exists and reports itself loaded; otherwise the click
        // proceeds with no ad.
        if (interstitialAd != null && interstitialAd.b()){
            interstitialAd.c();
        }
    }

    @Override
    public void P() {
        super.P();

        // Detaching every child of the old parent keeps a retained rootView from being attached
        // twice when the view is recreated.
        if (rootView != null) {
            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            if (parentViewGroup != null) {
                Log.d("TAG", "destroy od device");
                parentViewGroup.removeAllViews();
            }
        }
    }

    @Override
    public void Q() {
        super.Q();
    }

    @Override
    public void S() {
        super.S();
        // A fresh interstitial is requested on every resume, replacing any previous instance.
        loadInterstitialAd(b());
    }

    @Override
    public View a(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The container is assigned first so rootView is never null if inflation throws; lookups
        // below then search the container instead of the inflated layout.
        rootView = viewGroup;
        try {
            rootView = layoutInflater.inflate(R.layout.sim_fragment, viewGroup, false);
        } catch (InflateException e) {
        }

        LinearLayout nativeContainerAd = rootView.findViewById(R.id.native_ad_container);
        loadNativeAd(nativeContainerAd);
        nativeAdCard = rootView.findViewById(R.id.cv_native_ad);

        telephonyManager = (TelephonyManager) b().getSystemService(Context.TELEPHONY_SERVICE);
        gridView = (GridView) rootView.findViewById(R.id.gridView);

        // The returned SIM state is not stored or used.
        telephonyManager.getSimState();
        resources = w();
        planetsArray = resources.getStringArray(R.array.planets_array);
        // One grid cell per string in planets_array; the clicked position is what SIM_Info
        // receives.
        gridView.setAdapter(new SimGridAdapter(b(), planetsArray));
        gridView.setOnItemClickListener(new SimItemClickListener());

        return rootView;
    }

    @Override
    public void a(Context context) {
        super.a(context);
        if (context instanceof SimFragmentListener) {
            SimFragmentListener listener = (SimFragmentListener) context;
        }
    }

    public void loadNativeAd(final LinearLayout container){
        com.google.android.gms.ads.c_2.a_2 adLoader =
                new com.google.android.gms.ads.c_2.a_2(b(), a(R.string.admob_native));
        adLoader.a(new com.google.android.gms.ads.formats.j_2.b_2() {
            @Override
            public void a(com.google.android.gms.ads.formats.j_2 ad) {
                // Inflating with a null parent gives a detached ad view, which is then swapped in
                // as the container's only child.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) SimFragment.this.q()
                        .inflate(R.layout.ad_unit_admob_small, null);
                SimFragment.this.populateNativeAdView(ad, adView);
                // Clearing first means a second loaded ad replaces the previous one rather than
                // stacking below it.
                container.removeAllViews();
                container.addView(adView);
            }

        });
        com.google.android.gms.ads.n_2 videoOptions = new com.google.android.gms.ads.n_2.a_2()
                .a();
        com.google.android.gms.ads.formats.c_2.a_2 adOptionsBuilder =
                new com.google.android.gms.ads.formats.c_2.a_2();
        adOptionsBuilder.a(videoOptions);
        adLoader.a(adOptionsBuilder.a());
        adLoader.a(new com.google.android.gms.ads.b_2() {
            @Override
            public void a(int errorCode) {
                // Handle the failure by logging, altering the UI, and so on.
                nativeAdCard.setVisibility(View.GONE);
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + errorCode);
            }

            @Override
            public void d() {
                super.d();
                // The card becomes visible again only through this callback, so a failure hides it
                // until the next successful event.
                nativeAdCard.setVisibility(View.VISIBLE);
            }
        });
        // The builder is finished and the request starts only after the ad listener, options and
        // result listener are attached, so none of them is missed.
        adLoader.a().a(new com.google.android.gms.ads.d_2.a_2().a());
    }

    @Override
    public void c(Bundle bundle) {
        super.c(bundle);
        if (g() != null) {
            String mParam1 = g().getString("param1");
            String mParam2 = g().getString("param2");
        }
    }

    public interface SimFragmentListener {

    }

    class SimItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent = new Intent(SimFragment.this.b(), SIM_Info.class);
            // The extra key "pos" carries the zero-based grid index.
            intent.putExtra("pos", position);
            // The activity is started before the interstitial is shown, so the ad appears over the
            // info screen being opened.
            SimFragment.this.a(intent);
            SimFragment.this.showInterstitialAd();
        }
    }
}
