package com.google.android.gms.auth.api.signin;

import android.app.Activity;

/**
 * Stand-in for Google sign-in. No sign-in service is contacted: the account a run or a test sets
 * with {@link #setAccount} is the one every sign-in returns; with none set, sign-in is cancelled.
 * A run can also put the account into the app's external files folder as signin_account.json,
 * {"id":..,"idToken":..,"email":..,"displayName":..,"photoUrl":..}.
 */
public final class GoogleSignIn {
    private static volatile GoogleSignInAccount account;

    private GoogleSignIn() {
    }

    public static void setAccount(GoogleSignInAccount signedIn) {
        account = signedIn;
    }

    public static GoogleSignInAccount getAccount() {
        return account;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }
}
