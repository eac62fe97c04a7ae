/*
 * Shows the review settings screen: four text rows whose labels are looked up in string arrays by
 * indexes read from the MY_REF preferences or from LanguageUtils, and three check boxes for auto
 * repeat, flash card and sound. Row clicks go to ReviewSettingClickListener instances and box
 * changes go to SettingCheckedListener instances, each built with this activity and its own code.
 * refreshSettings redraws the labels and the auto-repeat box from storage.
 */
package com.libs;

import app.listener.ReviewSettingClickListener;
import app.listener.SettingCheckedListener;

import app.reflect.LanguageUtils;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

public class SettingReviewActivity extends Activity {

    public static final int DEFAULT = 0;

    /**
     * Assigned in onCreate before refreshSettings runs, because refreshSettings reads
     * autoRepeatBox.
     */
    public CheckBox autoRepeatBox;
    public CheckBox flashCardBox;
    public CheckBox soundBox;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_review);

        autoRepeatBox = findViewById(R.id.autoRepeat);
        flashCardBox = findViewById(R.id.flashCard);
        soundBox = findViewById(R.id.sound);

        // Must come after the three boxes are found, since it sets autoRepeatBox.
        refreshSettings();

        findViewById(R.id.rowName).setOnClickListener(new ReviewSettingClickListener(this, 0));
        findViewById(R.id.rowMethod).setOnClickListener(new ReviewSettingClickListener(this, 1));
        findViewById(R.id.rowNumberNewPerSession).setOnClickListener(new ReviewSettingClickListener(this, 2));
        findViewById(R.id.rowDelayTime).setOnClickListener(new ReviewSettingClickListener(this, 3));

        // Each box is set from storage before its change listener is attached, so loading the
        // saved state does not fire SettingCheckedListener. The defaults are auto repeat off,
        // flash card on and sound off.
        autoRepeatBox.setChecked(getSharedPreferences("MY_REF", MODE_PRIVATE).getBoolean("ReviewSettingAutoRepeat", false));
        findViewById(R.id.rowAutoRepeat).setOnClickListener(new ReviewSettingClickListener(this, 4));
        autoRepeatBox.setOnCheckedChangeListener(new SettingCheckedListener(this, 1));

        flashCardBox.setChecked(getSharedPreferences("MY_REF", MODE_PRIVATE).getBoolean("ReviewSettingFlashCard", true));
        findViewById(R.id.rowFlashCard).setOnClickListener(new ReviewSettingClickListener(this, 5));
        flashCardBox.setOnCheckedChangeListener(new SettingCheckedListener(this, 2));

        soundBox.setChecked(getSharedPreferences("MY_REF", MODE_PRIVATE).getBoolean("ReviewSettingSound", false));
        findViewById(R.id.rowSound).setOnClickListener(new ReviewSettingClickListener(this, 6));
        soundBox.setOnCheckedChangeListener(new SettingCheckedListener(this, 0));
    }

    public final void refreshSettings() {
        TextView name = findViewById(R.id.name);
        String[] names = getResources().getStringArray(R.array.settingReviewName);
        // Each label clamps the stored index only at the array's last entry: a stored 9 against 4
        // entries shows entry 3. The index is expected to be non-negative.
        name.setText(names[Math.min(LanguageUtils.getReviewNameIndex(SettingReviewActivity.this), names.length - 1)]);

        TextView delaytime = findViewById(R.id.delaytime);
        String[] delaytimes = getResources().getStringArray(R.array.settingReviewDelayTime);
        // The delay row falls back to entry 2 when nothing is stored, while the other rows fall
        // back to entry 0.
        int delayIndex = getSharedPreferences("MY_REF", MODE_PRIVATE).getInt("ReviewSettingTimeOff", 2);
        delaytime.setText(delaytimes[Math.min(delayIndex, delaytimes.length - 1)]);

        TextView number = findViewById(R.id.number);
        String[] numbers = getResources().getStringArray(R.array.settingReviewNumberNewPerSession);
        int numberIndex = getSharedPreferences("MY_REF", MODE_PRIVATE).getInt("ReviewSettingNumberSound", 0);
        number.setText(numbers[Math.min(numberIndex, numbers.length - 1)]);

        TextView method = findViewById(R.id.method);
        String[] methods = getResources().getStringArray(R.array.settingReviewDelay);
        int methodIndex = getSharedPreferences("MY_REF", MODE_PRIVATE).getInt("ReviewSettingDelayDisplay", 0);
        method.setText(methods[Math.min(methodIndex, methods.length - 1)]);

        autoRepeatBox.setChecked(getSharedPreferences("MY_REF", MODE_PRIVATE).getBoolean("ReviewSettingAutoRepeat", false));
    }
}
