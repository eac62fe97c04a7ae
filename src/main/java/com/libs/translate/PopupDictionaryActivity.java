/*
 * Shows a dialog-style dictionary popup for one word, passed in EXTRA_WORD and translated from
 * English into the language in EXTRA_TO. onCreate binds the views, attaches listeners that receive
 * this activity, then calls translate. translate starts a LookupTask on the thread pool with a
 * Handler wrapping ActivityMessageHandler. Views and values sit in public fields that those
 * collaborators are given access to through the activity. popupFrame is a secondary panel: back
 * closes it through showMainView before leaving. showLanguageDialog is a static helper listing
 * languages from a resource array.
 */
package com.libs.translate;

import app.dispatch.ActivityMessageHandler;

import app.background.TtsHelper;

import app.reflect.LanguageUtils;

import widgets.LanguageChoiceListener;
import widgets.PopupActionListener;
import widgets.SearchKeyListener;

import app.settings.TouchListener;

import webservice.LookupTask;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libs.R;
import com.libs.entry.Mean;
import com.libs.entry.TranslateEntry;
import com.libs.entry.WebserviceMess;

public class PopupDictionaryActivity extends Activity {
	public static final int NO_FLAG = 0;
	public TextView wordView, hintView, titleView;
	public LinearLayout headerLayout, bodyLayout;
	public ImageView backButton, speakButton;
	public TtsHelper dictionaryHelper;
	public String word = "", targetLang = "";
	public Mean meaning = new Mean();
	public EditText searchInput;
	public Handler handler;
	public FrameLayout popupFrame;
	public View contentView, loadingView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Created before any early exit because onDestroy calls shutdown on it unconditionally,
		// including when onCreate finishes for a missing language.
		dictionaryHelper = new TtsHelper(this);
		setContentView(R.layout.dictionary_layout);
		wordView = findViewById(R.id.word);
		hintView = findViewById(R.id.hint);
		hintView.setVisibility(View.GONE);
		titleView = findViewById(R.id.spinnerLang);
		headerLayout = findViewById(R.id.header);
		bodyLayout = findViewById(R.id.body);
		contentView = findViewById(R.id.contentLayout);
		backButton = findViewById(R.id.buttonBack);
		speakButton = findViewById(R.id.showmeanButton);
		popupFrame = findViewById(R.id.popupFrame);
		searchInput = findViewById(R.id.searchInput);
		loadingView = findViewById(R.id.loadingView);
		// A touch outside the dialog window closes the activity.
		setFinishOnTouchOutside(true);
		word = getIntent().getStringExtra("EXTRA_WORD");
		// A missing word becomes empty rather than null, and translate then treats it as nothing
		// to look up.
		if (word == null) {
			word = "";
		}
		word = word.trim();
		targetLang = getIntent().getStringExtra("EXTRA_TO");
		// Without a target language the activity closes before any listener is attached or lookup
		// started.
		if (targetLang == null) {
			finish();
			return;
		}
		wordView.setText(word);
		// Events
		findViewById(R.id.popupCloseButton).setOnClickListener(new PopupActionListener(this, 0));
		contentView.setOnClickListener(new PopupActionListener(this, 1));
		backButton.setOnClickListener(new PopupActionListener(this, 2));
		speakButton.setOnClickListener(new PopupActionListener(this, 3));
		searchInput.setOnKeyListener(new SearchKeyListener(this));
		bodyLayout.setOnTouchListener(new TouchListener(this, 1));
		translate(targetLang);
	}

	@Override
	public final void onDestroy() {
		dictionaryHelper.shutdown();
		super.onDestroy();
	}

	@Override
	public final void onBackPressed() {
		// Back first hides the secondary panel if it is open; only a later press leaves the
		// activity.
		if (popupFrame.getVisibility() == View.VISIBLE) {
			showMainView();
		} else {
			super.onBackPressed();
		}
	}

	public final void translate(String to) {
		// Blank input hides the spinner and simulates a tap on the back button instead of calling
		// the web service.
		if (word == null || word.trim().equals("")) {
			this.loadingView.setVisibility(View.GONE);
			backButton.performClick();
			return;
		}

		// A fresh handler is made on each call and stored in the field. Handler(Callback) binds to
		// the calling thread's looper, so translate must run on the main thread.
		handler = new Handler(new ActivityMessageHandler(this, 11));
		// The source language is fixed to English; the word was already trimmed in onCreate.
		TranslateEntry input = new TranslateEntry(word, "en", to);
		WebserviceMess mess = new WebserviceMess();
		mess.setData(input);
		mess.setMessId(7);
		// Runs on the shared thread pool rather than queuing behind other AsyncTasks on the serial
		// executor.
		new LookupTask(this, handler, mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public static void showLanguageDialog(Context context, View.OnClickListener listener, boolean cancelable, boolean isCheckedSelection) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.chooseLanguage2);
		builder.setCancelable(cancelable);
		int noChoice = -1;
		// Stays -1 when the current code is not in the array, giving no checked row, just like
		// noChoice.
		int selectedIndex = -1;
		String[] langEntries = context.getResources().getStringArray(R.array.language_array);
		String[] langNameList = new String[langEntries.length];
		String[] langCodeList = new String[langEntries.length];
		// Must be non-null, since equals is called on it below.
		String langCodeSelected = LanguageUtils.getLanguage(context);
		for (int j = 0; j < langEntries.length; j++) {
			// Each entry must hold a name and a code separated by a comma, e.g. "French, fr" gives
			// name French and code fr; an entry without a comma throws
			// ArrayIndexOutOfBoundsException.
			String[] nameAndCode = langEntries[j].split(",");
			langNameList[j] = nameAndCode[0].trim();
			langCodeList[j] = nameAndCode[1].trim();
			if (langCodeSelected.equals(langCodeList[j])) {
				selectedIndex = j;
			}
		}
		// isCheckedSelection decides whether the current language appears pre-checked.
		builder.setSingleChoiceItems(langNameList, isCheckedSelection ? selectedIndex : noChoice, new LanguageChoiceListener(context, langNameList, langCodeList, listener));
		builder.show();
	}

	/**
	 * Restores the word and content area and hides the secondary panel; onBackPressed relies on
	 * this to close the panel.
	 */
	public final void showMainView() {
		popupFrame.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		wordView.setVisibility(View.VISIBLE);
	}
}
