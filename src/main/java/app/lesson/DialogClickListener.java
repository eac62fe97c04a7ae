/*
 * Handles the OK button of two confirmation dialogs, and the action code given at construction
 * picks the behaviour. ItemClickListener passes 0 from its reset dialog and WordPlayViewHolder
 * passes 1 from its delete dialog. Action 0 slides the holder's panels back and, when the fragment
 * type is 2, empties the reminder table, clears the adapter's items and refreshes the list. Any
 * other action starts a background load with message id 8 that carries the adapter's current items
 * and reports to the holder's handler.
 */
package app.lesson;

import android.content.DialogInterface;
import android.os.AsyncTask;

import app.db.AppDatabase;
import app.task.DataLoadTask;

import com.libs.entry.WebserviceMess;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final WordPlayViewHolder holder;

    public DialogClickListener(WordPlayViewHolder holder, int action) {
        super();
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                WordPlayViewHolder holder = this.holder;
                WordPlayViewHolder.slideViews(holder);
                dialog.dismiss();
                if (holder.adapter.fragment.type == 2) {
                    AppDatabase appDatabase = new AppDatabase(holder.adapter.fragment.getActivity(), 0);
                    // The table is only touched if the database opened, but the in-memory list
                    // below is cleared either way.
                    if (appDatabase.database != null) {
                        // shared lock on an interned string guards the reminder table
                        synchronized ("K2.a") {
                            appDatabase.database.delete("remind_tbl", null, null);
                        }
                    }
                    appDatabase.close();
                    holder.adapter.items.clear();
                    holder.adapter.fragment.adapter.notifyDataSetChanged();
                    holder.adapter.fragment.updateEmptyState();
                }
                break;
            }
            default: {
                dialog.dismiss();
                WordPlayViewHolder holder = this.holder;
                WebserviceMess messObj = new WebserviceMess();
                messObj.setMessId(8);
                messObj.setData(holder.adapter.items);
                DataLoadTask dataLoadTask = new DataLoadTask(holder.adapter.fragment.getActivity(), holder.handler, messObj);
                // The progress display is set up before the task is queued on the shared thread
                // pool.
                dataLoadTask.prepareProgress();
                dataLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            }
        }
    }
}
