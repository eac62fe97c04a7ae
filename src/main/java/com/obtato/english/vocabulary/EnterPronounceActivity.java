/*
 * Pronunciation screen for one EntryProPlay passed in the "entry" extra. onCreate shows its
 * pronunciation with slashes and brackets removed, fills a grid from a string-array resource, and
 * wires the back, play, male, female and record controls to ActionClickListener instances told
 * apart by an int. Playback state lives in mediaPlayer and ttsHelper, which finish and onDestroy
 * both release and null out.
 */
package com.obtato.english.vocabulary;

import app.ui.SwitchCallback;

import app.settings.ActionClickListener;
import app.settings.HistoryItemClickListener;

import app.ui2.MultiTypeAdapter;

import app.background.ImageLoader;
import app.background.AppUtils;
import app.background.TtsHelper;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.obtato.english.vocabulary.entry.EntryProPlay;

public class EnterPronounceActivity extends Activity {
    public static final int DEFAULT_CODE = 0;
    public GridView pronounceGrid;
    public String[] wordValues;
    /**
     * Read from a second string array alongside wordValues; onCreate does not hand it to the
     * adapter.
     */
    public String[] pronounceValues;
    public String pronounce = "";
    public MultiTypeAdapter adapter;
    public TextView pronounceText;
    public TextView titleText;
    /**
     * Released and nulled by whichever of finish and onDestroy runs first.
     */
    public MediaPlayer mediaPlayer;
    public ImageView backButton;
    public EntryProPlay entry;
    public ImageButton recordButton;
    public Button maleButton;
    public Button femaleButton;
    public ImageView playButton;
    /** Speaks the word when its recording is not on storage (play, male and female buttons). */
    public TtsHelper ttsHelper;

    public EnterPronounceActivity() {
    }

    /**
     * Releases playback before the activity goes; nulling each field makes the matching block in
     * onDestroy, which normally follows, skip a second release or shutdown. Exceptions from
     * release are swallowed so finishing always goes on.
     */
    public final void finish() {
        if(this.mediaPlayer != null) {
            try {
                this.mediaPlayer.release();
            } catch (Exception ignored) {
            }

            this.mediaPlayer = null;
        }
        if(this.ttsHelper != null) {
            this.ttsHelper.shutdown();
            this.ttsHelper = null;
        }

        super.finish();
    }

    /**
     * Same cleanup as finish, for when the activity is destroyed without finish having run first.
     */
    protected void onDestroy() {
        if(this.mediaPlayer != null) {
            try {
                this.mediaPlayer.release();
            } catch (Exception ignored) {
            }

            this.mediaPlayer = null;
        }
        if(this.ttsHelper != null) {
            this.ttsHelper.shutdown();
            this.ttsHelper = null;
        }

        super.onDestroy();
    }

    /**
     * Empty and without a super call, so no instance state, view state included, is saved.
     */
    public final void onSaveInstanceState(Bundle outState) {
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_enter_pronounce);
        // getActionBar() is null when the window has no action bar, so the up arrow is set only
        // when one exists.
        if(this.getActionBar() != null) {
            this.getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ViewCompat.setOnApplyWindowInsetsListener(this.findViewById(R.id.root_main), new SwitchCallback(1));
        // Hardware volume keys then adjust media volume while this screen is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.backButton = this.findViewById(R.id.arrow_back_view);
        this.titleText = this.findViewById(R.id.title);
        this.pronounceText = this.findViewById(R.id.pronounce_text_view);
        this.playButton = this.findViewById(R.id.play_button);
        this.pronounceGrid = this.findViewById(R.id.content_grid_view);
        this.maleButton = this.findViewById(R.id.male_accent_button);
        this.femaleButton = this.findViewById(R.id.female_accent_button);
        this.recordButton = this.findViewById(R.id.button_record);
        // A missing extra leaves entry null, which the branch below turns into the
        // empty-pronunciation message.
        this.entry = (EntryProPlay)this.getIntent().getSerializableExtra("entry");
        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setOnClickListener(new ActionClickListener(this, 0));
        this.titleText.setText(this.getString(R.string.pronounce_title));
        // Every "/", "[" and "]" is removed, so "/kæt/" and "[kæt]" both display as "kæt"; a real
        // value gets the darker green and the empty message the lighter one.
        if(this.entry != null && !this.entry.getPro().equals("")) {
            this.pronounce = this.entry.getPro();
            this.pronounce = this.pronounce.replace("/", "");
            this.pronounce = this.pronounce.replace("[", "");
            this.pronounce = this.pronounce.replace("]", "");
            this.pronounceText.setText(this.pronounce);
            this.pronounceText.setTextColor(this.getResources().getColor(R.color.md_green_700));
        } else {
            this.pronounceText.setText(this.getString(R.string.pronounce_empty));
            this.pronounceText.setTextColor(this.getResources().getColor(R.color.md_green_500));
        }

        AppUtils.applyArialTypeface(this, this.pronounceText);
        this.wordValues = this.getResources().getStringArray(R.array.pron_grid_array_word);
        this.pronounceValues = this.getResources().getStringArray(R.array.pron_grid_array_pron);
        // The adapter gets only wordValues; a tap on a grid cell goes to HistoryItemClickListener.
        this.adapter = new MultiTypeAdapter(this, this.wordValues);
        this.pronounceGrid.setAdapter(this.adapter);
        this.pronounceGrid.setOnItemClickListener(new HistoryItemClickListener(this, 0));
        this.playButton.setOnClickListener(new ActionClickListener(this, 1));
        this.maleButton.setOnClickListener(new ActionClickListener(this, 2));
        this.femaleButton.setOnClickListener(new ActionClickListener(this, 3));
        this.recordButton.setOnClickListener(new ActionClickListener(this, 4));
        this.ttsHelper = new TtsHelper(this);
        ImageLoader.loadBannerAd(this, (ViewGroup) this.findViewById(R.id.ad_container));
    }

    /**
     * Every selection returns true and so counts as handled, but only the one matching the id
     * finishes the screen.
     */
    public final boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == 16908332) {
            this.finish();
        }

        return true;
    }
}
