/*
 * Routes a Handler message to one of User's static response handlers, chosen by the kind fixed at
 * construction, and returns that handler's result as whether the message was handled.
 */
package com.libs.entry_account;

import android.os.Handler;
import android.os.Message;

public final class UserMessageCallback implements Handler.Callback {
    public final int kind;
    public final User user;
    public final Handler handler;

    public UserMessageCallback(final User user, final Handler handler, final int kind) {
        this.kind = kind;
        this.user = user;
        this.handler = handler;
    }

    // kind selects which User response handler processes the message
    @Override
    public final boolean handleMessage(Message msg) {
        switch (kind) {
            case 0: {
                return User.onLoginSocialResponse(user, handler, msg);
            }

            case 1: {
                return User.onSignupResponse(user, handler, msg);
            }

            // Any kind other than 0 (social login) or 1 (signup) is treated as a normal login
            // response.
            default: {
                return User.onLoginNormalResponse(user, handler, msg);
            }
        }
    }
}
