/*
 * Settings screen for review mode. It shows four stored choice indexes as labels taken from string
 * arrays and restores three checkbox states from the private MY_REF preferences. Each row gets a
 * ReviewClickListener and each checkbox a ReviewCheckedChangeListener, both given this activity
 * and an integer code. onCreate must look up the checkboxes before calling loadSettings, because
 * loadSettings writes to autoRepeatCheckBox.
 */
package com.elvetra.libs;

import prefs.AppSettings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import settinglisteners.ReviewCheckedChangeListener;
import settinglisteners.ReviewClickListener;

public class SettingReviewActivity extends Activity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Null until onCreate looks it up, so loadSettings cannot run before that lookup.
     */
    public CheckBox autoRepeatCheckBox;
    public CheckBox soundCheckBox;
    public CheckBox flashCardCheckBox;

    /**
     * Each block reads a stored index, caps it at the array's last position and shows that entry.
     * For example, an index of 5 against a three-entry array displays strings[2].
     */
    public final void loadSettings(){
        TextView v = (TextView) findViewById(R.id.textView_count_quiz_per_lesson);
        String[] strings = this.getResources().getStringArray(R.array.list_count_quiz_per_lesson);
        // The quiz count comes through AppSettings, while the next three rows read MY_REF
        // directly.
        int quizSettings = AppSettings.getCountQuizPerLesson(this);
        quizSettings = Math.min(quizSettings, strings.length - 1);
        v.setText(strings[quizSettings]);

        v = (TextView) findViewById(R.id.textView_time_off);
        strings = this.getResources().getStringArray(R.array.list_times_off);
        SharedPreferences pref = this.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // With no stored value the time-off row shows index 2, the third entry; the sound and
        // delay rows default to the first entry.
        int timeOffSettings = pref.getInt("ReviewSettingTimeOff", 2);
        timeOffSettings = Math.min(timeOffSettings, strings.length - 1);
        v.setText(strings[timeOffSettings]);

        v = (TextView) findViewById(R.id.textView_count_sound);
        strings = this.getResources().getStringArray(R.array.list_count_sounds);
        pref = this.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // timeOffSettings is reused here for the sound count index and below for the delay index.
        timeOffSettings = pref.getInt("ReviewSettingNumberSound", 0);
        timeOffSettings = Math.min(timeOffSettings, strings.length - 1);
        v.setText(strings[timeOffSettings]);

        v = (TextView) findViewById(R.id.textView_delay_display);
        strings = this.getResources().getStringArray(R.array.list_delay_display);
        pref = this.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        timeOffSettings = pref.getInt("ReviewSettingDelayDisplay", 0);
        timeOffSettings = Math.min(timeOffSettings, strings.length - 1);
        v.setText(strings[timeOffSettings]);

        autoRepeatCheckBox.setChecked(this.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getBoolean("ReviewSettingAutoRepeat", false));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.content_settings_review);

        autoRepeatCheckBox = (CheckBox) findViewById(R.id.autoRepeatCheckBox);
        flashCardCheckBox = (CheckBox) findViewById(R.id.flashCardCheckBox);
        soundCheckBox = (CheckBox) findViewById(R.id.soundCheckBox);

        // Runs after the three checkbox lookups above, since it sets autoRepeatCheckBox's state.
        loadSettings();

        //set click event
        this.findViewById(R.id.frameLayout_setting_count_quiz_per_lesson).setOnClickListener(new ReviewClickListener(this, 0));
        // Codes 0 to 3 go to the four list rows and 4 to 6 to the checkbox rows, so each
        // ReviewClickListener instance is tied to one row.
        this.findViewById(R.id.frameLayout_setting_time_off).setOnClickListener(new ReviewClickListener(this, 1));
        this.findViewById(R.id.frameLayout_setting_count_sound).setOnClickListener(new ReviewClickListener(this, 2));
        this.findViewById(R.id.frameLayout_setting_delay_display).setOnClickListener(new ReviewClickListener(this, 3));
        autoRepeatCheckBox.setChecked(this.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getBoolean("ReviewSettingAutoRepeat", false));
        this.findViewById(R.id.frameLayout_auto_repeat).setOnClickListener(new ReviewClickListener(this, 4));
        // Each checkbox's state is restored before its change listener is attached, so restoring
        // it does not fire that listener.
        autoRepeatCheckBox.setOnCheckedChangeListener(new ReviewCheckedChangeListener(this, 1));

        // Flash card defaults to checked when nothing is stored; auto-repeat and sound default to
        // unchecked.
        flashCardCheckBox.setChecked(this.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getBoolean("ReviewSettingFlashCard", true));
        this.findViewById(R.id.frameLayout_flashcard).setOnClickListener(new ReviewClickListener(this, 5));
        flashCardCheckBox.setOnCheckedChangeListener(new ReviewCheckedChangeListener(this, 2));

        soundCheckBox.setChecked(this.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getBoolean("ReviewSettingSound", false));
        this.findViewById(R.id.frameLayout_sound).setOnClickListener(new ReviewClickListener(this, 6));
        // Checked-change codes differ from the row codes: 0 for sound, 1 for auto-repeat and 2 for
        // flash card.
        soundCheckBox.setOnCheckedChangeListener(new ReviewCheckedChangeListener(this, 0));
    }
}
