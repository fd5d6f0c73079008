/*
 * Click handler for a dialog in SelectAudioActivity. It dismisses the dialog first and then
 * finishes the activity, so the dialog is closed before its screen ends.
 */
package app.ads;

import android.app.Dialog;
import android.view.View;

import com.fenrara.slideshowmaker.phototovideomaker.activity.SelectAudioActivity;

public class DismissAndFinishAudioListener implements View.OnClickListener {
    public final SelectAudioActivity activity;
    public final Dialog dialog;

    public DismissAndFinishAudioListener(SelectAudioActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        activity.finish();
    }
}
