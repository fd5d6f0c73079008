/*
 * Close-button handler that only dismisses the given dialog; the constructor accepts the editor
 * but does not keep it.
 */
package app.editor.style;

import android.app.Dialog;
import android.view.View;

import com.fenrara.slideshowmaker.phototovideomaker.ui.EditorActivity;

public class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener(EditorActivity editor, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
