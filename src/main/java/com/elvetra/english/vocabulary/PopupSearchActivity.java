/*
 * Backs a popup word search. queryEntries turns a typed keyword into a prefix lookup of at most
 * ten rows of word_tbl, using the presenter's SQLite database, and maps each row to an
 * EntryProPlay. onEntrySelected and performSearch both open EditWordActivity with an entry and the
 * "add" flag set. The presenter is created in onCreate and released in onDestroy, so queryEntries
 * relies on it existing between those calls. A missing database, a blank keyword or a query error
 * gives an empty list instead of an exception.
 */
package com.elvetra.english.vocabulary;

import core.ActivityTheme;
import core.WordSplitter;

import text.StringBuilderUtils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.elvetra.english.vocabulary.entry.EntryProPlay;
import com.elvetra.libs.BasePopupSearchActivity;
import com.elvetra.libs.entry.GameWordEntry;

import java.util.ArrayList;
import java.util.Locale;

import data.PopupSearchPresenter;

public class PopupSearchActivity extends BasePopupSearchActivity {
    /**
     * queryEntries reads both the context and the database from this object, so it must be
     * assigned before any search runs.
     */
    public PopupSearchPresenter presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PopupSearchPresenter(this, 0);
    }

    @Override
    public final void onDestroy() {
        presenter.release();
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // no state is saved for this popup
    }

    @Override
    public final void onEntrySelected(GameWordEntry entry) {
        Intent intent = new Intent(PopupSearchActivity.this, EditWordActivity.class);
        intent.putExtra("entry", entry);
        intent.putExtra("add", true);
        startActivity(intent);
    }

    @Override
    public final ArrayList queryEntries(String keyword) {
        PopupSearchPresenter presenter = this.presenter;
        Context context = (Context) presenter.context;
        ArrayList list = new ArrayList<>();
        // A null or empty keyword, or a presenter without a database, skips all work and returns
        // the empty list.
        if (keyword != null && !keyword.equals("") && presenter.database != null) {
            ArrayList activities = ActivityTheme.activities;
            // Double quotes and exclamation marks are removed, then the text is trimmed and
            // lowercased with the English locale, so "Apple!" becomes apple. Input made only of
            // those marks and spaces ends up empty, and no query is run.
            String lower = keyword.replace("\"", "").replace("!", "").trim().toLowerCase(Locale.ENGLISH);
            String where;
            if (lower.equals("")) {
                where = "";
            } else {
                // upper bound: the keyword with its last character incremented
                char lastChar = lower.charAt(lower.length() - 1);
                // Incrementing the last character turns a prefix into a half-open range. For "cat"
                // the bound is "cau", so word >= 'cat' AND word < 'cau' matches every word
                // starting with cat.
                String upper = lower.substring(0, lower.length() - 1) + (char) (lastChar + 1);
                // Both strings are checked because the increment can create an apostrophe: "a&"
                // gives the bound "a'", so that pair is wrapped in double quotes instead of single
                // ones.
                if (!lower.contains("'") && !upper.contains("'")) {
                    where = StringBuilderUtils.concat5(" word >= '", lower, "' AND word < '", upper, "' ");
                } else {
                    where = StringBuilderUtils.concat5(" word >= \"", lower, "\" AND word < \"", upper, "\" ");
                }
            }
            if (!where.trim().equals("")) {
                String sql = StringBuilderUtils.concat3("select * from word_tbl where ", where, " LIMIT 10");
                Cursor cursor = null;
                try {
                    // A failing rawQuery is only logged and leaves cursor null, so the method
                    // returns the empty list.
                    cursor = ((SQLiteDatabase) presenter.database).rawQuery(sql, null);
                } catch (Exception e) {
                    WordSplitter.logError(context, "TextDBV2", "filter rawQuery\n" + e.toString());
                }
                if (cursor != null) {
                    try {
                        // If an exception occurs part way through, the entries already added are
                        // kept, and the cursor is still closed in the next block.
                        while (cursor.moveToNext()) {
                            EntryProPlay entry = new EntryProPlay();
                            entry.setId(cursor.getInt(cursor.getColumnIndex("id")));
                            entry.setName(cursor.getString(cursor.getColumnIndex("word")));
                            entry.setPro(cursor.getString(cursor.getColumnIndex("pro")));
                            entry.setWordType(cursor.getString(cursor.getColumnIndex("type")));
                            entry.setMean(cursor.getString(cursor.getColumnIndex("meaning")));
                            entry.setMp3(cursor.getString(cursor.getColumnIndex("mp3")));
                            entry.setNum_correct(cursor.getInt(cursor.getColumnIndex("num_correct")));
                            entry.setExample_en(cursor.getString(cursor.getColumnIndex("example_en")));
                            entry.setExample_vi(cursor.getString(cursor.getColumnIndex("example_vi")));
                            entry.setLesson(cursor.getString(cursor.getColumnIndex("lesson")));
                            // The lesson id is not read from a column; it is looked up from the
                            // lesson text, once per row.
                            entry.setLesson_id(PopupSearchPresenter.getLessonId(context, entry.getLesson()));
                            entry.setCate_id(cursor.getInt(cursor.getColumnIndex("cls")));
                            list.add(entry);
                        }
                    } catch (Exception e) {
                        WordSplitter.logError(context, "TextDBV2", "filter moveToNext\n" + e.toString());
                    }
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        WordSplitter.logError(context, "TextDBV2", "filter close cursor\n" + e.toString());
                    }
                }
            }
        }
        return list;
    }

    @Override
    public final void performSearch(String keyword) {
        Intent intent = new Intent(PopupSearchActivity.this, EditWordActivity.class);
        EntryProPlay entry = new EntryProPlay();
        entry.setName(keyword);
        // A keyword with no chosen match becomes a new entry holding only that name and category
        // id 1400, opened in add mode just like a selected entry.
        entry.setCate_id(1400);
        intent.putExtra("entry", entry);
        intent.putExtra("add", true);
        startActivity(intent);
    }
}
