/*
 * Base activity for submitting a score to, and showing, a Google Play Games leaderboard through a
 * Google Play services client of type B_2. buildApiClient creates that client once and registers
 * this activity as both its connection callback and its failure listener. connectApiClient starts
 * a connection only when both f() and m() return false. pendingAction carries the wanted step
 * across that asynchronous wait: j0 submits pendingArg as a score when it is 1 and opens the
 * leaderboard otherwise. d0 and onActivityResult handle failures, resolution with request code
 * 9001 and leaderboard results with 9002. They share the progressDialog field and the resolving,
 * signInRequested and shouldResolve flags.
 */
package com.elvetra.english.vocabulary;

import core.WordSplitter;

import prefs.PermissionChecker;

import N0.g_2;

import text.StringBuilderUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.h_2;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.j_2;
import com.google.android.gms.common.api.n_2;
import com.google.android.gms.common.api.o_2;
import com.google.android.gms.internal.appset.f;

import f1.b;
import f1.d_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import q0.c;
import q0.e;

import r0.B_2;
import r0.d0_2;

import t0.y_2;

public abstract class SocialActivity extends FragmentActivity implements h_2, i_2, o_2

{
    /**
     * Used both by the score submission in j0 and by the leaderboard screen in showLeaderboards,
     * so it must be set before either runs.
     */
    public String leaderboardId;
    public B_2 apiClient;
    /**
     * True while a resolution activity is running. d0 ignores further failures until
     * onActivityResult with 9001 clears it.
     */
    public boolean resolving = false;
    /**
     * Set by connectApiClient when it calls i(), so that the next failure in d0 is resolved even
     * after shouldResolve has been cleared.
     */
    public boolean signInRequested = false;
    /**
     * Starts true so the first failure d0 sees triggers a resolution. d0 then clears it, and
     * afterwards only signInRequested enables resolution.
     */
    public boolean shouldResolve = true;

