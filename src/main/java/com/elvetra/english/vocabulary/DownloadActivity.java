/*
 * Shows a download screen for one file. It reads "filename" and "url" from the launching intent
 * and resolves a local target file from the file name. It then wires the cancel button and starts
 * a DownloadTask, which is given this activity. A missing or empty url ends the screen with result
 * 1 before any of that happens.
 */
package com.elvetra.english.vocabulary;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvetra.libs.utils.FileUtils;

import java.io.File;

public class DownloadActivity extends Activity {
	
	int lastProgress;
	DownloadTask downloadTask;
	ProgressBar progressBar;
	TextView statusText;

	String filePath, url;

	@SuppressWarnings("unused")
	long startTime = 0;

	@Override
	public void onBackPressed() {
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_download);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		String fileName = getIntent().getStringExtra("filename");
		url = getIntent().getStringExtra("url");
		
		// Missing or empty url sets result 1 and finishes the screen, so no download starts.
		if (url == null || url.equals("")) {
			setResult(1);
			finish();
			return;
		}
		
		File file = FileUtils.getFile(this, ".tienganhlopx", "data", fileName);
		// If no target file can be resolved, the screen finishes without setting a result, and no
		// task is created.
		if (file == null) {
			finish();
		} else {
			// The path is stored in a field before DownloadTask is built with this activity.
			filePath = file.getAbsolutePath();

			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			statusText = (TextView) findViewById(R.id.txtDownloadStatus);

			// setFinishOnTouchOutside exists only from API 11. Passing false keeps the window open
			// when the user taps outside it.
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				this.setFinishOnTouchOutside(false);
			}
			findViewById(R.id.btnCancel).setOnClickListener(new CancelClickListener(this));

			downloadTask = new DownloadTask(this);
			downloadTask.execute();
		}
	}
	
}
