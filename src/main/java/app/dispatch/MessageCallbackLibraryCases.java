package app.dispatch;

import android.os.Message;

import com.bumptech.glide.load.engine.D_2;

/* moved from MessageCallback: the default case, Glide's resource recycler merged into the class
   by the shrinker; no app code creates a MessageCallback with a mode other than 0. */
final class MessageCallbackLibraryCases {
    static Object run(MessageCallback self, Object obj, int kind) {
        Message msg = (Message) obj;
        switch (kind) {
            default:
                // For what == 1, msg.obj must be a D_2. Returning true marks the message as
                // handled.
                if (msg.what == 1) {
                    ((D_2) msg.obj).b();
                    return true;
                }
                return false;
        }
    }
}
