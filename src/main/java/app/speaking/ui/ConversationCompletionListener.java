package app.speaking.ui;

import android.media.MediaPlayer;

import com.dordalia.ActivityProConversation;

/**
 * Invoked when conversation audio playback completes. The callback
 * is only triggered if the attempt counter has not changed since this
 * listener was created.
 */
public final class ConversationCompletionListener implements MediaPlayer.OnCompletionListener {
    public final ActivityProConversation conversation;
    public final StateCallback callback;
    public final int generation;

    public ConversationCompletionListener(
        ActivityProConversation conversation, StateCallback callback) {
        this.conversation = conversation;
        this.callback = callback;
        // Snapshot of the counter; any later increment makes this listener ignore its completion.
        this.generation = conversation.attemptCount;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        // A completion left over from an earlier attempt must not advance the current one.
        if (generation != conversation.attemptCount) {
            return;
        }
        StateCallback next = callback;
        // With no callback, completion does nothing.
        if (next != null) {
            next.onDone();
        }
    }
}
