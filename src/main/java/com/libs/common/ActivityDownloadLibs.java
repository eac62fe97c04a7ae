package com.libs.common;

import app.background.AppUtils;
import app.background.DownloadHolder;
import app.dispatch.ActivityMessageHandler;
import app.game.ClickHandler;
import app.game.DialogClickHandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtato.english.vocabulary.R;

/**
 * Downloads a file (extras: url, with url2 as the second host; des, the target path) and, with
 * extra unzip, unpacks it beside itself. Results: 200 done, 3 the target can't be written, 2
 * cancelled, 1 no url or the download failed on both hosts.
 */
public class ActivityDownloadLibs extends Activity {
	public ProgressBar progressBar;
	public TextView statusText;
	public String url, url2, des;
	public boolean unzip;
	public DownloadHolder downloadHolder;

	/**
	 * Back is swallowed: the cancel button leaves the screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_download);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setFinishOnTouchOutside(false);
		url = getIntent().getStringExtra("url");
		url2 = getIntent().getStringExtra("url2");
		des = getIntent().getStringExtra("des");
		unzip = getIntent().getBooleanExtra("unzip", false);
		if (url == null || url.equals("")) {
			new Handler(new ActivityMessageHandler(this, 9)).sendEmptyMessage(0);
			return;
		}
		if (des == null || des.equals("")) {
			setResult(3);
			finish();
			return;
		}
		progressBar = findViewById(R.id.progressBar);
		statusText = findViewById(R.id.txtDownloadStatus);
		findViewById(R.id.btnCancel).setOnClickListener(new ClickHandler(this, 15));
		downloadHolder = new DownloadHolder(this);
		if (!AppUtils.isNetworkAvailable(this)) {
			showFailure(R.string.dialog_msg_no_internet);
			return;
		}
		new Thread(downloadHolder).start();
	}

	public final void onProgress(int percent) {
		if (isFinishing()) return;
		progressBar.setProgress(percent);
		statusText.setText(getString(R.string.download_progress, percent));
	}

	/**
	 * Called on the UI thread when the worker ends with a result code.
	 */
	public final void onDownloadEnd(int code) {
		if (isFinishing()) return;
		if (code == 1) {
			showFailure(R.string.download_failed);
			return;
		}
		setResult(code);
		finish();
	}

	private void showFailure(int messageId) {
		setResult(1);
		new AlertDialog.Builder(this).setTitle(R.string.dialog_title_warning).setMessage(messageId)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogClickHandler(downloadHolder, 4)).show();
	}
}
