package app.settings;

import app.db.WordDatabase;

import android.view.View;

import com.obtato.english.vocabulary.LessonDetailActivity;
import com.libs.translate.PopupDictionaryActivity;

/**
 * Buttons of LessonDetailActivity: 0 opens the language chooser, 1 goes back, 2 is the chooser's
 * done callback, which reloads the words so their meanings follow the new language.
 */
public final class DetailClickListener implements View.OnClickListener {
    public final LessonDetailActivity activity;
    public final int kind;

    public DetailClickListener(LessonDetailActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                PopupDictionaryActivity.showLanguageDialog(activity, new DetailClickListener(activity, 2), true, true);
                return;
            case 1:
                activity.finish();
                return;
            default:
                // Meanings of other languages are cached per class; the new language needs them
                // read again.
                WordDatabase.clearCaches();
                activity.recreate();
        }
    }
}
