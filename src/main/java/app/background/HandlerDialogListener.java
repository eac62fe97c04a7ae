/*
 * Dialog click listener that turns a button press into an empty message with what 0 on the given
 * Handler, so the follow-up work runs on that handler's thread.
 */
package app.background;

import android.content.DialogInterface;
import android.os.Handler;

public final class HandlerDialogListener implements DialogInterface.OnClickListener {
    public final Handler handler;
    public final int kind;

    public HandlerDialogListener(int kind, Handler handler) {
        this.kind = kind;
        this.handler = handler;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Every kind and every button sends the same message, so the handler cannot tell which
        // button was pressed.
        switch (this.kind) {
            case 0:
                this.handler.sendEmptyMessage(0);
                return;
            default:
                this.handler.sendEmptyMessage(0);
                return;
        }
    }
}
