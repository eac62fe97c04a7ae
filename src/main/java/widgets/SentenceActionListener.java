/*
 * Copies the sentence of TranslateActivity to the clipboard under the label "sentence"; kind 0
 * closes the screen instead, and any other kind copies.
 */
package widgets;

import app.background.ImageLoader;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.libs.R;
import com.libs.translate.TranslateActivity;

/**
 * Buttons of the word-split sentence dialog: 0 closes it, 1 copies the sentence.
 */
public final class SentenceActionListener implements View.OnClickListener {
    public final TranslateActivity activity;
    public final int kind;

    public SentenceActionListener(TranslateActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            activity.finish();
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service or no sentence, nothing is copied and no toast appears, so the
        // "copied" message only follows a real copy.
        if (clipboard != null && activity.sentence != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("sentence", activity.sentence));
            ImageLoader.showToast(activity, R.string.copied);
        }
    }
}
