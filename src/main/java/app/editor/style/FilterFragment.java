/*
 * Builds the effects panel as a row of round group thumbnails over a horizontal list of one
 * group's drawables. The three drawable arrays are wrapped in FilterGroup objects, and their order
 * in the list gives the group index. selectedIndex keeps the current group across view rebuilds,
 * so onCreateView highlights that thumbnail and starts the adapter on its array. Each thumbnail's
 * BackgroundOptionListener and the adapter's BackgroundSelectCallback receive this fragment and
 * carry out the switching and picking. onCreate must run first, since onCreateView reads context.
 */
package app.editor.style;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.slideshow.effects.adapter.FilterAdapter;

import com.fenrara.slideshowmaker.phototovideomaker.R;
import com.fenrara.slideshowmaker.phototovideomaker.ui.EditorActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Panel with three effect groups. Group index 0 is overlays, 1 is textures and 2 is gradients. The
 * thumbnail row picks a group, the recycler lists that group's drawables, and a pick is drawn over
 * the picture (EditorActivity.loadPrimaryImage).
 */
public class FilterFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = FilterFragment.class.getSimpleName();
    public Context context;
    public EditorActivity editor;

    public boolean initialized;
    public LinearLayout thumbLayout;
    public RecyclerView filterRecycler;

    /**
     * Pairs a group's thumbnail drawable with its list of drawables. The array is stored by
     * reference, not copied, so it is the same array as the matching field below.
     */
    public static class FilterGroup {
        public int thumbRes;
        public int[] resources;

        public FilterGroup(int thumbRes, int[] resources) {
            this.thumbRes = thumbRes;
            this.resources = resources;
        }
    }

    public ArrayList<FilterGroup> filterGroups;
    /**
     * Each of the three arrays has icon_none as its first list item; the rest are shown in array
     * order.
     */
    public int[] overlayResources = {
            R.drawable.icon_none,
            R.drawable.overlay_1,
            R.drawable.overlay_2,
            R.drawable.overlay_3,
            R.drawable.overlay_4,
            R.drawable.overlay_5,
            R.drawable.overlay_6,
            R.drawable.overlay_7,
            R.drawable.overlay_8,
            R.drawable.overlay_9,
            R.drawable.overlay_10,
            R.drawable.overlay_11,
            R.drawable.overlay_12,
            R.drawable.overlay_13,
            R.drawable.overlay_14,
            R.drawable.overlay_15,
            R.drawable.overlay_16,
            R.drawable.overlay_17,
            R.drawable.overlay_18,
            R.drawable.overlay_19,
            R.drawable.overlay_20,
            R.drawable.overlay_21

    };
    public int[] textureResources = {
            R.drawable.icon_none,

            R.drawable.texture_01,
            R.drawable.texture_02,
            R.drawable.texture_03,
            R.drawable.texture_04,
            R.drawable.texture_05,
            R.drawable.texture_06,
            R.drawable.texture_07,
            R.drawable.texture_08,
            R.drawable.texture_09,
            R.drawable.texture_10,
            R.drawable.texture_11,
            R.drawable.texture_12,
            R.drawable.texture_13,
            R.drawable.texture_14,
            R.drawable.texture_15,
            R.drawable.texture_16,
            R.drawable.texture_17,
            R.drawable.texture_18,
            R.drawable.texture_19,
            R.drawable.texture_20,
            R.drawable.texture_21,
            R.drawable.texture_22,
            R.drawable.texture_23};
    /**
     * The list follows the order written here, not the numeric order, so for example grad16 and
     * grad17 show right after grad5.
     */
    public int[] gradientResources = {
            R.drawable.icon_none,

            R.drawable.grad1,
            R.drawable.grad2,
            R.drawable.grad3,
            R.drawable.grad4,
            R.drawable.grad5,
            R.drawable.grad16,
            R.drawable.grad17,

            R.drawable.grad6,
            R.drawable.grad7,
            R.drawable.grad8,
            R.drawable.grad9,
            R.drawable.grad14,
            R.drawable.grad15,

            R.drawable.grad10,
            R.drawable.grad11,
            R.drawable.grad12,
            R.drawable.grad13,


            R.drawable.grad18,
            R.drawable.grad19,
            R.drawable.grad20};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_filter, container, false);
        if (v == null)
            return null;

        thumbLayout = v.findViewById(R.id.llIcon);
        filterRecycler = v.findViewById(R.id.recyclerView_filter);

        // The add order fixes the group indexes that the thumbnails and selectedIndex use.
        filterGroups = new ArrayList<>();
        filterGroups.add(new FilterGroup(R.drawable.overlay_thumb, overlayResources));
        filterGroups.add(new FilterGroup(R.drawable.texture_thumb, textureResources));
        filterGroups.add(new FilterGroup(R.drawable.grap_thumb, gradientResources));

        // Thumbnail side in pixels, truncated to int; width and height both use it, so the
        // thumbnails are square.
        int thumbSize = (int) context.getResources().getDimension(R.dimen._60sdp);
        // Clears thumbnails left from an earlier view build so that a rebuild does not duplicate
        // them.
        thumbLayout.removeAllViews();
        for (int i = 0; i < filterGroups.size(); i++) {
            CircleImageView circleImageView = new CircleImageView(context);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(thumbSize, thumbSize);
            params.gravity = Gravity.CENTER;
            circleImageView.setLayoutParams(params);
            circleImageView.setPadding(5, 5, 5, 5);
            // The view id is the group index 0, 1 or 2, matching its position in filterGroups.
            circleImageView.setId(i);
            circleImageView.setBorderWidth(5);
            circleImageView.setImageResource(filterGroups.get(i).thumbRes);

            // Only the thumbnail at selectedIndex gets the primary dark border. For example, with
            // selectedIndex 2 the gradients thumbnail is highlighted and the other two get the
            // neutral color.
            if (i == selectedIndex)
                circleImageView.setBorderColor(getResources().getColor(R.color.colorPrimaryDark));
            else
                circleImageView.setBorderColor(getResources().getColor(R.color.trgb_262626));

            // The listener gets the group index and this thumbnail view, so it can perform the
            // switch for this group.
            circleImageView.setOnClickListener(new BackgroundOptionListener(this, i, circleImageView));
            thumbLayout.addView(circleImageView);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The adapter starts on the current group's array. Later switches swap the array through
        // BackgroundOptionListener instead of building a new adapter.
        adapter = new FilterAdapter(context, filterGroups.get(selectedIndex).resources, new BackgroundSelectCallback(this));
        filterRecycler.setLayoutManager(linearLayoutManager);
        filterRecycler.setAdapter(adapter);
        filterRecycler.setItemAnimator(new DefaultItemAnimator());

        return v;
    }

    /**
     * Kept in a field so that group switches can reach the existing adapter instead of building a
     * new one.
     */
    public FilterAdapter adapter;
    /**
     * Current group index. It starts at 0 (overlays) and, being a field, survives view recreation
     * for as long as the fragment instance lives.
     */
    public int selectedIndex = 0;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, which reads context; the cast requires the host to be
        // an EditorActivity.
        this.context = getActivity();
        this.editor = (EditorActivity) getActivity();
    }
}
