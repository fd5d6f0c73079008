/*
 * Plays one finished video whose file path arrives in the launching intent's "extra.video.entity"
 * string, and offers buttons to share that file, go back, or return home. onCreate builds the
 * full-screen layout, adds at most one banner ad to the ads container, wires the video view to its
 * media controller and starts playback. The remote ad config chooses between the AdMob and
 * Audience Network banners. onPause stores the playback position and onResume seeks back to it,
 * while back and onDestroy release the player and banners. Sharing always hands the file over as a
 * FileProvider content URI, either aimed at one package by shareToApp or offered to any app
 * through a chooser.
 */
package com.fenrara.slideshowmaker.phototovideomaker.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.fenrara.slideshowmaker.phototovideomaker.R;
import com.fenrara.slideshowmaker.phototovideomaker.util.Constant;
import com.fenrara.slideshowmaker.phototovideomaker.videoplayer.UniversalMediaController;
import com.fenrara.slideshowmaker.phototovideomaker.videoplayer.UniversalVideoView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import app.ads.NativeAdActivity;

import java.io.File;
import java.util.List;

public class PreviewVideoActivity extends NativeAdActivity implements View.OnClickListener {

    /**
     * Position from getCurrentPosition, saved by onPause only while the video is playing; zero
     * means there is nothing to restore.
     */
    public int videoPosition;
    public UniversalVideoView videoView;
    /**
     * Read from the intent in onCreate and may be null if the extra is absent, which is why every
     * share branch checks it first.
     */
    public String videoPath;
    /**
     * Only the prefix of the share text; each share appends getPackageName() to it.
     */
    public String shareMessage = "Video had been created: https://play.google.com/store/apps/details?id=";
    public LinearLayout adsContainer;
    public com.google.android.gms.ads.AdView admobBanner;
    public AdView facebookBanner;
    public ImageView backButton;

