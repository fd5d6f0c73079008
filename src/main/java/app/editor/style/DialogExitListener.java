/*
 * Exit-button handler that closes the dialog and then finishes the editor activity.
 */
package app.editor.style;

import android.app.Dialog;
import android.view.View;

import com.fenrara.slideshowmaker.phototovideomaker.ui.EditorActivity;

public class DialogExitListener implements View.OnClickListener {

    public final EditorActivity editor;
    public final Dialog dialog;

    public DialogExitListener(EditorActivity editor, Dialog dialog) {
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismissing before finish means the dialog is not left attached to the finishing
        // activity's window.
        this.dialog.dismiss();
        this.editor.finish();
    }
}
