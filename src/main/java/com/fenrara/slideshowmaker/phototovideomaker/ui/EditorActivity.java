/*
 * Runs the per-photo editing screen of a slideshow flow. The launching Intent supplies a list of
 * photo paths, which are shown one at a time in a square cropper area. The user can flip, rotate,
 * refit and blur each photo, and add borders, filters, backgrounds, stickers and text. A
 * ViewFlipper holds one panel per tool, and clicks in onClick switch the panel and recolor the tab
 * strip through highlightTab. On first use, a tab also shows a fragment that onCreate added hidden
 * under a tag. Loading and export go through scheduleLoad with loader and export callbacks, which
 * share fields such as editedBitmap, sourceBitmap, filePath and frameIndex, while banner and
 * interstitial ads are picked from a remote config string.
 */
package com.fenrara.slideshowmaker.phototovideomaker.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.FileUtils;
import app.ads.LoadingMessage;
import app.ads.NativeAdActivity;
import app.slideshow.maker.core.cropper.CropperImageView;
import app.editor.style.AddTextFragment;
import app.editor.style.BackgroundFragment;
import app.editor.style.DialogDismissListener;
import app.editor.style.DialogExitListener;
import app.editor.style.EditorExportCallback;
import app.editor.style.EditorImageLoader;
import app.editor.style.EditorInterstitialListener;
import app.editor.style.FilterFragment;
import app.editor.style.FilterSelectListener;
import app.slideshow.effects.adapter.ItemAdapter;
import app.slideshow.maker.core.editor.sticker.EmojiClickListener;
import app.emoji.sticker.EmojiStickerFragment;
import app.photo.video.maker.editor.sticker.StickerView;
import app.util.AppStartupHelper;
import app.slideshow.maker.core.util.BitmapUtils;
import app.slideshow.maker.core.util.StickerItem;

import com.fenrara.slideshowmaker.phototovideomaker.R;
import com.fenrara.slideshowmaker.phototovideomaker.activity.DurationActivity;
import com.fenrara.slideshowmaker.phototovideomaker.util.Constant;
import com.fenrara.slideshowmaker.phototovideomaker.widget.CropperView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

/**
 * scheduleLoad, handler and inflateAdInto are not declared here, so they come from
 * NativeAdActivity or one of its ancestors; this class is also the click listener for back, save
 * and every tool button it registers or that the layout routes to it.
 */
public class EditorActivity extends NativeAdActivity implements View.OnClickListener {
    public static final String TAG = EditorActivity.class.getSimpleName();
    
    
    /**
     * Outer editing area; onCreate forces it to a square of screenWidth by screenWidth so the
     * photo, borders and overlays share one square frame.
     */
    public RelativeLayout mainAllLayout;
    /**
     * Shows the photo being edited; flip and rotate results are pushed into it, and its inner
     * mImageView is refit by the zoom buttons.
     */
    public CropperView cropperView;
    /**
     * Read from the Intent extra "photo_id_list"; if it is absent the activity finishes. It is
     * indexed by frameIndex.
     */
    public ArrayList<String> photoPaths;


    public LinearLayout saveButton;
    public TextView frameCountText;
    public ImageView backButton;

    /**
     * Path of the photo most recently taken from photoPaths; stays "" until showCurrentFrame sets
     * it.
     */
    public String currentPath = "";
    /**
     * Output file for the current frame, built in the save branch from frameIndex - 1.
     */
    public String savedPath = "";
    /**
     * Index of the next photo to show, not the one on screen: showCurrentFrame reads it and then
     * increments, so while the first photo is shown it is 1 and the shown photo is frameIndex - 1.
     */
    public int frameIndex = 0;
    /**
     * Input to applyBlur; it is replaced by an ARGB_8888 copy when needed and decoded again from
     * filePath after each blur.
     */
    public Bitmap sourceBitmap;

    /**
     * The three tool fragments below, like emojiFragment, are created and added hidden in
     * onCreate, and are replaced by the instance found under their tag on the first tab click.
     */
    public FilterFragment filterFragment;
    public BackgroundFragment backgroundFragment;
    public AddTextFragment textFragment;
    public RecyclerView borderRecyclerView;
    /**
     * Container that receives two new square image views every time showCurrentFrame loads a
     * photo.
     */
    public RelativeLayout mainLayout;

