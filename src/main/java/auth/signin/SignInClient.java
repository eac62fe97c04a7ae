/*
 * Sign-in client that picks its sign-out path from a lazily resolved mode shared across the
 * process. signOut resolves the mode and clears the locally kept sign-in state. It then builds an
 * ImmediateResult with a fixed status when only the fallback module is usable, or otherwise
 * enqueues an ApiPendingResult on the ApiClient. In both cases a CallbackWrapper with a ResultSink
 * and ResultMapper(5) is attached to the pending result.
 */
package auth.signin;

import tasks.ResultSink;

import common.ApiPendingResult;
import common.GoogleSignInHelper;

import apiclient.ApiClient;
import apiclient.ImmediateResult;

import internal.CallbackWrapper;

import android.content.Context;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.g_2;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.libs.account.SignInActivity;

import availability.AvailabilityHelper;
import availability.GoogleApiAvailability;

import results.ResultMapper;

import util.PackageHelper;

public final class SignInClient extends g_2 {
    /**
     * 1 marks the mode as not yet resolved; because the field is static, one resolved value is
     * shared by every instance.
     */
    public static int cachedSignInMode = 1;

    // Resolves once which sign-in path is usable: 4 when Play services are available,
    // 3 when only the fallback module is present, 2 otherwise.
    public final synchronized int resolveSignInMode() {
        int i;
        i = cachedSignInMode;
        // Once a value other than 1 is stored, the availability checks are skipped and later calls
        // return the stored value without rechecking.
        if (i == 1) {
            Context context = this.a;
            AvailabilityHelper availabilityHelper = GoogleApiAvailability.d;
            int c = availabilityHelper.isGooglePlayServicesAvailable(context, 12451000);
            if (c == 0) {
                i = 4;
                cachedSignInMode = 4;
            } else if (availabilityHelper.getErrorResolutionIntent(context, c, null) == null && PackageHelper.getLocalVersion(context, "com.google.android.gms.auth.api.fallback") != 0) {
                i = 3;
                cachedSignInMode = 3;
            } else {
                i = 2;
                cachedSignInMode = 2;
            }
        }
        return i;
    }

    public final void signOut() {
        boolean useFallback = resolveSignInMode() == 3;
        Object[] objArr = new Object[0];
        GoogleSignInHelper.logger.debug("Signing out", objArr);
        // Local state is cleared before either branch runs, so it happens on both the fallback and
        // the enqueued path.
        GoogleSignInHelper.clearSignInState(this.a);
        ApiClient apiClient = this.h;
        BasePendingResult apiPendingResult;
        if (useFallback) {
            Status status = Status.p;
            // In fallback mode nothing is enqueued on the client; the result is made locally and
            // given Status.p.
            apiPendingResult = new ImmediateResult(apiClient);
            apiPendingResult.U(status);
        } else {
            ApiPendingResult pendingResult = new ApiPendingResult(apiClient, 0);
            apiPendingResult = pendingResult;
            apiClient.enqueue(pendingResult);
        }
        apiPendingResult.Q(new CallbackWrapper(apiPendingResult, new ResultSink(), new ResultMapper(5)));
    }

    public SignInClient(Context context, SignInActivity activity, com.google.android.gms.common.api.e api,
            com.google.android.gms.common.api.b options, com.google.android.gms.common.api.f settings) {
        super(context, activity, api, options, settings);
    }
}
