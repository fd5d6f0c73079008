/*
 * Builds the click listeners for the studio video list. When scrollListener is registered on the
 * RecyclerView, it sets the click listener on each row as it attaches and clears it on detach, but
 * only while callback is set. A click records the row in the activity's counter. If the network is
 * up and the ads model is active, it shows a loaded AdMob or Facebook interstitial and leaves the
 * preview for after the ad closes; otherwise it opens the preview straight away.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrara.slideshowmaker.phototovideomaker.activity.PreviewVideoActivity;
import com.fenrara.slideshowmaker.phototovideomaker.activity.StudioActivity;
import com.fenrara.slideshowmaker.phototovideomaker.model.AdsModel;
import com.fenrara.slideshowmaker.phototovideomaker.util.Constant;
import com.facebook.ads.InterstitialAd;

import app.ads.StudioClickTarget;
import app.common.ads.util.AdsChecks;
import app.ads.VideoPreviewAction;

public class VideoListListener {
    /**
     * The click handler casts this to StudioClickTarget, so any other implementation would fail
     * there.
     */
    public ItemClickTarget callback;
    public final RecyclerView recyclerView;
    public View.OnClickListener clickListener;
    public View.OnLongClickListener longClickListener;
    public RecyclerView.OnChildAttachStateChangeListener scrollListener;

    public interface ItemClickTarget {
    }

    public VideoListListener(RecyclerView recyclerView) {
        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VideoListListener.this.callback != null) {
                    int position = recyclerView.getChildAdapterPosition(view);
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    StudioActivity outerThis = ((StudioClickTarget) VideoListListener.this.callback).activity;
                    Intent intent;
                    boolean showlocal = true;
                    AdsModel adsModel = null;
                    // Set before any ad is shown, so the Facebook dismissal listener can find the
                    // tapped entry.
                    outerThis.counter = position;
                    // The assignment inside the condition loads the shared model once, so the null
                    // check and status check read the same object.
                    if (Constant.isNetworkAvailable(outerThis) && (adsModel = Constant.adsModel) != null && adsModel.isStatus()) {
                        if (AdsChecks.isAdsType(Constant.adsModel, "admob")) {
                            com.google.android.gms.ads.InterstitialAd interstitialAdmob = outerThis.admobInterstitial;
                            if (interstitialAdmob != null && interstitialAdmob.isLoaded()) {
                                showlocal = false;
                                outerThis.admobInterstitial.show();
                                // Set after show(); the listener keeps its own copy of position
                                // for when the ad closes.
                                outerThis.admobInterstitial.setAdListener(new VideoPreviewAction(outerThis, position));
                            }
                        } else if (AdsChecks.isAdsType(Constant.adsModel, "facebook")) {
                            InterstitialAd interstitialAd = outerThis.facebookInterstitial;
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                showlocal = false;
                                // No listener is set here, unlike the AdMob branch. The preview
                                // after dismissal is left to the interstitial's existing listener;
                                // StudioInterstitialListener reads counter.
                                outerThis.facebookInterstitial.show();
                            }
                        }
                        // Reached when no ad was loaded or the ads type is neither admob nor
                        // facebook, so the user still gets the preview.
                        if (showlocal) {
                            intent = new Intent(outerThis, PreviewVideoActivity.class);
                            intent.putExtra("extra.video.entity", outerThis.songList.get(position).getPath());
                            outerThis.startActivity(intent);
                            return;
                        }
                        return;
                    }

                    // Offline, no model, or ads switched off: the preview opens directly.
                    intent = new Intent(outerThis, PreviewVideoActivity.class);
                    intent.putExtra("extra.video.entity", outerThis.songList.get(position).getPath());
                    outerThis.startActivity(intent);
                }
            }
        };
        this.longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returns false, so long presses are not consumed.
                return false;
            }
        };
        this.scrollListener = new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (VideoListListener.this.callback != null) {
                    // Rows attached while callback is null get no click listener and stay
                    // unclickable until they attach again.
                    view.setOnClickListener(clickListener);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (VideoListListener.this.callback != null) {
                    // Detached rows lose the listener so recycled views are handled afresh on
                    // their next attach.
                    view.setOnClickListener(null);
                }
            }
        };
        this.recyclerView = recyclerView;
    }
}
