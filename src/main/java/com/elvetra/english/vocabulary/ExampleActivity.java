/*
 * Shows one HTML-formatted English example sentence with its translation, both read from intent
 * extras. It finishes at once when no PARAM_ID extra is given. The next button is hidden and a
 * touch outside does not close the screen. The sentence text gets TouchListener code 3 and the
 * sound button gets BackClickListener code 13.
 */
package com.elvetra.english.vocabulary;

import B2.BackClickListener;

import M2.TouchListener;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class ExampleActivity extends Activity {

	public static final int DEFAULT_CODE = 0;
	
	public TextView englishText;
	public TextView vietText;
	public String englishSentence = "";
	public String vietSentence = "";

    @Override
    public final void finish() {
		super.finish();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_example);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// get data from intent
		englishSentence = getIntent().getStringExtra("PARAM_ENGLISH");
		vietSentence = getIntent().getStringExtra("PARAM_VIET");
		getIntent().getStringExtra("PARAM_MP3");
		// -1 is the default for a missing extra, so a real id of -1 also closes the screen.
		int id = getIntent().getIntExtra("PARAM_ID", -1);
		if (id == -1) {
			// Returns right after finishing so no views are looked up for a screen that is
			// closing.
			super.finish();
			return;
		}

		setFinishOnTouchOutside(false);

		// init text views
		englishText = (TextView) findViewById(R.id.text_sentence);
		englishText.setOnTouchListener(new TouchListener(this, 3));

		vietText = (TextView) findViewById(R.id.text_mean);
		Button btn = (Button) findViewById(R.id.button_next);
		btn.setVisibility(View.INVISIBLE);

		View soundButton = findViewById(R.id.imageButton1);
		soundButton.setOnClickListener(new BackClickListener(this, 13));

		// Only the English sentence goes through fromHtml; the translation is set as plain text.
		englishText.setText(Html.fromHtml(englishSentence));
		vietText.setText(vietSentence);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {

	}
}
