package app.settings;

import app.background.AppUtils;
import app.background.ImageLoader;
import app.background.TaskRunnable;

import com.obtato.english.vocabulary.MainActivity;

import java.io.File;

/**
 * MainActivity's start work. Mode 1 (worker thread, online only) downloads the house-ad list for
 * the app language into storage ads/ and loads it into AppUtils.items, which the back-press popup
 * reads. Mode 0 (UI thread, 2 s after start) schedules the word reminders.
 */
public final class MainStartupTask implements Runnable {
    public final MainActivity activity;
    public final int mode;

    public MainStartupTask(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 1: {
                String fileName = AppUtils.getAdPopupFileName(activity);
                File adFile = ImageLoader.getCacheFile(activity, "ads", fileName);
                if (adFile != null) {
                    AppUtils.downloadFile(activity, adFile, "https://download.ads.example/ad/national/" + fileName, 10000, null);
                }
                AppUtils.items = AppUtils.loadAdEntries(activity, fileName);
                return;
            }
            default:
                if (activity.isFinishing()) {
                    return;
                }
                new Thread(new TaskRunnable(0, activity, false)).start();
        }
    }
}
