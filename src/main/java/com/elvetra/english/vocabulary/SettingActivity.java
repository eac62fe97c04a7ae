/*
 * Shows and edits the reminder and app settings. onCreate inflates setting_layout and binds every
 * view. It attaches ClickDispatcher and CheckedChangeDispatcher listeners, each given this
 * activity and an integer code, then calls loadSettings to fill the views from the "MY_REF" shared
 * preferences and helper calls. The hour and minute strings that loadSettings stores are later
 * used by showTimePicker to seed its dialog, and dayEnabled backs the seven day views. On API
 * level TIRAMISU and above, onCreate requests notification permission with code 2000, and
 * onRequestPermissionsResult mirrors the answer into the notify checkbox. Every exit through
 * finish starts a ReminderTask on a new thread.
 */
package com.elvetra.english.vocabulary;

import core.ActivityTheme;
import core.ReminderTask;

import prefs.PermissionChecker;

import locale.AppSourceHelper;

import android.Manifest;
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

import com.google.firebase.b;

import java.util.ArrayList;

import settings.ClickDispatcher;
import settings.TimeSetListener;

import widget.CheckedChangeDispatcher;

/**
 * Setting Activity. Contains the settings of the application
 *
 */
public class SettingActivity extends Activity
{
    public static final int DEFAULT_FLAG = 0;

    /**
     * Display a time picker dialog
     * @param mode mode of time.
     *             <p/> <ul>
     *             <li> mode 1: start time for reminding </li>
     *             <li> other modes: end time for reminding </li>
     *             </ul>
     */
    public final void showTimePicker(int mode)
    {
        TimeSetListener timeScreeningMethod = new TimeSetListener(this, mode);

        TimePickerDialog timePicker;
        // Mode 1 seeds the dialog from startHour and startMinute; any other value uses endHour and
        // endMinute. parseInt accepts the zero-padded text, so "07" opens the dialog at 7. Both
        // dialogs use 24-hour format.
        if (mode == 1)  //start time
        {
            timePicker = new TimePickerDialog(this, timeScreeningMethod,  Integer.parseInt(startHour),
                    Integer.parseInt(startMinute), true);
            timePicker.setTitle(R.string.setting_remind_start_hour);
        }
        else    // end time
        {
            timePicker = new TimePickerDialog(this, timeScreeningMethod,  Integer.parseInt(endHour),
                    Integer.parseInt(endMinute), true);
            timePicker.setTitle(R.string.setting_remind_end_hour);
        }
        timePicker.show();
    }

    public TextView daysText;

    /**
     * These are kept as two-digit text for display. showTimePicker parses them back to ints, so
     * they must stay numeric; the "00" defaults keep the picker usable before loadSettings runs.
     */
    public String startHour = "00";
    public String startMinute = "00";
    public String endHour = "00";
    public String endMinute = "00";
    public TextView startTimeText;
    public TextView endTimeText;
    public LinearLayout layout1;
    public LinearLayout layout2;
    public LinearLayout layout3;
    public LinearLayout layout4;
    public TextView languageText;
    public TextView dayView1;
    public TextView dayView2;
    public TextView dayView3;
    public TextView dayView4;
    public TextView dayView5;
    public TextView dayView6;
    public TextView dayView7;

    /**
     * Holds one flag per weekday view. loadSettings reads indexes 0 to 6, so the array must have
     * at least seven entries or an ArrayIndexOutOfBoundsException is thrown.
     */
    public boolean[] dayEnabled = null;
    public ImageView helpImage;
    public CharSequence[] itemNames;
    public CharSequence[] itemValues;

    public CheckBox notifyCheckBox;
    public LinearLayout notifyTimeLayout;
    public LinearLayout soundLayout;
    public LinearLayout reminderLayout;
    public LinearLayout layout5;
    public CheckBox soundCheckBox;
    public CheckBox vibrationCheckBox;
    public TextView languageHintText;
    public CheckBox autoAddRemindCheckBox;

