/*
 * An activity that fetches native ads through AdMob or Facebook, as set by the remote ads config
 * in Constant, and renders them into a caller's LinearLayout. Fetched ads live in static Constant
 * fields, so all instances share one cached ad per SDK. onCreate starts a load only when the
 * matching cache is empty. inflateAdInto renders the cached ad and then starts another load, and
 * onDestroy releases the cached AdMob ad. Loads finish later in SDK listeners. Separately,
 * scheduleLoad passes a TaskCallback through the handler to LoadJob, which runs it on a new
 * CallbackTask stored in loadTask.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.fenrara.slideshowmaker.phototovideomaker.R;
import com.fenrara.slideshowmaker.phototovideomaker.model.AdsModel;
import com.fenrara.slideshowmaker.phototovideomaker.util.Constant;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import g.e.b.d.f.a.bl2;
import g.e.b.d.f.a.cb;
import g.e.b.d.f.a.co2;
import g.e.b.d.f.a.dk2;
import g.e.b.d.f.a.fe;
import g.e.b.d.f.a.gl2;
import g.e.b.d.f.a.he;
import g.e.b.d.f.a.kk2;
import g.e.b.d.f.a.qn2;
import g.e.b.d.f.a.rn2;
import g.e.b.d.f.a.ul2;
import g.e.b.d.f.a.wk2;

import app.task.CallbackTask;
import app.task.DoneCallback;
import app.task.TaskCallback;

import java.util.ArrayList;

/**
 * Loads one native ad and keeps it in shared Constant fields: admobNativeAd for the AdMob path,
 * facebookAd for the Facebook path. inflateAdInto shows whichever is cached. add_status selects
 * the id field, and the id's shape selects the SDK.
 */