    /**
     * Overlay view that loadPrimaryImage fills at 20% opacity; it starts null and is reassigned to
     * a new view on each frame.
     */
    public ImageView primaryImageView;
    public ImageView secondaryImageView;
    /**
     * Working copy of the photo; every flip or rotation replaces it with a new bitmap, and a
     * background id of -1 shows it behind the photo.
     */
    public Bitmap editedBitmap;
    /**
     * Child 0 is the tool menu; children 1 to 7 are the tool panels, each one more than its tab
     * index in highlightTab.
     */
    public ViewFlipper editorFlipper;
    /**
     * Copy of currentPath kept for applyBlur, which decodes the photo again from it.
     */
    public String filePath;
    public ImageView backgroundBlurView;
    public EmojiStickerFragment emojiFragment;
    /**
     * Sticker currently in edit mode; edit mode is turned off when a crop gesture ends and before
     * an export is scheduled.
     */
    public StickerView inEditView;
    /**
     * Resource ids listed by the border strip: icon_none first, then 34 border drawables in
     * display order rather than numeric order.
     */
    public int[] borderIds;
    public SeekBar blurSeekBar;
    /**
     * Filled lazily by highlightTab with the seven tab views, in tab index order.
     */
    public View[] tabViews;

    /**
     * Ad views and interstitials below are created only under the network and config checks in
     * onCreate, so they may stay null; the lifecycle methods test each one before use.
     */
    public LinearLayout adsContainer;
    public AdView admobBanner;
    public com.facebook.ads.AdView facebookBanner;
    public InterstitialAd admobInterstitial;
    public com.facebook.ads.InterstitialAd facebookInterstitial;

