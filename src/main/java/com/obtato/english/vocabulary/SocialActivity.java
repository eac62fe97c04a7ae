package com.obtato.english.vocabulary;

import F0.c;
import F0.e;

import G0.C_2;
import G0.J_2;
import G0.S_2;
import G0.f0_2;
import G0.h0_2;

import I0.w;

import app.background.ImageLoader;

import app.dialog.CacheStore;

import T1.d;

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
import com.google.firebase.database.core.view.k_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import u1.b;

import y1.a_2;

/**
 * Base activity that builds one games client on first use, starts sign-in resolution, and shows
 * leaderboards. Subclasses supply the rest.
 */
public abstract class SocialActivity extends FragmentActivity implements h_2, i_2, o_2 {

    /**
     * RC_RESOLVE serves both resolution intents and error dialogs. On RESULT_OK for this code,
     * onActivityResult calls d() again.
     */
    private static final int RC_RESOLVE = 9001;
    /**
     * Request code for the leaderboard screen. A 10001 result on it triggers a reconnect.
     */
    private static final int RC_UNUSED = 9002;

    public C_2 gamesClient;

    public ProgressDialog progressDialog = null;

    /**
     * A value of 1 makes k0 queue a request behind a progress dialog. Any other value makes k0
     * show leaderboards, and showLeaderboards sets 2.
     */
    public int signInMode;

    public final void buildGamesClient() {

        if (gamesClient == null) {

            HashSet requiredScopes = new HashSet<>();
            Set impliedScopes = new HashSet<>();
            ArrayMap settingsApis = new ArrayMap<>();
            Map apis = new ArrayMap<>();
            Object availabilityLock = c.c;
            A0.b signInClientBuilder = y1.b.a;
            ArrayList connectionCallbacks = new ArrayList<>();
            ArrayList failedListeners = new ArrayList<>();
            Looper mainLooper = getMainLooper();
            String packageName = getPackageName();
            String className = getClass().getName();
            connectionCallbacks.add(this);
            failedListeners.add(this);

            com.google.android.gms.common.api.e gamesApi = com.google.android.gms.games.c.b;
            w.j(gamesApi, "Api must not be null");
            com.google.android.gms.common.api.e exclusiveApi = null;
            apis.put(gamesApi, null);
            a.b gamesClientBuilder = gamesApi.a;
            w.j(gamesClientBuilder, "Base client builder must not be null");
            List defaultScopes = gamesClientBuilder.e();
            impliedScopes.addAll(defaultScopes);
            requiredScopes.addAll(defaultScopes);
            Scope gamesScope = com.google.android.gms.games.c.a;
            w.j(gamesScope, "Scope must not be null");
            requiredScopes.add(gamesScope);
            // gamesApi was put into apis above, so this check always passes here.
            w.a("must call addApi() to add at least one API", !apis.isEmpty());

            a_2 defaultSignInOptions = a_2.c;
            com.google.android.gms.common.api.e signInOptionsApi = y1.b.b;
            // Unless signInOptionsApi is a key of apis, the default options a_2.c are used.
            a_2 signInOptions = apis.containsKey(signInOptionsApi) ? (a_2) apis.get(signInOptionsApi) : defaultSignInOptions;
            d clientSettings = new d(requiredScopes, settingsApis, packageName, className, signInOptions);
            Map settingsApiMap = (Map) clientSettings.g;
            ArrayMap apiOptionalFlags = new ArrayMap<>();
            ArrayMap clients = new ArrayMap<>();
            ArrayList clientCallbacks = new ArrayList<>();
            int optionsSet = 0;

            // Create one client per added API
            for (com.google.android.gms.common.api.e api : (Set<com.google.android.gms.common.api.e>) apis.keySet()) {
                Object options = apis.get(api);
                boolean optional;
                if (settingsApiMap.get(api) != null) {
                    optional = true;
                } else {
                    optional = false;
                }
                apiOptionalFlags.put(api, optional);
                h0_2 clientCallback = new h0_2(api, optional);
                clientCallbacks.add(clientCallback);
                a.b clientBuilder = api.a;
                w.i(clientBuilder);
                com.google.android.gms.common.api.c client = clientBuilder.b(this, mainLooper, clientSettings, options, clientCallback, clientCallback);
                clients.put(api.b, client);
                // options decide optionsSet only for builders whose h() returns 1. The last such
                // API in the loop wins.
                if (clientBuilder.h() == 1) {
                    optionsSet = options != null ? 1 : 0;
                }
                // At most one API whose client returns true from a() may be added. A second one
                // throws, and the message names both.
                if (client.a()) {
                    if (exclusiveApi != null) {
                        throw new IllegalStateException(J_2.D(api.c, " cannot be used with ", exclusiveApi.c));
                    }
                    exclusiveApi = api;
                }
            }

            // With that API present, builder options and scopes beyond the builder's defaults are
            // both rejected.
            if (exclusiveApi != null) {
                if (optionsSet != 0) {
                    throw new IllegalStateException(J_2.l("With using ", exclusiveApi.c,
                            ", GamesOptions can only be specified within GoogleSignInOptions.Builder"));
                }
                boolean sameScopes = requiredScopes.equals(impliedScopes);
                String apiName = exclusiveApi.c;
                if (!sameScopes) {
                    throw new IllegalStateException(J_2.l("Must not set scopes in GoogleApiClient.Builder when using ",
                            apiName, ". Set account in GoogleSignInOptions.Builder instead."));
                }
            }

            int clientMode = C_2.g((Collection) clients.values(), true);
            C_2 newClient = new C_2(this, new ReentrantLock(), mainLooper, clientSettings, apiOptionalFlags, connectionCallbacks, failedListeners, clients, clientMode, clientCallbacks);
            Set allClients = j_2.c_2;
            // The shared set is changed only while holding its own monitor.
            synchronized (allClients) {
                allClients.add(newClient);
            }
            gamesClient = newClient;

        }

    }

