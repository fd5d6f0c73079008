/*
 * Builds the editor's emoji panel. onCreate defines three sticker groups from drawables,
 * onCreateView finds the icon row and the pager, and refreshPages fills the pager for the group at
 * currentGroupIndex in visibleGroups. Each page is a row of tappable images. A tap calls
 * addSticker, which puts a new StickerView over the editor's picture, moves the editor's in-edit
 * marker to it and gives it a TextLayerCallback. The hosting activity must be an EditorActivity,
 * because onCreate casts its activity to one.
 */
package app.emoji.sticker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.editor.style.TextLayerCallback;
import app.photo.video.maker.editor.sticker.StickerView;
import app.slideshow.maker.core.util.StickerItem;

import com.fenrara.slideshowmaker.phototovideomaker.R;
import com.fenrara.slideshowmaker.phototovideomaker.ui.EditorActivity;

import java.util.ArrayList;

/**
 * Emoji panel: a row of group icons (EditorActivity fills iconLayout) and a pager over the current
 * group's stickers. A tapped sticker is added to the picture as a sticker in edit.
 */
public class EmojiStickerFragment extends Fragment {
    /**
     * Stickers per pager page. getCount rounds up, so a group of six gives two pages, one of four
     * and one of two.
     */
    private static final int PAGE_SIZE = 4;
    /**
     * This field is static, so every instance of the fragment shares one page index, and the index
     * survives when refreshPages builds a new adapter.
     */
    public static int currentPage;

    public Context context;
    public EditorActivity editor;
    public boolean isLoaded;
    public int currentGroupIndex;
    public ArrayList<StickerItem> stickerGroups;
    public ArrayList<StickerItem> visibleGroups;
    public LinearLayout iconLayout;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        this.editor = (EditorActivity) getActivity();
        // Each group's icon is its first sticker.
        stickerGroups = new ArrayList<>();
        stickerGroups.add(new StickerItem(R.drawable.sticker_circle_1, new int[]{R.drawable.sticker_circle_1,
                R.drawable.sticker_circle_2, R.drawable.sticker_circle_3, R.drawable.sticker_circle_4,
                R.drawable.sticker_circle_5, R.drawable.sticker_circle_6}));
        stickerGroups.add(new StickerItem(R.drawable.sticker_square_1, new int[]{R.drawable.sticker_square_1,
                R.drawable.sticker_square_2, R.drawable.sticker_square_3, R.drawable.sticker_square_4,
                R.drawable.sticker_square_5, R.drawable.sticker_square_6}));
        stickerGroups.add(new StickerItem(R.drawable.sticker_diamond_1, new int[]{R.drawable.sticker_diamond_1,
                R.drawable.sticker_diamond_2, R.drawable.sticker_diamond_3, R.drawable.sticker_diamond_4,
                R.drawable.sticker_diamond_5, R.drawable.sticker_diamond_6}));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emoji, container, false);
        iconLayout = view.findViewById(R.id.llEmojiIcon);
        viewPager = view.findViewById(R.id.viewPager_emoji);
        return view;
    }

    /**
     * Shows the stickers of the group at currentGroupIndex, PAGE_SIZE to a page, at currentPage.
     */
    public void refreshPages() {
        // Each call installs a new adapter and so rebuilds every page. visibleGroups must be set,
        // and currentGroupIndex must lie within it, before this runs.
        viewPager.setAdapter(new StickerPagerAdapter(visibleGroups.get(currentGroupIndex).stickerResIds));
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * Adds the sticker image to the picture, in edit, with TextLayerCallback as its listener.
     */
    public void addSticker(int resId) {
        // The sticker is created out of edit and switched on only after the previous in-edit view
        // is switched off, so the old sticker stops showing its frame and handles.
        StickerView stickerView = new StickerView(context, false);
        stickerView.setBitmap(BitmapFactory.decodeResource(getResources(), resId));
        // The params fill the container because StickerView spans it and places the bitmap itself,
        // centred, on its first draw.
        editor.mainLayout.addView(stickerView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        if (editor.inEditView != null) {
            editor.inEditView.setInEdit(false);
        }
        editor.inEditView = stickerView;
        stickerView.setInEdit(true);
        // Without this listener, the delete handle and tap-to-select report to no one, because
        // StickerView checks for a null listener before each call.
        stickerView.setOperationListener(new TextLayerCallback(editor, stickerView));
    }

    /**
     * One page: a row of up to PAGE_SIZE sticker images; a tap adds that sticker.
     */
    public class StickerPagerAdapter extends PagerAdapter {
        public final int[] stickers;

        public StickerPagerAdapter(int[] stickers) {
            this.stickers = stickers;
        }

        @Override
        public int getCount() {
            // Uses ceiling division: 6 stickers give (6 + 3) / 4 = 2 pages, 4 stickers give 1
            // page, and an empty array gives 0.
            return (stickers.length + PAGE_SIZE - 1) / PAGE_SIZE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout page = new LinearLayout(context);
            page.setOrientation(LinearLayout.HORIZONTAL);
            // Page 1 of a six-sticker group takes indices 4 and 5. Math.min stops the last page at
            // the end of the array.
            for (int i = position * PAGE_SIZE; i < Math.min(stickers.length, (position + 1) * PAGE_SIZE); i++) {
                final int resId = stickers[i];
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(resId);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setPadding(8, 8, 8, 8);
                // Each image's listener captures its own final resId, so a tap adds that image's
                // sticker.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addSticker(resId);
                    }
                });
                // Width 0 with weight 1 splits the row evenly among the images present, so on a
                // last page of two each image gets half the width.
                page.addView(imageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            container.addView(page);
            // The page view is its own key: isViewFromObject compares by identity, and destroyItem
            // removes it.
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
