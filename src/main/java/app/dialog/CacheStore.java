package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Builds the plain message dialogs that SocialActivity shows when games sign-in fails.
 */
public final class CacheStore {
    /** A message with one OK button that just closes the dialog. */
    public static Dialog createMessageDialog(Activity activity, String message) {
        return new AlertDialog.Builder(activity).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create();
    }
}
