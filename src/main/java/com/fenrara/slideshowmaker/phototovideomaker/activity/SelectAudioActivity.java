/*
 * Builds a slideshow video from numbered JPEG frames with ffmpeg, lets the user change its music,
 * theme frame and effect, and saves it under a typed name. The ffmpeg runs are chained by request
 * code. onCreate builds the silent slide video (111), and its success muxes the bundled tone in
 * (112). A song picked in MusicActivity returns to onActivityResult, which either concatenates
 * repeated copies of the song (110) and then muxes, or muxes the song directly. Saving either
 * hands the name to AudioToVideoCopier or overlays the current frame image onto the muxed or
 * silent video (113) and opens PreviewVideoActivity. The steps pass file paths to each other
 * through fields such as slideVideoPath, audioVideoTmpPath, mergedFilePath and outputPath.
 */
package com.fenrara.slideshowmaker.phototovideomaker.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.fenrara.slideshowmaker.phototovideomaker.R;
import com.fenrara.slideshowmaker.phototovideomaker.model.MySongDetail;
import com.fenrara.slideshowmaker.phototovideomaker.music.MusicActivity;
import com.fenrara.slideshowmaker.phototovideomaker.util.Constant;
import com.fenrara.slideshowmaker.phototovideomaker.videoplayer.UniversalMediaController;
import com.fenrara.slideshowmaker.phototovideomaker.videoplayer.UniversalVideoView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import app.ads.AudioInterstitialListener;
import app.ads.AudioToVideoCopier;
import app.ads.DismissAndFinishAudioListener;
import app.ads.DismissDialogListener;
import app.ads.LoadingMessage;
import app.ads.MediaScanListener;
import app.ads.NativeAdActivity;
import app.ads.PreviewVideoAction;
import app.ads.SelectAudioAltFilterListener;
import app.ads.SelectAudioFilterListener;
import app.ffmpeg.FfmpegArch;
import app.ffmpeg.FfmpegCallback;
import app.ffmpeg.FfmpegEnvironment;
import app.ffmpeg.FfmpegLog;
import app.ffmpeg.FfmpegWrapper;
import app.music.MusicPlayer;
import app.music.PlaybackState;
import app.slideshow.effects.adapter.ThemeAdapter;
import app.common.ads.util.AdsChecks;
import app.common.util.FileUtils;
import app.util.AppStartupHelper;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * Holds the view, ad and ffmpeg state that the chained callbacks read after each asynchronous step
 * ends.
 */
public class SelectAudioActivity extends NativeAdActivity implements View.OnClickListener {

    public static final String TAG = SelectAudioActivity.class.getSimpleName();
    /**
     * Set in onCreate to the work directory's .slide_video_tmp.mp4; it is the output of step 111
     * and the video input of every mux.
     */
    public String slideVideoPath = null;
    /**
     * Starts true because the tone is muxed in right after the slide video is built; the delete
     * button clears it and showSongInfo with a song sets it. On save it decides whether the muxed
     * file or the silent slide video gets the frame overlay.
     */
    public boolean musicSelected = true;
    /**
     * When false, a save goes through AudioToVideoCopier; when true, it goes through overlayFrame.
     */
    public boolean isMergeMode = false;
    public UniversalVideoView videoView;
    /**
     * Used as both width and height in the scale filter, so the slide video comes out 720x720.
     */
    public int frameSize = 720;

    /**
     * Scans the file into the media store and records it as lastVideoPath before any branch. With
     * ads on and a loaded interstitial, it shows the ad and returns. On AdMob, PreviewVideoAction
     * is attached after show(). On Facebook, it returns without starting the preview here.
     * Otherwise, or with no network, it opens PreviewVideoActivity with the path under
     * "extra.video.entity".
     */
    public static void openPreview(SelectAudioActivity context, String videoPath) {
        MediaScannerConnection.scanFile(context, new String[]{videoPath}, null, new MediaScanListener(context));
        context.lastVideoPath = videoPath;
        if (Constant.isNetworkAvailable(context) && Constant.adsModel != null && Constant.adsModel.isStatus()) {
            if (AdsChecks.isAdsType(Constant.adsModel, "admob")) {
                if (context.adMobInterstitial != null && context.adMobInterstitial.isLoaded()) {
                    context.adMobInterstitial.show();
                    context.adMobInterstitial.setAdListener(new PreviewVideoAction(context, videoPath));
                    return;
                }
            } else if (AdsChecks.isAdsType(Constant.adsModel, "facebook")) {
                if (context.fbInterstitial != null && context.fbInterstitial.isAdLoaded()) {
                    context.fbInterstitial.show();
                    return;
                }
            }
        }
        Intent intent = new Intent(context, PreviewVideoActivity.class);
        intent.putExtra("extra.video.entity", videoPath);
        context.startActivity(intent);
    }

