/*
 * Fills a RecyclerView with one centred "Abc" sample per font file name, each drawn in a typeface
 * loaded from assets/font. Tap handling and highlighting come from SelectionAdapter.
 */
package app.slideshow.editor.effects.style.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.slideshow.effects.adapter.ItemAdapter;

/**
 * The text panel's row of fonts: each font of assets/font shows a sample in that font. A tap
 * highlights it and hands its position in fontNames to the listener.
 */
public class FontAdapter extends SelectionAdapter<FontAdapter.FontViewHolder> {

    public Activity activity;
    /**
     * Holds bare file names under assets/font. The listener receives an index into this array, so
     * the array's order must match what the listener expects.
     */
    public String[] fontNames;

    public FontAdapter(Activity activity, String[] fontNames, ItemAdapter.ItemListener listener, int defaultColor, int selectedColor) {
        super(listener, defaultColor, selectedColor);
        this.activity = activity;
        this.fontNames = fontNames;
    }

    @Override
    public int getItemCount() {
        // fontNames is null when assets/font could not be listed.
        return fontNames == null ? 0 : fontNames.length;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Rows are built in code rather than inflated. Only the typeface differs between fonts, so
        // it is set at bind time.
        TextView view = new TextView(activity);
        // Converts 12 dp to pixels: at density 3 that is 36 px on each side.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setText("Abc");
        view.setOnClickListener(this);
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        // The typeface is loaded from assets again on every bind, which happens each time a row
        // scrolls into view.
        holder.text.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/" + fontNames[position]));
        highlight(holder, position);
    }

    @Override
    public int valueAt(int position) {
        // The value is the position itself, so the listener has to look up the name in fontNames.
        return position;
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public FontViewHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
