/*
 * Splash screen activity that shows the splash layout, applies the theme, then starts one
 * SplashTask on a new background thread and posts a second SplashTask to the main thread 200 ms
 * later. The two handlers pass their messages to SplashCallback with selector 0 or 1.
 * runWebserviceMess sends a message with id 1 through a WebserviceTask and reports to whichever
 * handler the caller passes.
 */
package com.elvetra.english.vocabulary;

import helper.ActivityTheme;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.elvetra.libs.entry.WebserviceMess;

import splash.SplashCallback;
import splash.SplashTask;

import webservice.WebserviceTask;

public class Splash extends Activity {
	public static final int DEFAULT_STATE = 0;
	public final Handler myHandler = new Handler(new SplashCallback(this, 0));
	public final Handler myHandler2 = new Handler(new SplashCallback(this, 1));

	/**
	 * Builds a fresh message with id 1 for each call, calls prepare on the calling thread, then
	 * runs the task on the shared thread pool so it can run alongside other AsyncTasks.
	 */
	public static void runWebserviceMess(Splash splash, final Handler action) {
		WebserviceMess mess = new WebserviceMess();
		mess.setMessId(1);
		WebserviceTask task = new WebserviceTask(splash, action, mess);
		task.prepare();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Called when the activity is first created.
	 **/
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		ActivityTheme.applyTheme(this);

		// The first task runs off the main thread, while the second is posted through a Handler
		// and so runs on the main looper after a 200 ms delay.
		new Thread(new SplashTask(this, 0)).start();
		new Handler().postDelayed(new SplashTask(this, 1), 200);
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode,
			String permissions[], int grantResults[]) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public final void onResume() {
		super.onResume();
	}
}
