/*
 * Settings screen for speaking conversations. It needs a string array of person names passed in
 * the launching intent under "persons", and closes itself at once when that extra is absent.
 * Otherwise it shows the stored person choice and split-repeat choice as labels, and gives three
 * clickable views SpeakingClickListener instances with codes 0, 1 and 2.
 */
package com.elvetra.libs;

import prefs.AppSettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import settinglisteners.SpeakingClickListener;

public class SettingSpeakingConversationActivity extends Activity {
    public static final int DEFAULT_INDEX = 0;
    public String[] persons;

    /**
     * Both labels clamp the stored index to the last entry of their list. For example, a stored
     * person index of 4 with three names shows persons[2].
     */
    public final void loadSettings(){
        TextView v = (TextView) findViewById(R.id.textView_speaking_person);
        SharedPreferences pref = this.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
        // With nothing stored, the first person is shown.
        int timeOffSettings = pref.getInt("SpeakingSettingPerson", DEFAULT_INDEX);
        timeOffSettings = Math.min(timeOffSettings, persons.length - 1);
        v.setText(persons[timeOffSettings]);

        v = (TextView) findViewById(R.id.textView_split_repeat);
        String[] strings = this.getResources().getStringArray(R.array.list_split_repeat_speaking_conversation);
        int quizSettings = AppSettings.getSplitRepeat(this);
        quizSettings = Math.min(quizSettings, strings.length - 1);
        v.setText(strings[quizSettings]);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.content_settings_speaking_conversation);

        // get persons data
        Intent intent = this.getIntent();
        persons = intent.getStringArrayExtra("persons");
        // Checked before loadSettings, which indexes persons; a missing extra would otherwise fail
        // there with a null dereference.
        if(persons == null){
            this.finish();
            return;
        }

        //set click event
        this.findViewById(2131296351).setOnClickListener(new SpeakingClickListener(this, 0));

        loadSettings();

        //set click event
        this.findViewById(R.id.frameLayout_speaking_person).setOnClickListener(new SpeakingClickListener(this, 1));
        this.findViewById(R.id.frameLayout_split_repeat).setOnClickListener(new SpeakingClickListener(this, 2));
    }
}
