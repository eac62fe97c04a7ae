/*
 * Shows one lesson, passed as the "entry" extra, by adding a LessonFragment that gets that lesson
 * and type 1. It finishes when the extra is missing. Each onResume writes the lesson back through
 * EntryDatabase opened with argument 2 and shows its name and percent in the title. Unless the app
 * is ad-free, it may then request an interstitial. Clicks on the popup view and back icon go to
 * DetailClickListener codes 0 and 1.
 */
package com.elvetra.english.vocabulary;

import E2.WordSplitter;
import E2.ActivityTheme;

import a.AppSourceHelper;

import G2.EntryDatabase;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elvetra.english.vocabulary.entry.LessonEntry;
import com.elvetra.libs.BaseCompatActivity;
import com.elvetra.libs.entry.EntryProLesson;

import java.util.ArrayList;

import s2.DetailClickListener;

import x2.LessonFragment;

public class LessonDetailActivity extends BaseCompatActivity {

	public LessonEntry lessonEntry;
	public TextView titleText;
	public ImageView backButton;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lesson);

		// code ActionBar
		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		ActivityTheme.applyTheme(this);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// read entry from main
		lessonEntry = (LessonEntry) getIntent().getSerializableExtra("entry");
		// Checked before any view is bound, so a missing lesson ends onCreate early.
		if (lessonEntry == null) {
			finish();
			return;
		}

		backButton = (ImageView) findViewById(R.id.image_back);
		titleText = (TextView) findViewById(R.id.text_title);

		// create popup action view
		View popupAddView = findViewById(R.id.view_popup_add);
		// The add popup is shown only when the stored language is "vi".
		if (AppSourceHelper.getLanguage(this).equals("vi"))
			popupAddView.setVisibility(View.VISIBLE);
		else
			popupAddView.setVisibility(View.GONE);
		popupAddView.setOnClickListener(new DetailClickListener(this, 0));

		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new DetailClickListener(this, 1));

		// The fragment receives the same lesson object that onResume later writes back to the
		// database.
		Fragment fragment = new LessonFragment();
		Bundle params = new Bundle();
		params.putSerializable("entry", lessonEntry);
		params.putInt("type", 1);
		fragment.setArguments(params);
		getSupportFragmentManager().beginTransaction().add(R.id.lesson_block_layout, fragment).commit();

		// Load banner
		ViewGroup layoutAds = (ViewGroup) findViewById(R.id.myElement);
		WordSplitter.loadBanner(this, layoutAds);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// handle item selection

		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;

		}
		return true;
	}

	@Override
	public final void onResume() {
		// update data
		
		EntryProLesson entry = lessonEntry;
		EntryDatabase db = new EntryDatabase(this, 2);
		ArrayList<EntryProLesson> list = new ArrayList<EntryProLesson>();
		list.add(entry);
		// Passes a one-item list along with the lesson's category id. This runs before
		// super.onResume.
		db.updateLessons(list, entry.getCate_id());
		db.close();
		// Example: name "Food" and percent 40 give the title "Food - 40%".
		titleText.setText(lessonEntry.getName() + " - " + lessonEntry.getPercent() + "%");

		super.onResume();

		if (AppSourceHelper.isAdFree(this)) return;
		// Skips the interstitial when the millisecond clock is a multiple of 4. For example, a
		// time ending in 1000 skips and one ending in 1001 goes on.
		if (System.currentTimeMillis() % 4 == 0) return;
		WordSplitter.showInterstitial(this);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {

	}
}
