/*
 * Click handler that stores only the dialog. A click closes the dialog and leaves the
 * SelectAudioActivity open.
 */
package app.ads;

import android.app.Dialog;
import android.view.View;

import com.fenrara.slideshowmaker.phototovideomaker.activity.SelectAudioActivity;

public class DismissDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissDialogListener(SelectAudioActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