public class NativeAdActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Counts the inflateAdInto calls that pass the network and status check, and is shared by
     * every instance because it is static. From its default of 0, a call raises it to 1, which
     * resets it and triggers a reload.
     */
    public static int inflateCount;
    public ProgressDialog progressDialog;
    /**
     * Created in onCreate, then replaced by LoadJob.handle on each scheduled run. LoadTask reads
     * it to report whether the run was cancelled.
     */
    public CallbackTask loadTask;

    @Override
    public void onDestroy() {
        // The shared AdMob ad is destroyed when this activity goes, and the Constant field is
        // cleared, so the next screen loads a new one. A RemoteException from the remote call is
        // logged and not rethrown.
        com.google.android.gms.ads.nativead.NativeAd nativeAd = Constant.admobNativeAd;
        if (nativeAd != null) {
            fe nativeAdImpl = (fe) nativeAd;
            try {
                nativeAdImpl.a.destroy();
            } catch (RemoteException e) {
                g.e.b.d.c.k_2.s2("", e);
            }
            // This runs even when destroy threw, so the cache is cleared either way.
            Constant.admobNativeAd = null;
        }
        super.onDestroy();
    }

    /**
     * Defers the work instead of running it now. The LoadJob is posted as message 0, and its
     * handle() runs on the handler's thread.
     */
    public void scheduleLoad(TaskCallback taskCallback) {
        handler.sendMessage(handler.obtainMessage(0, new LoadJob(this, taskCallback)));
    }

    @SuppressLint({"HandlerLeak"})
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ((DoneCallback) msg.obj).handle();
        }
    };

    /**
     * Picks the SDK and id from the remote config, starts an asynchronous load and returns at
     * once, with no result. Nothing happens when adsModel or its data model is null, the network
     * check fails or status is false.
     */
    public void loadNativeAd() {
        String ad_type;
        String ad_id = "";
        if (Constant.adsModel != null && Constant.adsModel.getDataModel() != null) {
            // An id containing "/" is loaded through AdMob, any other id through Facebook.
            if (Constant.adsModel.getDataModel().getAdd_status() == null || Constant.adsModel.getDataModel().getAdd_status().equals("") || !Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
                String facebookStatus = "facebook";
                if (Constant.adsModel.getDataModel().getAdd_status() == null || Constant.adsModel.getDataModel().getAdd_status().equals("") || !Constant.adsModel.getDataModel().getAdd_status().equals(facebookStatus)) {
                    // Any add_status other than exactly "admob" or "facebook", including null or
                    // empty, leaves ad_type "" and ad_id "", so neither load branch below runs.
                    ad_type = "";
                } else if (!Constant.adsModel.getDataModel().getFb_native().contains("/")) {
                    ad_id = Constant.adsModel.getDataModel().getFb_native();
                    ad_type = facebookStatus;
                } else {
                    ad_id = Constant.adsModel.getDataModel().getFb_native();
                    ad_type = "admob";
                }
            } else if (!Constant.adsModel.getDataModel().getAdmob_native().contains("/")) {
                ad_id = Constant.adsModel.getDataModel().getAdmob_native();
                ad_type = "facebook";
            } else {
                ad_id = Constant.adsModel.getDataModel().getAdmob_native();
                ad_type = "admob";
            }
            // The network and status checks come only after the id is chosen; when either fails,
            // nothing is loaded.
            if (!Constant.isNetworkAvailable(this) || Constant.adsModel == null || !Constant.adsModel.isStatus()) {
                return;
            }

            // AdMob path: it builds a loader for ad_id, attaches a native-ad listener and the
            // AdListener below, builds the loader and then sends one request. A RemoteException at
            // one step is logged and the next step still runs. Any other exception ends the
            // attempt at the outer catch.
            if (ad_type != null && ad_type.equals("admob")) {
                try {
                    g.e.b.d.a.o.k(this, "context cannot be null");
                    wk2 clientFactory = gl2.j.b;
                    cb loaderDependency = new cb();
                    ul2 loaderBuilder = (ul2) new bl2(clientFactory, this, ad_id, loaderDependency).b(this, false);
                    com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {};
                    try {
                        loaderBuilder.l5(new he(nativeAdLoadedListener));
                    } catch (RemoteException e) {
                        g.e.b.d.c.k_2.w2("Failed to add google native ad listener", e);
                    }

                    // onAdFailedToLoad only logs, so a failed load is not retried. onAdClicked
                    // starts a fresh load, which replaces the ad on the next cycle.
                    AdListener adListener = new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                        }

                        @Override
                        public void onAdClicked() {
                            loadNativeAd();
                        }
                    };
                    try {
                        loaderBuilder.A0(new dk2(adListener));
                    } catch (RemoteException e) {
                        g.e.b.d.c.k_2.w2("Failed to set AdListener.", e);
                    }
                    // If building fails, adLoader stays null, the dereference when loading throws,
                    // and the outer catch prints it, so no request is sent.
                    g.e.b.d.a.d adLoader;
                    try {
                        adLoader = new g.e.b.d.a.d(this, loaderBuilder.j4());
                    } catch (RemoteException e) {
                        g.e.b.d.c.k_2.s2("Failed to build AdLoader.", e);
                        adLoader = null;
                    }
                    qn2 requestBuilder = new qn2();
                    requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
                    rn2 adRequest = new rn2(requestBuilder);
                    try {
                        adLoader.b.Z0(kk2.a(adLoader.a, adRequest));
                    } catch (RemoteException e) {
                        g.e.b.d.c.k_2.s2("Failed to load ad.", e);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else if (ad_type != null && ad_type.equals("facebook")) {
                try {
                    // Facebook path: the load is asynchronous, and the ad reaches the shared cache
                    // only through onAdLoaded below.
                    NativeAdBase nativeAd = new NativeAd(this, ad_id);
                    NativeAdListener listener;
                    listener = new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {}

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Only logs, so the cache keeps whatever ad it held before.
                            Log.e("FBB", adError.getErrorMessage());
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Destroys the previously cached ad before replacing it with the one
                            // just loaded, so at most one Facebook ad is held.
                            if (Constant.facebookAd != null) {
                                Constant.facebookAd.destroy();
                            }

                            Constant.facebookAd = ad;
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // A click starts a new load; when that load arrives, onAdLoaded
                            // destroys the cached ad and stores the new one.
                            loadNativeAd();
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {}
                    };
                    // The listener is attached through the load config, and the call returns at
                    // once. An exception thrown while setting up is printed and the load is
                    // dropped.
                    nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(listener).build());
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    /**
     * Fills an inflated admob_unified view from an AdMob native ad. Asset views are looked up by
     * id and registered first, then each is filled or hidden by whether its field is present, and
     * the ad is attached last. The layout must supply a TextView, Button, ImageView and RatingBar
     * at the matching ids, or the casts below throw.
     */
    public void populateAdView(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView nativeAdView) {
        nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
        TextView headlineView = (TextView) nativeAdView.getHeadlineView();
        // Every field is read through the ad's remote interface; a failed call counts as a missing field.
        fe nativeAdImpl = (fe) nativeAd;
        String advertiser = null;
        String headline;
        try {
            headline = nativeAdImpl.a.a();
        } catch (RemoteException e) {
            g.e.b.d.c.k_2.s2("", e);
            headline = null;
        }
        // The headline view is always shown; a failed read sets null, which a TextView shows as
        // empty text.
        headlineView.setText(headline);
        MediaView mediaView = nativeAdView.getMediaView();
        co2 mediaContent;
        try {
            // The media value is fetched twice, once for the null test and once to wrap. Null
            // media content is passed on when it is missing or the call fails.
            if (nativeAdImpl.a.H1() != null) {
                mediaContent = new co2(nativeAdImpl.a.H1());
            } else {
                mediaContent = null;
            }
        } catch (RemoteException e) {
            g.e.b.d.c.k_2.s2("", e);
            mediaContent = null;
        }
        mediaView.setMediaContent(mediaContent);
        String body;
        try {
            body = nativeAdImpl.a.c();
        } catch (RemoteException e) {
            g.e.b.d.c.k_2.s2("", e);
            body = null;
        }
        // Each optional text field follows one pattern: the first read decides visibility and a
        // second read supplies the text. If only the second read fails, the view stays visible
        // with empty text. A missing body uses INVISIBLE, which keeps its space in the layout.
        if (body == null) {
            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            TextView bodyView = (TextView) nativeAdView.getBodyView();
            String bodyText;
            try {
                bodyText = nativeAdImpl.a.c();
            } catch (RemoteException e) {
                g.e.b.d.c.k_2.s2("", e);
                bodyText = null;
            }
            bodyView.setText(bodyText);
        }
        String callToAction;
        try {
            callToAction = nativeAdImpl.a.d();
        } catch (RemoteException e) {
            g.e.b.d.c.k_2.s2("", e);
            callToAction = null;
        }
        if (callToAction == null) {
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            Button callToActionView = (Button) nativeAdView.getCallToActionView();
            String callToActionText;
            try {
                callToActionText = nativeAdImpl.a.d();
            } catch (RemoteException e) {
                g.e.b.d.c.k_2.s2("", e);
                callToActionText = null;
            }
            callToActionView.setText(callToActionText);
        }
        // The icon here, and the price and store below, use GONE when missing, which collapses
        // their space. Body, call to action, rating and advertiser use INVISIBLE instead.
        if (nativeAdImpl.c == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAdImpl.c.b_3);
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        String price;
        try {
            price = nativeAdImpl.a.m();
        } catch (RemoteException e) {
            g.e.b.d.c.k_2.s2("", e);
            price = null;
        }
        if (price == null) {
            nativeAdView.getPriceView().setVisibility(View.GONE);
        } else {
            nativeAdView.getPriceView().setVisibility(View.VISIBLE);
            TextView priceView = (TextView) nativeAdView.getPriceView();
            String priceText;
            try {
                priceText = nativeAdImpl.a.m();
            } catch (RemoteException e) {
                g.e.b.d.c.k_2.s2("", e);
                priceText = null;
            }
            priceView.setText(priceText);
        }
        String store;
        try {
            store = nativeAdImpl.a.r();
        } catch (RemoteException e) {
            g.e.b.d.c.k_2.s2("", e);
            store = null;
        }
        if (store == null) {
            nativeAdView.getStoreView().setVisibility(View.GONE);
        } else {
            nativeAdView.getStoreView().setVisibility(View.VISIBLE);
            TextView storeView = (TextView) nativeAdView.getStoreView();
            String storeText;
            try {
                storeText = nativeAdImpl.a.r();
            } catch (RemoteException e) {
                g.e.b.d.c.k_2.s2("", e);
                storeText = null;
            }
            storeView.setText(storeText);
        }
        // The rating is read once to test for null and again to get the value, and set before
        // the view becomes visible.
        if (nativeAd.getStarRating() == null) {
            nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) nativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        String advertiserName;
        try {
            advertiserName = nativeAdImpl.a.q();
        } catch (RemoteException e) {
            g.e.b.d.c.k_2.s2("", e);
            advertiserName = null;
        }
        if (advertiserName == null) {
            nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            TextView advertiserView = (TextView) nativeAdView.getAdvertiserView();
            // advertiser starts null at its declaration, so if this second read fails the view is
            // shown with empty text.
            try {
                advertiser = nativeAdImpl.a.q();
            } catch (RemoteException e) {
                g.e.b.d.c.k_2.s2("", e);
            }
            advertiserView.setText(advertiser);
            nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view is registered and filled, so the ad is bound to a
        // complete view.
        nativeAdView.setNativeAd(nativeAd);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Unlike loadNativeAd, this assumes getDataModel() is non-null; a null add_status loads
        // nothing. The cache it checks follows add_status, while loadNativeAd picks the SDK from
        // the id's shape.
        super.onCreate(savedInstanceState);
        // loadTask is non-null from creation onward, before any scheduleLoad replaces it.
        loadTask = new CallbackTask();
        progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled with back.
        progressDialog.setCancelable(false);
        // Loads only when the cache for the current add_status is empty, so an ad cached by an
        // earlier screen is reused, not fetched again.
        if (Constant.isNetworkAvailable(this) && Constant.adsModel != null && Constant.adsModel.isStatus()) {
            if ("admob".equals(Constant.adsModel.getDataModel().getAdd_status())) {
                if (Constant.admobNativeAd == null) {
                    loadNativeAd();
                }
            } else if ("facebook".equals(Constant.adsModel.getDataModel().getAdd_status()) && Constant.facebookAd == null) {
                loadNativeAd();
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
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the cached ad for the selected SDK inside adContainer, replacing its children, and
     * then starts the next load. It needs adsModel, its data model, a passing network check and
     * status true. If the matching cache is empty, the container is left as it is, but the count
     * and reload below still run.
     */
    public void inflateAdInto(LinearLayout adContainer, Context context) {
        String ad_type;
        if (Constant.adsModel != null && Constant.adsModel.getDataModel() != null) {
            // Same selection as loadNativeAd, but only the SDK is kept, since showing an ad that
            // is already loaded needs no id.
            if (Constant.adsModel.getDataModel().getAdd_status() == null || Constant.adsModel.getDataModel().getAdd_status().equals("") || !Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
                String facebookStatus = "facebook";
                if (Constant.adsModel.getDataModel().getAdd_status() == null || Constant.adsModel.getDataModel().getAdd_status().equals("") || !Constant.adsModel.getDataModel().getAdd_status().equals(facebookStatus)) {
                    ad_type = "";
                } else if (!Constant.adsModel.getDataModel().getFb_native().contains("/")) {
                    ad_type = facebookStatus;
                } else {
                    ad_type = "admob";
                }
            } else if (!Constant.adsModel.getDataModel().getAdmob_native().contains("/")) {
                ad_type = "facebook";
            } else {
                ad_type = "admob";
            }
            // The network is checked here with the context passed in, while the reload below
            // checks it with this activity.
            if (Constant.isNetworkAvailable(context) && Constant.adsModel != null && Constant.adsModel.isStatus()) {
                inflateCount++;

                if (ad_type != null && ad_type.equals("admob")) {
                    if (Constant.admobNativeAd != null) {
                        try {
                            // The view is inflated and filled before the container is cleared, so
                            // an exception while filling leaves the previous ad in place.
                            NativeAdView nativeAdView = (NativeAdView) getLayoutInflater().inflate(R.layout.admob_unified, null);
                            populateAdView(Constant.admobNativeAd, nativeAdView);
                            adContainer.removeAllViews();
                            adContainer.addView(nativeAdView);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } else if (ad_type != null && ad_type.equals("facebook") && Constant.facebookAd != null) {
                    try {
                        View adView = LayoutInflater.from(context).inflate(R.layout.fb_native_ad, null);
                        // The inflated layout is wrapped in a new NativeAdLayout, which is what
                        // goes into the container and is passed to the AdOptionsView.
                        NativeAdLayout nativeAdLayout = new NativeAdLayout(context);
                        nativeAdLayout.addView(adView);
                        NativeAd ad = (NativeAd) Constant.facebookAd;
                        // The same cached ad is shown again on each call, so it is detached from
                        // any earlier view before being bound to this one.
                        ad.unregisterView();
                        com.facebook.ads.MediaView nativeIconView = adView.findViewById(R.id.adIconView);
                        TextView nativeAdTitle = adView.findViewById(R.id.tvAdTitle);
                        TextView nativeAdBody = adView.findViewById(R.id.tvAdBody);
                        TextView sponsoredLabel = adView.findViewById(R.id.sponsored_label);
                        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                        Button nativeAdCallToAction = adView.findViewById(R.id.btnCTA);
                        com.facebook.ads.MediaView nativeAdMedia = adView.findViewById(R.id.mediaView);
                        nativeAdSocialContext.setText(ad.getAdSocialContext());
                        nativeAdCallToAction.setText(ad.getAdCallToAction());
                        // A missing call to action hides the button with INVISIBLE, which keeps
                        // its space.
                        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        // The title view shows the advertiser name.
                        nativeAdTitle.setText(ad.getAdvertiserName());
                        nativeAdBody.setText(ad.getAdBodyText());
                        sponsoredLabel.setText(ad.getSponsoredTranslation());
                        LinearLayout adChoicesContainer = adView.findViewById(R.id.adChoicesContainer);
                        AdOptionsView adOptionsView = new AdOptionsView(context, ad, nativeAdLayout);
                        adChoicesContainer.removeAllViews();
                        // Clearing first means the container holds one options view, at index 0,
                        // however often this runs.
                        adChoicesContainer.addView(adOptionsView, 0);
                        // Only the icon, media and button take clicks; the title, body and labels
                        // do not.
                        ArrayList<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeIconView);
                        clickableViews.add(nativeAdMedia);
                        clickableViews.add(nativeAdCallToAction);
                        ad.registerViewForInteraction(adView, nativeAdMedia, nativeIconView, clickableViews);
                        // Cleared only after every step has succeeded, so an earlier exception
                        // leaves the container's previous content.
                        adContainer.removeAllViews();
                        adContainer.addView(nativeAdLayout);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }

                // Example: with inflateCount at 0, this call made it 1, so it resets to 0 and a
                // new load starts right after the current ad is shown.
                if (inflateCount == 1) {
                    inflateCount = 0;

                    if (Constant.isNetworkAvailable(this)) {
                        if (Constant.adsModel != null && Constant.adsModel.isStatus()) {
                            // Reloads only when add_status is exactly "admob" or "facebook";
                            // loadNativeAd then picks the SDK from the id's shape.
                            if ("admob".equals(Constant.adsModel.getDataModel().getAdd_status())) {
                                loadNativeAd();
                                return;
                            } else if ("facebook".equals(Constant.adsModel.getDataModel().getAdd_status())) {
                                loadNativeAd();
                                return;
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                }
            }
        }
    }
}