    /**
     * Adds an anchored adaptive banner as wide as the screen, in dp. For example, 1080 px at
     * density 2.625 gives 411.43, which is truncated to 411. Precondition: Constant.adsModel must
     * be non-null, which onCreate checks before calling.
     */
    public void loadAdmobBanner(){
        if (Constant.isNetworkAvailable(this)) {

            admobBanner = new com.google.android.gms.ads.AdView(PreviewVideoActivity.this);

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
            // The view goes into the container before loadAd, so the ad appears in place once it
            // arrives.
            adsContainer.addView(admobBanner);
            admobBanner.loadAd(request);
        }
    }
    @Override
    public void onBackPressed() {
        // Releases the player before the activity finishes, so playback does not outlive the
        // screen.
        if(videoView!=null) {
            videoView.release(true);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.imageBack:
                onBackPressed();
                break;
            case R.id.imageHome:
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP finishes any activities above an existing MainActivity in the task.
                // This activity then finishes itself as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.btnShareFace:
                if (videoPath != null)
                    shareToApp(videoPath, getString(R.string.app_name), shareMessage+getPackageName(), "com.facebook.katana");
                break;
            case R.id.btnShareInsta:
                if (videoPath != null)
                    shareToApp(videoPath, getString(R.string.app_name), shareMessage+getPackageName(), "com.instagram.android");
                break;
            case R.id.btnShareWhatsApp:
                if (videoPath != null)
                    shareToApp(videoPath, getString(R.string.app_name), shareMessage+getPackageName(), "com.whatsapp");
                break;
            case R.id.btnShareYoutube:
                if (videoPath != null)
                    shareToApp(videoPath, getString(R.string.app_name), shareMessage+getPackageName(), "com.google.android.youtube");
                break;
            case R.id.btnShareMore:
                if (videoPath != null) {
                    try {
                        File shareFile = new File(videoPath);
                        // The MIME type comes from the text after the last dot, so "clip.mp4"
                        // gives "mp4". A name without a dot gives index -1 + 1 = 0, so the whole
                        // name is looked up and the result is usually null.
                        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(shareFile.getName().substring(shareFile.getName().lastIndexOf(".") + 1));
                        // The file must lie under a path that the provider authority exposes.
                        // Otherwise getUriForFile throws, and the catch below only logs it.
                        Uri shareURI = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), shareFile);

                        Intent m_Intent = new Intent(Intent.ACTION_SEND);
                        m_Intent.setDataAndType(shareURI, mimetype);
                        m_Intent.putExtra(Intent.EXTRA_STREAM, shareURI);
                        m_Intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        m_Intent.putExtra(Intent.EXTRA_TEXT, shareMessage+getPackageName());
                        // The grant flags let the receiving app open the content URI without
                        // storage permission.
                        m_Intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        // The chooser is shown even when the user has a default handler for this
                        // intent.
                        startActivity(Intent.createChooser(m_Intent, "Share using"));
                    } catch (Exception m_Exception) {
                        m_Exception.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_preview_video);

        adsContainer = findViewById(R.id.linearAds);

        // A banner appears only with network, a loaded config and an enabled status. The status
        // string picks the network, and any value other than "admob" or "facebook" shows no
        // banner.
        if (Constant.isNetworkAvailable(PreviewVideoActivity.this) && Constant.adsModel != null && Constant.adsModel.isStatus()) {
            if ("admob".equals(Constant.adsModel.getDataModel().getAdd_status())) {
                try {
                    loadAdmobBanner();
                } catch (Exception e){
                    e.printStackTrace();
                }
            } else if ("facebook".equals(Constant.adsModel.getDataModel().getAdd_status())){
                try {
                    if (Constant.isNetworkAvailable(PreviewVideoActivity.this)) {
                        // Fixed 50 dp tall Audience Network banner, loaded after it is added to
                        // the container.
                        facebookBanner = new AdView(this, Constant.adsModel.getDataModel().getFb_add_banner(), AdSize.BANNER_HEIGHT_50);
                        adsContainer.addView(facebookBanner);
                        facebookBanner.loadAd();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves videoPath null. That null still goes to setVideoPath, but the
            // share buttons then do nothing.
            videoPath = intent.getStringExtra("extra.video.entity");

            videoView = findViewById(R.id.videoView);

            UniversalMediaController mediaController = findViewById(R.id.media_controller);
            // The controller is attached before the path is set and playback starts, so its
            // controls are bound from the first frame.
            videoView.setMediaController(mediaController);

            videoView.setVideoPath(videoPath);

            videoView.start();
        }

        findViewById(R.id.btnShareFace).setOnClickListener(this);
        findViewById(R.id.btnShareInsta).setOnClickListener(this);
        findViewById(R.id.btnShareWhatsApp).setOnClickListener(this);
        findViewById(R.id.btnShareYoutube).setOnClickListener(this);
        findViewById(R.id.btnShareMore).setOnClickListener(this);

        backButton = findViewById(R.id.imageBack);
        backButton.setOnClickListener(this);
        findViewById(R.id.imageHome).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        if(videoView!=null) {
            // Releases the player here too, since the activity can be destroyed without a back
            // press.
            videoView.release(true);
        }
        if (admobBanner != null) {
            admobBanner.destroy();
        }
        if (facebookBanner != null) {
            facebookBanner.destroy();
        }

        super.onDestroy();
    }

    public void shareToApp(String shareFilePath, String textHead, String textBody, String packagePrefix) {
        File shareFile = new File(shareFilePath);
        boolean appFound = false;

        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(shareFile.getName().substring(shareFile.getName().lastIndexOf(".") + 1));
        Uri shareURI = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), shareFile);

        Intent m_Intent = new Intent(Intent.ACTION_SEND);
        m_Intent.setDataAndType(shareURI, mimetype);
        m_Intent.putExtra(Intent.EXTRA_STREAM, shareURI);
        m_Intent.putExtra(Intent.EXTRA_SUBJECT, textHead);
        m_Intent.putExtra(Intent.EXTRA_TEXT, textBody);
        m_Intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // Flags 0 returns every activity matching the action, data and type, with no default-only
        // filter.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(m_Intent, 0);

        // Target the first installed activity whose package matches the prefix
        for (ResolveInfo resInfo : resInfoList) {
            if (resInfo.activityInfo.packageName.startsWith(packagePrefix)) {
                // An explicit component makes startActivity go straight to that app and skip the
                // chooser.
                ComponentName componentName = new ComponentName(resInfo.activityInfo.applicationInfo.packageName, resInfo.activityInfo.name);
                m_Intent.addCategory(Intent.CATEGORY_LAUNCHER);
                m_Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                m_Intent.setComponent(componentName);
                appFound = true;
                break;
            }
        }

        if (appFound) {
            startActivity(m_Intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The prefix is used as a full package id here, so it must name a real store listing.
            intent.setData(Uri.parse("market://details?id=" + packagePrefix));
            if (Constant.canHandleIntent(intent,this)) {
                startActivity(intent);
            } else {
                Toast.makeText(this, "There is no app available for this task", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause, matching the resume order in onResume.
        if (admobBanner != null) {
            admobBanner.pause();
        }
        super.onPause();
        // Saves the position only while playing, so a video the user had already paused stays
        // paused on return.
        if (videoView != null && videoView.isPlaying()) {
            videoPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A zero position means nothing was saved, so playback is not restarted. It is cleared
        // once restored, so a later pause by the user holds.
        if (videoView != null && videoPosition > 0) {
            videoView.seekTo(videoPosition);
            videoView.start();
            videoPosition = 0;
        }
        if (admobBanner != null) {
            admobBanner.resume();
        }
    }
}
