/*
 * Handles clicks on the reading practice screen by action code. Code 0 posts a delayed task,
 * disables the skip button and schedules the next start. Code 1 toggles speech recognition, asking
 * for microphone permission first when it is missing. Codes 4 and 5 reload entries, 3 goes back, 2
 * opens the purchase page and 6 plays the current word. Any other code opens the current word's
 * detail page. Playback and detail both check currentIndex against practiceQueue before reading
 * from it.
 */
package app.practice.listeners;

import app.background.AppUtils;
import app.game.DispatchTask;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.libs.entry.WordEntryBase;
import com.libs.entry.WordEntryPractice;
import com.libs.practice.ReadingPracticeActivity;

public final class ReadingControlListener implements View.OnClickListener {

    public final int action;
    public final ReadingPracticeActivity activity;

    public ReadingControlListener(ReadingPracticeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0: {
                // DispatchTask receives this listener and code 19 and runs 600 ms after the click,
                // on the thread's looper.
                new Handler().postDelayed(new DispatchTask(this, 19), 600L);
                ReadingPracticeActivity activity = this.activity;
                activity.skipButton.setEnabled(false);
                activity.postDelayedStart(0);
                return;
            }
            case 1: {
                ReadingPracticeActivity activity = this.activity;
                if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 is used. Recognition does not start on this click, so another
                    // tap is needed after permission is granted.
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, 1);
                } else {
                    // initRecognizer runs on every click that has permission, before the code
                    // checks whether listening is already on.
                    activity.initRecognizer();
                    if (!activity.listening) {
                        activity.listening = true;
                        activity.recognizedResults.clear();
                        // Removing any queued message 1 before sending a new one keeps at most one
                        // pending, due 5 seconds after this start.
                        activity.handler.removeMessages(1);
                        activity.handler.sendEmptyMessageDelayed(1, 5000L);
                        activity.recognizer.startListening(activity.recognizerIntent);
                        // The next button stays disabled while listening, and the speaker view is
                        // reset before it is shown.
                        activity.nextButton.setEnabled(false);
                        activity.speaker.reset();
                        activity.speaker.setVisibility(View.VISIBLE);
                    } else {
                        // A click while already listening cancels the recognizer and then runs the
                        // activity's stop routine.
                        activity.recognizer.cancel();
                        activity.stopListening();
                    }
                }
                return;
            }
            case 4: {
                this.activity.reloadEntries(false);
                return;
            }
            case 5: {
                this.activity.reloadEntries(true);
                return;
            }
            case 3: {
                this.activity.onBackPressed();
                return;
            }
            case 2: {
                AppUtils.openPurchasePage(this.activity);
                return;
            }
            case 6: {
                ReadingPracticeActivity activity = this.activity;
                // Nothing plays while listening, while finishing or without a queue. If
                // playSoundOnly returns false, the sound word is spoken through audioHelper
                // instead.
                if (!activity.listening && !activity.isFinishing() && activity.practiceQueue != null) {
                    int currentIndex = activity.currentIndex;
                    if (activity.practiceQueue != null && currentIndex >= 0 && currentIndex <= activity.practiceQueue.size() - 1) {
                        WordEntryPractice practice = activity.practiceQueue.get(activity.currentIndex);
                        if (!practice.playSoundOnly(activity)) activity.audioHelper.speak(practice.getSoundWord());
                    }
                }
                return;
            }
            default: {
                ReadingPracticeActivity activity = this.activity;
                WordEntryBase entry = null;
                // Example: with a queue of 3, indexes 0 to 2 are read. An index of -1 or 3 leaves
                // entry null, so nothing opens.
                if (activity.practiceQueue != null && activity.currentIndex >= 0 && activity.currentIndex <= activity.practiceQueue.size() - 1) {
                    entry = activity.practiceQueue.get(activity.currentIndex);
                }
                if (entry != null) AppUtils.openWordDetail(activity, entry.getWord());
            }
        }
    }
}
