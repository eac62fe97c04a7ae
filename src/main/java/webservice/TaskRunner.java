package webservice;

import androidx.room.QueryInterceptorDatabase;
import androidx.work.WorkRequest;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkerUpdater;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;
import com.libs.entry_account.User;

import android.os.Handler;

import java.util.ArrayList;

import okhttp3.j_2;

/**
 * Runs one of several fixed calls on a background thread. caseId picks the call, and the stored
 * fields are cast to the types that call needs, so a target or argument of the wrong type throws
 * ClassCastException inside run.
 */
public final class TaskRunner implements Runnable {
    public final int caseId;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;

    public TaskRunner(Object target, int caseId, Object firstArg, Object secondArg) {
        this.caseId = caseId;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        switch (caseId) {
            // LookupTask passes the ad download URL as firstArg and the local file name as
            // secondArg.
            case 0: ((LookupTask) target).downloadAd((String) firstArg, (String) secondArg); break;
            case 1: QueryInterceptorDatabase.g((QueryInterceptorDatabase) target, (String) firstArg, (Object[]) secondArg); break;
            case 2: QueryInterceptorDatabase.a((QueryInterceptorDatabase) target, (String) firstArg, (ArrayList) secondArg); break;
            case 3: Processor.c((Processor) target, (ListenableFuture) firstArg, (WorkerWrapper) secondArg); break;
            case 4: WorkerUpdater.b((SettableFuture) target, (WorkManagerImpl) firstArg, (WorkRequest) secondArg); break;
            // Every caseId other than 0 to 4 ends up here.
            default: User.sendBackupPost((Handler) target, (String) firstArg, (j_2) secondArg); break;
        }
    }
}
