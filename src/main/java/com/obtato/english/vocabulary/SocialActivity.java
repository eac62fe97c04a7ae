/*
 * Abstract base activity that connects a GoogleApiClient for the Games API and opens the
 * all-leaderboards screen. showLeaderboards launches the leaderboard intent when the client is
 * connected and otherwise connects; onConnected then calls it again unless signInMode is 1. Failed
 * connections reach onConnectionFailed, which starts at most one resolution at a time, guarded by
 * resolvingError. The resolution result comes back to onActivityResult under RC_RESOLVE, where
 * other failures show an error dialog. The shared progressDialog is dismissed by onConnected,
 * onConnectionFailed and onActivityResult whenever the activity is not finishing.
 */
package com.obtato.english.vocabulary;

import app.background.ImageLoader;

import app.dialog.CacheStore;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public abstract class SocialActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * RC_RESOLVE serves both resolution intents and error dialogs. On RESULT_OK for this code,
     * onActivityResult calls connect() again.
     */
    private static final int RC_RESOLVE = 9001;
    /**
     * Request code for the leaderboard screen; only a result of 10001 under this code triggers a
     * reconnect, and every other result for it is ignored.
     */
    private static final int RC_UNUSED = 9002;

    /**
     * Null until buildGamesClient runs; after that the same client is reused, so its callbacks are
     * registered once.
     */
    public GoogleApiClient gamesClient;

    /**
     * Set back to null after each dismissal, so a non-null value means a dialog may still be
     * showing.
     */
    public ProgressDialog progressDialog = null;

    /**
     * A value of 1 makes onConnected queue a request behind a progress dialog. Any other value makes onConnected
     * show leaderboards, and showLeaderboards sets 2.
     */
    public int signInMode;

    /**
     * Builds the client only on the first call; later calls leave gamesClient unchanged.
     */
    public final void buildGamesClient() {

        if (gamesClient == null) {
            gamesClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Games.API)
                    .addScope(Games.SCOPE_GAMES)
                    .build();
        }

    }

    public final void connectGamesClient() {

        buildGamesClient();

        // A connected or connecting client is left alone, so repeated calls never issue a second
        // connect().
        if (!gamesClient.isConnected()) {

            if (gamesClient.isConnecting()) {
                return;
            }
            // Set before connect() so that a failure reaching onConnectionFailed will try a resolution.
            signInRequested = true;
            gamesClient.connect();

        }

    }

    public final void showLeaderboards() {

        signInMode = 2;

        buildGamesClient();

        // When isConnected() is false, this falls through to connectGamesClient. onConnected then calls back here,
        // because signInMode is 2.
        if (gamesClient.isConnected()) {

            if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            try {

                // On failure the error is only logged; no reconnect or dialog follows.
                startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gamesClient), RC_UNUSED);
                return;

            } catch (Exception ex) {

                ImageLoader.writeLog(this, "SocialActivity", "startActivityForResult Leaderboards\n" + ex.toString());
                return;

            }

        }

        connectGamesClient();

    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        // A finishing activity skips all result handling, including dialog dismissal and any
        // reconnect.
        if (isFinishing()) {
            return;
        }

        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (requestCode == RC_RESOLVE) {

            // Both flags are cleared so the next failure in onConnectionFailed can start a new resolution.
            signInRequested = false;
            resolvingError = false;
            // A successful resolution reconnects; an exception from connect() is swallowed.
            if (gamesClient != null && responseCode == RESULT_OK) {

                try {

                    gamesClient.connect();

                } catch (Exception ex) {
                }

            } else if (responseCode == RESULT_CANCELED) {
                // A cancelled resolution returns with no dialog and no reconnect.
                return;
            } else {

                Dialog errorDialog;
                // Three known response codes map to fixed messages; any other code asks
                // GoogleApiAvailability for a standard dialog based on the device's Play services
                // state rather than on responseCode.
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
                        int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
                        if (availability == 18) {
                            updating = true;
                        }
                        // This uses the same code mapping as onConnectionFailed: 18 (updating)
                        // when availability is 18.
                        int dialogCode = true == updating ? 18 : availability;
                        errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(this, dialogCode, requestCode);
                        // getErrorDialog returns null when there is no standard dialog for the
                        // code, so a generic message dialog is built instead.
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

            // Reconnects through connectGamesClient, which does nothing if the client is still
            // connected or connecting.
            connectGamesClient();

        }

    }

    @Override
    public final void onConnected(Bundle connectionHint) {

        if (isFinishing()) {

            return;

        }

        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
            progressDialog = null;

        }

        // Mode 1 shows a non-cancellable loading dialog and stays in mode 1; every other value,
        // including the field's initial 0, goes to showLeaderboards.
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

            if (gamesClient.isConnected()) {

                // The queued games request and its result callback were Play services internals
                // (moved to SocialActivityLibraryCases); the progress dialog closes on the next
                // connection event.

            } else {

                connectGamesClient();

            }

        } else {

            showLeaderboards();

        }

    }

    @Override
    public final void onConnectionSuspended(int cause) {

        if (isFinishing()) {
            return;
        }

        // On suspension, connect() is called again unless the activity is finishing.
        gamesClient.connect();

    }

    /**
     * Set while a resolution is in progress, so further failures return early; cleared in
     * onActivityResult or when no resolution could start.
     */
    public boolean resolvingError = false;
    /**
     * Cleared together with autoResolve when a failure is handled, and again in onActivityResult
     * for RC_RESOLVE.
     */
    public boolean signInRequested = false;
    /**
     * Allows one resolution without an explicit request; onConnectionFailed clears it the first
     * time it handles a failure.
     */
    public boolean autoResolve = true;

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {

        if (isFinishing()) {
            return;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (resolvingError) {
            return;
        }

        // Trace of a first failure that has a resolution: autoResolve is true, so all three flags
        // change, the resolution starts, resolved becomes true, and the method falls through to
        // connectGamesClient; failures from that connect return early because resolvingError is
        // still true.
        if (signInRequested || autoResolve) {

            autoResolve = false;
            signInRequested = false;
            resolvingError = true;

            String errorMessage = getString(R.string.sign_in_other_error);
            boolean resolved = false;

            if (connectionResult.hasResolution()) {

                try {

                    PendingIntent resolution = connectionResult.getResolution();
                    startIntentSenderForResult(resolution.getIntentSender(), RC_RESOLVE, null, 0, 0, 0);
                    resolved = true;

                } catch (IntentSender.SendIntentException ex) {

                    // On SendIntentException, connect() is retried. ActivityNotFoundException is
                    // ignored. Both leave resolved false, so the flag is reset below.
                    gamesClient.connect();

                } catch (ActivityNotFoundException ex) {
                    new AlertDialog.Builder(this).setMessage(errorMessage)
                            .setNeutralButton(android.R.string.ok, null).create().show();
                }

            } else {

                int errorCode = connectionResult.getErrorCode();
                int dialogCode = errorCode == 18 ? 18 : errorCode;
                // RC_RESOLVE is passed so that a resolution activity the user starts from this
                // dialog reports back to onActivityResult under that code.
                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(this, dialogCode, RC_RESOLVE);
                if (dialog != null) {
                    dialog.show();
                } else {
                    new AlertDialog.Builder(this).setMessage(errorMessage)
                            .setNeutralButton(android.R.string.ok, null).create().show();
                }

            }

            // In this case the method returns without reaching the connectGamesClient call below.
            if (!resolved) {

                resolvingError = false;
                return;

            }

        }

        // Also runs after a resolution started. connectGamesClient may set
        // signInRequested again.
        connectGamesClient();

    }

}
