/*
 * Click handler that dismisses the given dialog and then finishes the given NativeAdActivity, in
 * that order.
 */
package app.ads;

import android.app.Dialog;
import android.view.View;

public class DismissAndFinishListener implements View.OnClickListener {
    public final NativeAdActivity activity;
    public final Dialog dialog;

    public DismissAndFinishListener(NativeAdActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        activity.finish();
    }
}
