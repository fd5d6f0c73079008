/*
 * Filter adapter listener that only keeps its FilterFragment; it defines no callback methods of
 * its own.
 */
package app.editor.style;

import app.slideshow.effects.adapter.FilterAdapter;

public class BackgroundSelectCallback implements FilterAdapter.FilterListener {

    public final FilterFragment owner;

    public BackgroundSelectCallback(FilterFragment owner) {
        this.owner = owner;
    }

}
