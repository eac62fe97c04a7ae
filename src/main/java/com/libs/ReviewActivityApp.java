/*
 * Shows flashcard entries from the intent in a ViewPager, with a page counter and seek bar kept in
 * step by updatePageIndicator. onCreate exits early when extras or entries are missing. Otherwise
 * it themes the window, wires the listeners, registers a receiver for the audio-becoming-noisy
 * broadcast and attaches the pager adapter. onResume reads the ReviewSettingTimeOff preference
 * both to label the timer and to schedule message 9 on autoCloseHandler after the chosen number of
 * minutes. onDestroy undoes only what onCreate actually set up, checking the adapter and the
 * registration flag.
 */
package com.libs;


import android.content.Context;
import notification.NotificationChannelFactory;

import app.listener.MultiEventReceiver;
import app.listener.ActivityHandlerCallback;
import app.listener.ProgressSeekListener;
import app.listener.ReviewClickListener;
import app.listener.ReviewPageChangeListener;

import review.FlashCardPagerAdapter;

import app.background.ImageLoader;
import app.background.AppUtils;

import app.reflect.LanguageUtils;

import android.app.Activity;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class ReviewActivityApp extends Activity {

    public ArrayList entries;
    public TextView positionView, timerLabel;
    public ViewPager viewPager;
    public FlashCardPagerAdapter pagerAdapter;
    public SeekBar seekBar;
    public ImageView playButton;
    public int themeColor = -1;
    public boolean stopped = false;
    /**
     * Set only after registration succeeds in onCreate, so onDestroy never unregisters a receiver
     * that an early return left unregistered.
     */
    private boolean receiverRegistered = false;

    public final MultiEventReceiver audioNoisyReceiver = new MultiEventReceiver(this, 0);
    public final Handler autoCloseHandler = new Handler(new ActivityHandlerCallback(this, 1));
    public final Handler secondaryHandler = new Handler(new ActivityHandlerCallback(this, 2));

    public final void updatePageIndicator() {
        // Both displays are one-based: with 3 entries and the pager on item 0, the text reads 1 /
        // 3, and the seek bar, whose max is the entry count, shows 1 of 3.
        this.positionView.setText((this.viewPager.getCurrentItem() + 1) + " / " + this.entries.size());
        this.seekBar.setProgress((this.viewPager.getCurrentItem() + 1));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.vocabulary_ui_review);

        //1. Neu khong co du lieu thi thoat
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }

        this.entries = (ArrayList) getIntent().getExtras().getSerializable("entries");
        //2. Neu khong ton tai entries thi thoat
        if (this.entries == null || this.entries.isEmpty()) {
            // This path shows an error dialog and returns without finishing; every view field and
            // the adapter stay null, so onResume and onDestroy have to tolerate that, and the
            // dialog's handler callback decides what happens next.
            ImageLoader.showTextDialogWithHandler(this.getString(R.string.errUnknow, 1), this, new Handler(new ActivityHandlerCallback(this, 0)));
            return;
        }

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Falls back to the app's theme color when the caller passes no color extra; the same
        // value paints the status bar and the root background.
        this.themeColor = getIntent().getIntExtra("color", getColor(R.color.themeColor));
        // Reading this static field makes Java initialize the AppUtils class if that has not
        // happened already.
        ArrayList items = AppUtils.items;
        Window window = getWindow();
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(this.themeColor);

        // setup scroll views and objects
        positionView = findViewById(R.id.position);
        timerLabel = findViewById(R.id.timer);
        seekBar = findViewById(R.id.seek);
        // The final visibility is decided by the entry count below.
        seekBar.setVisibility(View.INVISIBLE);
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

        // Theme color
        findViewById(R.id.root).setBackgroundColor(this.themeColor);

        // views and onclick listeners
        String title = this.getIntent().getStringExtra("title");
        TextView titleView = findViewById(R.id.title);

        if (title != null)
            titleView.setText(this.getString(R.string.reviewTitle) + " " + title);
        else
            titleView.setText(R.string.reviewTitle);

        // close button
        findViewById(R.id.close).setOnClickListener(new ReviewClickListener(this, 0));

        viewPager = findViewById(R.id.viewPager);
        // Keeps one page on each side of the current one alive in memory.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ReviewPageChangeListener(this));

        // play buttons
        playButton = findViewById(R.id.auto_play);
        playButton.setVisibility(View.INVISIBLE);
        playButton.setOnClickListener(new ReviewClickListener(this, 1));
        findViewById(R.id.play).setOnClickListener(new ReviewClickListener(this, 2));

        // listen for audio becoming noisy
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // From API 33 registration goes through NotificationChannelFactory. Earlier versions use the plain
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            NotificationChannelFactory.registerReceiverCompat(this, this.audioNoisyReceiver, filter);
        else
            this.registerReceiver(this.audioNoisyReceiver, filter);
        this.receiverRegistered = true;

        // hide progressbar, playButton if pageCount == 1
        if (this.entries.size() < 2) {
            this.seekBar.setVisibility(View.GONE);
            this.playButton.setVisibility(View.GONE);
        } else {
            this.seekBar.setVisibility(View.VISIBLE);
            this.playButton.setVisibility(View.VISIBLE);
        }

        //3. Set slide
        this.seekBar.setMax(this.entries.size());
        // Secondary progress fills the whole bar, drawing the full track behind the current
        // position.
        this.seekBar.setSecondaryProgress(this.seekBar.getMax());

        this.pagerAdapter = new FlashCardPagerAdapter(this, this.entries);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Called after setAdapter so the first indicator reflects the pager's starting item.
        this.updatePageIndicator();

    }

    @Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

    @Override
    public final void onResume() {
        super.onResume();

        //B1. Set thoi gian ket thuc
        String[] timeOffLabels = getResources().getStringArray(R.array.SettingTimeOff);
        // The label shows the auto-close setting that B2 below applies (default row 2).
        int index = this.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("ReviewSettingTimeOff", 2);
        // Clamps the index to the last label in the array.
        index = Math.min(index, timeOffLabels.length - 1);
        // timerLabel is still null when onCreate returned early on missing entries, because the
        // view lookups never ran.
        if (this.timerLabel != null)
            this.timerLabel.setText(timeOffLabels[index]);

        //B2. Try to close itself
        int timeOff = this.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("ReviewSettingTimeOff", 2);
        // A setting of zero or below schedules nothing.
        if (timeOff > 0) {
            int[] timeOffMinutes = this.getResources().getIntArray(R.array.SettingTimeOffInt);
            // The setting picks a minute count from the integer array, clamped like the label
            // index; for 15 minutes the delay is 15 * 60000 = 900000 ms, and the long literal
            // keeps the product in long arithmetic.
            long delay = timeOffMinutes[Math.min(timeOff, timeOffMinutes.length - 1)] * 60000L;
            // Removing any pending message 9 first means each resume restarts the countdown
            // instead of queuing a second one.
            this.autoCloseHandler.removeMessages(9);
            this.autoCloseHandler.sendEmptyMessageDelayed(9, delay);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // The adapter is null when onCreate returned early; otherwise its helper is shut down
        // here.
        if (this.pagerAdapter != null)
            this.pagerAdapter.helper.shutdown();
        // Dropping the pending message keeps the timer from firing after the activity is
        // destroyed.
        this.autoCloseHandler.removeMessages(9);
        if (this.receiverRegistered)
            this.unregisterReceiver(this.audioNoisyReceiver);
        super.onDestroy();
    }
}
