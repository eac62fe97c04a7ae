package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for Google sign-in: the client whose intent the app starts for a result. */
public final class GoogleSignInClient {
    public final Activity activity;
    public final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInHubActivity.class);
    }

    /** Signing out of the stand-in keeps the set account, so the next sign-in returns it again. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
