package app.speaking.ui;

import com.dordalia.ActivityProConversation;
import com.dordalia.BaseActivityPro;

import com.libs.entry.GameWordEntry;

/**
 * One line of the conversation run (ActivityProConversation.showEntryAt): the user's line
 * (character 1) is listened to and scored, the other speaker's line is played from the lesson audio
 * and the run goes on through the callback.
 */
public final class WordTile implements Runnable {
    public final ActivityProConversation activity;
    public final GameWordEntry entry;
    public final StateCallback callback;

    public WordTile(ActivityProConversation activity, GameWordEntry entry, StateCallback callback) {
        this.activity = activity;
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (activity.isFinishing() || BaseActivityPro.state != 2) {
            return;
        }
        if (entry.getCharacter() == 1) {
            entry.setRecording(true);
            activity.adapter.notifyDataSetChanged();
            if (!activity.onWordStart(entry)) {
                activity.onRecordingStopped();
            }
        } else {
            activity.playEntryAudio(entry, callback);
        }
    }
}
