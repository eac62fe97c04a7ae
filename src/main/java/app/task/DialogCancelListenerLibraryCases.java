package app.task;

import app.dialog.DialogCallback;

/* moved from DialogCancelListener: the default case, an ads dialog callback of library internals */
final class DialogCancelListenerLibraryCases {
    static Object run(DialogCancelListener self, Object obj, int kind) {
        switch (kind) {
            default:
                ((DialogCallback) self.target).cancel();
        }
        return null;
    }
}