    /**
     * Copies stored settings into views and fields that onCreate has already looked up. It must
     * run after every findViewById there, because a view left null would throw here.
     */
    public final void loadSettings()
    {
        //load language
        languageText.setText(this.getSharedPreferences("MY_REF", 0).getString("LANGUAGE", this.getResources().getString(R.string.default_language)));

        //load times in day
        daysText.setText("" + this.getSharedPreferences("MY_REF", 0).getInt("TIME_IN_DAY", 1));

        //load start hour
        startHour = b.j(this) + "";
        // Values under 10 get a leading zero, so 7 becomes "07" while 12 stays "12", keeping the
        // HH:MM text a fixed width.
        if (b.j(this) < 10) {
            startHour = "0" + b.j(this);
        }

        //load start minute
        startMinute = this.getSharedPreferences("MY_REF", 0).getInt("TIME_START_MINUTE", 0) + "";
        // The minute is read from preferences again for each use, with the same default 0, so a
        // missing key shows as "00".
        if (this.getSharedPreferences("MY_REF", 0).getInt("TIME_START_MINUTE", 0) < 10)
        {
            startMinute = "0" + this.getSharedPreferences("MY_REF", 0).getInt("TIME_START_MINUTE", 0);
        }
        startTimeText.setText(startHour +":"+startMinute);


        //load end hour
        endHour = b.i(this) + "";
        if (b.i(this) < 10) {
            endHour = "0" + b.i(this);
        }

        //load end minute
        endMinute = this.getSharedPreferences("MY_REF", 0).getInt("TIME_END_MINUTE", 0) + "";
        if (this.getSharedPreferences("MY_REF", 0).getInt("TIME_END_MINUTE", 0) < 10)
        {
            endMinute = "0" + this.getSharedPreferences("MY_REF", 0).getInt("TIME_END_MINUTE", 0);
        }
        endTimeText.setText(endHour +":"+endMinute);


        //load day of week
        dayEnabled = b.g(this);

        // Index 0 drives dayView1 and so on up to index 6 and dayView7. A true flag paints the
        // selected colour and false the unselected one.
        if (dayEnabled[0] == false) {
            dayView1.setBackgroundColor(getColor(R.color.theme_default_unselected_mode));
        }
        else {
            dayView1.setBackgroundColor(getColor(R.color.theme_default_selected_mode));
        }

        if (dayEnabled[1] == false) {
            dayView2.setBackgroundColor(getColor(R.color.theme_default_unselected_mode));
        }
        else {
            dayView2.setBackgroundColor(getColor(R.color.theme_default_selected_mode));
        }

        if (dayEnabled[2] == false){
            dayView3.setBackgroundColor(getColor(R.color.theme_default_unselected_mode));
        }
        else {
            dayView3.setBackgroundColor(getColor(R.color.theme_default_selected_mode));
        }

        if (dayEnabled[3] == false) {
            dayView4.setBackgroundColor(getColor(R.color.theme_default_unselected_mode));
        }
        else {
            dayView4.setBackgroundColor(getColor(R.color.theme_default_selected_mode));
        }

        if (dayEnabled[4] == false){
            dayView5.setBackgroundColor(getColor(R.color.theme_default_unselected_mode));
        }
        else {
            dayView5.setBackgroundColor(getColor(R.color.theme_default_selected_mode));
        }

        if (dayEnabled[5] == false){
            dayView6.setBackgroundColor(getColor(R.color.theme_default_unselected_mode));
        }
        else {
            dayView6.setBackgroundColor(getColor(R.color.theme_default_selected_mode));
        }

        if (dayEnabled[6] == false) {
            dayView7.setBackgroundColor(getColor(R.color.theme_default_unselected_mode));
        }
        else {
            dayView7.setBackgroundColor(getColor(R.color.theme_default_selected_mode));
        }

        //load vibration & ring setting
        if (PermissionChecker.isSoundEnabled(this))
        {
            soundCheckBox.setChecked(true);
        }
        else
        {
            soundCheckBox.setChecked(false);
        }

        if (PermissionChecker.isVibrationEnabled(this))
        {
            vibrationCheckBox.setChecked(true);
        }
        else
        {
            vibrationCheckBox.setChecked(false);
        }

        // The auto-add option shows as checked when the key has never been stored.
        if (this.getSharedPreferences("MY_REF", 0).getBoolean("AUTO_ADD_REMIND_IN_GAME", true)) {
            autoAddRemindCheckBox.setChecked(true);
        }
        else {
            autoAddRemindCheckBox.setChecked(false);
        }

    }

    /**
     * Every exit through finish, including the action bar home item, starts a ReminderTask on its
     * own thread before the activity closes. This happens whether or not any setting changed.
     */
    @Override
    public final void finish() {
        ArrayList activities = ActivityTheme.activities;

        new Thread(new ReminderTask(SettingActivity.this, true)).start();

        super.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below, and loadSettings must come after
        // all of them.
        setContentView(R.layout.setting_layout);

        ActionBar actionBar = this.getActionBar();

        if (actionBar != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ActivityTheme.applyTheme(SettingActivity.this);

        layout1 = (LinearLayout) SettingActivity.this.findViewById(R.id.layout1);
        layout2 = (LinearLayout) SettingActivity.this.findViewById(R.id.layout2);
        layout3 = (LinearLayout) SettingActivity.this.findViewById(R.id.layout3);
        layout4 = (LinearLayout) SettingActivity.this.findViewById(R.id.layout4);

        daysText = (TextView) findViewById(R.id.days_view);
        startTimeText = (TextView) findViewById(R.id.start_time_view);
        endTimeText = (TextView) findViewById(R.id.end_time_view);
        languageText = (TextView) findViewById(R.id.language_view);

        dayView1 = (TextView) findViewById(R.id.day_view_1);
        dayView2 = (TextView) findViewById(R.id.day_view_2);
        dayView3 = (TextView) findViewById(R.id.day_view_3);
        dayView4 = (TextView) findViewById(R.id.day_view_4);
        dayView5 = (TextView) findViewById(R.id.day_view_5);
        dayView6 = (TextView) findViewById(R.id.day_view_6);
        dayView7 = (TextView) findViewById(R.id.day_view_7);

        helpImage = (ImageView) SettingActivity.this.findViewById(R.id.help_image);
        TextView headerTitleView = (TextView) SettingActivity.this.findViewById(R.id.pmhead_title);
        headerTitleView.setText(R.string.setting_title);
        helpImage.setVisibility(View.VISIBLE);
        // Each ClickDispatcher in this method gets a distinct code, 0 through 15, plus the same
        // activity reference. A new clickable setting therefore needs an unused code.
        helpImage.setOnClickListener(new ClickDispatcher(this, 7));


        layout1.setOnClickListener(new ClickDispatcher(this, 8));
        layout2.setOnClickListener(new ClickDispatcher(this, 9));
        layout3.setOnClickListener(new ClickDispatcher(this, 10));

        //notify
        notifyCheckBox = (CheckBox) findViewById(R.id.checkbox_notify);
        notifyTimeLayout = (LinearLayout) findViewById(R.id.dummy_layout);
        soundLayout = (LinearLayout) findViewById(R.id.seventh_layout);
        soundLayout.setSoundEffectsEnabled(false);
        soundLayout.setOnClickListener(new ClickDispatcher(this, 11));
        // This listener is attached before the setChecked call further down, so that call invokes
        // it whenever it changes the box's state.
        notifyCheckBox.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 3));


