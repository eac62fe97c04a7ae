package app.account.listener;

import app.background.AppUtils;
import app.background.ImageLoader;

import android.content.Intent;
import android.view.View;

import com.libs.account.SignInActivity;

/**
 * Typed click listener for {@link SignInActivity} buttons.
 * Type 0: finishes the activity.
 * Type 1: only reports a missing network connection.
 * Any other type: checks the network, then starts the sign-in client's intent.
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
                    ImageLoader.showMessageDialog(activity, R.string.error_no_internet_connection);
                }
                break;
            }

            default: {
                if (!AppUtils.isNetworkAvailable(activity)) {
                    ImageLoader.showMessageDialog(activity, R.string.error_no_internet_connection);
                    break;
                }
                Intent intent = activity.signInClient.getSignInIntent();
                // Request code 1210 identifies this result in onActivityResult.
                activity.startActivityForResult(intent, 1210);
                break;
            }
        }
    }
}
