/*
 * Closes the conversation activity when a Handler message arrives; both kinds act the same.
 * handleMessage always returns false, so the Handler also runs its own handleMessage.
 */
package app.speaking.ui;

import android.os.Handler;
import android.os.Message;

import com.dordalia.ActivityProConversation;

public final class FinishHandlerCallback implements Handler.Callback {
    public final int kind;
    public final ActivityProConversation conversation;
    public FinishHandlerCallback(ActivityProConversation conversation, int kind){
        this.kind = kind;
        this.conversation =conversation;
    }
    @Override
    public final boolean handleMessage(Message msg) {
        switch (kind){
            case 0:{
                conversation.finish();
                return false;
            }
            default:
                conversation.finish();
                break;
        }

        return false;
    }
}
