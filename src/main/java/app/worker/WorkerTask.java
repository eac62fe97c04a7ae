package app.worker;

import app.listener.ReviewOptionDialogListener;
import app.reflect.LanguageUtils;

/**
 * Saves a review-setting row off the UI thread. Kind 1 stores the review speed row that
 * ReviewOptionDialogListener case 0 hands over.
 */
public final class WorkerTask implements Runnable {
    public final int value;
    public final int kind;
    public final ReviewOptionDialogListener listener;

    public WorkerTask(int value, int kind, ReviewOptionDialogListener listener) {
        this.value = value;
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                LanguageUtils.setReviewSpeed(listener.activity, value);
                return;
            default:
                return;
        }
    }
}
