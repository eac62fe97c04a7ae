/*
 * Handles the history screen's buttons by action code: 0 runs the activity's back handling, and
 * any other code flips the list adapter's edit mode and calls notifyDataSetChanged so rows redraw
 * with or without delete buttons.
 */
package app.chat;

import android.view.View;

import com.libs.chat.HistoryActivity;

public final class HistoryClickListener implements View.OnClickListener {

    public final int action;
    public final HistoryActivity activity;

    public HistoryClickListener(HistoryActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.action != 0) {
            HistoryListAdapter historyListAdapter = this.activity.listAdapter;
            // Does nothing while the activity has no adapter yet.
            if (historyListAdapter != null) {
                if (historyListAdapter.editMode) {
                    historyListAdapter.editMode = false;
                    historyListAdapter.notifyDataSetChanged();
                    return;
                } else {
                    historyListAdapter.editMode = true;
                    historyListAdapter.notifyDataSetChanged();
                    return;
                }
            }
            return;
        }
        this.activity.onBackPressed();
    }
}
