package app.settings;

import android.view.View;

import com.obtato.english.vocabulary.LessonListActivity;
import com.libs.translate.PopupDictionaryActivity;

/**
 * Buttons of LessonListActivity: 0 opens the language chooser, 1 goes back, 2 is the delete
 * button, which this screen keeps hidden and which has nothing to delete.
 */
public final class ListClickListener implements View.OnClickListener {
    public final LessonListActivity activity;
    public final int kind;

    public ListClickListener(LessonListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                PopupDictionaryActivity.showLanguageDialog(activity, new SimpleClickListener(0), true, true);
                return;
            case 1:
                activity.finish();
                return;
            default:
        }
    }
}