        //sound
        layout5 = (LinearLayout) findViewById(R.id.fifth_layout);
        soundCheckBox = (CheckBox) findViewById(R.id.checkbox_ring);
        layout5.setOnClickListener(new ClickDispatcher(this, 12));
        soundCheckBox.setOnClickListener(new ClickDispatcher(this, 13));

        //vibration
        reminderLayout = (LinearLayout) findViewById(R.id.sixth_layout);
        vibrationCheckBox = (CheckBox) findViewById(R.id.checkbox_vibration);
        reminderLayout.setOnClickListener(new ClickDispatcher(this, 14));
        vibrationCheckBox.setOnClickListener(new ClickDispatcher(this, 15));

        autoAddRemindCheckBox = (CheckBox) findViewById(R.id.checkbox_auto_add_remind_in_game);
        autoAddRemindCheckBox.setOnClickListener(new ClickDispatcher(this, 0));

        View eighthBtn = (View) findViewById(R.id.eighth_layout_game);
        eighthBtn.setOnClickListener(new ClickDispatcher(this, 1));
        // The day flags are read here and read again inside loadSettings.
        dayEnabled = b.g(this);

        //language
        layout4.setOnClickListener(new ClickDispatcher(this, 2));

        //credit
        findViewById(R.id.second_layout_game).setOnClickListener(new ClickDispatcher(this, 3));

        languageHintText = (TextView) findViewById(R.id.header_2);
        languageHintText.setOnClickListener(new ClickDispatcher(this, 4));

        // The language hint is visible only when either the source language code or the current
        // app language is "vi".
        if (AppSourceHelper.getLanguageCode(this).equals("vi") || ActivityTheme.currentLanguage().equals("vi")) {
            languageHintText.setVisibility(View.VISIBLE);
        }
        else {
            languageHintText.setVisibility(View.GONE);
        }

        findViewById(R.id.first_layout).setOnClickListener(new ClickDispatcher(this, 5));
        this.findViewById(R.id.menu_privacy).setOnClickListener(new ClickDispatcher(this, 6));

        // If the package lookup fails, the stack trace is printed and the version view keeps its
        // layout text.
        PackageInfo pInfo = null;
        try
        {
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if(pInfo != null)
        {
            TextView versionView = (TextView) findViewById(R.id.version_view);
            versionView.setText(this.getResources().getString(R.string.credit_version)+" "+pInfo.versionName);
        }

        loadSettings();

        // Notification shows as on only when the stored flag (default true) is set and
        // ActivityTheme.canNotify also returns true. The time layout is shown or hidden to match.
        boolean notifyThemOk = this.getSharedPreferences("MY_REF", 0).getBoolean("NOTIFY_STATE_REMIND", true) && ActivityTheme.canNotify(this);

        notifyCheckBox.setChecked(notifyThemOk);

        if (notifyThemOk) {
            notifyTimeLayout.setVisibility(View.VISIBLE);
        }
        else  {
            notifyTimeLayout.setVisibility(View.GONE);
        }

        // When POST_NOTIFICATIONS is not yet granted, it is requested at runtime. Request code
        // 2000 is the one onRequestPermissionsResult checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {Manifest.permission.POST_NOTIFICATIONS};
                ActivityCompat.requestPermissions(this, permissions, 2000);
            }
        }
    }


    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu item is reported as handled, but only the home item acts. It closes the
        // screen through finish, so the reminder task still runs.
        switch (item.getItemId())
        {
            case android.R.id.home:
                // app icon in action bar clicked; go home
                finish();
                break;

            default:
                break;
        }
        return true;
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2000) {
            // An empty result array counts as denied and unchecks the box.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                notifyCheckBox.setChecked(true);
            }
            else {
                notifyCheckBox.setChecked(false);
            }
        }
    }
}
