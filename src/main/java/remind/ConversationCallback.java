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
        ConversationActivity a = activity;
        if (kind == 0) {
            a.finish();
            return false;
        }
        if (a.isFinishing() || a.entries == null) {
            return false;
        }
        if (a.player != null) {
            try {
                a.player.pause();
            } catch (Exception e) {
            }
        }
        if (a.currentIndex < a.entries.size() - 1) {
            a.currentIndex += 1;
            a.currentEntry = (GameWordEntry) a.entries.get(a.currentIndex);
            a.adapter.selectedIndex = a.currentIndex;
            a.adapter.notifyDataSetChanged();
            a.listView.smoothScrollToPosition(a.currentIndex + 1);
            if (ConversationActivity.recognizerState == 1) {
                a.startSpeechRecognition();
            } else {
                a.showConfirmDialog();
            }
        }
        return false;
    }
}
