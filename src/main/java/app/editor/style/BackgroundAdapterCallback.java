/*
 * Holds the owning background fragment so the background adapter has a way back to it; the class
 * adds no listener methods of its own.
 */
package app.editor.style;

import app.slideshow.effects.adapter.BackgroundAdapter;

public class BackgroundAdapterCallback implements BackgroundAdapter.BackgroundListener {

    public final BackgroundFragment fragment;

    public BackgroundAdapterCallback(BackgroundFragment fragment) {
        this.fragment = fragment;
    }

}
