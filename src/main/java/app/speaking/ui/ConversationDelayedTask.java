package app.speaking.ui;

import com.dordalia.ActivityProConversation;

/**
 * Stops playback and runs the callback, unless the activity is finishing or
 * the attempt counter has changed since this task was created.
 */
public final class ConversationDelayedTask implements Runnable {
    public final ActivityProConversation conversation;
    public final StateCallback callback;
    public final int generation;

    public ConversationDelayedTask(ActivityProConversation conversation, StateCallback callback) {
        this.conversation = conversation;
        this.callback = callback;
        this.generation = conversation.attemptCount;
    }

    @Override
    public final void run() {
        // Nothing is stopped or advanced once the activity is finishing.
        if (conversation.isFinishing()) {
            return;
        }
        if (generation != conversation.attemptCount) {
            return;
        }

        // Playback stops before the callback runs, so the next step starts with no audio still
        // playing.
        conversation.stopPlayback();
        StateCallback next = callback;
        if (next != null) {
            next.onDone();
        }
    }
}
