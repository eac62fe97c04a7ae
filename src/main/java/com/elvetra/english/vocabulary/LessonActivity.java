/*
 * Shows the lesson screen for one class id, which comes from the intent and defaults to 13.
 * onCreate sets up the status bar placeholder and the header, then places the fragment from
 * LessonFragmentFactory into the main container. It then loads a banner and may show an intro
 * dictionary popup. Tapping an item opens LessonDetailActivity with that entry and the same class
 * id. loadLessons sends message id 14 with the class id through LessonLoadTask, which reports to
 * one of two handlers held as fields.
 */
package com.elvetra.english.vocabulary;

import android.content.Intent;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetra.english.vocabulary.ads.AdHelper;
import com.elvetra.english.vocabulary.data.LessonLoadTask;
import com.elvetra.english.vocabulary.data.LessonScores;
import com.elvetra.english.vocabulary.entry.LessonEntry;
import com.elvetra.english.vocabulary.fragment.LessonFragmentFactory;
import com.elvetra.libs.settings.AppSettings;
import com.elvetra.libs.entry.WebserviceMess;
import com.elvetra.libs.speaking.SpeakingActivity;
import com.elvetra.libs.translate.PopupDictionaryActivity;
import com.elvetra.libs.utils.AppUtils;
import com.elvetra.libs.utils.DialogUtils;
import com.elvetra.libs.utils.LocaleUtils;

import java.util.ArrayList;

public class LessonActivity extends BaseActivity implements ItemClickListener {

	String title = "";
	int classId = 13;

	TextView titleView;
	ImageView backButton, menuButton;
	
	private void checkIntroPopup() {
		// The popup appears only when the UI language is "en" and the saved translate language is
		// empty.
		if(LocaleUtils.getLanguage().equals("en") && AppSettings.getTranslateLanguage(this).equals("")){
			PopupDictionaryActivity.start(this, new IntroPopupCallback(this), true, true);
		}
	}

	/**
	 * Hien thi fragment
	 * 
	 * @param fragment
	 */
	private void showFragment(Fragment fragment) {
		// replace swaps out whatever fragment the container held, so repeated calls still leave
		// one fragment under the tag "fragment".
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.main_fragment, fragment, "fragment")
				.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.commit();
	}
	
	/*
	 * Bat dau phan luyen tap tu vung
	 * @param entries
	 */
	private void startSpeaking(ArrayList entries) {
		// A null or empty list shows an error dialog instead of opening the speaking screen.
		if (entries != null && entries.size() > 0) {
			Intent intent = new Intent(this, SpeakingActivity.class);
			intent.putExtra("EXTRA_TITLE", title);
			intent.putExtra("PUT_DATA_COLOR_HEADER",
					getResources().getColor(R.color.main));
			intent.putExtra("EXTRA_WORD_ENTRIES_DATA",
					com.elvetra.tienganhlopx.games.util.EntryEncoder.encode(entries));
			startActivity(intent);
		} else {
			DialogUtils.showDialog(R.string.error_title, R.string.error, this);
		}
	}

	/**
	 * Load thong tin bai hoc
	 */
	private void loadLessons(boolean reFresh) {
		WebserviceMess mess = new WebserviceMess();
		mess.setMessId(14);
		mess.setData(classId);
		LessonLoadTask task = null;
		// reFresh picks mRefreshHandler, otherwise mProgressHandler. Each handler wraps its own
		// callback built over this activity.
		if (reFresh) {
			task = new LessonLoadTask(LessonActivity.this, mRefreshHandler,
					mess);
		}else{
			task = new LessonLoadTask(LessonActivity.this, mProgressHandler,
					mess);
		}
		task.setProgressMessage("", R.string.processing);
		// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
		// the default serial queue.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Xu ly doi voi header
	 */
	private void setupHeader() {
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BackButtonClickListener(this));
		
		// title is set here and later reused by onCreate for the fragment and by startSpeaking.
		title = getIntent().getStringExtra("EXTRA_PUT_TITLE");

		int tolScores = LessonScores.getTotalScore(this, classId);
		// A score of 0 or 1 uses R.string.score, otherwise R.string.scores. For example, title
		// "Unit 1" with 40 percent and 3 points gives "Unit 1  -  40% - 3 " followed by the scores
		// text.
		titleView.setText(title + "  -  " + LessonScores.getProgressPercent(this, classId) + "%" + " - " + tolScores + " " + getResources().getString(tolScores <= 1 ? R.string.score : R.string.scores));
		
		menuButton.setVisibility(View.VISIBLE);
		menuButton.setOnClickListener(new MenuButtonClickListener(this));
	}

	@Override
	public void onItemClick(View view, int position, long id, Object object) {
		// The clicked object must be a LessonEntry, or the cast throws ClassCastException.
		LessonEntry entry = (LessonEntry) object;
		Intent intent = new Intent(this, LessonDetailActivity.class);
		intent.putExtra("entry", entry);
		intent.putExtra("id", entry.getId());
		intent.putExtra("name", entry.getName());
		intent.putExtra("EXTRA_PUT_CLASS", classId);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lesson);
		
		TextView txtStatusBar = (TextView) findViewById(R.id.txtStatusBar);
		int bgStatusBarColor = AppUtils.setupStatusBar(R.color.background_status_bar, this);
		// From API 19 the value returned by setupStatusBar becomes the placeholder's height. Older
		// versions hide the placeholder.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			txtStatusBar.setHeight(bgStatusBarColor);
			txtStatusBar.setVisibility(View.VISIBLE);
		}else{
			txtStatusBar.setVisibility(View.GONE);
		}
		
		
		// The volume keys control the music stream while this screen is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		backButton = (ImageView) findViewById(R.id.img_back_header);
		menuButton = (ImageView) findViewById(R.id.img_menu_header);
		titleView = (TextView) findViewById(R.id.tv_title_header);
		
		View btnChat = (View) findViewById(R.id.img_menu_chat);
		btnChat.setOnClickListener(new ChatButtonClickListener(this));

		// classId must be read before setupHeader and the fragment factory, because both use it.
		classId = getIntent().getIntExtra("EXTRA_PUT_CLASS", 13);
		
		setupHeader();
		
		Fragment fragment = LessonFragmentFactory.newInstance(classId, title);
		showFragment(fragment);

		AdHelper.loadBanner(this, (ViewGroup)findViewById(R.id.lnAdmob));
		checkIntroPopup();
	}

	/**
	 * The handlers are created when the activity is constructed, so they bind to that thread's
	 * looper and run their callbacks there.
	 */
	private final Handler mRefreshHandler = new Handler(new RefreshHandlerCallback(this));
	private final Handler mProgressHandler = new Handler(new ProgressHandlerCallback(this));
}
