package remind;

import android.view.View;

import com.evvibex.ConversationActivity;

/**
 * Kind 0 is the action button (choose the character to play, which starts the dialogue); any
 * other kind closes the screen.
 */
public final class ConversationClickListener implements View.OnClickListener {
    public final ConversationActivity activity;
    public final int kind;

    public ConversationClickListener(ConversationActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            ConversationActivity.showCharacterChooser(activity);
        } else {
            activity.finish();
        }
    }
}