    public final void connectGamesClient() {

        buildGamesClient();

        if (!gamesClient.f()) {

            S_2 connectingState = gamesClient.g;
            if (connectingState != null && connectingState.a()) {
                return;
            }
            // Set before d() so that a failure reaching f0 will try a resolution.
            signInRequested = true;
            gamesClient.d();

        }

    }

    public final void showLeaderboards() {

        signInMode = 2;

        buildGamesClient();

        // When f() is false, this falls through to connectGamesClient. k0 then calls back here,
        // because signInMode is 2.
        if (gamesClient.f()) {

            if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            try {

                k_2 gamesApi = com.google.android.gms.games.c.c;
                C_2 client = gamesClient;
                // A failed launch is only logged and is not retried.
                startActivityForResult(k_2.h(client), RC_UNUSED);
                return;

            } catch (Exception ex) {

                ImageLoader.logError(this, "SocialActivity", "startActivityForResult Leaderboards\n" + ex.toString());
                return;

            }

        }

        connectGamesClient();

    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        // Results that arrive while finishing are ignored entirely, with no dialog and no
        // reconnect.
        if (isFinishing()) {
            return;
        }

        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (requestCode == RC_RESOLVE) {

            // Both flags are cleared so the next failure in f0 can start a new resolution.
            signInRequested = false;
            resolvingError = false;
            if (gamesClient != null && responseCode == RESULT_OK) {

                try {

                    gamesClient.d();

                } catch (Exception ex) {
                }

            } else if (responseCode == RESULT_CANCELED) {
                // A cancelled resolution shows nothing and does not reconnect.
                return;
            } else {

                Dialog errorDialog;
                switch (responseCode) {
                    case 10002:
                        errorDialog = CacheStore.createMessageDialog(this, getString(R.string.sign_in_failed));
                        break;
                    case 10003:
                        errorDialog = CacheStore.createMessageDialog(this, getString(R.string.license_failed));
                        break;
                    case 10004:
                        errorDialog = CacheStore.createMessageDialog(this, getString(R.string.app_misconfigured));
                        break;
                    default: {
                        boolean updating = false;
                        int playServicesVersion = e.e;
                        int availability = e.b(this, 12451000);
                        if (availability == 18) {
                            updating = true;
                        } else if (availability == 1) {
                            updating = e.c(this);
                        }
                        // This uses the same code mapping as f0: 18 when availability is 18, or
                        // when it is 1 and e.c returns true.
                        int dialogCode = true == updating ? 18 : availability;
                        errorDialog = c.d.d(this, dialogCode, requestCode, null);
                        // If no standard dialog exists for the code, a plain message dialog is
                        // shown instead.
                        if (errorDialog == null) {
                            Log.e("BaseGamesUtils", "No standard error dialog available. Making fallback dialog.");
                            errorDialog = CacheStore.createMessageDialog(this, getString(R.string.sign_in_other_error));
                        }
                        break;
                    }
                }
                errorDialog.show();
                return;
            }
        } else if (requestCode == RC_UNUSED && responseCode == 10001) {

            connectGamesClient();

        }

    }

