/*
 * Receives one report object through a single onResult call.
 */
package app.callback2;

import com.google.firebase.crashlytics.internal.common.l_2;

public interface ReportCallback {
    void onResult(l_2 report);
}
