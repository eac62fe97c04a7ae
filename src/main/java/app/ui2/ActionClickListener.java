/*
 * Routes a click by mode. Mode 0 opens the lesson list for a class entry, mode 1 removes a history
 * entry and starts a DispatchTask on a new thread, and any other mode moves a visible word chip
 * into the listening-practice answer. host and item are plain Objects cast per mode, so the caller
 * must pair them with the right mode or onClick throws ClassCastException.
 */
package app.ui2;

import app.game.DispatchTask;
import app.chat.HistoryItem;
import app.chat.HistoryListAdapter;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.obtato.english.vocabulary.LessonListActivity;
import com.obtato.english.vocabulary.entry.ClassEntry;
import com.libs.practice.DragableContainer;
import com.libs.practice.ListeningPracticeActivity;

import app.practice.listeners.WordChip;

public final class ActionClickListener implements View.OnClickListener {

    public final int   mode;
    public final Object   host;
    public final Object item;

    public ActionClickListener(int mode, Object host, Object item) {
        this.mode  = mode;
        this.host = host;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter)host;
                ClassEntry classEntry = (ClassEntry) item;
                Intent intent = new Intent(multiTypeAdapter.activity, LessonListActivity.class);
                // The ClassEntry goes into the intent under "entry", so the receiving activity
                // must read that key.
                intent.putExtra("entry", classEntry);
                multiTypeAdapter.activity.startActivity(intent);
                return;
            case 1:
                HistoryItem historyItem = (HistoryItem) item;
                HistoryListAdapter historyListAdapter = (HistoryListAdapter)host;
                // The row is removed and the list refreshed on the UI thread before the background
                // task starts.
                historyListAdapter.items.remove(historyItem);
                historyListAdapter.notifyDataSetChanged();
                ((new Thread(new DispatchTask(this,14)))).start();
                return;
            default:
                DragableContainer dragableContainer = (DragableContainer)host;
                ListeningPracticeActivity listeningPracticeActivity = dragableContainer.host;
                // A container without a practice activity ignores the click.
                if (listeningPracticeActivity != null) {
                    WordChip wordChip = (WordChip) item;
                    // A chip whose label is already INVISIBLE has been chosen before, so a second
                    // click returns without adding it to answerViews again.
                    if (wordChip.label.getVisibility() != View.INVISIBLE) {
                        // The tone plays only when the activity is ready, and any exception from
                        // it is swallowed so the chip is still moved into the answer.
                        if (listeningPracticeActivity.ready)
                            try {
                                MediaPlayer mediaPlayer = listeningPracticeActivity.tonePlayerC;
                                if (mediaPlayer != null)
                                    mediaPlayer.start();
                            } catch (Exception e) {

                            }
                        // itemView is assigned first because the next lines reach the label
                        // through it.
                        listeningPracticeActivity.itemView = wordChip;
                        listeningPracticeActivity.answerViews.add(wordChip);
                        listeningPracticeActivity.itemView.label.setVisibility(View.INVISIBLE);
                        wordChip.label.getText().toString().trim();
                        // Runs after the chip is added to answerViews, so the answer text
                        // includes it.
                        listeningPracticeActivity.updateAnswerText();
                        return;
                    }
                }
                return;
        }
    }
}