    @Override
    public final void k0(Bundle connectionHint) {

        if (isFinishing()) {

            return;

        }

        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
            progressDialog = null;

        }

        if (signInMode == 1) {

            if (!isFinishing()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog(this);
                progressDialog.setTitle("");
                progressDialog.setMessage(getResources().getString(R.string.loading));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            signInMode = 1;

            buildGamesClient();

            if (gamesClient.f()) {

                // Queue the request and hand its result to this activity as callback
                k_2 gamesApi = com.google.android.gms.games.c.c;
                C_2 client = gamesClient;
                // The request is queued on the client, and its result is handed to this activity.
                BasePendingResult result = client.e(new b(client, 0));
                synchronized (result.f) {
                    // Throws if the result was already consumed.
                    w.l(!result.z, "Result has already been consumed.");
                    synchronized (result.f) {
                    }
                    // A ready result is posted at once as message 1 carrying (this, result).
                    // Otherwise this activity is stored as the callback and receives it later.
                    if (result.T()) {
                        Handler handler = result.g;
                        n_2 readyResult = result.V();
                        f0_2 callbackHandler = BasePendingResult.C;
                        handler.sendMessage(handler.obtainMessage(1, new Pair(this, readyResult)));
                    } else {
                        result.v = this;
                    }
                }

            } else {

                connectGamesClient();

            }

        } else {

            showLeaderboards();

        }

    }

    @Override
    public final void M(int cause) {

        if (isFinishing()) {
            return;
        }

        // On M, d() is called again unless the activity is finishing.
        gamesClient.d();

    }

    public boolean resolvingError = false;
    public boolean signInRequested = false;
    public boolean autoResolve = true;

    @Override
    public final void f0(ConnectionResult connectionResult) {

        if (isFinishing()) {
            return;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Only one resolution runs at a time. The flag stays set until the RC_RESOLVE result
        // arrives or the resolution fails to start.
        if (resolvingError) {
            return;
        }

        // Automatic resolution happens once, because autoResolve is cleared here. Later failures
        // resolve only after connectGamesClient sets signInRequested.
        if (signInRequested || autoResolve) {

            autoResolve = false;
            signInRequested = false;
            resolvingError = true;

            String errorMessage = getString(R.string.sign_in_other_error);
            boolean resolved = false;

            if (connectionResult.Q0()) {

                try {

                    PendingIntent resolution = connectionResult.f;
                    w.i(resolution);
                    // resolved becomes true only after the intent starts, which keeps
                    // resolvingError set until onActivityResult.
                    startIntentSenderForResult(resolution.getIntentSender(), RC_RESOLVE, null, 0, 0, 0);
                    resolved = true;

                } catch (IntentSender.SendIntentException ex) {

                    // On SendIntentException, d() is retried. ActivityNotFoundException is
                    // ignored. Both leave resolved false, so the flag is reset below.
                    gamesClient.d();

                } catch (ActivityNotFoundException ex) {
                }

            } else {

                int playServicesVersion = e.e;
                int errorCode = connectionResult.d;
                int dialogCode = true == (errorCode == 18 ? true : errorCode == 1 ? e.c(this) : false) ? 18 : errorCode;
                Dialog dialog = c.d.d(this, dialogCode, RC_RESOLVE, null);
                if (dialog != null) {
                    dialog.show();
                } else {
                    new AlertDialog.Builder(this).setMessage(errorMessage)
                            .setNeutralButton(android.R.string.ok, null).create().show();
                }

            }

            if (!resolved) {

                resolvingError = false;

            }

        }

        // Also runs after a dialog was shown or a resolution started. connectGamesClient may set
        // signInRequested again.
        connectGamesClient();

    }

}
