/*
 * Text watcher that serves two screens, chosen by mode. Mode 0 expects a BasePopupSearchActivity
 * and rebuilds its result list on each change; any other mode expects a ListeningPracticeActivity
 * and grades the typed answer after each edit, colouring the footer, updating counters and posting
 * ListeningUpdateTask runs on new Handlers. The activity is cast on every search or grading call,
 * so a mode that does not match the activity throws ClassCastException.
 */
package app.listener;


import android.content.Context;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import app.practice.listeners.ListeningUpdateTask;

import com.games.rensaro3.R;
import com.libs.BasePopupSearchActivity;
import com.libs.entry.WordEntryBase;
import com.libs.entry.WordEntryPractice;
import com.libs.practice.ListeningPracticeActivity;

import java.util.ArrayList;

import review.WordListAdapter;

public final class ModeTextWatcher implements TextWatcher {

    public final Activity activity;
    public final int mode;

    public ModeTextWatcher(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (mode) {
            case 0:
                this.handleBeforeChange(s, start, count, after);
                return;
            default:
                return;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0:
                this.handleChanged(s, start, before, count);
                return;
            default:
                return;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (mode) {
            case 0:
                this.handleEditable(s);
                return;
            default:
                // Input is trimmed, so leading and trailing spaces never affect grading.
                String input = s.toString().trim();
                ListeningPracticeActivity activity = (ListeningPracticeActivity) this.activity;
                String answer = "";
                WordEntryBase entry = activity.currentEntry();
                if (entry != null) {
                    // Underscores are removed before comparing, so the word "ice_cream" is matched
                    // by typing "icecream".
                    answer = entry.getWord().replace("_", "");
                }
                WordEntryPractice practiceEntry = activity.currentEntry();
                // With no current entry there is nothing to grade.
                if (practiceEntry == null) {
                    return;
                } else if (input.length() == answer.length()) {
                    if (input.equals(answer)) {
                        activity.footerView.setBackgroundResource(R.drawable.border_green);
                        // Delay is state*100+200, capped at 500. State 2 gives 400 and toneDelay
                        // 133; state 3 or more gives 500.
                        int delay = activity.state * 100 + 200;
                        if (delay > 500) delay = 500;
                        int toneDelay = delay / 3;
                        // The tone task runs only when ready is set, after a third of the delay.
                        if (activity.ready) {
                            new Handler().postDelayed(new ListeningUpdateTask(activity, 3), toneDelay);
                        }
                        // The correct count is raised before the delayed update task runs.
                        practiceEntry.setNum_correct(practiceEntry.getNum_correct() + 1);
                        new Handler().postDelayed(new ListeningUpdateTask(activity, 0), delay);
                        // The next-entry delay grows with state: 0 wrong prefixes give 1200 ms, 3
                        // give 1800, and 6 or more are capped at 2400.
                        int correctDelay = activity.state * 200 + 1200;
                        if (correctDelay > 2400) {
                            correctDelay = 2400;
                        }
                        activity.scheduleNext(correctDelay);
                        // state counts wrong prefixes for this entry and is cleared only after a
                        // correct answer.
                        activity.state = 0;
                    } else {
                        // The contains check keeps each entry in reviewEntries once, however often
                        // it is missed.
                        if (!activity.reviewEntries.contains(practiceEntry)) {
                            activity.reviewEntries.add(practiceEntry);
                        }
                        if (activity.ready) {
                            new Handler().postDelayed(new ListeningUpdateTask(activity, 2), 250);
                        }
                        activity.footerView.setBackgroundResource(R.drawable.border_red);
                        SharedPreferences settings = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
                        // AutoAddDifficultWord defaults to true, so a wrong full-length answer
                        // adds the entry to favourites unless the setting is turned off.
                        boolean autoAdd = settings.getBoolean("AutoAddDifficultWord", true);
                        if (autoAdd) {
                            practiceEntry.addItselfToFavorite(activity);
                        }
                    }
                } else if (!answer.startsWith(input)) {
                    activity.state++;
                    if (activity.ready) {
                        new Handler().postDelayed(new ListeningUpdateTask(activity, 2), 250);
                    }
                    activity.footerView.setBackgroundResource(R.drawable.border_red);
                } else {
                    activity.footerView.setBackgroundResource(R.drawable.border_green);
                }
                return;
        }
    }

    private void handleEditable(Editable s) {
    }

    private void handleBeforeChange(CharSequence s, int start, int count, int after) {
    }

    private void handleChanged(CharSequence s, int start, int before, int count) {
        // The search uses the untrimmed text.
        ArrayList list = ((BasePopupSearchActivity) this.activity).searchEntries(s.toString());
        BasePopupSearchActivity activity = (BasePopupSearchActivity) this.activity;
        // The first change creates the adapter and attaches it to the list; later changes reuse
        // it.
        if (activity.resultAdapter == null) {
            WordListAdapter listAdapter = new WordListAdapter();
            listAdapter.items = new ArrayList();
            listAdapter.context = activity;
            listAdapter.items.addAll(list);
            activity.resultAdapter = listAdapter;
            activity.resultList.setAdapter(activity.resultAdapter);
            return;
        }
        // The clear and refill hold the adapter's monitor, so code that locks the same object
        // never sees a half-filled list.
        synchronized (activity.resultAdapter) {
            activity.resultAdapter.items.clear();
            activity.resultAdapter.items.addAll(list);
        }

        // Tells the attached list view that the items changed.
        activity.resultAdapter.notifyDataSetChanged();
    }
}
