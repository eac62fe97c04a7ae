package app.settings;

import app.db.ClickTracker;

import android.view.View;

/**
 * Kind 0: the language chooser's done listener on LessonListActivity; the choice itself is saved
 * by the chooser, so this only counts the click. Kind 1: hides the clicked hint view.
 */
public final class SimpleClickListener implements View.OnClickListener {
    public final int kind;

    public SimpleClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 1:
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
                return;
            default:
                ClickTracker.track();
        }
    }
}
