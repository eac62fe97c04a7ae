/*
 * Displays and edits the reminder, sound, auto-add and language preferences. onCreate finds the
 * views and attaches SettingClickListener objects that each receive this activity and a different
 * number. It then fills the views through loadSettings from the "MY_REF" shared preferences and
 * GameSettings, and derives the reminder switch state. The start and end times are held as
 * two-digit strings that loadSettings writes and showTimePicker parses back for its dialog. finish
 * removes the stored "TIME_RecurringAlarm" key and starts a TaskRunnable on a new thread before
 * closing. On API 33 and later it asks for notification permission, and onRequestPermissionsResult
 * sets notifyCheckBox from the answer.
 */
package com.obtato.english.vocabulary;


import android.content.Context;
import app.settings.SettingClickListener;
import app.settings.TimeSetListener;

import app.listener.SettingCheckedListener;

import app.background.TaskRunnable;
import app.background.AppUtils;

import app.reflect.LanguageUtils;

import app.settings.GameSettings;

import app.ui.SwitchCallback;

import android.app.ActionBar;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;


public class SettingActivity extends Activity {

	public LinearLayout startTimeLayout, endTimeLayout, weekdayLayout, timeRangeLayout, notifyLayout, notifyDetailLayout, soundLayout, autoAddLayout;
	public TextView dayCountText, startTimeText, endTimeText, languageText, vietnameseLinkText;
    public TextView weekdayText0, weekdayText1, weekdayText2, weekdayText3, weekdayText4, weekdayText5, weekdayText6;
    public ImageView helpImage;
	/**
	 * Always two digits once loadSettings runs, e.g. hour 7 is stored as "07"; showTimePicker
	 * turns them back into ints, so "00" gives 0.
	 */
	public String startHour = "00", startMinute = "00", endHour = "00", endMinute = "00";
    /**
     * loadSettings reads indices 0 to 6, one per weekday TextView, so GameSettings.getRemindDays
     * must return at least seven flags.
     */
    public boolean[] weekdayFlags = null;
    public CharSequence[] languageValues;
	public CharSequence[] languageLabels;
	public CheckBox soundCheckBox, autoAddCheckBox, remindInGameCheckBox, notifyCheckBox;

	public static final int defaultState = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
		setContentView(R.layout.activity_setting);

