/*
 * Edits one GameWordEntry passed in the intent. onCreate finds the views, reads the entry and the
 * add flag, and closes at once when no entry arrived. populateFields copies the entry into the
 * inputs and wires the confirm and save buttons. saveInput checks the inputs and writes them back
 * into that same entry object. Close, confirm and save actions go through EditWordClickListener
 * with modes 0, 1 and 2.
 */
package com.libs;

import app.ui.SwitchCallback;

import app.listener.NoOpTextWatcher;
import app.listener.EditWordClickListener;

import app.background.ImageLoader;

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

import androidx.core.view.ViewCompat;

import com.libs.entry.GameWordEntry;

public class BaseEditWordActivity extends Activity {

	public EditText nameInput, meanInput, typeInput, spareInputOne, spareInputTwo;
	public TextView titleView, proView;
	/**
	 * Static, so one value is shared by every instance and outlives any single screen; onCreate,
	 * finish and onBackPressed each reset it to an empty string so one edit does not carry into
	 * the next.
	 */
	public static String pronunciation;
	public GameWordEntry entry;
	public ImageView closeButton, iconView;
	public Button confirmButton, saveButton;
	/**
	 * Set from the intent's add extra; in this class it only changes the title and the save button
	 * label.
	 */
	public boolean isAddMode = false;

	/** populate all edit text field with data */
	public void populateFields() {
		this.nameInput.setText(this.entry.getName());
		// Places the cursor after the last character of the name instead of at the start.
		this.nameInput.setSelection(this.entry.getName().length());
		this.meanInput.setText(this.entry.getMean());
		this.typeInput.setText(this.entry.getWordType());
		pronunciation = this.entry.getPro();
		this.proView.setText(this.entry.getPro());

		// set save/cancel dialog button listener
		this.confirmButton.setOnClickListener(new EditWordClickListener(this, 1));
		this.saveButton.setOnClickListener(new EditWordClickListener(this, 2));

	}

	/** save all edit-texts text fields to game word entry */
	public void saveInput() {
		String name = this.nameInput.getText().toString();
		String mean = this.meanInput.getText().toString();
		String type = this.typeInput.getText().toString();
		pronunciation = this.proView.getText().toString();

		// An empty name or meaning shows a toast and returns before any setter runs, so the entry
		// is left unchanged; the type may be empty.
		if (name.equals("")) {
			ImageLoader.showToast(this, R.string.frmEditEnterWord);
			return;
		}

		if (mean.equals("")) {
			ImageLoader.showToast(this, R.string.frmEditEnterMean);
			return;
		}

		this.entry.setName(name);
		this.entry.setMean(mean);
		this.entry.setWordType(type);
		this.entry.setPro(pronunciation);
	}

	@Override
	public final void onBackPressed() {
		pronunciation = "";
		super.onBackPressed();
	}

	@Override
	public final void finish() {
		pronunciation = "";
		super.finish();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.vocabulary_ui_edit);
		// Keeps the keyboard closed when the screen opens, even though an input may take focus.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		if (getActionBar() != null)
			getActionBar().setDisplayHomeAsUpEnabled(true);
		ViewCompat.setOnApplyWindowInsetsListener(this.findViewById(R.id.edit_root), new SwitchCallback(10));
		// Makes the hardware volume keys adjust media volume, the stream used for audio playback.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		this.closeButton = this.findViewById(R.id.img_close);
		this.titleView = this.findViewById(R.id.edit_title);
		this.nameInput = this.findViewById(R.id.edit_name);
		this.meanInput = this.findViewById(R.id.edit_mean);
		this.typeInput = this.findViewById(R.id.edit_type);
		this.proView = this.findViewById(R.id.edit_pro);
		this.spareInputOne = this.findViewById(R.id.edit_spare_1);
		this.spareInputTwo = this.findViewById(R.id.edit_spare_2);
		this.confirmButton = this.findViewById(R.id.apply);
		this.saveButton = this.findViewById(R.id.edit_save);
		this.iconView = this.findViewById(R.id.edit_icon);

		pronunciation = "";
		this.isAddMode = this.getIntent().getBooleanExtra("add", false);
		this.entry = (GameWordEntry) this.getIntent().getSerializableExtra("entry");

		// return if error
		if (this.entry == null) {
			// Without an entry, populateFields would dereference null, so the screen closes and
			// setup stops here.
			this.finish();
			return;
		}

		if (this.isAddMode == true) {
			this.titleView.setText(R.string.dialogAddTitle);
			this.saveButton.setText(R.string.menuAdd);
		} else {
			this.titleView.setText(R.string.frmEditTitle);
			this.saveButton.setText(R.string.menuSave);
		}

		// the word itself can only be edited in category 1400
		if (this.entry.getCate_id() == 1400) {
			final int color = this.getColor(R.color.black);
			this.nameInput.setEnabled(true);
			this.nameInput.setTextColor(color);
		} else {
			// Outside that category the field is disabled and drawn in the grey text color, so the
			// locked state is visible.
			final int color = this.getColor(R.color.grey_text);
			this.nameInput.setEnabled(false);
			this.nameInput.setTextColor(color);
		}
		this.nameInput.addTextChangedListener(new NoOpTextWatcher());
		this.closeButton.setVisibility(View.VISIBLE);
		this.closeButton.setOnClickListener(new EditWordClickListener(this, 0));

		// Runs last because it needs every view and the entry assigned above.
		this.populateFields();
		// update ads
		ImageLoader.loadBannerAd(this, (ViewGroup) this.findViewById(R.id.ad_view));
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Only the home/up item closes the screen, but every item, handled or not, is reported as
		// consumed by returning true.
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		}
		return true;
	}
}
