/*
 * Shows a sentence from the "sentence" extra and starts a LookupTask to translate it from English
 * into the language from LanguageUtils.getLanguage. The reply goes to a Handler wrapping
 * ActivityMessageHandler with tag 12, given this activity, whose public fields hold the views. The
 * hint view starts hidden, and the activity closes when there is no sentence or no usable target
 * language.
 */
package com.libs.translate;

import app.dispatch.ActivityMessageHandler;

import app.settings.TouchListener;

import app.reflect.LanguageUtils;

import widgets.ToolbarActionListener;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.libs.R;
import com.libs.entry.TranslateEntry;
import com.libs.entry.WebserviceMess;

import webservice.LookupTask;

public class TranslateActivityV2 extends Activity {
	public final static int NO_FLAG = 0;
	public TextView sentenceView, hintView;
	public String sentence; // cau nguon
	public ProgressBar progressBar;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* set params for dialog */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.translate_layout_simple);
		this.setFinishOnTouchOutside(true);
		// The copy button stays hidden unless isAllowCopy is true, which defaults to false.
		if (!getIntent().getBooleanExtra("isAllowCopy", false)) {
			findViewById(R.id.copyButton).setVisibility(View.GONE);
		}
		progressBar = findViewById(R.id.loadingView);
		// Events
		findViewById(R.id.closeButton).setOnClickListener(new ToolbarActionListener(this, 0));
		findViewById(R.id.copyButton).setOnClickListener(new ToolbarActionListener(this, 1));
		sentence = getIntent().getStringExtra("sentence");
		// Closes before the sentence views are bound, so sentenceView and hintView stay null in
		// this case.
		if (sentence == null || sentence.equals("")) {
			finish();
			return;
		}
		// Load sentence
		sentenceView = findViewById(R.id.sentence1);
		sentenceView.setOnTouchListener(new TouchListener(this, 2));
		sentenceView.setText(sentence);
		hintView = findViewById(R.id.sentence2);
		hintView.setVisibility(View.GONE);

		String langCode = LanguageUtils.getLanguage(this);
		// No lookup is made when the language is unknown, "other", or English, since the source is
		// fixed to English; the activity closes.
		if (langCode == null || langCode.equals("other") || langCode.equals("en")) {
			finish();
			return;
		}

		// A whitespace-only sentence leaves the screen open showing it, with no request started.
		if (sentence == null || sentence.trim().equals("")) {
			return;
		}

		// Handler(Callback) binds to the current looper, which is the main thread's here because
		// onCreate runs there.
		Handler handler = new Handler(new ActivityMessageHandler(this, 12));
		TranslateEntry input = new TranslateEntry();
		input.setFrom("en"); // the SourceLanguage(english)
		input.setWord(sentence);
		input.setTo(langCode);
		WebserviceMess mess = new WebserviceMess();
		mess.setData(input);
		mess.setMessId(7);
		// Runs on the shared thread pool rather than the serial AsyncTask executor.
		new LookupTask(this, handler, mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