    /**
     * Builds an anchored adaptive banner sized to the screen width in dp and adds it to
     * adsContainer; without a network it does nothing and admobBanner stays null.
     */
    public void setupBannerAd() {
        if (Constant.isNetworkAvailable(this)) {
            admobBanner = new AdView(this);
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            // Adaptive sizes take the width in dp, so pixels are divided by density and truncated:
            // 1080 px at density 3.0 gives 360 dp, and 1080 px at 2.625 gives 411 dp.
            int adWidth = (int) (widthPixels / density);
            admobBanner.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth));
            admobBanner.setAdUnitId(Constant.adsModel.getDataModel().getAdmob_add_banner());
            AdRequest adRequest = new AdRequest.Builder().build();
            // The view is attached to the container before the load request is made.
            adsContainer.addView(admobBanner);
            admobBanner.loadAd(adRequest);
        }
    }

    /**
     * Creates an interstitial and starts loading it; onCreate calls this only on the launch where
     * adCounter was 1 and the config picks "admob".
     */
    public void loadInterstitialAd() {
        admobInterstitial = new InterstitialAd(this);
        admobInterstitial.setAdUnitId(Constant.adsModel.getDataModel().getAdmob_full_screen());
        // onAdClosed opens DurationActivity, so the next screen is started from this callback. The
        // other override is left empty.
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(EditorActivity.this, DurationActivity.class);
                startActivity(intent);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
            }
        });
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(interstitialRequest);
    }

    /**
     * Shows the photo at frameIndex and then advances the counter, so frameIndex must be below
     * photoPaths.size() or get throws IndexOutOfBoundsException. Worked case with three photos:
     * the first call shows index 0 and sets the label to "1/3".
     */
    public final void showCurrentFrame() {
        currentPath = photoPaths.get(frameIndex);
        Log.d("SampleMaker", frameIndex + ". filePathNew: " + currentPath);
        
        // Both views are null on the first call, because they are created only further down.
        if (primaryImageView != null) {
            primaryImageView.setImageResource(R.drawable.blank_bg);
        }
        if (secondaryImageView != null) {
            secondaryImageView.setImageResource(R.drawable.blank_bg);
        }
        // A null entry skips loading, but frameIndex and the label still advance.
        if (currentPath != null) {
            try {
                filePath = currentPath;
                findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                // The progress bar is made visible before the loader is scheduled; the loader
                // receives this activity and the path.
                scheduleLoad(new EditorImageLoader(this, currentPath));
                // Each call adds a fresh full-width square pair to mainLayout; the previous pair
                // is not removed and keeps showing blank_bg.
                primaryImageView = FileUtils.createImageView(this, 0, 0, AppStartupHelper.screenWidth, AppStartupHelper.screenWidth);
                mainLayout.addView(primaryImageView);
                secondaryImageView = FileUtils.createImageView(this, 0, 0, AppStartupHelper.screenWidth, AppStartupHelper.screenWidth);
                mainLayout.addView(secondaryImageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        frameIndex++;
        frameCountText.setText(frameIndex + "/" + photoPaths.size());
    }

    /**
     * -1 means use the edited photo itself as the background; any other value is a drawable
     * resource that Glide decodes asynchronously into the target class below.
     */
    public void loadBackgroundImage(int borderResourceId) {
        if (borderResourceId == -1) {
            backgroundBlurView.setImageBitmap(editedBitmap);
        } else {
            Glide.with(this).asBitmap().load(borderResourceId).into(new target());
        }
    }

    /**
     * Glide callback that puts the decoded border or background bitmap into backgroundBlurView;
     * onLoadCleared does nothing, so the view keeps its last bitmap.
     */
    private class target extends CustomTarget<Bitmap> {
        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            Bitmap bitmap = (Bitmap) resource;
            backgroundBlurView.setImageBitmap(bitmap);
        }

        @Override
        public void onLoadCleared(Drawable drawable) {
        }
    }

    /**
     * Decodes a resource asynchronously and shows it over the photo at alpha 0.2. The callback
     * reads the primaryImageView field when it fires, so it draws into whichever view
     * showCurrentFrame created last.
     */
    public void loadPrimaryImage(int resId) {
        Glide.with(this).asBitmap().load(resId).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Bitmap bitmap = (Bitmap) resource;
                primaryImageView.setImageBitmap(bitmap);
                primaryImageView.setAlpha(0.2F);
            }

            @Override
            public void onLoadCleared(Drawable drawable) {
            }
        });
    }

    /**
     * Back works in two levels: from any tool panel it returns to the menu, and only from the menu
     * does it ask to leave. onCreate opens on child 7, so the first back press shows the menu.
     */
    @Override
    public void onBackPressed() {
        if (editorFlipper.getDisplayedChild() != 0) {
            showEditorMenu();
            return;
        }

        // Confirmation dialog using the app's own layout; setCancelable(true) lets a back press or
        // outside tap dismiss it without either button.
        final Dialog dialog = new Dialog(EditorActivity.this, R.style.UploadDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_layout);
        dialog.setCancelable(true);
        dialog.show();

        TextView textDesc = (TextView) dialog.findViewById(R.id.textDesc);
        TextView textTitle = (TextView) dialog.findViewById(R.id.textTitle);
        TextView textNegative = (TextView) dialog.findViewById(R.id.btnNegative);
        TextView textPositive = (TextView) dialog.findViewById(R.id.btnPositive);
        // This local container belongs to the dialog and shadows the activity's banner container
        // of the same name.
        LinearLayout adsContainer = (LinearLayout) dialog.findViewById(R.id.linearAdsBanner);

        inflateAdInto(adsContainer, EditorActivity.this);
        textTitle.setText("Alert");
        textDesc.setText("Are you sure you want to exit?");
        textPositive.setText("Go Back");
        textNegative.setText("Stay here");

        // Both buttons get listeners that are handed this activity and the dialog; the positive
        // one carries the "Go Back" label.
        textPositive.setOnClickListener(new DialogExitListener(this, dialog));
        textNegative.setOnClickListener(new DialogDismissListener(this, dialog));
    }


    /**
     * One handler for back, save and every editing control. imageBack is tested first and goes to
     * onBackPressed; the photo transforms come next, and the inner switch handles the tabs and
     * save. Every branch returns right after its work.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        int counter;
        if (id != R.id.imageBack) {
            switch (id) {
                // Scale (-1, 1) mirrors left to right; createBitmap with the matrix returns a new
                // bitmap, and before any photo is loaded the null check makes the button do
                // nothing.
                case R.id.imageFlipH: {
                    if (editedBitmap != null) {
                        Matrix matrix = new Matrix();
                        matrix.setScale(-1.0f, 1.0f);
                        editedBitmap = Bitmap.createBitmap(editedBitmap, 0, 0, editedBitmap.getWidth(), editedBitmap.getHeight(), matrix, true);
                        cropperView.setImageBitmap(editedBitmap);
                        return;
                    }
                    return;
                }
                // Scale (1, -1) mirrors top to bottom, in the same way as the horizontal flip.
                case R.id.imageFlipV: {
                    if (editedBitmap != null) {
                        Matrix matrix = new Matrix();
                        matrix.setScale(1.0f, -1.0f);
                        editedBitmap = Bitmap.createBitmap(editedBitmap, 0, 0, editedBitmap.getWidth(), editedBitmap.getHeight(), matrix, true);
                        cropperView.setImageBitmap(editedBitmap);
                        return;
                    }
                    return;
                }
                // Left turns use -90 and right turns use 90, each applied to the current
                // editedBitmap, so turns add up: two left presses give 180 degrees.
                case R.id.imageRotateLeft:
                    if (editedBitmap != null) {
                        editedBitmap = BitmapUtils.rotateBitmap(editedBitmap, -90.0f);
                        cropperView.setImageBitmap(editedBitmap);
                        return;
                    }
                    return;
                case R.id.imageRotateRight:
                    if (editedBitmap != null) {
                        editedBitmap = BitmapUtils.rotateBitmap(editedBitmap, 90.0f);
                        cropperView.setImageBitmap(editedBitmap);
                        return;
                    }
                    return;
                // Refits the shown drawable using the view width as the frame size; the frame is
                // square, so width alone is enough.
                case R.id.imageScreenExit: {
                    CropperImageView imageView = this.cropperView.mImageView;
                    Drawable drawable = imageView.getDrawable();
                    if (drawable != null) {
                        imageView.fitToFrame(drawable, imageView.getWidth());
                        return;
                    }
                    return;
                }
                // Fills the square frame so the shorter side of the image matches the frame, then
                // centers it. Worked case: frame 1000, drawable 2000x3000, so imageScale is 2, the
                // matrix scales by 0.5 to 1000x1500, dx is 0 and dy is (1000 - 1500) * 0.5 = -250,
                // trimming 250 px from the top and bottom.
                case R.id.imageScreenIn: {
                    CropperImageView imageView2 = this.cropperView.mImageView;
                    Drawable drawable2 = imageView2.getDrawable();
                    if (drawable2 != null) {
                        float imageScale;
                        int frameDim = imageView2.getWidth();
                        // The width is 0 before layout; returning here keeps imageScale from being
                        // computed from a zero frame, which would give Infinity or NaN.
                        if (frameDim == 0) {
                            if (imageView2.debugEnabled) {
                                Log.e("CropperImageView", "Frame Dimension is 0. I'm quite boggled by it.");
                                return;
                            }
                            return;
                        } else {
                            int drawableWidth = drawable2.getIntrinsicWidth();
                            int drawableHeight = drawable2.getIntrinsicHeight();
                            if (imageView2.debugEnabled) {
                                Log.i("CropperImageView", "drawable size: " + "(" + drawableWidth + " ," + drawableHeight + ")");
                            }
                            // scale the smaller dimension
                            if (drawableWidth < drawableHeight) {
                                imageScale = drawableWidth / (float) frameDim;
                            } else {
                                imageScale = drawableHeight / (float) frameDim;
                            }
                            Matrix matrix = new Matrix();
                            matrix.setScale(1.f / imageScale, 1.f / imageScale);

                            // Half the leftover space on each axis centers the image; the value is
                            // negative on the longer side, which shifts that side past the frame
                            // edges.
                            float dx = (frameDim - (drawableWidth / imageScale)) * 0.5f;
                            float dy = (frameDim - (drawableHeight / imageScale)) * 0.5f;

                            matrix.postTranslate(dx, dy);
                            imageView2.setImageMatrix(matrix);
                            return;
                        }
                    }
                    return;
                }
                // Tab buttons: each sets its highlight index and shows flipper child index + 1, so
                // blur 0 to 1, filter 1 to 2, background 2 to 3, border 3 to 4, emoji 4 to 5, text
                // 5 to 6 and tools 6 to 7.
                default:
                    switch (id) {
                        case R.id.iv_addtext:
                            highlightTab(5);
                            editorFlipper.setDisplayedChild(6);
                            // Only the first open shows the fragment; later clicks just switch the
                            // panel, because the flag stays true and the fragment is never hidden
                            // again here.
                            if (!textFragment.textChanged) {
                                // Takes the instance the FragmentManager holds under "Text", the
                                // tag used in onCreate, and then uses the fragment manager of the
                                // activity that fragment stores.
                                textFragment = (AddTextFragment) getSupportFragmentManager().findFragmentByTag("Text");
                                textFragment.textChanged = true;
                                FragmentManager fragmentManager = ((FragmentActivity) textFragment.editor).getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                fragmentTransaction.show(textFragment);
                                fragmentTransaction.commit();
                                return;
                            }
                            return;
                        case R.id.iv_background:
                            highlightTab(2);
                            editorFlipper.setDisplayedChild(3);
                            // Same first-open pattern as the text tab, guarded by isLoaded and
                            // looked up under the "background" tag.
                            if (!backgroundFragment.isLoaded) {
                                backgroundFragment = (BackgroundFragment) getSupportFragmentManager().findFragmentByTag("background");
                                backgroundFragment.isLoaded = true;
                                FragmentManager fragmentManager = ((FragmentActivity) backgroundFragment.activity).getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                fragmentTransaction.show(backgroundFragment);
                                fragmentTransaction.commit();
                                return;
                            }
                            return;
                        case R.id.iv_blur:
                            highlightTab(0);
                            editorFlipper.setDisplayedChild(1);
                            return;
                        case R.id.iv_border:
                            highlightTab(3);
                            editorFlipper.setDisplayedChild(4);
                            return;
                        case R.id.iv_emoji:
                            highlightTab(4);
                            editorFlipper.setDisplayedChild(5);
                            // On first open, this branch resets paging to group 0 and makes every
                            // sticker group visible. It then rebuilds the icon strip before
                            // showing the fragment.
                            if (!emojiFragment.isLoaded) {
                                emojiFragment = (EmojiStickerFragment) getSupportFragmentManager().findFragmentByTag("Emoji");
                                emojiFragment.isLoaded = true;
                                EmojiStickerFragment.currentPage = 0;
                                emojiFragment.currentGroupIndex = 0;
                                emojiFragment.visibleGroups = emojiFragment.stickerGroups;
                                // True only when there are no groups; both indexes are then left
                                // at 0 and the loop below adds no icons.
                                if (emojiFragment.visibleGroups.size() - 1 < 0) {
                                    emojiFragment.currentGroupIndex = 0;
                                    EmojiStickerFragment.currentPage = 0;
                                }
                                emojiFragment.iconLayout.removeAllViews();
                                // Integer math, multiplying before dividing: a screen height of
                                // 1920 gives 1600 px for the icon box and 1200 px for the image
                                // inside it.
                                int iconSize = (AppStartupHelper.screenHeight * 5) / 6;
                                for (counter = 0; counter < emojiFragment.visibleGroups.size(); counter++) {
                                    StickerItem sticker = emojiFragment.visibleGroups.get(counter);
                                    View iconView = LinearLayout.inflate(emojiFragment.context, R.layout.item_icon, null);
                                    LinearLayout llSize = (LinearLayout) iconView.findViewById(R.id.llSize);
                                    llSize.getLayoutParams().height = iconSize;
                                    llSize.getLayoutParams().width = iconSize;
                                    ImageView iconImage = (ImageView) iconView.findViewById(R.id.imgIcon);
                                    iconImage.getLayoutParams().height = (iconSize * 3) / 4;
                                    iconImage.getLayoutParams().width = (iconSize * 3) / 4;
                                    // The view id and the click listener both carry the group's
                                    // position in visibleGroups.
                                    iconView.setId(counter);
                                    // A null entry falls back to the launcher icon, so the strip
                                    // keeps one slot per group.
                                    iconImage.setImageResource(sticker != null ? sticker.iconResId : R.mipmap.ic_launcher);
                                    // The current group, index 0 right after the reset, gets
                                    // colorPrimaryDark and the rest bottomstripup.
                                    iconView.setBackgroundColor(counter == emojiFragment.currentGroupIndex ?
                                            emojiFragment.getResources().getColor(R.color.colorPrimaryDark) :
                                            emojiFragment.getResources().getColor(R.color.bottomstripup));
                                    iconView.setOnClickListener(new EmojiClickListener(emojiFragment, counter));
                                    emojiFragment.iconLayout.addView(iconView);
                                }
                                // The adapter is cleared before refreshPages rebuilds the pages
                                // for the reset group.
                                emojiFragment.viewPager.setAdapter(null);
                                emojiFragment.refreshPages();
                                FragmentManager fragmentManager = ((FragmentActivity) emojiFragment.context).getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                fragmentTransaction.show(emojiFragment);
                                fragmentTransaction.commit();
                                return;
                            }
                            return;
                        case R.id.iv_filter:
                            highlightTab(1);
                            editorFlipper.setDisplayedChild(2);
                            // Same first-open pattern, guarded by initialized and looked up under
                            // the "Filter" tag.
                            if (!filterFragment.initialized) {
                                filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag("Filter");
                                filterFragment.initialized = true;
                                FragmentManager fragmentManager = ((FragmentActivity) filterFragment.editor).getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                fragmentTransaction.show(filterFragment);
                                fragmentTransaction.commit();
                                return;
                            }
                            return;
                        // Blur, border and tools have no fragment; their panels come from the
                        // layout and only need switching.
                        case R.id.iv_tools:
                            highlightTab(6);
                            editorFlipper.setDisplayedChild(7);
                            return;
                        case R.id.llSave:
                            // A LoadingMessage is posted to the inherited handler with what = 0
                            // before any export work is scheduled.
                            LoadingMessage adLoadTask = new LoadingMessage(this);
                            Message message = handler.obtainMessage(0, adLoadTask);
                            handler.sendMessage(message);

                            // frameIndex was already advanced by showCurrentFrame, so minus one
                            // gives the shown photo: with the second photo shown, the file is
                            // "<storage>/.1.jpg", a dot-prefixed hidden name.
                            savedPath = FileUtils.getStorageDirectory() + "/." + (frameIndex-1) + ".jpg";
                            Log.d("SampleMaker", "filePathSave: " + savedPath);

                            // Sticker edit mode is turned off before the export callback is
                            // scheduled.
                            if (inEditView != null) {
                                inEditView.setInEdit(false);
                            }
                            scheduleLoad(new EditorExportCallback(this));

                            return;
                        // Any other id routed here is ignored.
                        default:
                            return;
                    }
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * Order matters: window features before setContentView, views bound before showCurrentFrame
     * uses mainLayout and frameCountText, then the hidden tool fragments are added.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);

        adsContainer = (LinearLayout) findViewById(R.id.linearAds);
        // The banner type is chosen by the config's add_status string: "admob" or "facebook", and
        // any other value shows no banner. Setup failures are only printed.
        if (Constant.isNetworkAvailable(this)) {
            if (Constant.adsModel != null && Constant.adsModel.isStatus()) {
                if ("admob".equals(Constant.adsModel.getDataModel().getAdd_status())) {
                    try {
                        setupBannerAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("facebook".equals(Constant.adsModel.getDataModel().getAdd_status())) {
                    try {
                        if (Constant.isNetworkAvailable(this)) {
                            facebookBanner = new com.facebook.ads.AdView(this, Constant.adsModel.getDataModel().getFb_add_banner(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                            adsContainer.addView(facebookBanner);
                            facebookBanner.loadAd();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Interstitials load only on the launch where adCounter is 1, which then resets it to 0.
        // Starting from 0, one launch raises it to 1 and the next loads the ad, so loading
        // alternates between creations.
        if (Constant.adCounter == 1){
            if (Constant.isNetworkAvailable(this)) {
                if (Constant.adsModel != null && Constant.adsModel.isStatus()) {
                    if ("admob".equals(Constant.adsModel.getDataModel().getAdd_status())) {
                        try {
                            loadInterstitialAd();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("facebook".equals(Constant.adsModel.getDataModel().getAdd_status())) {
                        try {
                            facebookInterstitial = new com.facebook.ads.InterstitialAd(this, Constant.adsModel.getDataModel().getFb_full_screen());
                            com.facebook.ads.InterstitialAdListener interstitialAdListener = new EditorInterstitialListener(this);
                            facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The reset happens even when there is no network or no usable config.
            Constant.adCounter = 0;
        }else{
            Constant.adCounter = Constant.adCounter + 1;
        }



        cropperView = findViewById(R.id.img_main);

        CropperImageView imageView = cropperView.mImageView;
        Drawable drawable = imageView.getDrawable();
        // Refit only if a drawable is already set; before layout getWidth may still return 0.
        if (drawable != null)
        {
            imageView.fitToFrame(drawable, imageView.getWidth());
        }

        // The crop grid is hidden while a pan or zoom gesture runs and shown again when it ends;
        // the end of a gesture also takes any sticker out of edit mode.
        cropperView.getmImageView().setGestureCallback(new CropperImageView.GestureCallback()
        {
            @Override
            public void onGestureStart()
            {

                cropperView.getmGridView().setShowGrid(false);
            }

            @Override
            public void onGestureEnd()
            {
                if (inEditView != null)
                {
                    inEditView.setInEdit(false);
                }
                cropperView.getmGridView().setShowGrid(true);
            }
        });

        saveButton = findViewById(R.id.llSave);
        saveButton.setOnClickListener(this);
        frameCountText = findViewById(R.id.tv_frame_count);
        backButton = findViewById(R.id.imageBack);
        backButton.setOnClickListener(this);
        mainAllLayout = findViewById(R.id.rlMainALl);
        mainAllLayout.getLayoutParams().width = AppStartupHelper.screenWidth;
        mainAllLayout.getLayoutParams().height = AppStartupHelper.screenWidth;
        mainLayout = findViewById(R.id.rlMain);
        editorFlipper = (ViewFlipper) findViewById(R.id.view_flipper_editor);
        // The editor opens on child 7, the tools panel, rather than the menu.
        editorFlipper.setDisplayedChild(7);
        borderRecyclerView = findViewById(R.id.recyclerView_Border);
        backgroundBlurView = (ImageView) findViewById(R.id.ivBackgroundBlur);
        blurSeekBar = (SeekBar) findViewById(R.id.sb_blur);

        Intent intent = getIntent();
        if (intent != null) {
            // Unchecked cast of the serialized extra; finish() does not stop the rest of onCreate,
            // so the fragments below are still added when the list is missing.
            photoPaths = (ArrayList<String>) intent.getSerializableExtra("photo_id_list");
            if (photoPaths == null) {
                finish();
            } else {
                // Shows the first photo right away; this depends on mainLayout and frameCountText
                // being bound above.
                showCurrentFrame();
            }
        }
        else
        {
            finish();
        }
        // Each tool fragment is added to its container hidden, under a tag that onClick later uses
        // to find it: "background", "Filter", "Emoji" and "Text". The tags must match exactly.
        backgroundFragment = new BackgroundFragment();
        FragmentManager fragmentManager1 = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager1.beginTransaction();
        fragmentTransaction.add(R.id.frame_background, backgroundFragment, "background");
        fragmentTransaction.hide(backgroundFragment);
        fragmentTransaction.commit();
        filterFragment = new FilterFragment();
        FragmentManager fragmentManager2 = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
        fragmentTransaction2.add(R.id.frame_filter, filterFragment, "Filter");
        fragmentTransaction2.hide(filterFragment);
        fragmentTransaction2.commit();
        this.borderIds = new int[]{R.drawable.icon_none, R.drawable.border_1, R.drawable.border_2, R.drawable.border_27, R.drawable.border_28, R.drawable.border_3, R.drawable.border_9, R.drawable.border_15, R.drawable.border_21, R.drawable.border_29, R.drawable.border_4, R.drawable.border_10, R.drawable.border_16, R.drawable.border_22, R.drawable.border_30, R.drawable.border_5, R.drawable.border_11, R.drawable.border_17, R.drawable.border_23, R.drawable.border_31, R.drawable.border_6, R.drawable.border_12, R.drawable.border_18, R.drawable.border_24, R.drawable.border_32, R.drawable.border_7, R.drawable.border_13, R.drawable.border_19, R.drawable.border_25, R.drawable.border_33, R.drawable.border_8, R.drawable.border_14, R.drawable.border_20, R.drawable.border_26, R.drawable.border_34};
        // LinearLayoutManager is vertical by default, so the border strip is switched to
        // horizontal.
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(this);
        horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The border adapter gets the id list, a FilterSelectListener and the same two colors the
        // emoji icon strip uses.
        ItemAdapter adapter = new ItemAdapter(this, this.borderIds, new FilterSelectListener(this), getResources().getColor(R.color.bottomstripup), getResources().getColor(R.color.colorPrimaryDark), true);
        this.borderRecyclerView.setLayoutManager(horizontalLayoutManagaer);
        this.borderRecyclerView.setAdapter(adapter);
        this.borderRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.emojiFragment = new EmojiStickerFragment();
        FragmentManager fragmentManager3 = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction3 = fragmentManager3.beginTransaction();
        fragmentTransaction3.add(R.id.frame_emoji, this.emojiFragment, "Emoji");
        fragmentTransaction3.hide(this.emojiFragment);
        fragmentTransaction3.commit();
        this.textFragment = new AddTextFragment();
        FragmentManager fragmentManager4 = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction4 = fragmentManager4.beginTransaction();
        fragmentTransaction4.add(R.id.frame_text, this.textFragment, "Text");
        fragmentTransaction4.hide(this.textFragment);
        fragmentTransaction4.commit();

    }


    /**
     * Returns to the tool menu, child 0; -1 clears every tab highlight.
     */
    public void showEditorMenu() {
        editorFlipper.setDisplayedChild(0);
        highlightTab(-1);
    }

    /**
     * Finds the seven tab views once and caches them. Each call resets all tabs to bottomstrip and
     * then highlights one, so tabIndex must be -1 to 6; 7 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void highlightTab(int tabIndex) {
        if (this.tabViews == null) {

            this.tabViews = new View[7];
            this.tabViews[0] = this.findViewById(R.id.iv_blur);
            this.tabViews[1] = this.findViewById(R.id.iv_filter);
            this.tabViews[2] = this.findViewById(R.id.iv_background);
            this.tabViews[3] = this.findViewById(R.id.iv_border);
            this.tabViews[4] = this.findViewById(R.id.iv_emoji);
            this.tabViews[5] = this.findViewById(R.id.iv_addtext);
            this.tabViews[6] = this.findViewById(R.id.iv_tools);
        }

        for (int index = 0; index < this.tabViews.length; ++index) {
            this.tabViews[index].setBackgroundResource(R.color.bottomstrip);
        }

        if (tabIndex >= 0) {
            this.tabViews[tabIndex].setBackgroundResource(R.color.colorPrimaryDark);
        }

    }

    /**
     * Does nothing until sourceBitmap is set. A source in any other config is first replaced by a
     * mutable ARGB_8888 copy, then blurred by progress into backgroundBlurView. Afterwards the
     * source is decoded again from filePath, sampled to screenWidth, so the next call starts from
     * a fresh decode of the current photo.
     */
    public final void applyBlur(int progress) {
        if (this.sourceBitmap != null) {
            if (this.sourceBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                this.sourceBitmap = this.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }

            this.backgroundBlurView.setImageBitmap(FileUtils.blurBitmap(this.sourceBitmap, progress, false));
            this.sourceBitmap = BitmapUtils.decodeSampledBitmap(this.filePath, AppStartupHelper.screenWidth);
        }

    }

    /**
     * Ad objects are released before super.onDestroy; each is tested for null because it exists
     * only when onCreate's conditions created it.
     */
    @Override
    public void onDestroy() {
        if (admobBanner != null) {
            admobBanner.destroy();
        }
        if (facebookBanner != null) {
            facebookBanner.destroy();
        }
        if (facebookInterstitial != null) {
            facebookInterstitial.destroy();
        }
        super.onDestroy();
    }

    /**
     * Pauses the banner before super.onPause, and onResume resumes it after super.onResume, so the
     * banner runs only while the activity is in the foreground.
     */
    @Override
    public void onPause() {
        if (admobBanner != null) {
            admobBanner.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (admobBanner != null) {
            admobBanner.resume();
        }
    }
}
