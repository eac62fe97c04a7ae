/*
 * Builds the text to copy from TranslateActivityV2's sentence and puts it on the clipboard under
 * the label "sentence"; the translation hint is added on a new line only while it is visible. Kind
 * 0 closes the screen instead.
 */
package widgets;

import app.background.ImageLoader;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.libs.R;
import com.libs.translate.TranslateActivityV2;

/**
 * Buttons of the sentence translation dialog: 0 closes it, 1 copies the sentence with its
 * translation once one is shown.
 */
public final class ToolbarActionListener implements View.OnClickListener {
    public final TranslateActivityV2 activity;
    public final int kind;

    public ToolbarActionListener(TranslateActivityV2 activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            activity.finish();
            return;
        }
        // A null sentence returns before anything is copied or shown.
        if (activity.sentence == null) return;
        String text = activity.sentence;
        // For example, the sentence "Good morning" with a visible hint "Bonjour" copies "Good
        // morning\nBonjour"; a hidden or missing hint copies the sentence alone.
        if (activity.hintView != null && activity.hintView.getVisibility() == View.VISIBLE) {
            text = text + "\n" + activity.hintView.getText();
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("sentence", text));
            ImageLoader.showToast(activity, R.string.copied);
        }
    }
}
