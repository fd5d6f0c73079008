/*
 * Builds the text-entry panel: the user types into an EditText, picks a color and a font from two
 * horizontal lists, and on confirm the text is drawn into a bitmap and added to the editor's
 * layout as a new sticker that takes over edit mode. onCreate must capture the host activity
 * first, because onCreateView and the click handler read context and editor. The color and font
 * lists report back through TextColorListener and FontListener, which restyle textInput directly,
 * so the rendered bitmap uses whatever color and typeface were chosen last. The confirm and cancel
 * paths both end by showing the editor menu, clearing the input and hiding the keyboard.
 */
package app.editor.style;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.slideshow.editor.effects.style.adapter.ColorAdapter;
import app.slideshow.editor.effects.style.adapter.FontAdapter;
import app.photo.video.maker.editor.emoji.sticker.StickerOverlay;
import app.photo.video.maker.editor.sticker.StickerView;

import com.fenrara.slideshowmaker.phototovideomaker.R;
import com.fenrara.slideshowmaker.phototovideomaker.ui.EditorActivity;

import java.io.IOException;

public class AddTextFragment extends Fragment implements View.OnClickListener {
    public Context context;
    public EditorActivity editor;
    public EditText textInput;

    public RecyclerView colorList;
    public RecyclerView fontList;
    public boolean textChanged;
    public ImageView cancelIcon, doneIcon;

    /**
     * Asset file names under the font folder, in the order FontAdapter shows them; FontListener
     * indexes this array with the picked position.
     */
    public String[] fontNames;
    /**
     * Elapsed-realtime stamp of the last accepted click, which onClick uses to drop taps that come
     * within 500 ms; starting at 0 lets the first tap through.
     */
    public long lastClickTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_text, container, false);
        if (v == null)
            return null;

        colorList = v.findViewById(R.id.recyclerView_color);
        fontList = v.findViewById(R.id.recyclerView_font);
        textInput = v.findViewById(R.id.ed_add_text);
        cancelIcon = v.findViewById(R.id.iv_cancel_text);
        doneIcon = v.findViewById(R.id.iv_done_text);

        cancelIcon.setOnClickListener(this);
        doneIcon.setOnClickListener(this);

        // Unselected and selected highlight colors handed to the adapter for its items.
        int defaultColor = getResources().getColor(R.color.trgb_262626);
        int selectedColor = getResources().getColor(R.color.colorPrimaryDark);
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(context);
        colorLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        ColorAdapter colorAdapter = new ColorAdapter(
                new TextColorListener(this),
                defaultColor,
                selectedColor);
        colorList.setLayoutManager(colorLayoutManager);
        colorList.setAdapter(colorAdapter);
        colorList.setItemAnimator(new DefaultItemAnimator());

        String[] names = null;
        try {
            // Lists the file names in the assets font folder; if listing throws, the exception is
            // printed and fontNames is left null.
            names = context.getAssets().list("font");
        } catch (IOException e) {
            e.printStackTrace();
        }
        fontNames = names;

        int fontDefaultColor = getResources().getColor(R.color.trgb_262626);
        int fontSelectedColor = getResources().getColor(R.color.colorPrimaryDark);
        LinearLayoutManager fontLayoutManager = new LinearLayoutManager(context);
        fontLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // The adapter gets the same names array that FontListener reads, so a selected position
        // maps back to the matching file name.
        FontAdapter fontAdapter = new FontAdapter(
                getActivity(),
                fontNames,
                new FontListener(this),
                fontDefaultColor,
                fontSelectedColor);
        fontList.setLayoutManager(fontLayoutManager);
        fontList.setAdapter(fontAdapter);
        fontList.setItemAnimator(new DefaultItemAnimator());

        return v;
    }

    @Override
    public void onClick(View v) {
        // Debounce example: after a click accepted at 1000 ms, a click at 1300 ms gives 300 < 500
        // and is dropped without moving lastClickTime, so a tap at 1550 ms (550 apart) is
        // accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < 500L)
            return;
        lastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.iv_done_text:
                // Empty input adds no sticker but still falls through to close the panel.
                if (textInput.getText().toString().length() != 0) {
                    // Strips the editing look (background, cursor, selection, error, composing
                    // span) so that only the styled text ends up in the bitmap.
                    textInput.setBackgroundColor(editor.getResources().getColor(R.color.app_tranparent));
                    textInput.setCursorVisible(false);
                    textInput.setSelectAllOnFocus(false);
                    textInput.setError(null);
                    textInput.setSelected(false);
                    textInput.clearComposingText();

                    // Render the edited text into a bitmap for the sticker
                    Bitmap textBitmap = Bitmap.createBitmap(textInput.getWidth(), textInput.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(textBitmap);
                    // Lays the view out at its current size at origin 0,0 so that draw paints it
                    // from the bitmap's top left. The createBitmap call above needs a width and
                    // height above zero, so this only works once the view has been measured.
                    textInput.layout(0, 0, textInput.getWidth(), textInput.getHeight());
                    textInput.draw(canvas);

                    StickerView stickerView = new StickerView(editor, false);
                    Bitmap stickerBitmap = Bitmap.createBitmap(textBitmap);
                    Canvas stickerCanvas = new Canvas(stickerBitmap);
                    stickerCanvas.drawARGB(0, 0, 0, 0);
                    Paint paint = new Paint();
                    paint.setAlpha(1);
                    stickerCanvas.drawBitmap(stickerBitmap, 0.0F, 0.0F, paint);

                    int statusBarId = editor.getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (statusBarId > 0) {
                        editor.getResources().getDimensionPixelSize(statusBarId);
                    }

                    stickerView.setBitmap(stickerBitmap);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    // The sticker is added at full size to the editor's main layout, and the same
                    // params object is later handed to the callback.
                    editor.mainLayout.addView(stickerView, params);
                    StickerOverlay overlay = new StickerOverlay(stickerView, textBitmap);

                    // Only one sticker is in edit mode at a time: the previous one is taken out of
                    // edit mode before the new one becomes editor.inEditView.
                    if (editor.inEditView != null)
                        editor.inEditView.setInEdit(false);
                    editor.inEditView = stickerView;
                    stickerView.setInEdit(true);
                    // Registered as this sticker's operation listener, with the editor, the
                    // overlay pairing the view with textBitmap, and the layout params it was added
                    // with.
                    stickerView.setOperationListener(new StickerLayerCallback(editor, overlay, params));
                }
                // No break: after adding the text, the panel is closed as on cancel

            case R.id.iv_cancel_text:
                editor.showEditorMenu();
                // Clearing runs after the sticker is rendered, so confirm keeps the typed text in
                // the bitmap, and the panel opens empty next time.
                textInput.setText("");
                hideKeyboard(getContext());
                break;
        }
    }

    /**
     * Hides the soft keyboard using the window token of the activity's decor view; the fragment
     * must still be attached so that getActivity returns the activity.
     */
    private void hideKeyboard(Context context) {
        Activity activity = getActivity();
        View view = activity.getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment lifecycle runs onCreate before onCreateView, so context and editor are set
        // before the view code reads them; the cast requires the host to be an EditorActivity.
        this.context = getActivity();
        this.editor = (EditorActivity) getActivity();
    }
}
