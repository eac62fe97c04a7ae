package app.dispatch;

import android.os.Message;

import app.task.TaskCallbackHandler;
import app.task.TaskResult;

/**
 * Library case moved out of ActivityMessageHandler (the default branch): a task-result callback
 * handler of a library (TaskCallbackHandler / TaskResult) that the app never builds. The file stays
 * out of the build so the lines still stand.
 */
final class ActivityMessageHandlerLibraryCases {
    static boolean handleMessage(Message msg, Object target, int type) {
        boolean handled = true;
        switch (type) {
            default: {
                // Any type not listed above lands here with a TaskCallbackHandler target. what 1
                // passes the TaskResult to handleResult and reports the message handled. what 2
                // hands it to the callback but returns false, and any other what is left
                // unhandled.
                int what = msg.what;
                TaskCallbackHandler handler = (TaskCallbackHandler) target;
                if (what == 1) {
                    handler.handleResult((TaskResult) msg.obj);
                } else {
                    if (what == 2) {
                        TaskResult result = (TaskResult) msg.obj;
                        handler.callback.onResult(result);
                    }
                    handled = false;
                }
                return handled;
            }
        }
    }
}
