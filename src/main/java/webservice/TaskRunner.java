/*
 * Runs one deferred call, chosen by caseId: 0 refreshes an ad file through LookupTask.downloadAd,
 * which is how LookupTask's ad case refreshes in the background; other ids post through
 * User.sendBackupPost.
 */
package webservice;

import com.libs.entry_account.User;

import android.os.Handler;

import okhttp3.FormBody;

public final class TaskRunner implements Runnable {
    public final int caseId;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Arguments are cast only in run, so wrong types throw ClassCastException there.
     */
    public TaskRunner(Object target, int caseId, Object firstArg, Object secondArg) {
        this.caseId = caseId;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        switch (caseId) {
            case 0: ((LookupTask) target).downloadAd((String) firstArg, (String) secondArg); break;
            // Every caseId other than 0 ends up here (cases 1 to 4 moved to TaskRunnerLibraryCases).
            default: User.sendBackupPost((Handler) target, (String) firstArg, (FormBody.Builder) secondArg); break;
        }
    }
}