		ActionBar actionBar = getActionBar();
		// getActionBar returns null when the theme has no action bar; the up button enabled here
		// is handled in onOptionsItemSelected by calling finish.
		if (actionBar != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.mainlayout), new SwitchCallback(6));
        
        startTimeLayout = findViewById(R.id.startTimeLayout);
        endTimeLayout = findViewById(R.id.endTimeLayout);
        weekdayLayout = findViewById(R.id.weekdayLayout);
		timeRangeLayout = findViewById(R.id.timeRangeLayout);
        dayCountText = findViewById(R.id.dayCountText);
        startTimeText = findViewById(R.id.startTimeText);
        endTimeText = findViewById(R.id.endTimeText);
        languageText = findViewById(R.id.languageText);
        weekdayText0 = findViewById(R.id.weekdayText0);
        weekdayText1 = findViewById(R.id.weekdayText1);
        weekdayText2 = findViewById(R.id.weekdayText2);
        weekdayText3 = findViewById(R.id.weekdayText3);
        weekdayText4 = findViewById(R.id.weekdayText4);
        weekdayText5 = findViewById(R.id.weekdayText5);
        weekdayText6 = findViewById(R.id.weekdayText6);
        helpImage = findViewById(R.id.helpImage);

		TextView titleText = findViewById(R.id.textView12);

		titleText.setText(R.string.title_activity_setting);
		helpImage.setVisibility(View.VISIBLE);
		// SettingClickListener is built in onCreate with the numbers 0 through 15, each used once,
		// and that number is the only thing that tells the instances apart.
		helpImage.setOnClickListener(new app.settings.SettingClickListener(this,7));

        startTimeLayout.setOnClickListener(new app.settings.SettingClickListener(this,8));
        endTimeLayout.setOnClickListener(new app.settings.SettingClickListener(this,9));
        weekdayLayout.setOnClickListener(new app.settings.SettingClickListener(this,10));

		notifyCheckBox = findViewById(R.id.notify_checkbox);
		notifyDetailLayout = findViewById(R.id.timeRangeLayout2);
		notifyLayout = findViewById(R.id.notify_layout);
		notifyLayout.setSoundEffectsEnabled(false);
		notifyLayout.setOnClickListener(new app.settings.SettingClickListener(this,11));
		notifyCheckBox.setOnCheckedChangeListener(new SettingCheckedListener(this,3));

        soundLayout = findViewById(R.id.sound_layout);
        soundCheckBox = findViewById(R.id.sound_checkbox);

        soundLayout.setOnClickListener(new app.settings.SettingClickListener(this,12));
        soundCheckBox.setOnClickListener(new app.settings.SettingClickListener(this,13));

		autoAddLayout = findViewById(R.id.auto_add_layout);
		autoAddCheckBox = findViewById(R.id.auto_add_checkbox);

		autoAddLayout.setOnClickListener(new app.settings.SettingClickListener(this,14));
		autoAddCheckBox.setOnClickListener(new app.settings.SettingClickListener(this,15));

		remindInGameCheckBox = findViewById(R.id.auto_add_remind_checkbox);
		remindInGameCheckBox.setOnClickListener(new app.settings.SettingClickListener(this,0));

        LinearLayout languageLayout = findViewById(R.id.languageLayout);
        languageLayout.setOnClickListener(new app.settings.SettingClickListener(this,1));

        weekdayFlags = GameSettings.getRemindDays(this);

		timeRangeLayout.setOnClickListener(new app.settings.SettingClickListener(this,2));

		findViewById(R.id.share_layout).setOnClickListener(new app.settings.SettingClickListener(this,3));

		vietnameseLinkText = findViewById(R.id.vietnamese_link);

		vietnameseLinkText.setOnClickListener(new app.settings.SettingClickListener(this,4));

		if (LanguageUtils.getLanguage(this).equals("vi") || AppUtils.getLanguageCode().equals("vi")) {
			vietnameseLinkText.setVisibility(View.VISIBLE);
		} else {
			vietnameseLinkText.setVisibility(View.GONE);
		}

		findViewById(R.id.content_setting).setOnClickListener(new app.settings.SettingClickListener(this,5));

		findViewById(R.id.export_layout).setOnClickListener(new SettingClickListener(this,6));

        PackageInfo packageInfo = null;
        try {
            // If the package lookup throws, packageInfo stays null and the version label keeps its
            // layout text.
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
        }
        if (packageInfo != null) {

            TextView versionText = findViewById(R.id.version_text);
            versionText.setText(getResources().getString(R.string.version) + " " + packageInfo.versionName);

        }

		// Must follow every findViewById above, because loadSettings writes to those views without
		// null checks.
		loadSettings();

        boolean remindState = false;
        // The switch is on only when the stored NOTIFY_STATE_REMIND flag, true by default, is set
        // and AppUtils.isNotificationEnabled also returns true.
        if (getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getBoolean("NOTIFY_STATE_REMIND", true) && AppUtils.isNotificationEnabled(this)) {
            remindState = true;
        }

		// The checked-change listener is already attached, so this call fires it whenever the
		// value differs from the box's current state; a box that is still unchecked and is set to
		// false fires nothing.
		notifyCheckBox.setChecked(remindState);

		if (remindState) {

			notifyDetailLayout.setVisibility(View.VISIBLE);

		} else {

			notifyDetailLayout.setVisibility(View.GONE);

		}

		// POST_NOTIFICATIONS is a runtime permission from API 33; the request code 2000 is the one
		// onRequestPermissionsResult checks.
		if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {

			ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 2000);

		}

    }

    public final void loadSettings() {

        // Everything is reread from preferences on each call; the language falls back to the
        // localized english string and the day count falls back to 1.
        languageText.setText(getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getString("LANGUAGE", getResources().getString(R.string.english)));
        dayCountText.setText("" + getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("TIME_IN_DAY", 1));

        startHour = "" + GameSettings.getStartHour(SettingActivity.this);
        // Values under 10 get a leading zero, so start hour 7 with minute 5 shows as "07:05";
        // hours come from GameSettings, minutes straight from "MY_REF".
        if (GameSettings.getStartHour(SettingActivity.this) < 10) {

            startHour = "0" + GameSettings.getStartHour(SettingActivity.this);

        }

        startMinute = "" + getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("TIME_START_MINUTE", 0);
        if (getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("TIME_START_MINUTE", 0) < 10) {

            startMinute = "0" + getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("TIME_START_MINUTE", 0);

        }
        startTimeText.setText(startHour + ":" + startMinute);

        endHour = "" + GameSettings.getEndHour(SettingActivity.this);
        if (GameSettings.getEndHour(SettingActivity.this) < 10) {

            endHour = "0" + GameSettings.getEndHour(SettingActivity.this);

        }

        endMinute = "" + getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("TIME_END_MINUTE", 0);
        if (getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("TIME_END_MINUTE", 0) < 10) {

            endMinute = "0" + getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("TIME_END_MINUTE", 0);

        }

        endTimeText.setText(endHour + ":" + endMinute);

        weekdayFlags = GameSettings.getRemindDays(this);
        // Each weekday TextView gets the selected color when its flag is true and the plain config
        // color otherwise.
        if (!weekdayFlags[0]) {
            weekdayText0.setBackgroundColor(getColor(R.color.config_text));
        } else {
            weekdayText0.setBackgroundColor(getColor(R.color.config_text_selected));
        }
        if (!weekdayFlags[1]) {
            weekdayText1.setBackgroundColor(getColor(R.color.config_text));
        } else {
            weekdayText1.setBackgroundColor(getColor(R.color.config_text_selected));
        }
        if (!weekdayFlags[2]) {
            weekdayText2.setBackgroundColor(getColor(R.color.config_text));
        } else {
            weekdayText2.setBackgroundColor(getColor(R.color.config_text_selected));
        }
        if (!weekdayFlags[3]) {
            weekdayText3.setBackgroundColor(getColor(R.color.config_text));
        } else {
            weekdayText3.setBackgroundColor(getColor(R.color.config_text_selected));
        }
        if (!weekdayFlags[4]) {
            weekdayText4.setBackgroundColor(getColor(R.color.config_text));
        } else {
            weekdayText4.setBackgroundColor(getColor(R.color.config_text_selected));
        }
        if (!weekdayFlags[5]) {
            weekdayText5.setBackgroundColor(getColor(R.color.config_text));
        } else {
            weekdayText5.setBackgroundColor(getColor(R.color.config_text_selected));
        }
        if (!weekdayFlags[6]) {
            weekdayText6.setBackgroundColor(getColor(R.color.config_text));
        } else {
            weekdayText6.setBackgroundColor(getColor(R.color.config_text_selected));
        }

        // These boxes carry click listeners, which setChecked does not fire, so filling them in
        // here triggers no handler.
        boolean soundState = GameSettings.isSoundEnabled(this);
        if (soundState) {
            soundCheckBox.setChecked(true);
        } else {
            soundCheckBox.setChecked(false);
        }

		boolean autoAddState = GameSettings.isAutoAddEnabled(this);
		if (autoAddState) {
			autoAddCheckBox.setChecked(true);
		} else {
			autoAddCheckBox.setChecked(false);
		}

		// The in-game reminder box defaults to checked when AUTO_ADD_REMIND_IN_GAME has never been
		// stored.
		boolean remindInGameState = getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getBoolean("AUTO_ADD_REMIND_IN_GAME", true);
		if (remindInGameState) {
			remindInGameCheckBox.setChecked(true);
		} else {
			remindInGameCheckBox.setChecked(false);
		}

    }

    @Override
 	public final boolean onOptionsItemSelected(MenuItem item) {

 		// Returns true for every item, handled or not, so no selection falls through to the
 		// default handling.
 		switch (item.getItemId()) {
 			case android.R.id.home:
                finish();
 				break;
 			default:
 				break;
 		}

 		return true;
	}

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Every path that ends the screen through finish, including the home button handler above,
     * runs this.
     */
    @Override
    public final void finish() {

		ArrayList appData = AppUtils.items;
		// The start schedules too, and its stamp would make this run skip for 6 hours: clear it,
		// so that leaving the screen reschedules with the new values.
		getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit().remove("TIME_RecurringAlarm").commit();
		// commit() writes synchronously, so the key is already removed when the TaskRunnable
		// thread starts; super.finish does not wait for that thread.
		new Thread(new app.background.TaskRunnable(0, SettingActivity.this, true)).start();
		SettingActivity.super.finish();

    }

    public final void showTimePicker(int dialogType) {

        TimeSetListener timeSetListener = new TimeSetListener(this,dialogType);
        TimePickerDialog timePickerDialog;

        // dialogType 1 opens the start time and any other value opens the end time; both pickers
        // use 24-hour mode, and the same type goes to TimeSetListener.
        if (dialogType == 1) {

            // Parses the padded strings, so "07" and "05" seed the picker with 7:05.
            timePickerDialog = new TimePickerDialog(SettingActivity.this, timeSetListener, Integer.parseInt(startHour), Integer.parseInt(startMinute), true);
            timePickerDialog.setTitle(R.string.pick_start_time);

        } else {

            timePickerDialog = new TimePickerDialog(SettingActivity.this, timeSetListener, Integer.parseInt(endHour), Integer.parseInt(endMinute), true);
            timePickerDialog.setTitle(R.string.pick_end_time);

        }

        timePickerDialog.show();

    }

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 2000) {

			// Empty grantResults, which the platform returns when the request is interrupted,
			// unchecks the box just like a denial; either setChecked call fires the checked-change
			// listener when the state actually changes.
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

				notifyCheckBox.setChecked(true);

			} else {

				notifyCheckBox.setChecked(false);

			}

		}

	}

}
