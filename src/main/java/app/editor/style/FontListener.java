/*
 * Applies the font picked in the font list to the text input: the selected position indexes
 * fontNames, and the typeface is loaded from the assets font folder on each pick.
 */
package app.editor.style;

import android.graphics.Typeface;

import app.slideshow.effects.adapter.ItemAdapter;

public class FontListener implements ItemAdapter.ItemListener
{
    public final AddTextFragment fragment;

    public FontListener(AddTextFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position)
    {
        String fontStyle = fragment.fontNames[position];
        Typeface ft = Typeface.createFromAsset(fragment.getActivity().getAssets(), "font/" + fontStyle);
        fragment.textInput.setTypeface(ft);
    }
}
