/*
 * Handles the "no" button of the delete dialog: it only closes it, and the adapter argument is
 * never kept.
 */
package app.ui.adapter;

import android.app.Dialog;
import android.view.View;

public class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(VideoListAdapter videoAdapter, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
