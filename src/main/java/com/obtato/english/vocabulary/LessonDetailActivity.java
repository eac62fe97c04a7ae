/*
 * Lesson detail screen for a LessonEntry passed as the "entry" extra: onCreate hosts a
 * LessonListFragment given that entry and type 1, and onResume reloads the lesson's progress from
 * AppDatabase so the title reads the lesson name and percentage. Free users also get a banner and,
 * on most resumes, an interstitial.
 */
package com.obtato.english.vocabulary;

import app.ui.SwitchCallback;

import app.settings.DetailClickListener;

import app.lesson.LessonListFragment;

import app.background.ImageLoader;

import app.reflect.LanguageUtils;

import app.db.AppDatabase;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.obtato.english.vocabulary.entry.LessonEntry;
import com.libs.BaseCompatActivity;
import com.libs.entry.EntryProLesson;

import java.util.ArrayList;

public class LessonDetailActivity extends BaseCompatActivity {
    public static final int DEFAULT_CODE = 0;
    public ImageView backButton;
    public TextView titleText;
    public LessonEntry lessonEntry;

    public LessonDetailActivity() {
    }

    public final void onSaveInstanceState(Bundle outState) {
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_detail_test);
        if(this.getActionBar() != null) {
            this.getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ViewCompat.setOnApplyWindowInsetsListener(this.findViewById(R.id.root_main), new SwitchCallback(3));
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.lessonEntry = (LessonEntry) this.getIntent().getSerializableExtra("entry");
        // Calling finish inside onCreate takes the activity straight to onDestroy without
        // onResume, so onResume's use of lessonEntry and titleText never meets the null case.
        if(this.lessonEntry == null) {
            this.finish();
        } else {
            this.backButton =  this.findViewById(R.id.arrow_back_view);
            this.titleText = this.findViewById(R.id.title);
            View langView = this.findViewById(R.id.language_text_view);
            String language = LanguageUtils.getLanguage(this);
            // The language switch is shown only when the saved language is "vi", but its listener
            // is attached either way.
            if(language.equals("vi")) {
                langView.setVisibility(View.VISIBLE);
            } else {
                langView.setVisibility(View.GONE);
            }

            langView.setOnClickListener(new DetailClickListener(this, 0));
            this.backButton.setVisibility(View.VISIBLE);
            this.backButton.setOnClickListener(new DetailClickListener(this, 1));
            Bundle bundle = new Bundle();
            bundle.putSerializable("entry", this.lessonEntry);
            bundle.putInt("type", 1);
            LessonListFragment fragment = new LessonListFragment();
            fragment.setArguments(bundle);
            this.getSupportFragmentManager().beginTransaction().add(R.id.layout_content, fragment).commit();
            ImageLoader.loadBannerAd(this, (ViewGroup) this.findViewById(R.id.ad_container));
        }
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == 16908332) {
            this.finish();
        }

        return true;
    }

    public final void onResume() {
        // Progress is loaded into a one-element list holding this very entry, and the title then
        // reads getPercent from the same object, giving for example "Colors - 75%".
        EntryProLesson entry = this.lessonEntry;
        AppDatabase wordDB = new AppDatabase(this, 2);
        ArrayList lessons = new ArrayList();
        lessons.add(entry);
        wordDB.loadLessonProgress(lessons, entry.getCate_id());
        wordDB.close();
        this.titleText.setText(this.lessonEntry.getName() + " - " + this.lessonEntry.getPercent() + "%");
        super.onResume();
        // The interstitial is skipped when the current millisecond count is a multiple of 4, so
        // about three in four resumes of a free user try one: at 1000 it is skipped, at 1001 it is
        // shown.
        if(!LanguageUtils.isPro(this) && System.currentTimeMillis() % 4L != 0L) {
            ImageLoader.showInterstitialAd(this);
        }

    }
}
