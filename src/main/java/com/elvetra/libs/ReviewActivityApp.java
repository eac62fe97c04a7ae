/*
 * Review screen that pages through serialized entries in a ViewPager, with a counter, a seek bar
 * and an auto-play timer. It closes when there are no extras and shows a dialog when the entry
 * list is missing or empty. onResume re-reads the auto-play label and the time-off setting and
 * schedules message 9 on timeoutHandler. onDestroy releases the pager's player, cancels the
 * timeout and unregisters the noisy-audio receiver.
 */
package com.elvetra.libs;

import helper.WordSplitter;
import helper.ActivityTheme;

import audio.AudioNoisyReceiver;

import adapter.ReviewPagerAdapter;

import appsource.AppSourceHelper;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import compat.CompatBroadcast;

import java.util.ArrayList;

import listener.ReviewHandlerCallback;
import listener.SeekBarListener;
import listener.ClickListener2;
import listener.PageChangeListener;

public class ReviewActivityApp extends Activity {
	/**
	 * Opaque white by default, replaced by the "color" extra.
	 */
	public int color = 0xFFFFFFFF;
	public ArrayList entries;
	public ViewPager viewPager;
	public ReviewPagerAdapter pagerAdapter;

	public TextView counterView, timeOffView;
	public SeekBar seekBar;
	public ImageView timerButton;

	public boolean autoPlay = false;
	/**
	 * Listens for audio becoming noisy, for example when headphones are unplugged, and is
	 * registered only once onCreate gets past its early returns.
	 */
	public final AudioNoisyReceiver noisyReceiver = new AudioNoisyReceiver(this, 8);

	public final Handler timeoutHandler = new Handler(new ReviewHandlerCallback(this, 1));

	public final Handler replyHandler = new Handler(new ReviewHandlerCallback(this, 2));

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review);

		// Without extras the screen closes at once.
		if (getIntent().getExtras() == null) {
			finish();
			return;
		}
		entries = (ArrayList) getIntent().getExtras().getSerializable("entries");

		// With no entries, the dialog reports a minimum of 1 word and onCreate returns before the
		// views, the pager adapter and the receiver are set up.
		if (entries == null || entries.isEmpty()) {
			String message = getString(R.string.num_word_min_review, 1);
			WordSplitter.showDialog(message, this, new Handler(new ReviewHandlerCallback(this, 0)));
			return;
		}

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Falls back to the theme's primary color when the caller sends none.
		color = getIntent().getIntExtra("color", this.getResources().getColor(R.color.colorPrimary));
		ActivityTheme.applyColor(this, color);

		counterView = (TextView) findViewById(R.id.counter);
		timeOffView = (TextView) findViewById(R.id.time_off);
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		seekBar.setVisibility(View.INVISIBLE);
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		
		findViewById(R.id.main_panel).setBackgroundColor(color);
		String title = getIntent().getStringExtra("title");
		TextView titleView = (TextView) findViewById(2131296918);
		// A title "Animals" gives "Review Animals"; without one only "Review" is shown.
		if (title != null)
			titleView.setText(getString(R.string.Review) + " " + title);
		else
			titleView.setText(R.string.Review);

		findViewById(2131296517).setOnClickListener(new ClickListener2(this, 0));

		viewPager = (ViewPager) findViewById(R.id.pager);
		// Keeps one page on each side of the current page in memory.
		viewPager.setOffscreenPageLimit(1);
		viewPager.addOnPageChangeListener(new PageChangeListener(this));

		timerButton = (ImageView) findViewById(R.id.btn_timer);
		timerButton.setVisibility(View.INVISIBLE);
		timerButton.setOnClickListener(new ClickListener2(this, 1));

		findViewById(R.id.btn_setting).setOnClickListener(new ClickListener2(this, 2));

		IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		// On API 33 and above, registration goes through CompatBroadcast; older versions use the
		// plain registerReceiver call.
		if (Build.VERSION.SDK_INT >= 33) {
			CompatBroadcast.registerReceiver(this, this.noisyReceiver, filter);
		} else {
			registerReceiver(this.noisyReceiver, filter);
		}

		// With one entry there is nothing to seek or play through, so both controls are removed
		// from the layout.
		if (entries.size() < 2) {
			seekBar.setVisibility(View.GONE);
			timerButton.setVisibility(View.GONE);
		} else {
			seekBar.setVisibility(View.VISIBLE);
			timerButton.setVisibility(View.VISIBLE);
		}

		// The maximum equals the entry count and the secondary bar is full, so progress runs from
		// 1 to the count.
		seekBar.setMax(entries.size());
		seekBar.setSecondaryProgress(seekBar.getMax());

		pagerAdapter = new ReviewPagerAdapter(this, entries);
		viewPager.setAdapter(pagerAdapter);

		updateProgress();
	}

	@Override
	public final void onDestroy() {
		// pagerAdapter is null when onCreate returned early, and the player is released only when
		// it exists.
		if (pagerAdapter != null)
			pagerAdapter.player.release();
		timeoutHandler.removeMessages(9);
		try {
			unregisterReceiver(this.noisyReceiver);
		} catch (IllegalArgumentException e) {
			// the receiver is not registered when onCreate returned early
		}
		super.onDestroy();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		String[] strArray = getResources().getStringArray(R.array.autoplay_strings);
		int values = AppSourceHelper.getAutoPlayIndex(this);

		// Clamps the saved index to the last label so a stale setting cannot go past the array.
		values = Math.min(values, strArray.length - 1);
		if (timeOffView != null)
			timeOffView.setText(strArray[values]);
		SharedPreferences myRef = getSharedPreferences("MY_REF",
				MODE_PRIVATE);
		// The saved value is an index into time_off_strings, 2 by default, and 0 turns the timeout
		// off; if the entry at the index is 10, timeOff is 10 × 60 × 1000 = 600000 ms.
		int minutes = myRef.getInt("ReviewSettingTimeOff", 2);
		if (minutes > 0) {
			int[] timeStrings = getResources().getIntArray(R.array.time_off_strings);
			minutes = Math.min(minutes, timeStrings.length - 1);
			minutes = timeStrings[minutes];
			long timeOff = (long) minutes * 60 * 1000;
			// Removing the pending message first means repeated resumes restart the countdown
			// rather than stack several timeouts.
			timeoutHandler.removeMessages(9);
			timeoutHandler.sendEmptyMessageDelayed(9, timeOff);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public final void updateProgress() {
		// The counter is 1-based, so the first of 5 pages shows "1 / 5" and sets progress to 1.
		counterView.setText((viewPager.getCurrentItem() + 1) + " / " + entries.size());
		int pagePosition = viewPager.getCurrentItem() + 1;
		seekBar.setProgress(pagePosition);
	}
}
