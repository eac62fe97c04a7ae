package app.settings;

import app.db.WordDatabase;

import com.obtato.english.vocabulary.Splash;

/**
 * The two start steps of Splash. Mode 0 runs on a worker thread and checks whether the word
 * database already opens (Splash.launchData). Mode 1 runs on the UI thread 200 ms later and goes
 * on to Splash.proceed; SplashHandler's retry button runs it again through ClickHandler 5.
 */
public final class SplashTask implements Runnable {
    public final Splash activity;
    public final int mode;

    public SplashTask(Splash activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.launchData = WordDatabase.isDatabaseOpen(activity);
                return;
            default:
                if (activity.isFinishing()) {
                    return;
                }
                Splash.proceed(activity, activity.launchData);
        }
    }
}
