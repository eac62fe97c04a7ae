/*
 * Signs the user in with a Google account and then logs that account in through User. onCreate
 * builds a GoogleSignInClient that asks for the e-mail and profile, and gives the close button,
 * loading layout and sign-in button SignInClickListener instances. onActivityResult rebuilds the
 * result from intent extras into a SignInResult. handleSignInResult turns a success into UserData
 * for loginWithUser, which shows a progress dialog and hands the reply to SignInResultHandler.
 * Failures end in showSignInError, which also clears that dialog.
 */
package com.libs.account;

import auth.signin.SignInResult;

import app.background.ImageLoader;
import app.background.AppUtils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.libs.R;
import com.libs.entry_account.User;
import com.libs.entry_account.UserData;

import app.account.listener.SignInClickListener;
import app.account.listener.SignInResultHandler;

import java.util.Calendar;

public class SignInActivity extends AppCompatActivity {

    public static final int DEFAULT = 0;
    /**
     * Built once in onCreate from the app_session_id string plus the current year divided by 1000
     * in integer arithmetic, and sent with each login call.
     */
    public String sessionId;

    public ProgressDialog progressDialog = null;

    /**
     * displayName, email and photoUrl are filled from the Google account in handleSignInResult.
     * photoUrl is left unchanged when the account has no photo URI.
     */
    public String displayName = "";
    public final String vocabId = "";
    public String email = "";
    public String photoUrl;
    public final int accountType = 2;
    public GoogleSignInClient signInClient;

    /**
     * Read from the type_signin extra with a default of 2. Only 0 switches the title to the Google
     * sign-in text.
     */
    public int signInType = 2;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sessionId = getString(R.string.app_session_id) + (Calendar.getInstance()).get(Calendar.YEAR) / 1000;

        signInType = getIntent().getIntExtra("type_signin", 2);

        requestWindowFeature(Window.FEATURE_ACTION_BAR);

        if (getActionBar() != null)
            getActionBar().hide();
        setContentView(R.layout.account_signup);

        FrameLayout loadingLayout = findViewById(R.id.loadingLayout);
        FrameLayout signInBtn = findViewById(R.id.googleSignIn);
        View googleProgressBar = findViewById(R.id.googleProgressBar);

        googleProgressBar.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);

        findViewById(R.id.close1).setOnClickListener(new SignInClickListener(this, 0));

        if (signInType == 0)
            ((TextView) findViewById(R.id.title)).setText(R.string.action_sign_in_google);
        else
            ((TextView) findViewById(R.id.title)).setText(R.string.action_sign_in);

        loadingLayout.setOnClickListener(new SignInClickListener(this, 1));

        // sign-in options built from the library defaults, asking for the e-mail and the profile
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();
        signInClient = GoogleSignIn.getClient(this, googleSignInOptions);

        signInBtn.setOnClickListener(new SignInClickListener(this, 2));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1210) {
            // Only request code 1210 is handled. A missing intent becomes an internal-error
            // result. An intent without an account keeps its status extra, or falls back to
            // internal error when there is none. Any account present counts as success, whatever
            // the status extra holds.
            Status errorStatus = Status.RESULT_INTERNAL_ERROR;
            SignInResult result;
            if (data == null) {
                result = new SignInResult(null, errorStatus);
            } else {
                Status status = data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount signedInAccount = data.getParcelableExtra("googleSignInAccount");
                if (signedInAccount == null)
                    result = new SignInResult(null, status != null ? status : errorStatus);
                else
                    result = new SignInResult(signedInAccount, Status.RESULT_SUCCESS);
            }
            handleSignInResult(result);
        }
    }

    private void handleSignInResult(SignInResult result) {
        Status status = result.status;
        GoogleSignInAccount signedInAccount;
        Task<GoogleSignInAccount> task;
        // The result becomes a Task, so getResult(ApiException.class) either returns the account
        // or throws an ApiException carrying the failure status. Success needs both a success
        // status and an account.
        if (status.isSuccess() && (signedInAccount = result.account) != null)
            task = Tasks.forResult(signedInAccount);
        else {
            task = Tasks.forException(new ApiException(status));
        }

        try {
            GoogleSignInAccount account = task.getResult(ApiException.class);
            // A completed task holding no account is reported with the generic fetch error.
            if (account == null) {
                showSignInError(0);
                return;
            }
            displayName = account.getDisplayName();
            email = account.getEmail();
            Uri photoUri = account.getPhotoUrl();
            if (photoUri != null)
                photoUrl = photoUri.toString();
            String idToken = account.getIdToken();

            UserData userData = new UserData(idToken, displayName, email, vocabId, accountType, 2, photoUrl, 0);
            loginWithUser(userData);
            // Signing the Google client out right after the login call starts clears its cached
            // account for the next sign-in.
            signInClient.signOut();
        } catch (ApiException e) {
            // A user cancel ends silently; every other failure status shows the generic error
            // dialog.
            if (e.getStatusCode() != GoogleSignInStatusCodes.SIGN_IN_CANCELLED)
                showSignInError(0);
        }
    }

    public final void loginWithUser(final UserData userData) {
        // A finishing activity gets neither a toast nor a dialog. Offline, only a toast is shown
        // and no login is attempted.
        if (this.isFinishing()) {
            return;
        }
        if (!AppUtils.isNetworkAvailable(this))
            ImageLoader.showToast(SignInActivity.this, R.string.no_internet_connection);
        else {
            String message = getString(R.string.app_loading);
            if (!this.isFinishing()) {
                // A new progress dialog is made only when none is showing, so repeated calls keep
                // the visible one. It stays cancelable by the user.
                if (progressDialog == null || !progressDialog.isShowing()) {
                    ProgressDialog dialog = null;
                    try {
                        dialog = progressDialog = new ProgressDialog(this);
                    } catch (Exception ignored) {
                    }
                    if (dialog != null) {
                        dialog.setMessage(message);
                        progressDialog.setCancelable(true);
                        progressDialog.show();
                    }
                }
            }

            User user = new User(userData);
            // The reply goes to SignInResultHandler together with this activity and the same
            // userData.
            user.loginKalaSocial("android", sessionId, new Handler(new SignInResultHandler(0, this, userData)));
        }
    }

    public final void showSignInError(int errorCode) {
        // The progress dialog is dismissed and cleared first, and a failing dismiss is ignored so
        // the error still appears.
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
            progressDialog = null;
        }

        String message;

        // Codes 1 to 3 pick specific messages. Code 0 and any other value fall to the generic
        // fetch error, as with showSignInError(0) from handleSignInResult.
        switch (errorCode) {
            default -> message = this.getString(R.string.app_user_fetch_error);
            case 1 -> message = this.getString(R.string.already_signin);
            case 2 -> message = this.getString(R.string.already_signed_in);
            case 3 -> message = this.getString(R.string.error_read);
        }

        ImageLoader.showStringDialog(this, message);
    }
}
