package app.task;

import android.content.DialogInterface;

import webservice.LookupTask;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final int kind;

    public final Object target;

    public DialogCancelListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // kind selects how target is cast: 0 expects a DataLoadTask, 1 a LookupTask; a mismatched
        // target throws ClassCastException.
        switch (this.kind) {
            case 0: {
                DataLoadTask task = (DataLoadTask) this.target;
                task.cancel(true);
                task.dismissProgress();
                return;
            }
            case 1: {
                LookupTask task = (LookupTask) this.target;
                task.cancel(true);
                task.dismissProgress();
                return;
            }
            default:
                // The library (ads dialog) case moved to DialogCancelListenerLibraryCases.
                return;
        }
    }

}
