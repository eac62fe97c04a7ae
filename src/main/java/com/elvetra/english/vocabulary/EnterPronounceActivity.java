/*
 * Lets the user build a pronunciation from a grid of symbols for the entry passed as the "entry"
 * intent extra. onCreate binds the views and shows the entry's current pronunciation with slashes
 * and brackets removed, or a grey placeholder when there is none. It then fills the grid from the
 * symbol string array. Grid taps go to ItemClickListener code 9, and the other views go to
 * ActionClickListener codes 0 to 4, one code per view. pronounceText holds the text being edited
 * and mediaPlayer the player. finish and onDestroy both release the player and set it to null, so
 * whichever runs second skips the release.
 */
package com.elvetra.english.vocabulary;

import D2.ItemClickListener;
import D2.PronounceAdapter;

import E2.WordSplitter;
import E2.ActivityTheme;

import android.app.Activity;
import android.content.res.Resources;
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

import com.elvetra.english.vocabulary.entry.EntryProPlay;

import s2.ActionClickListener;

public class EnterPronounceActivity extends Activity {

    public ImageView soundIcon;
    public TextView titleText;
    public EntryProPlay entry;
    public ImageView imageView;
    public GridView gridView;
    public TextView proText;
    public Button leftButton;
    public Button rightButton;
    public ImageButton imageButton;
    /**
     * Starts empty and stays empty when the entry has no pronunciation.
     */
    public String pronounceText = "";
    /**
     * Filled from resources in onCreate and handed to the grid adapter. The descriptions are read
     * from a second string array.
     */
    public String[] pronounceSymbols;
    public String[] pronounceDescriptions;
    public PronounceAdapter adapter;
    public MediaPlayer mediaPlayer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pronounce);

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ActivityTheme.applyTheme(this);

        // The hardware volume keys then adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        soundIcon = (ImageView) findViewById(R.id.image_back);
        titleText = (TextView) findViewById(R.id.text_title);
        proText = (TextView) findViewById(R.id.text_pronounce);
        imageView = (ImageView) findViewById(R.id.image_logo);
        gridView = (GridView) findViewById(R.id.grid_view);
        leftButton = (Button) findViewById(R.id.button_left);
        rightButton = (Button) findViewById(R.id.button_right);
        imageButton = (ImageButton) findViewById(R.id.button_eraser);


        // get entry data from intent
        entry = (EntryProPlay) getIntent().getSerializableExtra("entry");

        soundIcon.setVisibility(View.VISIBLE);
        soundIcon.setOnClickListener(new ActionClickListener(this, 0));

        // set title of action bar
        titleText.setText(getString(R.string.title_enter_pro));

        // set pronunciation text
        if (entry != null && !entry.getPro().equals("")) {
            pronounceText = entry.getPro();
            pronounceText = pronounceText.replace("/", "");
            pronounceText = pronounceText.replace("[", "");
            pronounceText = pronounceText.replace("]", "");
            proText.setText(pronounceText);
            proText.setTextColor(getResources().getColor(R.color.action_blue_bright));
        }
        else {
            proText.setText(getString(R.string.no_pro));
            proText.setTextColor(getResources().getColor(R.color.black_overlay));
        }

        ActivityTheme.applyFont(this, proText);

        // symbol arrays
        Resources res = getResources();
        pronounceSymbols = res.getStringArray(R.array.array_pronounce);
        pronounceDescriptions = res.getStringArray(R.array.array_pronounce_desc);

        // create adapter
        adapter = new PronounceAdapter(this, pronounceSymbols);
        gridView.setAdapter(adapter);
        // The adapter is built over pronounceSymbols, so a tapped grid position indexes that
        // array.
        gridView.setOnItemClickListener(new ItemClickListener(this, 9));

        imageView.setOnClickListener(new ActionClickListener(this, 1));
        leftButton.setOnClickListener(new ActionClickListener(this, 2));
        rightButton.setOnClickListener(new ActionClickListener(this, 3));
        imageButton.setOnClickListener(new ActionClickListener(this, 4));

        // load banner ads
        ViewGroup wooPlayer = (ViewGroup) findViewById(R.id.myElement);
        WordSplitter.loadBanner(this, wooPlayer);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, so items that are not handled are also reported as
        // consumed.
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public final void finish() {
        // Release errors are swallowed so finishing always goes ahead. Setting the field to null
        // stops onDestroy from releasing the player again.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
            }
            mediaPlayer = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
            }
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
