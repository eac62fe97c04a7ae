/*
 * Extends the base word editor to edit, save and reload an entry whose pronunciation can be
 * played, using EntryDatabase opened with argument 1. entry2 refers to the same object as the
 * inherited entry, cast to EntryProPlay. onCreate sets it, and onResume replaces both fields
 * together after rereading all entries. Saves therefore use the freshly loaded row.
 */
package com.elvetra.english.vocabulary;

import B2.BackClickListener;

import G2.EntryDatabase;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.elvetra.english.vocabulary.entry.EntryProPlay;
import com.elvetra.libs.BaseEditWordActivity;

import java.util.ArrayList;

public class EditWordActivity extends BaseEditWordActivity {

    public static final int DEFAULT_CODE = 0;
    /**
     * A cast view of entry. It must point at the same object as entry, which onCreate and onResume
     * keep true.
     */
    public EntryProPlay entry2;

    @Override
    public final void saveWord() {
        super.saveWord();
        EntryDatabase db = new EntryDatabase(this, 1);
        // A result of -1 or lower keeps the screen open and shows an error toast. A result of 0 or
        // more shows the saved toast and finishes.
        long value = db.saveEntry(entry2);
        db.close();
        if (value > -1) {
            Toast.makeText(this, R.string.toast_saved_word, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, R.string.space_text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void loadWord() {
        super.loadWord();
        findViewById(R.id.view_sound).setVisibility(View.VISIBLE);
        findViewById(R.id.view_left_sound).setVisibility(View.VISIBLE);
        findViewById(R.id.text_sentence_title).setVisibility(View.VISIBLE);
        findViewById(R.id.view_example_sound).setVisibility(View.VISIBLE);
        soundButton.setOnClickListener(new BackClickListener(this, 12));

        // fromHtml followed by toString drops the markup, so both inputs show the stored word and
        // meaning as plain text.
        proInput.setText(Html.fromHtml(entry.getWord()).toString());
        exampleInput.setText(Html.fromHtml(entry.getMean()).toString());
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException unless entry is an EntryProPlay or null.
        entry2 = (EntryProPlay) entry;
    }

    @Override
    public final void onResume() {
        super.onResume();
        EntryDatabase db = new EntryDatabase(this, 1);

        // reload entry
        ArrayList<EntryProPlay> temp = db.getEntries();
        db.close();
        // A match needs both the same id and the same category id. The first match wins, and when
        // nothing matches the old entry is kept.
        for (int i = 0; i < temp.size(); i++) {
            if (entry.getId() == temp.get(i).getId() && entry.getCate_id() == temp.get(i).getCate_id()) {
                entry = temp.get(i);
                entry2 = temp.get(i);
                break;
            }
        }

        // update the pronunciation
        if (pronunciation != null && entry != null) {
            // When the pending pronunciation equals the stored one, the stored copy is shown;
            // otherwise the pending text is shown.
            if (pronunciation.equals(entry.getPro())) {
                pronunciationView.setText(entry.getPro());
            } else {
                pronunciationView.setText(pronunciation);
            }
        }
    }
}
