/*
 * Lists the lessons of the class passed as the "entry" extra by replacing the activity layout's
 * content with a ClassLessonFragment tagged "fragment". It finishes when the extra is missing. The
 * popup, back and clear views send clicks to ListClickListener codes 0 to 2, and the clear icon
 * starts hidden. When the UI language is English and no dictionary language is stored yet, a
 * language dialog opens. Each onResume writes the class back through EntryDatabase opened with
 * argument 2 and rebuilds the title from its percent and score.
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
import androidx.fragment.app.FragmentTransaction;

import com.elvetra.english.vocabulary.entry.ClassEntry;
import com.elvetra.libs.translate.PopupDictionaryActivity;

import java.util.ArrayList;

import s2.ListClickListener;
import s2.DialogClickListener;

import x2.ClassLessonFragment;

public class LessonListActivity extends SocialActivity {

	public ClassEntry classEntry;
	public TextView titleText;
	public ImageView backButton;
	public ImageView clearButton;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dictionary);

		// read data
		classEntry = (ClassEntry) getIntent().getSerializableExtra("entry");

		// Checked before any view setup, so a missing class ends onCreate before views are bound.
		if (classEntry == null) {
			finish();
			return;
		}

		// code ActionBar
		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

		ActivityTheme.applyTheme(this);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// create back button
		backButton = (ImageView) findViewById(R.id.image_back);

		clearButton = (ImageView) findViewById(R.id.image_close);

		// create title text
		titleText = (TextView) findViewById(R.id.text_title);

		// create popup action view
		View popupAddView = findViewById(R.id.view_popup_add);
		// The add popup is shown only when the stored language is "vi".
		if (AppSourceHelper.getLanguage(this).equals("vi")) {
			popupAddView.setVisibility(View.VISIBLE);
		} else {
			popupAddView.setVisibility(View.GONE);
		}
		popupAddView.setOnClickListener(new ListClickListener(this, 0));

		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new ListClickListener(this, 1));

		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(new ListClickListener(this, 2));

		// create fragment container
		ClassEntry entry = classEntry;
		Fragment fragment = new ClassLessonFragment();
		Bundle args = new Bundle();
		args.putSerializable("entry", entry);
		fragment.setArguments(args);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
				.replace(R.id.activity_layout, fragment, "fragment");
		// The fragment fades in when the transaction commits.
		ft.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		ft.commit();

		// create footer ads view
		ViewGroup footerLayout = (ViewGroup) findViewById(R.id.myElement);
		WordSplitter.loadBanner(this, footerLayout);

		// no dictionary language chosen yet
		if (ActivityTheme.getUiLanguage().equals("en") && AppSourceHelper.getLanguage(this).equals("")) {
			PopupDictionaryActivity.showLanguageDialog(this, new DialogClickListener(0), true, true);
		}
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
	public final void onSaveInstanceState(Bundle outState) {

	}
	
	@Override
	public final void onResume() {
		// update data
		
		ArrayList<ClassEntry> list = new ArrayList<ClassEntry>();
		list.add(classEntry);
		EntryDatabase db = new EntryDatabase(this, 2);
		// Writes back a one-item list holding the current class before the title is rebuilt from
		// it.
		db.updateClasses(list);
		db.close();
		int score = classEntry.getScore();
		// A score above 1 picks quest_count, and any other score picks quest_count_0. Example:
		// title "Colors", 40 percent and score 3 give "Colors  -  40% - 3 " followed by the
		// quest_count text.
		titleText.setText(classEntry.getTitle() + "  -  " + classEntry.getPercent() + "% - " + score + " "
				+ getResources().getString(score > 1 ? R.string.quest_count : R.string.quest_count_0));

		super.onResume();
	}
}
