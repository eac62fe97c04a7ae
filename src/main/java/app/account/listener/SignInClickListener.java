package app.account.listener;

import app.background.AppUtils;
import app.background.ImageLoader;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.libs.account.SignInActivity;

import auth.helper.GoogleSignInHelper;
import auth.signin.SignInClient;

/**
 * Typed click listener for {@link SignInActivity} buttons.
 * Type 0: finishes the activity.
 * Type 1: only reports a missing network connection.
 * Any other type: checks the network, then starts the sign-in intent that
 * matches the client's sign-in mode (fallback, plain, or no-implementation).
 */
public final class SignInClickListener implements View.OnClickListener {

    public final int actionId;
    public final SignInActivity activity;

    public SignInClickListener(SignInActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (actionId) {
            case 0:
                activity.finish();
                break;

            case 1: {
                // Type 1 never starts sign-in, even when the network is available.
                if (!AppUtils.isNetworkAvailable(activity)) {
                    ImageLoader.showMessage(activity, R.string.error_no_internet_connection);
                }
                break;
            }

            default: {
                if (!AppUtils.isNetworkAvailable(activity)) {
                    ImageLoader.showMessage(activity, R.string.error_no_internet_connection);
                    break;
                }
                SignInClient client = activity.signInClient;
                int resolvedMode = client.resolveSignInMode();
                if (resolvedMode == 0) {
                    throw null;
                }
                Intent intent;
                // The switch uses mode minus 1. Mode 3 gives the intent with the APPAUTH_SIGN_IN
                // action, mode 4 the plain intent, and any other mode the NO_IMPL action.
                switch (resolvedMode - 1) {
                    case 2:
                        GoogleSignInHelper.logger.debug("getFallbackSignInIntent()", new Object[0]);
                        intent = GoogleSignInHelper
                                .createSignInIntent(client.context, (GoogleSignInOptions) client.apiOptions);
                        intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                        break;
                    case 3:
                        intent = GoogleSignInHelper
                                .createSignInIntent(client.context, (GoogleSignInOptions) client.apiOptions);
                        break;
                    default:
                        GoogleSignInHelper.logger.debug("getNoImplementationSignInIntent()", new Object[0]);
                        intent = GoogleSignInHelper
                                .createSignInIntent(client.context, (GoogleSignInOptions) client.apiOptions);
                        intent.setAction("com.google.android.gms.auth.NO_IMPL");
                        break;
                }
                // Request code 1210 identifies this result in onActivityResult.
                activity.startActivityForResult(intent, 1210);
                break;
            }
        }
    }
}
