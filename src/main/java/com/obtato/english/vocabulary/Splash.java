package com.obtato.english.vocabulary;

import app.settings.SplashHandler;
import app.settings.SplashTask;

import app.task.DataLoadTask;

import app.background.AppUtils;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.libs.entry.WebserviceMess;

import java.util.ArrayList;

public class Splash extends Activity {
    /**
     * Both handlers wrap a SplashHandler bound to this activity. Modes 0 and 1 keep their
     * callbacks apart.
     */
    public final Handler callbackHandler = new Handler(new SplashHandler(this, 0));
    public final Handler resultHandler = new Handler(new SplashHandler(this, 1));
    public static final int DEFAULT_STATE = 0;
    /**
     * Set by SplashTask mode 0 on its worker thread: TRUE when the word database already opens,
     * FALSE when it still has to be copied from the assets; null until that check has run.
     */
    public volatile Boolean launchData;

    /**
     * Starts the database step: with the database already there, resultHandler opens the main
     * screen whatever the result; otherwise callbackHandler reports a failed copy first.
     */
    public static void proceed(Splash activity, Boolean databaseReady) {
        if (activity.isFinishing()) {
            return;
        }
        runWebserviceTask(activity, Boolean.TRUE.equals(databaseReady) ? activity.resultHandler : activity.callbackHandler);
    }

    public static void runWebserviceTask(Splash activity, Handler handler) {
        WebserviceMess message = new WebserviceMess();
        message.setMessId(1);
        // Runs on the thread pool executor so the load does not wait behind other AsyncTasks on
        // the default serial executor.
        new DataLoadTask(activity, handler, message).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.splash);
        // touches AppUtils so that its static state is initialised
        ArrayList items = AppUtils.items;
        int statusBarColor = getResources().getColor(R.color.bg_split);
        Window window = getWindow();
        // Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. setStatusBarColor only takes
        // effect when this flag is set.
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(statusBarColor);
        new Thread(new SplashTask(this, 0)).start();
        // Handler() binds to the main looper here, so mode 1 runs on the UI thread 200 ms later.
        // Mode 0 runs at once on its own thread.
        new Handler().postDelayed(new SplashTask(this, 1), 200L);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
