/*
 * Splits the sentence from the "sentence" extra into distinct words and lists them two per row in
 * a dialog-style screen. Punctuation marks become spaces, the result is split on spaces, and blank
 * pieces and repeats are dropped, keeping first-seen order. Each row is a WordPairView holding two
 * TextViews, with the view itself as their click listener. The copy button shows only when
 * isAllowCopy is true.
 */
package com.libs.translate;

import widgets.SentenceActionListener;
import widgets.WordPairView;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.libs.R;

import java.util.ArrayList;
import java.util.List;

public class TranslateActivity extends Activity {
	public final static int NO_FLAG = 0;
	/**
	 * Apostrophe and hyphen are absent, so words like don't and well-known stay whole.
	 */
	public final String[] punctuation = new String[] {"`", "+", "=", "\\", "/", "~", "!", "@", "#", "$", "%", "^", "&", "*", "<", ">", "\"", "(", ")", "[", "]", ",", ".", ":", ";", "?"};
	public String sentence; // cau nguon

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* set params for dialog */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.translate_layout_v3);
		this.setFinishOnTouchOutside(true);
		// Events
		if (!getIntent().getBooleanExtra("isAllowCopy", false)) {
			findViewById(R.id.copyButton).setVisibility(View.GONE);
			findViewById(R.id.copyDivider).setVisibility(View.GONE);
		}
		findViewById(R.id.closeButton).setOnClickListener(new SentenceActionListener(this, 0));
		findViewById(R.id.copyButton).setOnClickListener(new SentenceActionListener(this, 1));
		sentence = getIntent().getStringExtra("sentence");
		// An empty sentence closes the screen after the listeners are attached, and no rows are
		// built.
		if (sentence == null || sentence.equals("")) {
			finish();
			return;
		}
		String plainSentence = sentence;
		List<String> wordsList = new ArrayList<String>();
		for (String punct : punctuation) {
			plainSentence = plainSentence.replace(punct, " ");
		}
		String[] words = plainSentence.split(" ");
		for (int i = 0; i < words.length; i++) {
			// Example: "Hi, hi. Bye!" becomes "Hi  hi  Bye " and yields Hi, hi, Bye; the check is
			// case-sensitive, so Hi and hi both stay.
			if (!words[i].trim().equals("") && !wordsList.contains(words[i].trim())) {
				// check ki tu tiep theo xem co trong list wodlist ko
				wordsList.add(words[i].trim());
			}
		}
		// Load dict
		ViewGroup dictLayout = findViewById(R.id.dictlayout);
		// Steps by two; an odd count leaves the last row with an empty right word, e.g. three
		// words give (Hi, hi) and (Bye, "").
		for (int i = 0; i < wordsList.size(); i += 2) {
			WordPairView pairView = new WordPairView(this);
			pairView.activity = this;
			// Inflating with pairView as root attaches the layout to it and returns pairView, so
			// the lookups below search only this row.
			View itemView = View.inflate(this, R.layout.translate_item, pairView);
			TextView leftTV = itemView.findViewById(R.id.word1);
			TextView rightTV = itemView.findViewById(R.id.word2);
			pairView.leftView = leftTV;
			pairView.rightView = rightTV;
			leftTV.setOnClickListener(pairView);
			rightTV.setOnClickListener(pairView);
			if (i + 1 < wordsList.size())
				pairView.bind(wordsList.get(i), wordsList.get(i + 1));
			else pairView.bind(wordsList.get(i), "");
			dictLayout.addView(pairView);
		}
		dictLayout.requestLayout();
	}
}
