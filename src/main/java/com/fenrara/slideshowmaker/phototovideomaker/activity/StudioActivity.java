/*
 * Lists the user's created videos in a two-column grid, framed by a toolbar and ads. onCreate sets
 * up the toolbar and a banner, then starts a ScanVideosTask on a new thread. messageHandler builds
 * the grid from songList when it receives message 100 on the main thread. onResume shares
 * Constant.adCounter with the rest of the app and loads an interstitial on every second resume.
 * The matching lifecycle methods pause, resume and destroy the ad views.
 */
package com.fenrara.slideshowmaker.phototovideomaker.activity;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrara.slideshowmaker.phototovideomaker.R;
import com.fenrara.slideshowmaker.phototovideomaker.model.MySongDetail;
import com.fenrara.slideshowmaker.phototovideomaker.util.Constant;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

import app.ads.NativeAdActivity;
import app.ads.ScanVideosTask;
import app.ads.StudioClickTarget;
import app.ads.StudioInterstitialListener;
import app.ui.adapter.VideoListAdapter;
import app.ui.adapter.VideoListListener;

import java.util.ArrayList;

public class StudioActivity extends NativeAdActivity {
    public RecyclerView recyclerView;
    /**
     * Read by messageHandler when it builds the adapter; null is treated like an empty list.
     */
    public ArrayList<MySongDetail> songList;
    public static final String TAG = StudioActivity.class.getSimpleName();

    public Toolbar toolbar;
    public TextView emptyView;

    public InterstitialAd facebookInterstitial;
    public LinearLayout adsContainer;
    public com.google.android.gms.ads.AdView admobBanner;
    public com.google.android.gms.ads.InterstitialAd admobInterstitial;
    public AdView facebookBanner;
    public int counter;

    /**
     * Same adaptive sizing as the preview screen: screen pixels divided by density, truncated to
     * whole dp. Precondition: Constant.adsModel is non-null, which onCreate checks.
     */
    public void loadAdmobBanner(){
        if (Constant.isNetworkAvailable(this)) {

            admobBanner = new com.google.android.gms.ads.AdView(StudioActivity.this);

            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            int adWidth = (int) (widthPixels / density);


            com.google.android.gms.ads.AdSize adSize;
            adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

            admobBanner.setAdSize(adSize);
            admobBanner.setAdUnitId(Constant.adsModel.getDataModel().getAdmob_add_banner());

            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest request = builder.build();
            adsContainer.addView(admobBanner);
            admobBanner.loadAd(request);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_studio);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("My Video Creation");
        // Goes through the delegate so that getSupportActionBar below returns this toolbar and the
        // up arrow works.
        getDelegate().setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        adsContainer = findViewById(R.id.linearAds);

        // Same gate as the preview screen: network, loaded config, an enabled status, and a status
        // string choosing the ad network.
        if (Constant.isNetworkAvailable(StudioActivity.this) && Constant.adsModel != null && Constant.adsModel.isStatus()) {
            if ("admob".equals(Constant.adsModel.getDataModel().getAdd_status())) {
                try {
                    loadAdmobBanner();
                } catch (Exception e){
                    e.printStackTrace();
                }
            } else if ("facebook".equals(Constant.adsModel.getDataModel().getAdd_status())){
                try {
                    if (Constant.isNetworkAvailable(StudioActivity.this)) {
                        facebookBanner = new AdView(this, Constant.adsModel.getDataModel().getFb_add_banner(), AdSize.BANNER_HEIGHT_50);
                        adsContainer.addView(facebookBanner);
                        facebookBanner.loadAd();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }


        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.textNotFound);

        // Scanning runs off the main thread. The grid is only built later, when messageHandler
        // receives message 100.
        Thread scanThread = new Thread(new ScanVideosTask(this));
        scanThread.start();
    }


    /**
     * Splits the spacing so the outer edges and the gap between columns come out equal. The first
     * row also gets a top margin, and every item gets a bottom margin.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        public int spacing;

        // Always lays items out in two columns; spanCount and includeEdge are not used
        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adapter position, so column and row follow the data order rather than the order
            // views were attached.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % 2; // item column

            // With spacing 4: column 0 gets left 4, right 2, and column 1 gets left 2, right 4.
            // Each edge gets 4 and the middle gap 2 + 2 = 4.
            outRect.left = spacing - column * spacing / 2;
            outRect.right = (column + 1) * spacing / 2;

            // Positions 0 and 1 form the first row of two columns, so only they get a top margin.
            if (position < 2) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                // The adapter is still set when the list is empty; only the "not found" text
                // changes.
                if (songList != null && songList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                VideoListAdapter adapter = new VideoListAdapter(StudioActivity.this, songList);
                recyclerView.setLayoutManager(new GridLayoutManager(StudioActivity.this, 2));
                // Converts 2 dp to pixels; at density 3 that is 6 px.
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, Math.round (TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics())), true));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
                // Attach the click support to the RecyclerView only once
                VideoListListener clickSupport = (VideoListListener) recyclerView.getTag(R.id.item_click_support);
                if (clickSupport == null) {
                    clickSupport = new VideoListListener(recyclerView);
                    recyclerView.setTag(R.id.item_click_support, clickSupport);
                    recyclerView.addOnChildAttachStateChangeListener(clickSupport.scrollListener);
                }
                // The callback is replaced on every rebuild, even when the click support already
                // exists.
                clickSupport.callback = new StudioClickTarget(StudioActivity.this);
            }
        }
    };

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The counter is shared across screens. From 0, one resume only raises it to 1, and the
        // next resume loads an ad and resets it to 0. Ads therefore load on every second resume.
        if (Constant.adCounter == 1) {
            if (Constant.isNetworkAvailable(StudioActivity.this) && Constant.adsModel != null && Constant.adsModel.isStatus()) {
                if ("admob".equals(Constant.adsModel.getDataModel().getAdd_status())) {
                    try {
                        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
                        admobInterstitial.setAdUnitId(Constant.adsModel.getDataModel().getAdmob_full_screen());
                        AdRequest.Builder builder = new AdRequest.Builder();
                        AdRequest request = builder.build();
                        admobInterstitial.loadAd(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("facebook".equals(Constant.adsModel.getDataModel().getAdd_status())) {
                    try {
                        facebookInterstitial = new InterstitialAd(this, Constant.adsModel.getDataModel().getFb_full_screen());
                        InterstitialAdListener interstitialListener = new StudioInterstitialListener(StudioActivity.this);
                        // The Audience Network interstitial reports its load events to a
                        // StudioInterstitialListener built on this activity.
                        facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(interstitialListener).build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reset even when no ad was loaded, for example offline, so the two-resume cycle
            // starts over.
            Constant.adCounter = 0;
        } else {
            Constant.adCounter++;
        }
        if (admobBanner != null) {
            admobBanner.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (admobBanner != null) {
            admobBanner.destroy();
        }
        if (facebookBanner != null) {
            facebookBanner.destroy();
        }
        // Destroys the interstitial along with the banners so the ad SDK stops holding this
        // activity.
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (admobBanner != null) {
            admobBanner.pause();
        }
        super.onPause();
    }
}
