/*
 * Edit screen for a reminder word built on BaseEditWordActivity: onCreate takes the base class's
 * entry as an EntryProPlay, onResume swaps in the stored copy from the remind list and refreshes
 * the pronunciation view, and saveInput writes playEntry through AppDatabase.addRemind, closing
 * the screen only when the insert returns a row id of 0 or more.
 */
package com.obtato.english.vocabulary;

import app.game.ClickHandler;

import app.db.AppDatabase;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.obtato.english.vocabulary.entry.EntryProPlay;
import com.libs.BaseEditWordActivity;

import java.util.ArrayList;

public class EditWordActivity
extends BaseEditWordActivity {
    public static final int DEFAULT_CODE = 0;
    public EntryProPlay playEntry;

    /**
     * The base save runs first, then addRemind's row id decides the outcome: -1 shows the failure
     * toast and leaves the screen open for another try, and any other value shows success and
     * finishes. The database is opened and closed within this one call.
     */
    @Override
    public final void saveInput() {
        super.saveInput();
        AppDatabase appDb = new AppDatabase(this, 0);
        long rowId = appDb.addRemind(playEntry);
        appDb.close();
        if (rowId > -1L) {
            Toast.makeText(this, R.string.action_successfully, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, R.string.action_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * After the base fills the form, the four image views are shown and the word and meaning go
     * into the spare inputs as plain text, since Html.fromHtml(...).toString() drops the markup,
     * so "<b>cat</b>" becomes "cat".
     */
    @Override
    public final void populateFields() {
        super.populateFields();
        this.findViewById(R.id.layout_edit_image).setVisibility(View.VISIBLE);
        this.findViewById(R.id.layout_edit_image_margin).setVisibility(View.VISIBLE);
        this.findViewById(R.id.image_view2).setVisibility(View.VISIBLE);
        this.findViewById(R.id.image_view).setVisibility(View.VISIBLE);
        this.iconView.setOnClickListener(new ClickHandler(this, 1));
        this.spareInputOne.setText(Html.fromHtml(this.entry.getWord()).toString());
        this.spareInputTwo.setText(Html.fromHtml(this.entry.getMean()).toString());
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // playEntry is the same object as entry, cast to EntryProPlay. The cast throws if
        // super.onCreate left a different entry type, and a null entry gives a null playEntry.
        this.playEntry = (EntryProPlay) this.entry;
    }

    /**
     * Left empty without calling super, so nothing, not even view state, is written to the bundle.
     */
    public final void onSaveInstanceState(Bundle savedInstanceState) {}

    public final void onResume() {
        super.onResume();
        AppDatabase appDb = new AppDatabase(this, 0);
        ArrayList<EntryProPlay> remindList = appDb.getRemindList();
        appDb.close();
        for(int i = 0; i < remindList.size(); i++) {
            if(this.entry.getId() == (remindList.get(i)).getId() && this.entry.getCate_id() == (remindList.get(i)).getCate_id()) {
                // playEntry follows, so saveInput stores the entry that the fields were saved into.
                this.entry = this.playEntry = remindList.get(i);
                break;
            }
        }
        if(BaseEditWordActivity.pronunciation != null && this.entry != null) {
            if(BaseEditWordActivity.pronunciation.equals(this.entry.getPro())) {
                this.proView.setText(this.entry.getPro());
            } else {
                this.proView.setText(BaseEditWordActivity.pronunciation);
            }
        }
    }
}
