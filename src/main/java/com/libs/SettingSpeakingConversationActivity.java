/*
 * Shows the conversation speaking settings. The voice row is labelled from the persons names
 * passed in the launching intent, and the language row from the speaking_languages array. The
 * close button and both rows are handled by SpeakingSettingClickListener instances holding this
 * activity.
 */
package com.libs;

import app.listener.SpeakingSettingClickListener;

import app.reflect.LanguageUtils;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class SettingSpeakingConversationActivity extends Activity {

    public static final int DEFAULT = 0;

    public String[] persons;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_speaking_conversation);

        persons = getIntent().getStringArrayExtra("persons");
        // refreshLabels needs persons, so without the extra the screen closes before any listener
        // is attached or any label is built.
        if (persons == null) {
            finish();
            return;
        }

        findViewById(R.id.close).setOnClickListener(new SpeakingSettingClickListener(this, 0));

        refreshLabels();

        findViewById(R.id.rowVoice).setOnClickListener(new SpeakingSettingClickListener(this, 1));

        findViewById(R.id.rowVoice2).setOnClickListener(new SpeakingSettingClickListener(this, 2));
    }

    public final void refreshLabels() {
        TextView voiceView = findViewById(R.id.voice);
        // A stored index past the end shows the last name: index 5 with 3 names shows persons[2].
        int personIndex = getSharedPreferences("MY_REF", MODE_PRIVATE).getInt("SpeakingSettingPerson", 0);
        voiceView.setText(persons[Math.min(personIndex, persons.length - 1)]);

        TextView languageView = findViewById(R.id.voice2);
        String[] languages = getResources().getStringArray(R.array.speaking_languages);
        int languageIndex = LanguageUtils.getTtsLanguageIndex(SettingSpeakingConversationActivity.this);
        languageView.setText(languages[Math.min(languageIndex, languages.length - 1)]);
    }
}
