/*
 * Applies the color picked in the color list to the text input and redraws it, so the next sticker
 * render uses that color.
 */
package app.editor.style;

import app.slideshow.effects.adapter.ItemAdapter;

public class TextColorListener implements ItemAdapter.ItemListener
{
    public final AddTextFragment fragment;

    public TextColorListener(AddTextFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int color)
    {
        fragment.textInput.setTextColor(color);
        fragment.textInput.invalidate();
    }
}