    /**
     * The adaptive banner width is in dp, from the pixel width divided by density; for example
     * 1080 px at density 3.0 gives 360 dp. The view is added to adsContainer before loadAd.
     */
    public void addBannerAd() {
        if (Constant.isNetworkAvailable(this)) {
            adMobBanner = new com.google.android.gms.ads.AdView(this);
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (((float) displayMetrics.widthPixels) / displayMetrics.density)));
            adMobBanner.setAdUnitId(Constant.adsModel.getDataModel().getAdmob_add_banner());
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            this.adsContainer.addView(adMobBanner);
            adMobBanner.loadAd(requestBuilder.build());
        }
    }

    /**
     * Arguments are joined with "@#" and split on it, so a path with spaces stays one argument.
     * -c:v copy keeps the video stream, audio is re-encoded to AAC, and -shortest ends the output
     * with the shorter stream, so a longer song is cut to the video length. The result always goes
     * to the same .audio_video_tmp.mp4, and step 112 then plays it.
     */
    public void muxAudioIntoVideo(String videoPath, String audioPath) {
        audioVideoTmpPath = FileUtils.getWorkDirectory() + "/" + ".audio_video_tmp.mp4";
        runFfmpeg(("-i@#" + videoPath + "@#" + "-i@#" + audioPath + "@#" + "-vcodec@#" + "mpeg4@#" + "-q:v@#" + "3@#" + "-c:v@#" + "copy@#" + "-c:a@#" + "aac@#" + "-strict@#" + "experimental@#" + "-shortest@#" + audioVideoTmpPath).split("@#"), 112);
    }

    /**
     * This command is split on single spaces, so videoPath, frameCurrentPath and name must hold no
     * spaces; showSaveDialog strips them from the name. overlay=0:0 lays the frame image over each
     * video frame from the top-left corner, and the audio is copied unchanged.
     */
    public void overlayFrame(String videoPath, String name) {
        outputPath = FileUtils.getOutputDirectory() + "/" + name + ".mp4";
        Log.e(TAG, "frameCurrentPath create = " + frameCurrentPath);
        runFfmpeg(("-i " + videoPath + " -i " + frameCurrentPath + " -filter_complex [0:v][1:v]overlay=0:0 -vcodec mpeg4 -q:v 3 -acodec copy " + outputPath).split(" "), 113);
    }

    /**
     * The requestCode decides the next step on success. 110 means the song concat finished, so it
     * muxes. 111 means the slide video was built, so it plays it and muxes the tone into it. 112
     * means the mux finished, so it plays the temporary file. 113 means the overlay finished, so it
     * opens the preview. A failure is logged, dismisses the progress dialog and tells the user; a
     * thrown exception is only logged.
     */
    public final void runFfmpeg(String[] commands, int requestCode) {
        try {
            // The callback runs after ffmpeg ends, so any follow-up step starts from here rather
            // than from the caller. Steps 111 and 110 keep the progress dialog up because they
            // chain into 112.
            ffmpeg.execute(commands, new FfmpegCallback() {
                public void onFailure() {
                    Log.e("FFMPEG", "FAILED with output : ");
                    progressDialog2.dismiss();
                    Toast.makeText(SelectAudioActivity.this, "The video could not be made", Toast.LENGTH_SHORT).show();
                }

                public void onSuccess() {
                    Log.e("FFMPEG", "SUCCESS with output : ");
                    if (requestCode == 111) {
                        // Shows the silent slide video first, so something plays while the tone is
                        // muxed.
                        videoView.setVideoPath(slideVideoPath);
                        // The bundled tone is the music a fresh slideshow starts with.
                        muxAudioIntoVideo(slideVideoPath, musicPath);
                    } else if (requestCode == 112) {
                        progressDialog2.dismiss();
                        videoView.setVideoPath(audioVideoTmpPath);
                    } else if (requestCode == 113) {
                        progressDialog2.dismiss();
                        lastVideoPath = outputPath;
                        MediaScannerConnection.scanFile(SelectAudioActivity.this, new String[]{lastVideoPath}, null, new MediaScanListener(SelectAudioActivity.this));
                        Intent intent2 = new Intent(SelectAudioActivity.this, PreviewVideoActivity.class);
                        intent2.putExtra("extra.video.entity", lastVideoPath);
                        startActivity(intent2);
                    } else if (requestCode == 110) {
                        // mergedFilePath was set in onActivityResult just before step 110 ran, so
                        // it names the finished concatenated song.
                        muxAudioIntoVideo(slideVideoPath, mergedFilePath);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RecyclerView themeRecycler;
    public RecyclerView effectRecycler;
    public ImageView borderImage;
    public int[] themeFrames;
    public int[] effectFrames;
    public View[] tabViews;

    /**
     * Finds the three tab views on the first call and keeps them in tabViews. Index 0 is theme, 1
     * music and 2 effect. Every tab is reset to bottomstrip before the chosen one is highlighted,
     * so a negative index leaves none highlighted.
     */
    public final void selectTab(int i) {
        View[] viewArr = tabViews;
        if (viewArr == null) {
            tabViews = new View[3];
            viewArr = tabViews;
            viewArr[0] = findViewById(com.fenrara.slideshowmaker.phototovideomaker.R.id.linearTheme);
            tabViews[1] = findViewById(com.fenrara.slideshowmaker.phototovideomaker.R.id.linearMusic);
            tabViews[2] = findViewById(com.fenrara.slideshowmaker.phototovideomaker.R.id.linearEffect);
        }
        for (View view : viewArr) {
            view.setBackgroundResource(R.color.bottomstrip);
        }
        if (i >= 0) {
            tabViews[i].setBackgroundResource(com.fenrara.slideshowmaker.phototovideomaker.R.color.colorPrimaryDark);
        }
    }

    public ImageView backButton;
    public ImageView doneButton;
    public ViewFlipper viewFlipper;
    public String lastPath;
    public String frameCurrentPath = "";
    /**
     * Written in onActivityResult before the concat runs; it is read by step 110 when the concat
     * succeeds.
     */
    public String mergedFilePath = null;
    /**
     * Frame count times seconds per frame in milliseconds; onActivityResult compares the song
     * length to it to decide whether the song must repeat.
     */
    public long slideDurationMs = 0L;
    /**
     * Playback position taken in onPause and restored in onResume; 0 means nothing to restore.
     */
    public int savedPosition;
    /**
     * Set by every mux to the work directory's .audio_video_tmp.mp4; it is the input of a save
     * while musicSelected is true.
     */
    public String audioVideoTmpPath = null;

    /**
     * Asks for a name of 0 to 30 characters. An empty name becomes the app name plus the current
     * time in milliseconds. Spaces are removed because overlayFrame splits its command on spaces.
     * If the output directory already holds a file of that name, a toast is shown and the dialog
     * opens again, so this repeats until a free name is given.
     */
    public final void showSaveDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(SelectAudioActivity.this);
        builder.title(R.string.type_name_video);
        int accentColor = ContextCompat.getColor(SelectAudioActivity.this, R.color.colorAccent);
        // The builder takes md_edittext_error when the colour is 0.
        builder.inputRange(0, 30, accentColor);
        builder.negativeText(R.string.cancel);
        String string = getString(R.string.app_name);
        builder.input(string, null, true, new MaterialDialog.InputCallback() {
            public void onInput(MaterialDialog dialog, CharSequence charSequence) {
                String str;
                if (charSequence.length() == 0) {
                    str = getString(com.fenrara.slideshowmaker.phototovideomaker.R.string.app_name) + System.currentTimeMillis();
                } else {
                    str = charSequence.toString().replace(" ", "");
                }
                if (new File(FileUtils.getOutputDirectory() + "/" + str + ".mp4").exists()) {
                    Toast.makeText(SelectAudioActivity.this, getString(com.fenrara.slideshowmaker.phototovideomaker.R.string.type_name_exited), Toast.LENGTH_SHORT).show();
                    showSaveDialog();
                } else if (!isMergeMode) {
                    LoadingMessage loadingmessage = new LoadingMessage(SelectAudioActivity.this);
                    // Posts a LoadingMessage with what 0 to the handler, then schedules the copier
                    // with the chosen name.
                    Message obtainMessage = handler.obtainMessage(0, loadingmessage);
                    handler.sendMessage(obtainMessage);
                    scheduleLoad(new AudioToVideoCopier(SelectAudioActivity.this, str));
                } else if (musicSelected) {
                    overlayFrame(audioVideoTmpPath, str);
                } else {
                    overlayFrame(SelectAudioActivity.this.slideVideoPath, str);
                }
            }
        });
        builder.callback(new MaterialDialog.ButtonCallback() {});
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d("Vidnook", "onActivityResult");
        if (intent != null && resultCode == RESULT_OK && requestCode == 3) {
            MusicPlayer.getInstance();
            MySongDetail currentSong = PlaybackState.currentSong;
            if (currentSong != null) {
                File file = new File(FileUtils.getWorkDirectory() + "/" + ".audio_video_tmp.mp4");
                if (file.exists()) {
                    file.delete();
                }
                showSongInfo(currentSong);
                // The song length is parsed as milliseconds; a value that is not a number throws
                // here.
                long parseLong = Long.parseLong(currentSong.getDurationLong());
                // A song of zero length, or one at least as long as the slideshow, is muxed
                // directly, and -shortest trims it.
                if (parseLong < slideDurationMs && parseLong > 0L) {
                    // Repeat the song often enough to cover the whole slideshow
                    int repeatCount = (int) (slideDurationMs / parseLong);
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (int i4 = 0; i4 <= repeatCount; i4++) {
                        arrayList.add(currentSong.getPath());
                    }
                    String display_name = currentSong.getDisplay_name();
                    // Writes one "file '<path>'" line for each copy, which is the list format
                    // ffmpeg's concat demuxer reads; any old list is deleted first.
                    String str = FileUtils.getWorkDirectory() + "/in.txt";
                    FileUtils.deleteFile(str);
                    PrintWriter printWriter = null;
                    try {
                        printWriter = new PrintWriter(FileUtils.getWorkDirectory() + "/in.txt");
                        for (int size = 0; size < arrayList.size(); size++) {
                            // A quote in the path is written as '\'' so the list stays valid.
                            printWriter.write("file '" + arrayList.get(size).replace("'", "'\\''") + "'");
                            printWriter.println();
                        }
                        printWriter.flush();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (printWriter != null) {
                            printWriter.close();
                        }
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(FileUtils.getOutputDirectory());
                    sb.append("/");
                    sb.append(".mergefile.");
                    // Takes the extension from the display name, so that with -c copy the merged
                    // file keeps the song's container. For example, "song.mp3" gives
                    // ".mergefile.mp3"; a name with no dot after its first character gives
                    // ".mergefile.".
                    int lastIndexOf = display_name.lastIndexOf('.');
                    sb.append(lastIndexOf > 0 ? display_name.substring(lastIndexOf + 1) : "");
                    mergedFilePath = sb.toString();
                    // -safe 0 lets the list hold absolute paths, and -y overwrites a merge file
                    // left by an earlier pick.
                    runFfmpeg(("-f concat -safe 0 -i " + str + " -c copy -y " + mergedFilePath).split(" "), 110);
                } else {
                    muxAudioIntoVideo(slideVideoPath, currentSong.getPath());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this, R.style.UploadDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.fenrara.slideshowmaker.phototovideomaker.R.layout.custom_dialog_layout);
        dialog.setCancelable(true);
        dialog.show();
        TextView titleText = (TextView) dialog.findViewById(com.fenrara.slideshowmaker.phototovideomaker.R.id.textTitle);
        TextView descText = (TextView) dialog.findViewById(com.fenrara.slideshowmaker.phototovideomaker.R.id.textDesc);
        TextView negativeButton = (TextView) dialog.findViewById(com.fenrara.slideshowmaker.phototovideomaker.R.id.btnNegative);
        TextView positiveButton = (TextView) dialog.findViewById(com.fenrara.slideshowmaker.phototovideomaker.R.id.btnPositive);
        inflateAdInto((LinearLayout) dialog.findViewById(com.fenrara.slideshowmaker.phototovideomaker.R.id.linearAdsBanner), this);
        titleText.setText("Alert");
        descText.setText("Are you sure you want to exit?");
        positiveButton.setText("Go Back");
        negativeButton.setText("Stay here");
        positiveButton.setOnClickListener(new DismissAndFinishAudioListener(this, dialog));
        negativeButton.setOnClickListener(new DismissDialogListener(this, dialog));
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case com.fenrara.slideshowmaker.phototovideomaker.R.id.btnDeleteMusic:
                // Deleting music swaps the buttons, removes the muxed file, clears the song
                // display and goes back to the silent slide video. musicSelected becomes false, so
                // a later save overlays the slide video.
                deleteMusicButton.setVisibility(View.GONE);
                changeMusicButton.setVisibility(View.VISIBLE);
                File file = new File(FileUtils.getWorkDirectory() + "/" + ".audio_video_tmp.mp4");
                if (file.exists()) {
                    file.delete();
                }
                showSongInfo(null);
                videoView.setVideoPath(slideVideoPath);
                musicSelected = false;
                return;
            case com.fenrara.slideshowmaker.phototovideomaker.R.id.btnMusicChange:
            case com.fenrara.slideshowmaker.phototovideomaker.R.id.rlAddMusic:
                intent = new Intent(this, MusicActivity.class);
                break;
            case com.fenrara.slideshowmaker.phototovideomaker.R.id.imageBack:
                onBackPressed();
                return;
            case com.fenrara.slideshowmaker.phototovideomaker.R.id.imageDone:
                showSaveDialog();
                return;
            case com.fenrara.slideshowmaker.phototovideomaker.R.id.linearEffect:
                selectTab(2);
                // Flipper child i + 1 belongs to tab i, so child 0 is never chosen from these
                // tabs.
                viewFlipper.setDisplayedChild(3);
                return;
            case com.fenrara.slideshowmaker.phototovideomaker.R.id.linearMusic:
                selectTab(1);
                viewFlipper.setDisplayedChild(2);
                return;
            case com.fenrara.slideshowmaker.phototovideomaker.R.id.linearTheme:
                selectTab(0);
                viewFlipper.setDisplayedChild(1);
                return;
            default:
                return;
        }
        startActivityForResult(intent, 3);
    }

    public String borderImagePath;
    /**
     * Set to the copy of the raw tone only if that copy succeeds; step 111 muxes this file in.
     */
    public String musicPath;
    public Button changeMusicButton;
    public Button deleteMusicButton;
    public TextView songNameText;
    public TextView artistNameText;
    public ImageView albumArtImage;
    public LinearLayout adsContainer;
    public String lastVideoPath;
    public String outputPath;
    public com.google.android.gms.ads.AdView adMobBanner;
    public AdView fbBanner;
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    public InterstitialAd fbInterstitial;
    public FfmpegWrapper ffmpeg;
    /**
     * Cannot be cancelled by the user, and is dismissed only on ffmpeg failure and at the end of
     * steps 112 and 113.
     */
    public ProgressDialog progressDialog2;

    @Override
    public void onCreate(Bundle bundle) {
        // AppStartupHelper.init runs before super.onCreate; screenHeight, read later for the video
        // area, comes from that helper.
        AppStartupHelper.init(this);
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The fullscreen window flag is set together with the no-title feature, and
        // both come before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(com.fenrara.slideshowmaker.phototovideomaker.R.layout.activity_video_maker_main);

        adsContainer = (LinearLayout) findViewById(com.fenrara.slideshowmaker.phototovideomaker.R.id.linearAds);
        if (Constant.isNetworkAvailable(this)) {
            if (Constant.adsModel != null && Constant.adsModel.isStatus()) {
                if (AdsChecks.isAdsType(Constant.adsModel, "admob")) {
                    try {
                        addBannerAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (AdsChecks.isAdsType(Constant.adsModel, "facebook")) {
                    try {
                        if (Constant.isNetworkAvailable(this)) {
                            AdView adView = new AdView(this, Constant.adsModel.getDataModel().getFb_add_banner(), AdSize.BANNER_HEIGHT_50);
                            fbBanner = adView;
                            this.adsContainer.addView(adView);
                            fbBanner.loadAd();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }

        // The interstitial is only loaded on every second visit
        if (Constant.adCounter == 1) {
            if (Constant.isNetworkAvailable(this)) {
                if (Constant.adsModel != null && Constant.adsModel.isStatus()) {
                    if (AdsChecks.isAdsType(Constant.adsModel, "admob")) {
                        try {
                            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
                            adMobInterstitial.setAdUnitId(Constant.adsModel.getDataModel().getAdmob_full_screen());
                            adMobInterstitial.loadAd(new AdRequest.Builder().build());
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    } else if (AdsChecks.isAdsType(Constant.adsModel, "facebook")) {
                        try {
                            InterstitialAd interstitialAd = new InterstitialAd(this, Constant.adsModel.getDataModel().getFb_full_screen());
                            fbInterstitial = interstitialAd;
                            AudioInterstitialListener audioInterstitialListener = new AudioInterstitialListener(this);
                            fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(audioInterstitialListener).build());
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                }
            }

            Constant.adCounter = 0;
        } else {
            Constant.adCounter++;
        }

        try {
            // Copies the raw tone to .music.mp3 in 1 KB chunks. read() returns -1 at the end,
            // which the <= 0 test catches, and the finally block closes both streams even if a
            // write fails.
            String str = FileUtils.getMusicDirectory() + "/" + ".music.mp3";
            FileOutputStream fileOutputStream = new FileOutputStream(str);
            InputStream openRawResource = getResources().openRawResource(com.fenrara.slideshowmaker.phototovideomaker.R.raw.tone);
            byte[] buffer = new byte[1024];
            try {
                while (true) {
                    int read = openRawResource.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
            } finally {
                openRawResource.close();
                fileOutputStream.close();
            }
            this.musicPath = str;
        } catch (IOException e5) {
            e5.printStackTrace();
        }
        Context applicationContext = getApplicationContext();
        // One FfmpegWrapper is shared through its static instance and built on the application
        // context, so it does not hold this activity.
        if (FfmpegWrapper.instance == null) {
            FfmpegWrapper.instance = new FfmpegWrapper(new FfmpegEnvironment(applicationContext));
        }
        ffmpeg = FfmpegWrapper.instance;
        if (this.ffmpeg == null) {
            FfmpegWrapper.instance = new FfmpegWrapper(new FfmpegEnvironment(this));
        }
        // Checks whether the bundled ffmpeg binary supports this device's ABI
        FfmpegWrapper wrapper = FfmpegWrapper.instance;
        FfmpegArch none = FfmpegArch.NONE;
        String abi = Build.CPU_ABI;
        FfmpegLog.debug("Build.CPU_ABI : " + abi);
        // Maps Build.CPU_ABI, the device's primary ABI, to an FfmpegArch; any other value maps to
        // NONE, and loaded is then false.
        FfmpegArch arch = abi.equals("x86") ? FfmpegArch.x86
                : abi.equals("x86_64") ? FfmpegArch.x86_64
                : abi.equals("armeabi-v7a") ? FfmpegArch.ARMv7
                : abi.equals("arm64-v8a") ? FfmpegArch.ARMv8 : none;
        boolean loaded;
        if (arch == none) {
            if (FfmpegLog.enabled) {
                Log.e(FfmpegLog.TAG, "arch not supported");
            }
            loaded = false;
        } else {
            Context context = ((FfmpegEnvironment) wrapper.environment).context;
            File libDir = new File(context.getApplicationInfo().nativeLibraryDir);
            new File(libDir, "libffmpeg.so").canExecute();
            FfmpegLog.debug("ffmpeg is ready!");
            loaded = true;
        }
        // loaded only decides this log line; the ffmpeg runs below start either way.
        System.out.println(loaded ? "FFmpeg Loaded" : "FFmpeg Not Loaded");
        this.progressDialog2 = new ProgressDialog(this);
        this.progressDialog2.setCancelable(false);
        this.progressDialog2.setTitle(null);
        themeRecycler = (RecyclerView) findViewById(R.id.recyclerViewTheme);
        effectRecycler = (RecyclerView) findViewById(R.id.recyclerViewEffect);
        borderImage = (ImageView) findViewById(R.id.iv_video_border);
        backButton = (ImageView) findViewById(R.id.imageBack);
        doneButton = (ImageView) findViewById(R.id.imageDone);
        // Sets the video area to AppStartupHelper.screenHeight.
        findViewById(R.id.rlVideoView).getLayoutParams().height = AppStartupHelper.screenHeight;
        videoView = findViewById(R.id.videoView);
        videoView.setMediaController((UniversalMediaController) findViewById(R.id.media_controller));
        viewFlipper = findViewById(R.id.view_flipper_editor);
        // Starts on child 1, the same panel that the theme tab shows.
        viewFlipper.setDisplayedChild(1);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        StringBuilder sb = new StringBuilder();
        // Creates the hidden Frames folder under the public Pictures directory if needed, and
        // borderImagePath points at .imageborder.jpg inside it.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + "PhotoVideoMaker/.Frames");
        if (!file.exists()) {
            file.mkdirs();
        }
        sb.append(file.getAbsolutePath());
        sb.append("/");
        sb.append(".imageborder.jpg");
        borderImagePath = sb.toString();
        // Entry 0 is the icon_none drawable, ahead of the 30 theme frames; effectFrames below also
        // starts with it.
        themeFrames = new int[]{R.drawable.icon_none, R.drawable.theme_frame01, R.drawable.theme_frame02, R.drawable.theme_frame03, R.drawable.theme_frame04, R.drawable.theme_frame05, R.drawable.theme_frame06, R.drawable.theme_frame07, R.drawable.theme_frame08, R.drawable.theme_frame09, R.drawable.theme_frame10, R.drawable.theme_frame11, R.drawable.theme_frame12, R.drawable.theme_frame13, R.drawable.theme_frame14, R.drawable.theme_frame15, R.drawable.theme_frame16, R.drawable.theme_frame17, R.drawable.theme_frame18, R.drawable.theme_frame19, R.drawable.theme_frame20, R.drawable.theme_frame21, R.drawable.theme_frame22, R.drawable.theme_frame23, R.drawable.theme_frame24, R.drawable.theme_frame25, R.drawable.theme_frame26, R.drawable.theme_frame27, R.drawable.theme_frame28, R.drawable.theme_frame29, R.drawable.theme_frame30};
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        int color = getResources().getColor(R.color.bottomstripup);
        int color2 = getResources().getColor(R.color.colorPrimaryDark);
        ThemeAdapter themeAdapter = new ThemeAdapter(this, themeFrames, new SelectAudioAltFilterListener(this), color, color2, true);
        themeRecycler.setLayoutManager(linearLayoutManager);
        themeRecycler.setAdapter(themeAdapter);
        themeRecycler.setItemAnimator(new DefaultItemAnimator());
        effectFrames = new int[]{R.drawable.icon_none, R.drawable.effect_theme1, R.drawable.effect_theme2, R.drawable.effect_theme3, R.drawable.effect_theme4, R.drawable.effect_theme5, R.drawable.effect_theme6, R.drawable.effect_theme7, R.drawable.effect_theme8, R.drawable.effect_theme9, R.drawable.effect_theme10, R.drawable.effect_theme11, R.drawable.effect_theme12, R.drawable.effect_theme13, R.drawable.effect_theme14, R.drawable.effect_theme15, R.drawable.effect_theme16, R.drawable.effect_theme17, R.drawable.effect_theme18, R.drawable.effect_theme19, R.drawable.effect_theme20, R.drawable.effect_theme21, R.drawable.effect_theme22, R.drawable.effect_theme23, R.drawable.effect_theme24, R.drawable.effect_theme25, R.drawable.effect_theme26, R.drawable.effect_theme27, R.drawable.effect_theme28, R.drawable.effect_theme29, R.drawable.effect_theme30, R.drawable.effect_theme31, R.drawable.effect_theme32, R.drawable.effect_theme33, R.drawable.effect_theme34, R.drawable.effect_theme35, R.drawable.effect_theme36, R.drawable.effect_theme37, R.drawable.effect_theme38, R.drawable.effect_theme39, R.drawable.effect_theme40, R.drawable.effect_theme41, R.drawable.effect_theme42, R.drawable.effect_theme43, R.drawable.effect_theme44};
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        int color3 = getResources().getColor(R.color.bottomstripup);
        int color4 = getResources().getColor(R.color.colorPrimaryDark);
        ThemeAdapter themeAdapter2 = new ThemeAdapter(this, effectFrames, new SelectAudioFilterListener(this), color3, color4, true);
        effectRecycler.setLayoutManager(linearLayoutManager2);
        effectRecycler.setAdapter(themeAdapter2);
        effectRecycler.setItemAnimator(new DefaultItemAnimator());
        findViewById(com.fenrara.slideshowmaker.phototovideomaker.R.id.rlAddMusic).setOnClickListener(this);
        this.changeMusicButton = (Button) findViewById(com.fenrara.slideshowmaker.phototovideomaker.R.id.btnMusicChange);
        this.deleteMusicButton = (Button) findViewById(com.fenrara.slideshowmaker.phototovideomaker.R.id.btnDeleteMusic);
        this.deleteMusicButton.setOnClickListener(this);
        if (!musicSelected) {
            this.deleteMusicButton.setVisibility(View.GONE);
        }
        this.changeMusicButton.setOnClickListener(this);
        this.songNameText = (TextView) findViewById(com.fenrara.slideshowmaker.phototovideomaker.R.id.txt_playesongname);
        this.artistNameText = (TextView) findViewById(com.fenrara.slideshowmaker.phototovideomaker.R.id.txt_songartistname);
        this.albumArtImage = (ImageView) findViewById(com.fenrara.slideshowmaker.phototovideomaker.R.id.img_bottom_slideone);
        // Empties the work directory before any temporary file is written, so files from an
        // earlier session cannot be picked up.
        FileUtils.clearDirectory(FileUtils.getWorkDirectory());
        // The number of files in the storage directory is taken as the frame count; the frames are
        // read as .0.jpg, .1.jpg and so on.
        int length = new File(FileUtils.getStorageDirectory()).listFiles().length;
        Log.d(TAG, "Size input frame: " + length);
        // duration_val holds seconds per slide as text.
        String stringExtra = getIntent().getStringExtra("duration_val");
        assert stringExtra != null;
        float parseFloat = Float.parseFloat(stringExtra);
        // For example, 10 frames at 2.5 s give Math.round(10 * 2.5 * 1000) = 25000 ms.
        slideDurationMs = Math.round(length * parseFloat * 1000);

        int slidesCount = length;
        this.slideVideoPath = FileUtils.getWorkDirectory() + "/" + ".slide_video_tmp.mp4";
        // With one frame, -loop 1 repeats the image for -t seconds. With more, -framerate 1/d
        // shows each image for d seconds; for example, 2.5 gives "-framerate 1/2.5". Both write 20
        // fps output, and both commands are split on spaces, so their paths must hold no spaces.
        if (slidesCount == 1) {
            String str = "-loop 1 -i " + (FileUtils.getStorageDirectory() + "/" + "." + 0 + ".jpg") + " -r 20 -t " + parseFloat + " -vcodec mpeg4 -q:v 3 -vf scale=" + frameSize + ":" + frameSize + " " + slideVideoPath;
            runFfmpeg(str.split(" "), 111);
        } else {
            String str = "-framerate 1/" + parseFloat + " -start_number 0 -i " + (FileUtils.getStorageDirectory() + "/" + "." + "%d" + ".jpg") + " -vcodec mpeg4 -q:v 3 -r 20 -vf scale=" + frameSize + ":" + frameSize + " " + slideVideoPath;
            Log.e("", "str5 = " + str);
            runFfmpeg(str.split(" "), 111);
        }
    }

    /**
     * With null, only the album art and text are reset; the button swap and musicSelected are left
     * for the caller. With a song, the art is loaded from the media store by song id with a
     * placeholder, the delete button is shown and musicSelected becomes true.
     */
    public void showSongInfo(MySongDetail songDetail) {
        if (songDetail == null) {
            this.albumArtImage.setImageResource(com.fenrara.slideshowmaker.phototovideomaker.R.drawable.bg_default_album_art);
            this.songNameText.setText("");
            this.artistNameText.setText("");
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(this).load("content://media/external/audio/media/" + songDetail.getId() + "/albumart").apply(((RequestOptions) new RequestOptions().placeholder(com.fenrara.slideshowmaker.phototovideomaker.R.drawable.bg_default_album_art)).diskCacheStrategy(DiskCacheStrategy.ALL));
        request.transition(DrawableTransitionOptions.withCrossFade());
        request.into(this.albumArtImage);
        this.songNameText.setText(songDetail.getTitle());
        this.artistNameText.setText(songDetail.getArtist());
        this.deleteMusicButton.setVisibility(View.VISIBLE);
        this.changeMusicButton.setVisibility(View.GONE);
        musicSelected = true;
    }

    @Override
    public void onDestroy() {
        // Releases the player before its file is deleted, then frees each ad that was created.
        if (this.videoView != null) {
            this.videoView.release(true);
        }
        // The muxed temporary file is what the player shows and what a later save overlays, so it
        // is deleted only when this screen goes.
        File file = new File(FileUtils.getWorkDirectory() + "/.audio_video_tmp.mp4");
        if (file.exists()) {
            file.delete();
        }
        if (this.adMobBanner != null) {
            this.adMobBanner.destroy();
        }
        if (this.fbBanner != null) {
            this.fbBanner.destroy();
        }
        if (this.fbInterstitial != null) {
            this.fbInterstitial.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The position is saved only while the video is playing, so a video the user paused is not
        // restarted by onResume.
        if (adMobBanner != null) {
            adMobBanner.pause();
        }
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // savedPosition is only written in onPause, so 0 means there is no position to restore.
        // It is cleared once restored, so a later pause by the user holds.
        if (videoView != null && savedPosition > 0) {
            videoView.seekTo(savedPosition);
            videoView.start();
            savedPosition = 0;
        }
        // Resumes the banner that onPause paused.
        if (adMobBanner != null) {
            adMobBanner.resume();
        }
    }
}
