/*
 * Shows a full-screen list of device songs and lets the user preview one through the shared
 * MusicPlayer. Apply returns RESULT_OK and Back returns RESULT_CANCELED. onCreate may add an AdMob
 * or Facebook banner according to Constant.adsModel, binds SongAdapter to the songs field,
 * registers a MusicListener on the static SongLoader and starts LoadSongsTask on the thread pool.
 * Playback state lives outside the activity, in the MusicPlayer singleton and the static
 * PlaybackState fields; row clicks, the play/pause button and the lifecycle methods all read and
 * change it. onPause pauses playback, and onDestroy and Apply save playback state only when the
 * player reports paused.
 */
package com.fenrara.slideshowmaker.phototovideomaker.music;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ads.NativeAdActivity;
import app.music.LoadSongsTask;
import app.music.MusicListener;
import app.music.MusicPlayer;
import app.music.PlaybackState;
import app.music.SongLoader;

import com.fenrara.slideshowmaker.phototovideomaker.R;
import com.fenrara.slideshowmaker.phototovideomaker.model.MySongDetail;
import com.fenrara.slideshowmaker.phototovideomaker.util.Constant;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MusicActivity extends NativeAdActivity implements View.OnClickListener {
    public ListView songList;
    public SongAdapter songAdapter;
    public TextView songNameText;
    public TextView artistNameText;
    public ImageView bottomCover;
    public PlayPauseView playPauseView;
    public Button applyButton;
    public ImageView backImage;
    /**
     * SongAdapter reads this directly for the row count and for each row's song, and a row click
     * copies it into PlaybackState.playlist when a new song is picked.
     */
    public ArrayList<MySongDetail> songs = new ArrayList<>();
    /**
     * Each banner stays null unless onCreate creates it, so the lifecycle methods check for null
     * before pausing, resuming or destroying it.
     */
    public AdView admobBanner;
    public com.facebook.ads.AdView facebookBanner;
    public LinearLayout adsContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_list_audio);


        // ads===========================================================================================================
        adsContainer = findViewById(R.id.linearAds);
        // The whole ad block is skipped when offline, when no ads config was loaded, or when its
        // status is false.
        if (Constant.isNetworkAvailable(this)) {
            if (Constant.adsModel != null && Constant.adsModel.isStatus()) {
                // Putting the constant first in equals keeps a null add_status from throwing;
                // values other than "admob" and "facebook" show no banner.
                if ("admob".equals(Constant.adsModel.getDataModel().getAdd_status())) {
                    try {
                        showAdmobBanner();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("facebook".equals(Constant.adsModel.getDataModel().getAdd_status())) {
                    try {
                        if (Constant.isNetworkAvailable(this)) {
                            // Built with the Facebook placement id from the config at a fixed 50
                            // dp height.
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
        // ads===========================================================================================================


        songList = findViewById(R.id.listSongs);

        // Created while songs is still empty, so the list starts with zero rows.
        songAdapter = new SongAdapter(this);
        songList.setAdapter(songAdapter);

        songNameText = findViewById(R.id.txt_playesongname);
        artistNameText = findViewById(R.id.txt_songartistname);
        bottomCover = findViewById(R.id.img_bottom_slideone);
        playPauseView = findViewById(R.id.bottombar_play);
        playPauseView.setOnClickListener(this);
        applyButton = findViewById(R.id.btnApply);
        applyButton.setOnClickListener(this);
        backImage = findViewById(R.id.imageback);
        backImage.setOnClickListener(this);

        // lazily creates the shared song loader
        SongLoader loader = SongLoader.instance;
        if (loader == null) {
            loader = SongLoader.instance;
            if (loader == null) {
                loader = new SongLoader();
                SongLoader.instance = loader;
            }
        }
        // This is a static assignment, so it replaces any listener left by an earlier
        // MusicActivity instance.
        SongLoader.listener = new MusicListener(this);


        // THREAD_POOL_EXECUTOR lets the load run in parallel instead of queuing behind other
        // AsyncTasks on the default serial executor.
        new LoadSongsTask(loader, this, -1L, SongLoader.SongSource.All, "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Updates the bottom bar for the picked song. Glide loads album art from the same albumart
     * content URI the rows use, showing the default art as placeholder, and the title and artist
     * texts are set.
     */
    public void showNowPlaying(final MySongDetail song) {
        String key = "content://media/external/audio/media/" + song.getId() + "/albumart";
        RequestBuilder<Drawable> glide = Glide.with(this).load(key)
                .apply(new RequestOptions().placeholder(R.drawable.bg_default_album_art).diskCacheStrategy(DiskCacheStrategy.ALL));
        glide.transition(DrawableTransitionOptions.withCrossFade());
        glide.into(bottomCover);
        songNameText.setText(song.getTitle());
        artistNameText.setText(song.getArtist());
    }

    public void showAdmobBanner() {

        if (Constant.isNetworkAvailable(this)) {
            admobBanner = new AdView(this);
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Converts the screen width from pixels to dp for the adaptive size: 1080 px at
            // density 2.75 gives 392 dp after truncation.
            int adWidth = (int) (widthPixels / density);
            // The SDK picks the banner height for this width in the current orientation.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(MusicActivity.this, adWidth);
            admobBanner.setAdSize(adSize);
            // The AdView needs its size and unit id set before loadAd; the unit id comes from the
            // ads config.
            admobBanner.setAdUnitId(Constant.adsModel.getDataModel().getAdmob_add_banner());
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();
            adsContainer.addView(admobBanner);
            admobBanner.loadAd(adRequest);
        }

    }

    @Override
    public void onPause() {

        if (admobBanner != null) {
            admobBanner.pause();
        }
        super.onPause();
        // If a preview is playing, it is paused and the button is switched to its play icon, so
        // audio stops when the screen leaves the foreground.
        if (!MusicPlayer.getInstance().paused) {
            MusicPlayer.getInstance().pause(PlaybackState.currentSong);
            playPauseView.animateToPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
        super.onDestroy();
        if (MusicPlayer.getInstance().paused) {
            MusicPlayer.getInstance().savePlaybackState(MusicActivity.this, true, true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageback:
                // Back and Apply both return an empty Intent, so the caller tells them apart only
                // by the result code.
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
            case R.id.btnApply:
                if (MusicPlayer.getInstance().paused) {
                    MusicPlayer.getInstance().savePlaybackState(MusicActivity.this, true, true);
                }
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case R.id.bottombar_play:
                MusicPlayer.getInstance();
                // With no current song the button does nothing; otherwise it toggles between play
                // and pause and swaps its icon to match.
                if (PlaybackState.currentSong != null) {
                    if (MusicPlayer.getInstance().paused) {
                        MusicPlayer.getInstance().play(PlaybackState.currentSong);
                        playPauseView.animateToPause();
                    } else {
                        MusicPlayer.getInstance().pause(PlaybackState.currentSong);
                        playPauseView.animateToPlay();
                    }
                }
                break;
        }
    }

    public class SongAdapter extends BaseAdapter {
        public Context context;
        public LayoutInflater inflater;

        public SongAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Returns 0 rather than throwing when songs is null.
            return songs != null ? songs.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @SuppressLint({"SetTextI18n", "InflateParams"})
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            ViewHolder holder;
            // Standard view recycling: a new row is inflated and its views are cached in a
            // ViewHolder tag, while a recycled row reuses that tag, so findViewById runs once per
            // row view.
            if (view == null) {
                holder = new ViewHolder();
                // Because the parent is null, the layout parameters of the row's root view are
                // ignored.
                view = inflater.inflate(R.layout.item_audio, null);
                LinearLayout parent = view.findViewById(R.id.inflate_allsong_row);
                holder.titleText = view.findViewById(R.id.inflate_allsong_textsongname);
                holder.artistDurationText = view.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                holder.thumbView = view.findViewById(R.id.inflate_allsong_imgSongThumb);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            MySongDetail song = songs.get(position);
            String duration = "";
            try {
                // duration holds seconds as text; null or non-numeric text throws
                // NumberFormatException, which leaves duration empty.
                duration = SongLoader.formatDuration(Long.parseLong(song.getDuration()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Shows "duration | artist", or only the artist when the duration could not be parsed.
            holder.artistDurationText.setText((!duration.isEmpty() ? duration + " | " : "") + song.getArtist());
            holder.titleText.setText(song.getTitle());

            // Row art comes from the track's albumart content URI through Glide, which caches it
            // on disk and shows the default art until it loads.
            String key = "content://media/external/audio/media/" + song.getId() + "/albumart";
            RequestBuilder<Drawable> glide = Glide.with(context).load(key)
                    .apply(new RequestOptions().placeholder(R.drawable.bg_default_album_art).diskCacheStrategy(DiskCacheStrategy.ALL));
            glide.transition(DrawableTransitionOptions.withCrossFade());
            glide.into(holder.thumbView);


            // A new listener is set on every bind, so a recycled row acts on its current position
            // and not the one it was first built for.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MySongDetail song = songs.get(position);
                    showNowPlaying(song);
                    if (MusicPlayer.getInstance().player != null) {
                        MySongDetail current = PlaybackState.currentSong;
                    }
                    MusicPlayer player = MusicPlayer.getInstance();
                    ArrayList<MySongDetail> list = songs;
                    // Every pick clears the stored seek position to 0 and previousIndex to -1,
                    // even when the same song is picked again.
                    player.seekPosition = 0;
                    player.previousIndex = -1;
                    // Compares references: picking the current song object again just calls play
                    // on it, and any other song rebuilds the playlist from the whole list.
                    if (PlaybackState.currentSong != song) {
                        // Records whether a playlist existed before it is replaced.
                        player.hadPlaylist = !PlaybackState.playlist.isEmpty();
                        PlaybackState.playlist.clear();
                        if (list != null && list.size() >= 1) {
                            PlaybackState.playlist.addAll(list);
                        }
                        // position becomes the song's position in the new playlist. If the
                        // song is not found (-1), the playlist and history are emptied and nothing
                        // is played.
                        if ((player.position = PlaybackState.playlist.indexOf(song)) == -1) {
                            PlaybackState.playlist.clear();
                            PlaybackState.history.clear();
                        } else {
                            player.play(song);
                        }
                    } else {
                        player.play(song);
                    }
                    playPauseView.animateToPause();
                }
            });

            return view;
        }

        /**
         * Caches one row's three views so that getView can rebind them without lookups.
         */
        public class ViewHolder {
            public ImageView thumbView;
            public TextView artistDurationText;
            public TextView titleText;
        }
    }
}
