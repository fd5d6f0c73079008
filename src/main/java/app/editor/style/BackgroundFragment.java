/*
 * Builds a background picker: a row of circular group icons above a horizontal list of thumbnails
 * for the chosen group. onCreateView creates three groups, each pairing an icon with its thumbnail
 * array. It adds one icon view per group, with a view id equal to the group's index, and gives
 * each icon a BackgroundIconClickListener. The adapter starts with the thumbnails of
 * selectedIndex. The listener later reads and writes items, iconContainer, adapter and
 * selectedIndex directly, so these public fields are shared state. onCreate must run before
 * onCreateView because the icon sizing and views need context.
 */
package app.editor.style;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.slideshow.effects.adapter.BackgroundAdapter;

import com.fenrara.slideshowmaker.phototovideomaker.R;
import com.fenrara.slideshowmaker.phototovideomaker.ui.EditorActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class BackgroundFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = BackgroundFragment.class.getSimpleName();
    /**
     * Both fields are set in onCreate from the host activity; the cast means the fragment can only
     * be hosted by EditorActivity.
     */
    public Context context;
    public EditorActivity activity;
    public LinearLayout iconContainer;
    public RecyclerView recyclerView;
    public BackgroundAdapter adapter;
    public ArrayList<BackgroundItem> items;
    public boolean isLoaded;

    /**
     * Each group array starts with icon_none at index 0, followed by that group's images: 37
     * entries here, 16 for hearts and 13 for the cute group.
     */
    public int[] storyIcons = new int[]{
            R.drawable.icon_none,
            R.drawable.tory1,
            R.drawable.tory2,
            R.drawable.tory3,
            R.drawable.tory4,
            R.drawable.tory5,
            R.drawable.tory6,
            R.drawable.tory7,
            R.drawable.tory8,
            R.drawable.tory9,
            R.drawable.tory10,
            R.drawable.tory11,
            R.drawable.tory12,
            R.drawable.tory13,
            R.drawable.tory14,
            R.drawable.tory15,
            R.drawable.tory16,
            R.drawable.tory17,
            R.drawable.tory18,
            R.drawable.tory19,
            R.drawable.tory20,
            R.drawable.tory21,
            R.drawable.tory22,
            R.drawable.tory23,
            R.drawable.tory24,
            R.drawable.tory25,
            R.drawable.tory26,
            R.drawable.tory27,
            R.drawable.tory28,
            R.drawable.tory29,
            R.drawable.tory30,
            R.drawable.tory31,
            R.drawable.tory32,
            R.drawable.tory33,
            R.drawable.tory34,
            R.drawable.tory35,
            R.drawable.tory36
    };

    public int[] heartIcons = new int[]{
            R.drawable.icon_none,
            R.drawable.heart1,
            R.drawable.heart2,
            R.drawable.heart3,
            R.drawable.heart4,
            R.drawable.heart5,
            R.drawable.heart6,
            R.drawable.heart7,
            R.drawable.heart8,
            R.drawable.heart9,
            R.drawable.heart10,
            R.drawable.heart11,
            R.drawable.heart12,
            R.drawable.heart13,
            R.drawable.heart14,
            R.drawable.heart15
    };

    public int[] cuteIcons = new int[]{
            R.drawable.icon_none,
            R.drawable.cute1,
            R.drawable.cute2,
            R.drawable.cute3,
            R.drawable.cute4,
            R.drawable.cute5,
            R.drawable.cute6,
            R.drawable.cute7,
            R.drawable.cute8,
            R.drawable.cute9,
            R.drawable.cute10,
            R.drawable.cute11,
            R.drawable.cute12
    };

    /**
     * Lives on the fragment rather than the view, so a recreated view highlights the same group
     * and loads the same thumbnails that were last chosen.
     */
    public int selectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        this.activity = (EditorActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_background, container, false);
        // With attachToRoot false, inflate returns the new layout root; the else branch returns
        // null without building any views.
        if (view != null) {
            iconContainer = (LinearLayout) view.findViewById(R.id.llIcon);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_background);
            // The group list is rebuilt every time the view is created. It holds the same array
            // objects each time, so the adapter and the click listener share them.
            items = new ArrayList<>();
            items.add(new BackgroundItem(R.drawable.icon_stories, storyIcons));
            items.add(new BackgroundItem(R.drawable.icon_heart, heartIcons));
            items.add(new BackgroundItem(R.drawable.icon2, cuteIcons));
            // getDimension gives pixels as a float, and the cast drops the fraction; the same
            // value is used for both width and height.
            int iconSize = (int) this.context.getResources().getDimension(R.dimen._60sdp);

            // Clearing first prevents icons from an earlier pass from staying next to the new
            // ones.
            iconContainer.removeAllViews();
            for (int i = 0; i < items.size(); i++) {

                CircleImageView imageView = new CircleImageView(this.context);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconSize, iconSize);
                params.gravity = Gravity.CENTER;
                imageView.setLayoutParams(params);
                imageView.setPadding(5, 5, 5, 5);
                // The ids 0, 1 and 2 are how BackgroundIconClickListener finds every icon again in
                // order to reset its border, so each id must match the group's index in items.
                imageView.setId(i);
                imageView.setBorderWidth(5);
                imageView.setImageResource(items.get(i).iconRes);

                // The chosen group gets the colorPrimaryDark border and the others get
                // trgb_262626; with the default selectedIndex of 0, the story group starts
                // highlighted.
                int color = i == selectedIndex ? getResources().getColor(R.color.colorPrimaryDark) : getResources().getColor(R.color.trgb_262626);
                imageView.setBorderColor(color);
                imageView.setOnClickListener(new BackgroundIconClickListener(this, i, imageView));
                iconContainer.addView(imageView);
            }
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this.context);
            horizontalLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            // The adapter receives the selected group's own thumbnail array; switching groups
            // later replaces adapter.backgrounds rather than building a new adapter.
            adapter = new BackgroundAdapter(this.context, items.get(selectedIndex).thumbnails, new BackgroundAdapterCallback(this));
            recyclerView.setLayoutManager(horizontalLayoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            return view;
        } else {
            return null;
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Pairs the drawable shown in the icon row with the drawable ids that the adapter lists when
     * that icon is chosen.
     */
    public static class BackgroundItem {
        public int iconRes;
        public int[] thumbnails;

        public BackgroundItem(int iconRes, int[] thumbnails) {
            this.iconRes = iconRes;
            this.thumbnails = thumbnails;
        }
    }
}