    /**
     * A value of 1 means j0 submits pendingArg as a score; showLeaderboards sets 2. j0 treats
     * every value except 1 as a request to show the leaderboard.
     */
    public int pendingAction;
    public int pendingArg;
    public ProgressDialog progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }


    /**
     * Runs the pending action. Any open progress dialog is closed first. Then pendingAction 1
     * shows a non-cancelable loading dialog and submits the score, while any other value opens the
     * leaderboard. Nothing runs once the activity is finishing.
     */
    @Override
    public final void j0(Bundle connectionHint)
    {
        if (isFinishing()) {
            return;
        }

        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        if (pendingAction == 1) {
            // sign in and submit the pending score
            int score = this.pendingArg;
            String leaderboardId = this.leaderboardId;
            if (!this.isFinishing())
            {
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
                // This dialog stays up after j0 returns. In this class it is closed by the dismiss
                // steps in j0, d0, onActivityResult and showLeaderboards.
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog.setTitle("");
                this.progressDialog.setMessage(SocialActivity.this.getResources().getString(R.string.progress_dialog_loading));
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();
            }

            this.pendingAction = 1;
            this.pendingArg = score;
            this.leaderboardId = leaderboardId;
            buildApiClient();
            // When f() is false the score is not sent now and connectApiClient runs instead.
            // pendingAction stays 1, so a later j0 call retries the submission.
            if (this.apiClient.f())
            {
                B_2 client = this.apiClient;
                BasePendingResult pendingResult = client.l(new b(client, leaderboardId, score));
                // The ready check and the registration both happen while holding the result's d
                // lock. A ready result is posted now as handler message 1 carrying this activity
                // and F(); otherwise this activity is stored in v.
                synchronized (pendingResult.d) {
                    y_2.l(!pendingResult.z, "Result has already been consumed.");
                    if (pendingResult.D()) {
                        // result is ready, deliver it to this callback on the result handler
                        Handler handler = pendingResult.f;
                        n_2 submitResult = pendingResult.F();
                        G3.c sharedState = BasePendingResult.D;
                        handler.sendMessage(handler.obtainMessage(1, new Pair(this, submitResult)));
                    } else {
                        pendingResult.v = this;
                    }
                }
            }
            else
            {
                connectApiClient();
            }
        } else {
            showLeaderboards();
        }
    }

    /**
     * While the activity is live, any call just calls i() on the client again; the cause value is
     * not used.
     */
    @Override
    public final void K(int cause)
    {
        if (isFinishing()) {
            return;
        }
        apiClient.i();
    }

    /**
     * Handles a failed ConnectionResult after closing the progress dialog. Only one resolution
     * runs at a time: while resolving is true, every further result is ignored.
     */
    @Override
    public final void d0(ConnectionResult result)
    {
        if (isFinishing()) {
            return;
        }

        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        if (resolving) {
            return;
        }
        resolve: {
            // Both flags are cleared before trying. Because shouldResolve starts true, the first
            // failure resolves, and later ones resolve only if connectApiClient has set
            // signInRequested again. If neither flag is set, the block is skipped and
            // connectApiClient runs.
            if (signInRequested || shouldResolve) {
                signInRequested = shouldResolve = false;
                resolving = true;
                B_2 client = this.apiClient;
                // The fallback message is fetched by raw resource id, the same id used for the
                // fallback dialog in onActivityResult.
                String errorMessage = getString(2131689687);
                if (result.c1()) {
                    try {
                        if (!result.c1()) {
                            break resolve;
                        }
                        PendingIntent resolution = result.f;
                        y_2.i(resolution);
                        // Request code 9001 routes the outcome to onActivityResult, where
                        // resolving and signInRequested are cleared.
                        startIntentSenderForResult(resolution.getIntentSender(), 9001, null, 0, 0, 0);
                        // resolution started, keep the resolving state
                        break resolve;
                    } catch (IntentSender.SendIntentException e) {
                        // the resolution intent could not be sent, try connecting again
                        client.i();
                    } catch (ActivityNotFoundException e) {
                        // When no activity can handle the resolution, the user only gets an alert
                        // and no further connection is tried.
                        resolving = false;
                        new AlertDialog.Builder(this).setMessage(errorMessage).setNeutralButton(android.R.string.ok, null)
                                .create().show();
                        return;
                    }
                } else {
                    AtomicBoolean availabilityFlag = e.a;
                    int errorCode = result.d;
                    // Error code 18, or code 1 when e.c(this) returns true, is shown as 18. Any
                    // other code is shown as is, so code 2 gets the dialog for 2.
                    boolean updating = errorCode == 18 || (errorCode == 1 && e.c(this));
                    int errorToDisplay = updating ? 18 : errorCode;
                    Dialog errorDialog = c.d_3.d(this, errorToDisplay, 9001, null);
                    if (errorDialog != null) {
                        errorDialog.show();
                    } else {
                        new AlertDialog.Builder(this).setMessage(errorMessage).setNeutralButton(android.R.string.ok, null)
                                .create().show();
                    }
                    // This branch returns without calling connectApiClient, so nothing reconnects
                    // until another action calls it.
                    resolving = false;
                    return;
                }
                // Reached only after a SendIntentException. resolving is cleared, and the code
                // falls through to connectApiClient.
                resolving = false;
            }
        }
        connectApiClient();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Nothing is handled once the activity is finishing, including a sign-in result.
        if (isFinishing()) {
            return;
        }

        if (!isFinishing()) {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        }

        if (requestCode == 9001) {
            resolving = signInRequested = false;
            // Any exception from i() is swallowed here, so a failed retry leaves no log.
            if ((this.apiClient != null) && (resultCode == Activity.RESULT_OK)) {
                // connect again after a successful sign-in
                try
                {
                    this.apiClient.i();
                }
                catch (Exception e)
                {
                }
            } else if (resultCode != Activity.RESULT_CANCELED) {
                Dialog errorDialog;
                // A cancelled resolution shows nothing. Codes 10002, 10003 and 10004 each get
                // their own message. Any other code is replaced by the result of e.b(this,
                // 12451000), which is mapped to 18 the same way as in d0.
                switch (resultCode) {
                    case 10002:
                        errorDialog = PermissionChecker.createDialog(this,  getString(R.string.signin_google_failed_reconect));
                        break;
                    case 10003:
                        errorDialog = PermissionChecker.createDialog(this, getString(R.string.signin_google_failed_license));
                        break;
                    case 10004:
                        errorDialog = PermissionChecker.createDialog(this, getString(R.string.signin_google_failed_misconfigured));
                        break;

                    default:
                        AtomicBoolean availabilityFlag = e.a;
                        int errorCode = e.b(this, 12451000);
                        boolean hasError = false;
                        if (errorCode == 18) {
                            hasError = true;
                        } else if (errorCode == 1) {
                            hasError = e.c(this);
                        }
                        int errorToDisplay = errorCode;
                        if (hasError) {
                            errorToDisplay = 18;
                        }

                        // use the standard Play Services error dialog
                        errorDialog = c.d_3.d(this, errorToDisplay, requestCode, null);

                        if (errorDialog == null) {
                            Log.e("BaseGamesUtils",
                                    "No standard error dialog available. Making fallback dialog.");
                            // No standard dialog available, show a fallback error dialog
                            errorDialog = PermissionChecker.createDialog(this, getString(2131689687));
                        }
                        break;
                }

                errorDialog.show();
            }
        } else if (requestCode == 9002 && resultCode == 10001) {
            connectApiClient();
        }
    }

    /**
     * Ensures a client exists. Only when both f() and m() return false does it set signInRequested
     * and call i(); otherwise it does nothing beyond building.
     */
    public final void connectApiClient()
    {
        buildApiClient();
        if (!apiClient.f() && !apiClient.m()) {
            signInRequested = true;
            apiClient.i();
        }
    }

    /**
     * Builds the client only on the first call; later calls return at once, so every caller shares
     * one client for the life of the activity. apiClient is assigned only after every check
     * passes, so if a check throws it stays null.
     */
    public final void buildApiClient() {
        if (apiClient == null)
        {
            // build the Games API client with this activity as its callbacks
            HashSet requiredScopes = new HashSet<>();
            Set scopes = new HashSet<>();
            ArrayMap optionalApis = new ArrayMap<>();
            Map apis = new ArrayMap<>();
            c availability = c.d_3;
            f signInBuilder = j1.b.a;
            ArrayList connectionCallbacks = new ArrayList<>();
            ArrayList failedListeners = new ArrayList<>();
            Looper mainLooper = getMainLooper();
            String packageName = getPackageName();
            String name = getClass().getName();
            connectionCallbacks.add(this);
            failedListeners.add(this);
            com.google.android.gms.common.api.e gamesApi = com.google.android.gms.games.c.b;
            y_2.j(gamesApi, "Api must not be null");
            apis.put(gamesApi, null);
            g_2 baseClientBuilder = gamesApi.a;
            y_2.j(baseClientBuilder, "Base client builder must not be null");
            List impliedScopes = baseClientBuilder.r();
            scopes.addAll(impliedScopes);
            // requiredScopes gets the games scope on top of the implied ones while scopes does
            // not. The two sets therefore match only when the implied list already holds that
            // scope, a comparison made only when some client's a() is true.
            requiredScopes.addAll(impliedScopes);
            Scope gamesScope = com.google.android.gms.games.c.a;
            y_2.j(gamesScope, "Scope must not be null");
            requiredScopes.add(gamesScope);
            y_2.a("must call addApi() to add at least one API", !apis.isEmpty());
            j1.a_2 defaultSignInOptions = j1.a_2.c;
            com.google.android.gms.common.api.e signInApi = j1.b.b;
            j1.a_2 signInOptions = apis.containsKey(signInApi) ? (j1.a_2) apis.get(signInApi) : defaultSignInOptions;
            t0.g_2 clientSettings = new t0.g_2(null, requiredScopes, optionalApis, packageName, name, signInOptions);
            Map optionalApiSettings = clientSettings.d;
            ArrayMap apiOptionalFlags = new ArrayMap<>();
            ArrayMap clients = new ArrayMap<>();
            ArrayList clientCallbacks = new ArrayList<>();
            com.google.android.gms.common.api.e signInClientApi = null;
            int gamesOptionsGiven = 0;
            // The map holds one entry, the games API with null options, so this loop runs once and
            // gamesOptionsGiven stays 0.
            for (com.google.android.gms.common.api.e api : (Set<com.google.android.gms.common.api.e>) apis.keySet()) {
                Object options = apis.get(api);
                boolean optional = optionalApiSettings.get(api) != null;
                apiOptionalFlags.put(api, optional);
                d0_2 callbacks = new d0_2(api, optional);
                clientCallbacks.add(callbacks);
                g_2 clientBuilder = api.a;
                y_2.i(clientBuilder);
                // The same d0_2 object is passed for both callback arguments and is also kept in
                // clientCallbacks for the B_2 constructor.
                com.google.android.gms.common.api.c client = clientBuilder.a(this, mainLooper, clientSettings, options, callbacks, callbacks);
                clients.put(api.b, client);
                if (clientBuilder.s() == 1) {
                    gamesOptionsGiven = options != null ? 1 : 0;
                }
                // Only one API may have a client whose a() is true; a second one throws with both
                // API names in the message.
                if (client.a()) {
                    if (signInClientApi != null) {
                        throw new IllegalStateException(StringBuilderUtils.join3(api.c, " cannot be used with ", signInClientApi.c));
                    }
                    signInClientApi = api;
                }
            }
            if (signInClientApi != null) {
                if (gamesOptionsGiven != 0) {
                    throw new IllegalStateException(StringBuilderUtils.concat3("With using ", signInClientApi.c,
                            ", GamesOptions can only be specified within GoogleSignInOptions.Builder"));
                }
                boolean scopesMatch = requiredScopes.equals(scopes);
                String signInApiName = signInClientApi.c;
                if (!scopesMatch) {
                    throw new IllegalStateException(StringBuilderUtils.concat3("Must not set scopes in GoogleApiClient.Builder when using ",
                            signInApiName, ". Set account in GoogleSignInOptions.Builder instead."));
                }
            }
            int signInMode = B_2.n((Collection) clients.values(), true);
            B_2 apiClientImpl = new B_2(this, new ReentrantLock(), mainLooper, clientSettings, availability, signInBuilder,
                    apiOptionalFlags, connectionCallbacks, failedListeners, clients, -1, signInMode, clientCallbacks);
            Set allClients = j_2.c_2;
            synchronized (allClients) {
                // The new client is added to the shared j_2.c_2 set while holding that set's own
                // lock.
                allClients.add(apiClientImpl);
            }
            this.apiClient = apiClientImpl;
        }
    }


    public final void showLeaderboards()
    {
        // Setting 2 before connecting matters: if the client must connect first, j0 later sees a
        // value other than 1 and calls this method again.
        this.pendingAction = 2;
        buildApiClient();
        if (this.apiClient.f())
        {
            if (!SocialActivity.this.isFinishing()) {
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                    this.progressDialog = null;
                }
            }

            try
            {
                // Request code 9002 sends the result to onActivityResult, where result 10001
                // triggers connectApiClient. Launch failures are only logged.
                startActivityForResult(d_2.g(this.apiClient, this.leaderboardId), 9002);
            }
            catch (Exception e)
            {
                WordSplitter.logError(this, "SocialActivity", "startActivityForResult Leaderboards\n" + e.toString());
            }
        }
        else
        {
            connectApiClient();
        }
    }
}
