/*
 * Routes a case id to one of four static library calls, casting target, firstArg and secondArg to
 * the types that call takes, so an argument of the wrong type fails with ClassCastException before
 * the call runs. Every case, and any id outside 1 to 4, returns null, so callers get no result
 * back from here. The self argument is not read.
 */
package webservice;

import androidx.room.QueryInterceptorDatabase;
import androidx.work.WorkRequest;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkerUpdater;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;

/* moved from TaskRunner: the Room / WorkManager cases (library internals under obfuscated names) */
final class TaskRunnerLibraryCases {
    static Object run(TaskRunner self, Object target, Object firstArg, Object secondArg, int caseId) {
        switch (caseId) {
            case 1: QueryInterceptorDatabase.g((QueryInterceptorDatabase) target, (String) firstArg, (Object[]) secondArg); break;
            case 2: QueryInterceptorDatabase.a((QueryInterceptorDatabase) target, (String) firstArg, (ArrayList) secondArg); break;
            case 3: Processor.c((Processor) target, (ListenableFuture) firstArg, (WorkerWrapper) secondArg); break;
            case 4: WorkerUpdater.b((SettableFuture) target, (WorkManagerImpl) firstArg, (WorkRequest) secondArg); break;
        }
        return null;
    }
}
