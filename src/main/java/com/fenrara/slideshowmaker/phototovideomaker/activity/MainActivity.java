/*
 * Runs the home screen. Buttons lead to the gallery, to saved videos in StudioActivity, and to
 * more-apps, rate, share and privacy-policy actions, and back press opens an exit dialog with a
 * native ad. On API 23 and later, the gallery and studio buttons first check storage permission; a
 * denied check requests it with code 1 or 2, and onRequestPermissionsResult resumes navigation for
 * that code. Navigation goes through showInterstitialThenStart, which shows a preloaded
 * interstitial if one is ready. onCreate preloads that interstitial only when the shared
 * Constant.adCounter equals 1. On first run it also shows the privacy policy and connects to the
 * install referrer service.
 */
package com.fenrara.slideshowmaker.phototovideomaker.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ads.DismissAndFinishListener;
import app.ads.MainInterstitialListener;
import app.ads.NativeAdActivity;
import app.ads.RateAppListener;
import app.util.AppStartupHelper;

import com.fenrara.slideshowmaker.phototovideomaker.R;
import com.fenrara.slideshowmaker.phototovideomaker.gallery.GalleryActivity;
import com.fenrara.slideshowmaker.phototovideomaker.util.Constant;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class MainActivity extends NativeAdActivity implements View.OnClickListener{

    /**
     * Home-screen buttons; all of them share this activity's onClick, which tells them apart by
     * view id.
     */
    public LinearLayout makeVideoLayout, myCreationLayout, moreAppsLayout, rateUsLayout, shareAppLayout;
    public TextView privacyPolicyText;

    /**
     * Set to the destination intent just before every showInterstitialThenStart call; within this
     * class it is only written, never read.
     */
    public Intent pendingIntent;

    //add banners
    public com.google.android.gms.ads.AdView admobBannerView;
    public AdView fbBannerAdView;
    public LinearLayout adsLayout;

    /**
     * Created only in onCreate on a counter-triggered, facebook-configured launch, so it is null
     * on most creations.
     */
    public InterstitialAd fbInterstitialAd;

    //AdMob admobInterstitial
    public com.google.android.gms.ads.InterstitialAd admobInterstitial;

    public InstallReferrerClient installReferrerClient;

    /**
     * Replaces the default back behaviour, so pressing back never finishes the activity directly.
     * The user must leave through the dialog's exit button.
     */
    @Override
    public void onBackPressed() {
        Dialog dialog = new Dialog(this, R.style.UploadDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_layout);
        dialog.setCancelable(true);
        dialog.show();
        final TextView title = dialog.findViewById(R.id.textTitle);
        final TextView desc = dialog.findViewById(R.id.textDesc);
        final TextView btnMore = dialog.findViewById(R.id.btnNegative);
        final TextView btnExit = dialog.findViewById(R.id.btnPositive);
        LinearLayout adslayout = dialog.findViewById(R.id.linearAdsBanner);
        // Fills the dialog's banner slot using the native ad support inherited from
        // NativeAdActivity.
        inflateAdInto(adslayout, this);
        title.setText(getString(R.string.exit));
        desc.setText(getString(R.string.sure_exit));
        // The positive button gets the no_exit label but is wired to DismissAndFinishListener; the
        // negative button opens the rating flow through RateAppListener.
        btnExit.setText(getString(R.string.no_exit));
        btnMore.setText(getString(R.string.rate_now));
        btnExit.setOnClickListener(new DismissAndFinishListener(this, dialog));
        btnMore.setOnClickListener(new RateAppListener(this, dialog));
    }

    /**
     * Builds a screen-width adaptive AdMob banner, for example 1440 px at density 3.5 gives 411
     * dp. It requires adsLayout to be assigned and Constant.adsModel to be non-null, both
     * guaranteed by its only caller in onCreate.
     */
    public void loadAdmobBanner(){
        if (Constant.isNetworkAvailable(this)) {
            // Add a banner ad to the layout
            admobBannerView = new com.google.android.gms.ads.AdView(this);
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            int adWidth = (int) (widthPixels / density);

            com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            admobBannerView.setAdSize(adSize);
            admobBannerView.setAdUnitId(Constant.adsModel.getDataModel().getAdmob_add_banner());

            // Create an ad request.
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();
            adsLayout.addView(admobBannerView);
            // Start loading the ad in the background.
            admobBannerView.loadAd(adRequest);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.linearMyCreation:
                // Before API 23, storage permission is granted at install time, so the else branch
                // navigates straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permissionStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    List<String> permissionsNeeded = new ArrayList<>();
                    boolean isGranted = true;
                    // The list holds at most one permission, so it is non-empty exactly when
                    // isGranted is false.
                    if (permissionStorage != PackageManager.PERMISSION_GRANTED) {
                        permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        isGranted = false;
                    }
                    if (!permissionsNeeded.isEmpty()) {
                        // Request code 2 marks the studio destination; navigation then waits for
                        // onRequestPermissionsResult instead of happening here.
                        ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 2);
                    }
                    if (isGranted) {
                        intent = new Intent(this, StudioActivity.class);
                        pendingIntent = intent;
                        showInterstitialThenStart(intent);
                    }
                } else {
                    intent = new Intent(this, StudioActivity.class);
                    pendingIntent = intent;
                    showInterstitialThenStart(intent);
                }

                break;
            case R.id.linearMoreApps:
                // The developer link is read from the remote model, so both network and a loaded
                // model are required. canHandleIntent is checked first so a missing handler shows
                // a toast instead of an exception.
                if(Constant.isNetworkAvailable(this) && Constant.adsModel != null){
                    String accountUrl = Constant.adsModel.getDataModel().getDeveloper_acc_link();
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(accountUrl));
                    if (Constant.canHandleIntent(intent1, this)) {
                        startActivity(intent1);
                    } else {
                        Toast.makeText(this, "There is no app available for this task", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.linearRateUs:
                final String appPackageName = getPackageName();
                // Opens the store listing for this package through a web URL.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                break;
            case R.id.linearShareApp:
                Intent shareIntent = new Intent();

                shareIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the app name, a fixed suffix and the store link for this
                // package.
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " With Music" +" - Install from this link - "
                        + "https://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.setType("text/plain");
                if (Constant.canHandleIntent(shareIntent, this)) {
                    startActivity(shareIntent);
                    // Returning here has the same effect as break, because nothing follows the
                    // switch.
                    return;
                } else {
                    Toast.makeText(this, "There is no app available for this task", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.linearMakeVideo:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permissionStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    List<String> permissionsNeeded = new ArrayList<>();
                    boolean isGranted = true;
                    if (permissionStorage != PackageManager.PERMISSION_GRANTED) {
                        permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        isGranted = false;
                    }
                    if (!permissionsNeeded.isEmpty()) {
                        // Request code 1 marks the gallery destination, matching the first branch
                        // of onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 1);
                    }
                    if (isGranted) {
                        intent = new Intent(this, GalleryActivity.class);
                        pendingIntent = intent;
                        showInterstitialThenStart(intent);
                    }
                } else {
                    intent = new Intent(this, GalleryActivity.class);
                    pendingIntent = intent;
                    showInterstitialThenStart(intent);
                }
                break;
            case R.id.textPrivacyPolicy:
                // The policy is shown only online with a loaded model, the same condition the
                // first-run check uses.
                if(Constant.isNetworkAvailable(this) && Constant.adsModel != null){
                    Constant.showPrivacyPolicy(this);
                } else {
                    Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Falls back to starting the intent immediately whenever ads are off, the model is missing, or
     * no interstitial of the configured network has finished loading. For example, with the admob
     * setting but admobInterstitial still null on a non-counter launch, the activity opens without
     * an ad.
     */
    public void showInterstitialThenStart(final Intent intent) {
        if (Constant.isNetworkAvailable(this) && Constant.adsModel != null && Constant.adsModel.isStatus()) {
            if ("admob".equals(Constant.adsModel.getDataModel().getAdd_status())) {
                if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                    // On the AdMob path, the destination opens only when the ad is closed; the
                    // empty failure callback starts nothing.
                    admobInterstitial.show();
                    admobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            startActivity(intent);
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                        }
                    });
                    return;
                }
            } else if ("facebook".equals(Constant.adsModel.getDataModel().getAdd_status())) {
                if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                    // The Audience Network path returns without starting the intent here. What
                    // happens after the ad is left to MainInterstitialListener, which was given
                    // this activity.
                    fbInterstitialAd.show();
                    return;
                }
            }
        }
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // This runs before the layout is set.
        AppStartupHelper.init(this);

        setContentView(R.layout.activity_main);

        // The flag is cleared only inside the branch below, so a first launch that is offline or
        // has no model keeps it true. The policy and referrer connection then run on a later
        // launch that is online.
        final SharedPreferences preferences = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        boolean isFirstRun = preferences.getBoolean("isFirstRun", true);
        if(Constant.isNetworkAvailable(this) && Constant.adsModel != null && isFirstRun){
            Constant.showPrivacyPolicy(this);
            // Create the InstallReferrerClient
            InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
            installReferrerClient = referrerClient;
            InstallReferrerStateListener referrerStateListener = new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            };

            // Connect to the install referrer service of the Play Store
            referrerClient.startConnection(referrerStateListener);

            // apply writes the flag asynchronously, so it is updated in memory at once while the
            // disk write happens later.
            preferences.edit().putBoolean("isFirstRun", false).apply();
        }

        adsLayout = findViewById(R.id.linearAds);
        // Same banner selection as in loadAdmobBanner's caller pattern: nothing is shown offline,
        // with a null model, a false status or an unrecognised getAdd_status value.
        if(Constant.isNetworkAvailable(this) && Constant.adsModel != null && Constant.adsModel.isStatus()){
            if("admob".equals(Constant.adsModel.getDataModel().getAdd_status())){
                //admob
                try{
                    loadAdmobBanner();
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else if("facebook".equals(Constant.adsModel.getDataModel().getAdd_status())){
                //facebook
                try{
                    if (Constant.isNetworkAvailable(this)) {
                        fbBannerAdView = new AdView(this, Constant.adsModel.getDataModel().getFb_add_banner(), AdSize.BANNER_HEIGHT_50);

                        // Add the ad view to your activity layout
                        adsLayout.addView(fbBannerAdView);

                        // Request an ad
                        fbBannerAdView.loadAd();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        TextView textTitle=findViewById(R.id.textTitle);
        // The typeface is loaded from assets on every creation; a missing font file would make
        // createFromAsset throw.
        Typeface typeface= Typeface.createFromAsset(this.getAssets(), "font/SweetSensations.ttf");
        textTitle.setTypeface(typeface);

        makeVideoLayout = findViewById(R.id.linearMakeVideo);
        myCreationLayout = findViewById(R.id.linearMyCreation);
        moreAppsLayout = findViewById(R.id.linearMoreApps);
        rateUsLayout = findViewById(R.id.linearRateUs);
        shareAppLayout = findViewById(R.id.linearShareApp);
        privacyPolicyText = findViewById(R.id.textPrivacyPolicy);

        // All six views route to the single onClick above.
        makeVideoLayout.setOnClickListener(this);
        myCreationLayout.setOnClickListener(this);
        moreAppsLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        shareAppLayout.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);

        // Only a counter value of exactly 1 preloads an interstitial and resets it to 0; any other
        // value is incremented. Starting from 0, the first creation moves it to 1 and the next one
        // loads an ad, so loading happens on every second creation.
        if(Constant.adCounter == 1){
            if(Constant.isNetworkAvailable(this) && Constant.adsModel != null && Constant.adsModel.isStatus()){
                if("admob".equals(Constant.adsModel.getDataModel().getAdd_status())){
                    try{
                        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
                        // The full-screen unit id comes from the remote model's
                        // getAdmob_full_screen value.
                        admobInterstitial.setAdUnitId(Constant.adsModel.getDataModel().getAdmob_full_screen());
                        AdRequest.Builder admobBuilder = new AdRequest.Builder();
                        AdRequest admobAdRequest = admobBuilder.build();
                        // Loading is asynchronous; isLoaded stays false until the ad arrives, so
                        // an early tap falls through to a direct startActivity.
                        admobInterstitial.loadAd(admobAdRequest);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else if("facebook".equals(Constant.adsModel.getDataModel().getAdd_status())){
                    //facebook
                    try{
                        fbInterstitialAd = new InterstitialAd(this, Constant.adsModel.getDataModel().getFb_full_screen());

                        // The listener receives this activity so it can act on it when the ad's
                        // callbacks fire.
                        InterstitialAdListener interstitialAdListener = new MainInterstitialListener(this);

                        fbInterstitialAd.loadAd(
                                fbInterstitialAd.buildLoadAdConfig()
                                        .withAdListener(interstitialAdListener)
                                        .build());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            // The counter is reset even when ads are disabled or offline, so that turn's preload
            // chance is used up.
            Constant.adCounter = 0;
        } else {
            Constant.adCounter++;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Repeats the gallery navigation that onClick deferred when it requested
                // permission with code 1.
                Intent intent = new Intent(this, GalleryActivity.class);
                pendingIntent = intent;
                showInterstitialThenStart(intent);
            } else {
                Toast.makeText(this, "Permission not granted!", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Repeats the studio navigation that onClick deferred when it requested permission
                // with code 2.
                Intent intent = new Intent(this, StudioActivity.class);
                pendingIntent = intent;
                showInterstitialThenStart(intent);
            } else {
                Toast.makeText(this, "Permission not granted!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases whichever banner was created before the activity is torn down; both are null
        // when ads were off.
        if (admobBannerView != null) {
            admobBannerView.destroy();
        }
        if (fbBannerAdView != null) {
            fbBannerAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Only the AdMob banner has pause and resume handling; the Audience Network banner is left
        // running until onDestroy.
        if (admobBannerView != null) {
            admobBannerView.pause();
        }
        super.onPause();
    }

    // Called when returning to the activity
    @Override
    public void onResume() {
        // Resumes the AdMob banner after super.onResume, the reverse of the order used in onPause.
        super.onResume();
        if (admobBannerView != null) {
            admobBannerView.resume();
        }
    }
}
