/*
 * Mutable holder for Google sign-in option values, either left at their defaults or seeded from an
 * existing GoogleSignInOptions by the copying constructor.
 */
package auth.signin;

import internal.Preconditions;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.HashMap;
import java.util.HashSet;

public final class SignInOptionsBuilder {
    public Account account;
    public String extensionTag;
    public boolean idTokenRequested;
    public String hostedDomain;
    public String serverClientId;
    public boolean forceCodeForRefresh;
    public boolean serverAuthRequested;
    public HashSet scopes = new HashSet();
    public HashMap extensionMap = new HashMap();

    public SignInOptionsBuilder(GoogleSignInOptions googleSignInOptions) {
        // A null argument is rejected before any field is read; the field initialisers have
        // already run, so the set and map they created are replaced below.
        Preconditions.checkNotNull(googleSignInOptions);
        // A new HashSet is made, so adding scopes here leaves the source options' own collection
        // untouched.
        this.scopes = new HashSet(googleSignInOptions.d);
        this.idTokenRequested = googleSignInOptions.p;
        this.serverAuthRequested = googleSignInOptions.u;
        this.forceCodeForRefresh = googleSignInOptions.g;
        this.serverClientId = googleSignInOptions.v;
        this.account = googleSignInOptions.f;
        this.hostedDomain = googleSignInOptions.w;
        this.extensionMap = GoogleSignInOptions.R0(googleSignInOptions.x);
        this.extensionTag = googleSignInOptions.y;
    }

    public SignInOptionsBuilder() {
    }
}
