/*
 * Lets the user pick up to 20 photos from the device's image store, grouped into albums, and
 * passes their file paths to the editor. onCreate queries the images once and groups the rows by
 * bucket id into GallerySelection entries, each holding its own grid items. It then adds one more
 * last entry that holds one overview item per album. The grid adapter's items list is swapped
 * between that overview and one album's items, and inAlbumList and currentAlbumIndex record which
 * is showing. Picks are kept in order in selectedIds and selectedOrientations, alongside the
 * footer thumbnails, until the footer button resolves them to paths and starts EditorActivity.
 */
package com.fenrara.slideshowmaker.phototovideomaker.gallery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrara.slideshowmaker.phototovideomaker.R;
import com.fenrara.slideshowmaker.phototovideomaker.ui.EditorActivity;
import com.fenrara.slideshowmaker.phototovideomaker.util.Constant;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import app.common.util.FileUtils;
import app.gallery.GalleryActivityListener;
import app.gallery.GalleryAdapter;
import app.gallery.GalleryItem;
import app.gallery.GallerySelection;
import app.util.AppStartupHelper;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Receives the single banner view (AdMob or Facebook) that onCreate may add.
     */
    public LinearLayout adsContainer;
    public com.google.android.gms.ads.AdView admobAdView;
    public AdView facebookAdView;
    public Button footerCountButton;
    public ImageView backImage;
    public GridView photoGrid;
    public GalleryAdapter adapter;
    /**
     * One entry per bucket, in the order buckets first appear in the query, plus a final entry
     * whose items are the album overview; overview grid position i maps to albums.get(i).
     */
    public List<GallerySelection> albums;
    /**
     * Set only when the footer button is pressed, as a long copy of selectedIds, and read back
     * from there to build the path list.
     */
    public long[] selectedIdArray;
    /**
     * Built in onCreate around this activity; the footer button handler casts it to
     * GalleryActivityListener to reach its activity.
     */
    public com.fenrara.slideshowmaker.phototovideomaker.gallery.GalleryActivity.Host controller;
    public TextView headerText;
    public LinearLayout selectedImageLayout;
    /**
     * Parallel lists with one entry per footer thumbnail, in the same order as
     * selectedImageLayout's children; the same image id may appear more than once.
     */
    public List<Integer> selectedIds, selectedOrientations;
    /**
     * Meaningful only while inAlbumList is false; names the album whose items the grid shows.
     */
    public int currentAlbumIndex;
    /**
     * True while the grid shows the album overview, false while it shows one album's photos.
     */
    public boolean inAlbumList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);
        selectedImageLayout = (LinearLayout) findViewById(R.id.selected_image_linear);
        headerText = (TextView) findViewById(R.id.textView_header);
        footerCountButton = (Button) findViewById(R.id.button_footer_count);
        footerCountButton.setOnClickListener(this);

        backImage = findViewById(R.id.imageBack);
        backImage.setOnClickListener(this);

        adsContainer = findViewById(R.id.linearAds);
        // A banner is only attempted when the network is up and the ad model exists and is
        // enabled; add_status chooses AdMob or Facebook, and any other value shows no ad.
        if (Constant.isNetworkAvailable(GalleryActivity.this) && Constant.adsModel != null && Constant.adsModel.isStatus()) {
            if ("admob".equalsIgnoreCase(Constant.adsModel.getDataModel().getAdd_status())) {
                try {
                    loadAdmobBanner();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("facebook".equalsIgnoreCase(Constant.adsModel.getDataModel().getAdd_status())) {
                try {
                    if (Constant.isNetworkAvailable(GalleryActivity.this)) {
                        // The Facebook banner uses a fixed 50dp height, unlike the adaptive AdMob
                        // size.
                        facebookAdView = new AdView(GalleryActivity.this, Constant.adsModel.getDataModel().getFb_add_banner(), AdSize.BANNER_HEIGHT_50);
                        adsContainer.addView(facebookAdView);
                        facebookAdView.loadAd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        inAlbumList = true;
        selectedIds = new ArrayList<Integer>();
        selectedOrientations = new ArrayList<Integer>();
        albums = new ArrayList<GallerySelection>();
        List<Integer> albumIds = new ArrayList<Integer>();
        String[] projection = {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.ORIENTATION};
        // Rows come sorted by bucket display name descending, so albums are created in that order.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null, null,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " DESC");
        if (cursor != null) {
            int nameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int orienationColumn = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
            while (cursor.moveToNext()) {
                GallerySelection selection = new GallerySelection();
                // The bucket id is the key that groups rows into albums.
                selection.bucketId = (cursor.getInt(bucketColumn));
                // albumIds stays index-aligned with albums until the overview entry is appended.
                // For rows in buckets A, B, A, albumIds becomes [A, B] and the third row is added
                // to albums.get(0).
                if (!albumIds.contains(selection.bucketId)) {
                    String albumName = cursor.getString(nameColumn);
                    albumIds.add(selection.bucketId);
                    selection.name = albumName;
                    // coverImageId is the id of the album's first image, which the overview entry
                    // below takes as its image id.
                    selection.coverImageId = cursor.getInt(idColumn);
                    selection.imageIds.add(cursor.getInt(idColumn));
                    albums.add(selection);
                } else {
                    // The GallerySelection made for this row is dropped in favour of the existing
                    // album.
                    selection = albums.get(albumIds.indexOf(selection.bucketId));
                    selection.imageIds.add(cursor.getInt(idColumn));
                }
                // An orientation is appended for every row, for new and existing albums alike, so
                // orientations stays index-aligned with imageIds.
                selection.orientations.add(cursor.getInt(orienationColumn));
            }
            // Each overview item shows the album name, its photo count as text, the cover id and
            // the first photo's orientation, with the flag set to true, unlike the photo items
            // below.
            List<GalleryItem> allAlbumsItems = new ArrayList<GalleryItem>();
            // orientations.get(0) cannot be empty, because an album is only created when its first
            // row is read.
            for (int i = 0; i < albums.size(); i++)
                allAlbumsItems.add(new GalleryItem(this, albums.get(i).name, albums.get(i).imageIds.size() + "", true, albums.get(i).coverImageId, albums.get(i).orientations.get(0)));
            // The last entry holds the album overview shown at the top level
            albums.add(new GallerySelection());
            albums.get(albums.size() - 1).items = allAlbumsItems;
            // Stops before the last entry, which is the overview and already has its items.
            for (int a = 0; a < albums.size() - 1; a++) {
                GallerySelection galleryItem = albums.get(a);
                List<GalleryItem> items = new ArrayList<GalleryItem>();
                List<Integer> displayItems = albums.get(a).imageIds;
                List<Integer> orientations = albums.get(a).orientations;
                for (int i = 0; i < displayItems.size(); i++)
                    items.add(new GalleryItem(this, "", "", false, displayItems.get(i), orientations.get(i)));
                galleryItem.items = items;
            }
            cursor.close();
        }
        photoGrid = (GridView) findViewById(R.id.gridView);
        int columnWidth = (AppStartupHelper.screenWidth - ((int) Math.ceil(1 * getResources().getDisplayMetrics().density)) * 4) / 3;
        // Without a cursor there is no overview entry, and the grid stays empty.
        if (!albums.isEmpty() && albums.get(albums.size() - 1).items.size() > 0) {
            // The adapter is only created when there is at least one album; the handlers below use
            // it without a null check.
            adapter = new GalleryAdapter(this, albums.get(albums.size() - 1).items);
            photoGrid.setAdapter(adapter);
        }
        photoGrid.setOnItemClickListener(this);
        controller = new GalleryActivityListener(this);

    }

    @Override
    public void onBackPressed() {
        // Inside an album, back returns to the overview instead of leaving; at the overview it
        // falls through to the default behaviour.
        if (inAlbumList)
            super.onBackPressed();
        else {
            adapter.items = albums.get(albums.size() - 1).items;
            adapter.notifyDataSetChanged();
            photoGrid.smoothScrollToPosition(0);
            inAlbumList = true;
            headerText.setText(getString(R.string.gallery_select_an_album));
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int index, long arg3) {
        // At the overview, the clicked position is the album index, because overview items were
        // built in albums order.
        if (inAlbumList) {
            adapter.items = albums.get(index).items;
            adapter.notifyDataSetChanged();
            photoGrid.smoothScrollToPosition(0);
            inAlbumList = false;
            currentAlbumIndex = index;
            headerText.setText(albums.get(index).name);
        } else {
            // The footer row's child count is the selection count, capped at 20; further taps show
            // a toast and change nothing.
            if (selectedImageLayout.getChildCount() >= 20) {
                Toast toast = Toast.makeText(this, String.format(getString(R.string.gallery_no_more), 20), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                toast.show();
            } else {
                // Inflated with no parent; it joins selectedImageLayout only after its thumbnail
                // request is set up.
                View footerItem = LayoutInflater.from(this).inflate(R.layout.gallery_footer_item, null);
                // The delete icon is handled in onClick, which locates its footer item through the
                // view's parents.
                footerItem.findViewById(R.id.imageView_delete).setOnClickListener(this);
                ImageView imageView = (ImageView) footerItem.findViewById(R.id.imageView);
                // The grid items were built from imageIds and orientations in the same order, so
                // index addresses all three lists.
                int id = albums.get(currentAlbumIndex).imageIds.get(index);
                // Id and orientation are appended together, so both lists stay aligned with the
                // footer child just added.
                selectedIds.add(id);
                selectedOrientations.add(albums.get(currentAlbumIndex).orientations.get(index));
                // The content URI is built from the row id and turned into a file path, which
                // Glide loads with full disk caching and a cross-fade.
                Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(id));
                String path = FileUtils.getImagePath(this, imageUri);
                RequestBuilder<Drawable> thumbRequest = Glide.with(this)
                        .load(path).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL));
                thumbRequest.transition(DrawableTransitionOptions.withCrossFade());
                thumbRequest.into(imageView);
                selectedImageLayout.addView(footerItem);
                String countTxt = String.valueOf(selectedImageLayout.getChildCount());
                footerCountButton.setText(countTxt);

                // The item's selectedCount counts how often this photo was picked; the badge on
                // the tapped cell is updated directly and made visible on its first pick.
                adapter.items.get(index).selectedCount++;
                TextView countCheckView = (TextView) view.findViewById(R.id.textViewSelectedItemCount);
                String countString = String.valueOf(adapter.items.get(index).selectedCount);
                countCheckView.setText(countString);
                if (countCheckView.getVisibility() == View.INVISIBLE)
                    countCheckView.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_footer_count:
                int selectedCount = selectedIds.size();
                // With nothing selected the button only shows a toast.
                if (selectedCount == 0) {
                    Toast toast = Toast.makeText(this, getString(R.string.gallery_select_one), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                    toast.show();
                } else {
                    // Integer ids are widened into a long array; this is the array read back below
                    // to build paths.
                    long[] selectedArray = new long[selectedCount];
                    for (int s = 0; s < selectedCount; s++)
                        selectedArray[s] = selectedIds.get(s);
                    int[] selectedOrientationArray = new int[selectedCount];
                    for (int s = 0; s < selectedCount; s++)
                        selectedOrientationArray[s] = selectedOrientations.get(s);
                    GalleryActivity activity = ((GalleryActivityListener) controller).activity;
                    activity.selectedIdArray = selectedArray;
                    // The storage directory is cleared before paths are resolved, and the work
                    // directory after, both before the editor starts.
                    FileUtils.clearDirectory(FileUtils.getStorageDirectory());
                    ArrayList<String> paths = new ArrayList<String>();
                    long[] ids = activity.selectedIdArray;
                    if (ids != null && ids.length > 0) {
                        for (long imageId : ids) {
                            String path = FileUtils.getImagePath(activity,
                                    Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(imageId)));
                            // Ids whose path resolves to null are skipped, so the editor can
                            // receive fewer paths than were picked.
                            if (path != null) {
                                Log.d("GalleryActivity", "----> path: " + path);
                                paths.add(path);
                            }
                        }
                    }
                    FileUtils.clearDirectory(FileUtils.getWorkDirectory());
                    Intent intent = new Intent(activity, EditorActivity.class);
                    // The extra holds file paths, not ids, as an ArrayList of strings.
                    intent.putExtra("photo_id_list", paths);
                    activity.startActivity(intent);
                }
                break;
            case R.id.imageView_delete:
                // The clicked view is the delete icon; its parent is the footer item, and that
                // item's parent is selectedImageLayout, so the index found is also the item's
                // place in the two selection lists.
                View listItem = (View) view.getParent();
                int position = ((ViewGroup) listItem.getParent()).indexOfChild(listItem);
                selectedImageLayout.removeView(listItem);
                String countTxt = String.valueOf(selectedImageLayout.getChildCount());
                footerCountButton.setText(countTxt);

                // remove(int) removes by position and returns the boxed id, which is unboxed here.
                int id = selectedIds.remove(position);
                selectedOrientations.remove(position);

                Point point = null;
                // Searches every album except the last overview entry and keeps the first item
                // whose imageId matches, as an (album, position) point.
                for (int i = 0; i < albums.size() - 1; i++) {
                    List<GalleryItem> items = albums.get(i).items;
                    for (int j = 0; j < items.size(); j++) {
                        if (items.get(j).imageId == id) {
                            point = new Point(i, j);
                            break;
                        }
                    }
                    if (point != null)
                        break;
                }
                if (point != null) {
                    GalleryItem galleryItem = albums.get(point.x).items.get(point.y);
                    // The count is lowered on the stored item even when its cell is off screen, so
                    // the badge is right when the adapter later binds it.
                    galleryItem.selectedCount--;
                    int selectedCountMain = albums.get(point.x).items.get(point.y).selectedCount;
                    // The on-screen badge is only touched when the grid is showing that exact
                    // album list, checked by reference.
                    if (albums.get(point.x).items == adapter.items) {
                        if (photoGrid.getFirstVisiblePosition() <= point.y && point.y <= photoGrid.getLastVisiblePosition()) {
                            // Grid children are indexed from the first visible position
                            int childIndex = point.y - photoGrid.getFirstVisiblePosition();
                            if (photoGrid.getChildAt(childIndex) != null) {
                                View itemView = photoGrid.getChildAt(childIndex);
                                TextView countCheckView = (TextView) itemView.findViewById(R.id.textViewSelectedItemCount);
                                String countString = String.valueOf(selectedCountMain);
                                countCheckView.setText(countString);
                                // Once no copies of the photo remain selected, the badge is hidden
                                // again.
                                if (selectedCountMain <= 0 && countCheckView.getVisibility() == View.VISIBLE)
                                    countCheckView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
                break;
            case R.id.imageBack:
                // The header back icon acts the same as the back key.
                onBackPressed();
                break;
        }
    }

    /**
     * Empty interface used only as the declared type of controller.
     */
    public interface Host {
    }

    /**
     * Requests an anchored adaptive banner across the full screen width in dp; for example 1080 px
     * at density 2.75 gives an adWidth of 392.
     */
    public void loadAdmobBanner() {
        if (Constant.isNetworkAvailable(GalleryActivity.this)) {
            admobAdView = new com.google.android.gms.ads.AdView(this);
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float density = outMetrics.density;
            float adWidthPixels = outMetrics.widthPixels;
            int adWidth = (int) (adWidthPixels / density);
            admobAdView.setAdSize(com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth));
            // The ad unit id comes from the same ad model that chose AdMob in onCreate.
            admobAdView.setAdUnitId(Constant.adsModel.getDataModel().getAdmob_add_banner());
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();
            // The view is added to the container before loading, so it can show as soon as an ad
            // arrives.
            adsContainer.addView(admobAdView);
            admobAdView.loadAd(adRequest);
        }
    }

    @Override
    public void onDestroy() {
        // Both banner views are destroyed before the activity itself; either may be null if no ad
        // was created.
        if (admobAdView != null) {
            admobAdView.destroy();
        }
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Only the AdMob banner is paused here; the Facebook view gets no pause call.
        if (admobAdView != null) {
            admobAdView.pause();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (admobAdView != null) {
            // Resumed after super.onResume, the reverse of the order used in onPause.
            admobAdView.resume();
        }
    }

}
