/*
 * Builds the activity's games client once and queues one games request whose result is routed back
 * to the activity. buildGamesClient gathers a single API with null options, its default scopes
 * plus the games scope, and a settings object, then creates one client per API and combines them
 * into a C_2 stored in self.gamesClient. That combined client is registered in a shared static set
 * before use. queueGamesRequest needs that C_2 and hands the activity to the returned pending
 * result, either posting it now with a ready result or storing it for later.
 */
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
 * Moved from SocialActivity: the games client builder and the queued games request as the first
 * commit inlined them from Play services internals (obfuscated names). SocialActivity now calls the
 * public GoogleApiClient/Games API of the stand-in in stubs/ instead. Stays out of the build.
 */
final class SocialActivityLibraryCases {
    /**
     * Does nothing when self.gamesClient is already set, so repeated calls reuse the first client.
     */
    static void buildGamesClient(SocialActivity self) {
        if (self.gamesClient == null) {

            // requiredScopes gets the default scopes plus gamesScope while impliedScopes gets only
            // the defaults, so the two sets differ whenever gamesScope is not already among the
            // defaults.
            HashSet requiredScopes = new HashSet<>();
            Set impliedScopes = new HashSet<>();
            ArrayMap settingsApis = new ArrayMap<>();
            Map apis = new ArrayMap<>();
            Object availabilityLock = c.c;
            A0.b signInClientBuilder = y1.b.a;
            ArrayList connectionCallbacks = new ArrayList<>();
            ArrayList failedListeners = new ArrayList<>();
            Looper mainLooper = self.getMainLooper();
            String packageName = self.getPackageName();
            String className = self.getClass().getName();
            // The activity itself is the only entry in both the connection callback list and the
            // failure listener list.
            connectionCallbacks.add(self);
            failedListeners.add(self);

            com.google.android.gms.common.api.e gamesApi = com.google.android.gms.games.c.b;
            w.j(gamesApi, "Api must not be null");
            com.google.android.gms.common.api.e exclusiveApi = null;
            // gamesApi is the only key ever put into apis, with null options, so the loop below
            // runs exactly once.
            apis.put(gamesApi, null);
            a.b gamesClientBuilder = gamesApi.a;
            w.j(gamesClientBuilder, "Base client builder must not be null");
            List defaultScopes = gamesClientBuilder.e();
            impliedScopes.addAll(defaultScopes);
            requiredScopes.addAll(defaultScopes);
            Scope gamesScope = com.google.android.gms.games.c.a;
            w.j(gamesScope, "Scope must not be null");
            requiredScopes.add(gamesScope);
            w.a("must call addApi() to add at least one API", !apis.isEmpty());

            a_2 defaultSignInOptions = a_2.c;
            com.google.android.gms.common.api.e signInOptionsApi = y1.b.b;
            // Falls back to the default sign-in options unless the sign-in options API was added
            // to apis.
            a_2 signInOptions = apis.containsKey(signInOptionsApi) ? (a_2) apis.get(signInOptionsApi) : defaultSignInOptions;
            d clientSettings = new d(requiredScopes, settingsApis, packageName, className, signInOptions);
            Map settingsApiMap = (Map) clientSettings.g;
            ArrayMap apiOptionalFlags = new ArrayMap<>();
            ArrayMap clients = new ArrayMap<>();
            ArrayList clientCallbacks = new ArrayList<>();
            // Stays 0 unless an API whose builder reports h() == 1 was given non-null options; the
            // options put for gamesApi are null.
            int optionsSet = 0;

            // Create one client per added API
            for (com.google.android.gms.common.api.e api : (Set<com.google.android.gms.common.api.e>) apis.keySet()) {
                Object options = apis.get(api);
                boolean optional;
                // An API counts as optional when the settings map holds an entry for it; the flag
                // goes both into apiOptionalFlags and into that API's h0_2 callback.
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
                com.google.android.gms.common.api.c client = clientBuilder.b(self, mainLooper, clientSettings, options, clientCallback, clientCallback);
                // Clients are keyed by api.b, so two APIs sharing that key would leave only the
                // last client.
                clients.put(api.b, client);
                // Each matching API overwrites optionsSet, so the last such API in iteration order
                // decides it.
                if (clientBuilder.h() == 1) {
                    optionsSet = options != null ? 1 : 0;
                }
                // At most one client may report a() true; a second one throws with both API names.
                if (client.a()) {
                    if (exclusiveApi != null) {
                        throw new IllegalStateException(J_2.D(api.c, " cannot be used with ", exclusiveApi.c));
                    }
                    exclusiveApi = api;
                }
            }

            // With such a client present, both passing options and holding scope sets that differ
            // are rejected with an IllegalStateException.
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

            // The mode is derived from all created clients before they are wrapped in a single C_2
            // with a fresh ReentrantLock.
            int clientMode = C_2.g((Collection) clients.values(), true);
            C_2 newClient = new C_2(self, new ReentrantLock(), mainLooper, clientSettings, apiOptionalFlags, connectionCallbacks, failedListeners, clients, clientMode, clientCallbacks);
            Set allClients = j_2.c_2;
            // The new client joins the shared static set under the set's own monitor, before being
            // stored on the activity.
            synchronized (allClients) {
                allClients.add(newClient);
            }
            self.gamesClient = newClient;
        }
    }

    static void queueGamesRequest(SocialActivity self, C_2 gamesClient) {
                // Queue the request and hand its result to this activity as callback
                k_2 gamesApi = com.google.android.gms.games.c.c;
                C_2 client = gamesClient;
                // e queues a request built from the same client and returns its pending result.
                BasePendingResult result = client.e(new b(client, 0));
                // All checks and the hand-off run under result.f, so the ready state cannot change
                // between the test and storing the callback.
                synchronized (result.f) {
                    w.l(!result.z, "Result has already been consumed.");
                    synchronized (result.f) {
                    }
                    // When the result is already ready, message 1 carries the activity and the
                    // result to result.g, so the callback runs on that handler's thread rather
                    // than on the caller's.
                    if (result.T()) {
                        Handler handler = result.g;
                        n_2 readyResult = result.V();
                        f0_2 callbackHandler = BasePendingResult.C;
                        handler.sendMessage(handler.obtainMessage(1, new Pair(self, readyResult)));
                    } else {
                        // Otherwise the activity is kept in result.v as the pending callback.
                        result.v = self;
                    }
                }
    }
}
