/*
 * ListView adapter that shows the duration choices for DurationActivity. A tap on a row opens
 * SelectAudioActivity with the first three characters of that row's label as "duration_val". Each
 * bound row is animated, and the direction depends on whether it comes after or before the row
 * bound last.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrara.slideshowmaker.phototovideomaker.R;
import com.fenrara.slideshowmaker.phototovideomaker.activity.DurationActivity;
import com.fenrara.slideshowmaker.phototovideomaker.activity.SelectAudioActivity;

public class DurationAdapter extends BaseAdapter {
    /**
     * Static, so each new adapter replaces the inflater used by every instance.
     */
    public static LayoutInflater inflater;
    public Context context;
    public String[] durations;
    /**
     * Despite the name, this holds the last position bound, not a user selection; it starts at -1
     * so the first row counts as later.
     */
    public int selectedPosition = -1;

    public DurationAdapter(DurationActivity create, String[] durations) {
        this.durations = durations;
        this.context = create;
        inflater = (LayoutInflater) create.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.durations.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the label.
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        DurationViewHolder durationViewHolder;
        if (convertView == null) {
            durationViewHolder = new DurationViewHolder();
            convertView = inflater.inflate(R.layout.duration_list, null);
            durationViewHolder.label = (TextView) convertView.findViewById(R.id.txt_duration);
            convertView.setTag(durationViewHolder);
        } else {
            durationViewHolder = (DurationViewHolder) convertView.getTag();
        }
        // The direction comes from the last bound position. For example, binding 5 after 4 gives
        // up_from_bottom (scrolling down), and binding 3 after 5 gives down_from_top.
        convertView.startAnimation(AnimationUtils.loadAnimation(this.context, position > this.selectedPosition ? R.anim.up_from_bottom : R.anim.down_from_top));
        this.selectedPosition = position;
        durationViewHolder.label.setText(this.durations[position]);
        // A new listener is made on each bind and captures this position, so reused rows open the
        // correct entry.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                Intent intent = new Intent(context, SelectAudioActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing
                // SelectAudioActivity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Labels need at least three characters, or substring throws. For example, "2.5
                // sec" sends "2.5".
                intent.putExtra("duration_val", durations[position].substring(0, 3));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public static class DurationViewHolder {
        public TextView label;
    }
}
