/*
 * Click handler for the word editing screen. Modes 0 and 1 close the screen; any other mode checks
 * the trimmed word and meaning and saves them only when both are non-empty.
 */
package app.listener;

import android.view.View;

import app.background.ImageLoader;

import com.games.rensaro3.R;
import com.libs.BaseEditWordActivity;

public final class EditWordClickListener implements View.OnClickListener {

    public final BaseEditWordActivity activity;
    public final int mode;

    public EditWordClickListener(BaseEditWordActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (mode) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.finish();
                return;
            default:
                BaseEditWordActivity activity = this.activity;
                String name = activity.nameInput.getText().toString().trim();
                String mean = activity.meanInput.getText().toString().trim();
                // Fields are checked in order, word before meaning, so one toast names the first
                // empty field and nothing is saved.
                if (name.equals("")) {
                    ImageLoader.showToast(activity, R.string.msg_word_required);
                    return;
                } else if (mean.equals("")) {
                    ImageLoader.showToast(activity, R.string.msg_mean_required);
                    return;
                } else {
                    // saveInput is called, but the activity is not finished here.
                    activity.saveInput();
                    return;
                }
        }
    }
}
