/*
 * Screen for adding or editing a word that arrives as a serialized GameWordEntry in the "entry"
 * extra. The "add" extra picks the title and save label. Only category 1400 lets the user change
 * the word's name. loadWord copies the entry into the fields and wires the buttons, and saveWord
 * checks the inputs and writes them back into the entry. The static pronunciation holds the
 * current pronunciation text and is cleared on create, finish and back.
 */
package com.elvetra.libs;

import helper.WordSplitter;
import helper.ActivityTheme;

import android.app.ActionBar;
import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetra.libs.entry.GameWordEntry;

import listener.WordTextWatcher;
import listener.ClickListener;

public class BaseEditWordActivity extends Activity {
	public ImageView backButton, soundButton;
	public EditText nameInput, meanInput, exampleInput, typeInput, proInput;
	public TextView pronunciationView, titleView;
	public Button cancelButton, saveButton;
	/**
	 * Static, so every instance shares it; it is reset to "" so one screen's value does not carry
	 * into the next.
	 */
	public static String pronunciation;
	public boolean isAddMode = false;

	public GameWordEntry entry;

	@Override
	public final void finish() {
		pronunciation = "";
		super.finish();
	}

	@Override
	public final void onBackPressed() {
		pronunciation = "";
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entry_item_add);
		// Keeps the keyboard hidden until the user taps a field.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		ActionBar actionBar = this.getActionBar();
		if (actionBar != null)
			actionBar.setDisplayHomeAsUpEnabled(true);
		ActivityTheme.applyTheme(this);

		// Lets the hardware volume keys control media volume for the sound button.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		backButton = (ImageView) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(2131296890);

		nameInput = (EditText) findViewById(R.id.edt_name);
		meanInput = (EditText) findViewById(R.id.edt_mean);
		typeInput = (EditText) findViewById(R.id.edt_type);
		pronunciationView = (TextView) findViewById(R.id.txt_pro);
		proInput = (EditText) findViewById(R.id.edt_pro);
		exampleInput = (EditText) findViewById(R.id.edt_example);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		saveButton = (Button) findViewById(R.id.btn_save);
		soundButton = (ImageView) findViewById(R.id.btn_sound);

		pronunciation = "";
		isAddMode = getIntent().getBooleanExtra("add", false);
		entry = (GameWordEntry) getIntent().getSerializableExtra(
				"entry");

		// Without an entry there is nothing to show, so the screen closes before any field reads
		// from it.
		if (entry == null) {
			finish();
			return;
		}
		if (isAddMode) {
			titleView.setText(R.string.Add_new_word);
			saveButton.setText(R.string.Save);
		} else {
			titleView.setText(R.string.Edit_Word);
			saveButton.setText(R.string.Save_modification);
		}

		boolean isInput = false;

		// Category 1400 is the only one with an editable name, shown in the accent color; all
		// other categories lock the name and show it in red.
		if (entry.getCate_id() == 1400)
			isInput = true;

		if (isInput) {
			int colorResourceId = R.color.colorAccent;
			int color = this.getColor(colorResourceId);
			nameInput.setEnabled(true);
			nameInput.setTextColor(color);
		} else {
			int colorResourceId = R.color.md_red_800;
			int color = this.getColor(colorResourceId);

			nameInput.setEnabled(false);
			nameInput.setTextColor(color);
		}

		// Added before loadWord, so setting the starting name also reaches this watcher.
		nameInput.addTextChangedListener(new WordTextWatcher());
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new ClickListener(this, 0));
		loadWord();

		WordSplitter.loadAds(this, (ViewGroup) findViewById(R.id.adLayout));

	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	public void saveWord() {
		// Checks the name first, then the meaning, and stops at the first empty one with a toast,
		// leaving the entry unchanged.
		String word = nameInput.getText().toString();
		String mean = meanInput.getText().toString();
		String type = typeInput.getText().toString();
		// The pronunciation comes from the read-only text view, not from proInput, and the static
		// field is updated even when a check fails.
		pronunciation = pronunciationView.getText().toString();

		if (word.equals("")) {
			WordSplitter.showToast(this, R.string.Name_null);
			return;
		}
		if (mean.equals("")) {
			WordSplitter.showToast(this, R.string.Mean_null);
			return;
		}

		// Only changes the entry object here; saveWord stores nothing by itself.
		entry.setName(word);
		entry.setMean(mean);
		entry.setWordType(type);
		entry.setPro(pronunciation);
	}

	public void loadWord() {
		nameInput.setText(entry.getName());
		// Puts the cursor after the last character of the name.
		nameInput.setSelection(entry.getName().length());
		meanInput.setText(entry.getMean());
		typeInput.setText(entry.getWordType());
		pronunciation = entry.getPro();
		pronunciationView.setText(entry.getPro());
		// Cancel and save get ClickListener selectors 1 and 2, while the back button set in
		// onCreate gets 0.
		cancelButton.setOnClickListener(new ClickListener(this, 1));
		saveButton.setOnClickListener(new ClickListener(this, 2));
	}

}
