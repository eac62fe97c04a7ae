/*
 * Handles the two buttons of the sign-out confirmation dialog on the account screen, reaching the
 * AccountActivity through activityRef.target. Confirming marks the stored user as signed out,
 * clears the login preference and the backup controller's data, then replaces the account screen
 * with the sign-in screen.
 */
package app.account.listener;

import app.background.ImageLoader;
import app.dispatch.ActivityMessageHandler;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.libs.account.AccountActivity;
import com.libs.account.SignInActivity;

/**
 * Typed click listener for sign-out dialog buttons.
 * Type 0: confirm sign out. Any other type: cancel.
 */
public final class AccountSignOutClickListener implements View.OnClickListener {

    public final ActivityMessageHandler activityRef;
    public final int mType;

    public AccountSignOutClickListener(ActivityMessageHandler activityRef, int type) {
        this.mType = type;
        this.activityRef = activityRef;
    }

    @Override
    public void onClick(View v) {
        switch (mType) {
            case 0: {
                // The handler's target must be an AccountActivity, or this cast throws.
                AccountActivity activity = (AccountActivity) activityRef.target;
                activity.dialog.cancel();
                // Status 2 is written before saving. SignInResultHandler treats only status 1 as
                // logged in, and the preference flag cleared below is the same one it sets to
                // true.
                activity.userData.userStatus = 2;
                ImageLoader.saveUserData(activity, activity.userData);
                SharedPreferences.Editor editor = PreferenceManager
                        .getDefaultSharedPreferences(activity).edit();
                editor.putBoolean("__PREFS_BOOLEAN_LOG_IN__", false);
                editor.commit();
                activity.user.getBackupController(activity).clearAll();
                Intent signInIntent = new Intent(activity, SignInActivity.class);
                signInIntent.putExtra("type_signin", 1);
                activity.startActivity(signInIntent);
                activity.finish();
                break;
            }
            default:
                ((AccountActivity) activityRef.target).dialog.cancel();
                break;
        }
    }
}
