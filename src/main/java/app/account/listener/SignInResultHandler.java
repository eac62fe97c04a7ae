package app.account.listener;

import app.background.ImageLoader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.libs.account.AccountActivity;
import com.libs.account.SignInActivity;
import com.libs.entry_account.User;
import com.libs.entry_account.UserData;

/**
 * Handler.Callback with two modes selected by {@code kind}:
 * <ul>
 *   <li>0 – a sign-in finished: {@code payload} is the resolved UserData.
 *       A logged-in user is stored (prefs flag + user data) and, unless the
 *       sign-in type is 2, the account screen is opened; anything else
 *       shows an error.</li>
 *   <li>any other – delegates to {@link User#onBackupPostResponse} with
 *       {@code payload} as the Handler.</li>
 * </ul>
 */
public final class SignInResultHandler implements Handler.Callback {

    public final Context context;
    public final Object payload;
    public final int kind;

    public SignInResultHandler(int kind, Context context, Object payload) {
        this.kind = kind;
        this.context = context;
        this.payload = payload;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (kind) {
            case 0: {
                SignInActivity signInActivity = (SignInActivity) context;
                // Results that arrive after the activity began finishing are ignored.
                if (signInActivity.isFinishing()) {
                    return false;
                }
                if (signInActivity.progressDialog != null) {
                    // Dismiss errors are ignored. The field is cleared anyway so it is never
                    // dismissed twice.
                    try {
                        signInActivity.progressDialog.dismiss();
                    } catch (Exception e) { }
                    signInActivity.progressDialog = null;
                }
                UserData userData = (UserData) payload;

                // Only status 1 counts as signed in. Any other status shows an error: type 1 for
                // provider 3, otherwise type 0.
                if (userData.userStatus == 1) {
                    SharedPreferences.Editor editor = PreferenceManager
                            .getDefaultSharedPreferences(signInActivity).edit();
                    editor.putBoolean("__PREFS_BOOLEAN_LOG_IN__", true);
                    // commit() writes synchronously, before the user data is saved and the next
                    // screen opens.
                    editor.commit();

                    ImageLoader.saveUserData(signInActivity, userData);
                    // The learning data backed up under this account is fetched and restored
                    // when it holds more practice than this device's (User.processBackupGetData).
                    new User(userData).backupGetData(signInActivity.getApplicationContext(), null);

                    switch (signInActivity.signInType) {
                        // Sign-in type 2 just finishes without opening the account screen.
                        case 2:
                            break;

                        default:
                            signInActivity.startActivity(
                                    new Intent(signInActivity, AccountActivity.class));
                            break;
                    }
                    signInActivity.finish();
                } else {
                    if (userData.providerType == 3) {
                        signInActivity.showSignInError(1);
                    } else {
                        signInActivity.showSignInError(0);
                    }
                }
                // Every case-0 path returns false, so the Handler still runs its own
                // handleMessage.
                return false;
            }

            default:
                return User.onBackupPostResponse(context, (Handler) payload, msg);
        }
    }
}
