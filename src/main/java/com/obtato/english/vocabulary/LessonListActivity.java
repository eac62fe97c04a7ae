/*
 * Shows one ClassEntry from the "entry" extra by placing a WordPlayFragment, tagged "fragment", in
 * content_container, and keeps the title in step with the class's stored progress, refreshed from
 * AppDatabase on each resume. It also wires the back, delete and language controls to
 * ListClickListener instances, and opens the language dialog when AppUtils.getLanguageCode() is
 * "en" and LanguageUtils.getLanguage returns an empty string.
 */
package com.obtato.english.vocabulary;


import android.media.AudioManager;
import app.ui.SwitchCallback;

import app.settings.ListClickListener;
import app.settings.SimpleClickListener;

import app.lesson.WordPlayFragment;

import app.background.ImageLoader;
import app.background.AppUtils;

import app.reflect.LanguageUtils;

import app.db.AppDatabase;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;

import com.obtato.english.vocabulary.entry.ClassEntry;
import com.libs.translate.PopupDictionaryActivity;

import java.util.ArrayList;

public class LessonListActivity
extends SocialActivity {
    public static final int DEFAULT_CODE = 0;
    public TextView titleText;
    public ClassEntry classEntry;
    public ImageView backButton;
    public ImageView deleteButton;

    @Override
    public final void onSaveInstanceState(Bundle outState) {

    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_lesson_list);
        this.classEntry = (ClassEntry)this.getIntent().getSerializableExtra("entry");
        // Returning right after finish keeps the rest of onCreate from touching a null classEntry,
        // and onResume does not run after a finish inside onCreate.
        if (this.classEntry == null) {
            this.finish();
            return;
        }
        if (this.getActionBar() != null) {
            this.getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ViewCompat.setOnApplyWindowInsetsListener(this.findViewById(R.id.root_main), new SwitchCallback(4));
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.backButton = this.findViewById(R.id.arrow_back_view);
        this.deleteButton = this.findViewById(R.id.delete_view);
        this.titleText = this.findViewById(R.id.title);
        View langView = this.findViewById(R.id.language_text_view);
        String lang = LanguageUtils.getLanguage(this);
        if (lang.equals("vi")) {
            // The language switch shows only for "vi".
            langView.setVisibility(View.VISIBLE);
        } else {
            langView.setVisibility(View.GONE);
        }
        langView.setOnClickListener(new ListClickListener(this, 0));
        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setOnClickListener(new ListClickListener(this, 1));
        // The delete control starts hidden, though its listener is still attached.
        this.deleteButton.setVisibility(View.GONE);
        this.deleteButton.setOnClickListener(new ListClickListener(this, 2));
        WordPlayFragment fragment = new WordPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("entry", this.classEntry);
        fragment.setArguments(bundle);
        // replace with a tag lets a later lookup by "fragment" find this instance; the fade style
        // applies to this commit.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.content_container, fragment, "fragment").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
        ImageLoader.loadBannerAd(this, (ViewGroup)this.findViewById(R.id.ad_container));
        // Both checks must hold; once getLanguage returns anything non-empty the dialog is not
        // shown.
        if (AppUtils.getLanguageCode().equals("en") && LanguageUtils.getLanguage(this).equals(""))
            PopupDictionaryActivity.showLanguageDialog(this, new SimpleClickListener(0), true, true);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 16908332) {
            this.finish();
        }
        return true;
    }

    @Override
    public final void onResume() {
        // loadCateProgress receives a one-element list holding classEntry itself, and the title
        // then reads score and percent back from that object.
        ArrayList classes = new ArrayList();
        classes.add(this.classEntry);
        AppDatabase lessonDB = new AppDatabase(this, 2);
        lessonDB.loadCateProgress(classes);
        lessonDB.close();
        int score = this.classEntry.getScore();
        // Scores of 1 or less, 0 included, take the singular label: score 1 gives "Fruits  -  50%
        // - 1 " plus stt_time, while score 3 takes stt_times.
        String timesLabel = score <= 1 ? this.getResources().getString(R.string.stt_time) : this.getResources().getString(R.string.stt_times);
        this.titleText.setText(this.classEntry.getTitle() + "  -  " + this.classEntry.getPercent() + "% - " + score + " " + timesLabel);
        super.onResume();
    }
}
