package remind;

import android.os.Handler;
import android.os.Message;

import com.evvibex.ConversationActivity;
import com.libs.entry.GameWordEntry;

/**
 * Kind 0 closes the screen after its message dialog. Kind 1 runs when the other character's line
 * has played: the audio pauses, the next line becomes current and the user is asked to say it
 * (the recognizer, or the dialog that leads to its settings when there is none).
 */
public final class ConversationCallback implements Handler.Callback {
    public final ConversationActivity activity;
    public final int kind;

    public ConversationCallback(ConversationActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (kind == 0) {
            activity.finish();
            return false;
        }
        if (activity.isFinishing() || activity.entries == null) {
            return false;
        }
        if (activity.player != null) {
            try {
                activity.player.pause();
            } catch (Exception e) {
            }
        }
        if (activity.currentIndex < activity.entries.size() - 1) {
            activity.currentIndex += 1;
            activity.currentEntry = (GameWordEntry) activity.entries.get(activity.currentIndex);
            activity.adapter.selectedIndex = activity.currentIndex;
            activity.adapter.notifyDataSetChanged();
            activity.listView.smoothScrollToPosition(activity.currentIndex + 1);
            if (ConversationActivity.recognizerState == 1) {
                activity.startSpeechRecognition();
            } else {
                activity.showConfirmDialog();
            }
        }
        return false;
    }
}
