package app.speaking.ui;

import com.dordalia.ActivityProConversation;
import com.dordalia.BaseActivityPro;

/**
 * Moves the conversation on to the next line once the current one is done,
 * provided the attempt counter has not changed in the meantime. Kind 0
 * continues while the state is 1, any other kind while the state is 2;
 * otherwise recording is stopped.
 */
public final class ConversationStep implements StateCallback {
    public final int kind;
    public final ActivityProConversation conversation;
    public final int generation;

    public ConversationStep(ActivityProConversation conversation, int kind) {
        // Both branches store the same fields; kind only matters in onDone.
        switch (this.kind = kind){
            case 1:
                this.conversation = conversation;
                this.generation = conversation.attemptCount;
                return;
            default:
                this.conversation = conversation;
                this.generation = conversation.attemptCount;

        }


    }

    @Override
    public final void onDone() {
        switch (kind){
            case 0:{
                ActivityProConversation c = conversation;
                // A step created before the counter was bumped is dropped.
                if (generation != c.attemptCount) {
                    return;
                }
                // Kind 0 advances only while the state is still 1; any other state ends the run
                // instead.
                if (BaseActivityPro.state == 1) {
                    ActivityProConversation.selectItem(c, c.currentIndex + 1);
                } else {
                    c.onRecordingStopped();
                }
                return;
            }
            default: {
                ActivityProConversation c = conversation;
                if (generation != c.attemptCount) {
                    return;
                }
                if (BaseActivityPro.state == 2) {
                    // Kind 1 moves on through showEntryAt, kind 0 through selectItem; neither
                    // checks the next index here.
                    c.showEntryAt(c.currentIndex + 1);
                } else {
                    c.onRecordingStopped();
                }
            }
        }

    }
}
