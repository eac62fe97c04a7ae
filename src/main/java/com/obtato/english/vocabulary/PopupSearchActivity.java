/*
 * Offers a word lookup over the local word database through the hooks of BasePopupSearchActivity.
 * dbHelper is opened in onCreate and closed in onDestroy. searchEntries uses the helper's context
 * and open SQLiteDatabase to run a lowercase prefix query on word_tbl, turning up to ten rows into
 * EntryProPlay objects. Choosing a listed entry, or submitting raw text through performSearch,
 * opens EditWordActivity with that entry and the "add" extra set to true.
 */
package com.obtato.english.vocabulary;


import app.db.WordDatabase;

import app.background.ImageLoader;
import app.background.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.obtato.english.vocabulary.entry.EntryProPlay;
import com.libs.BasePopupSearchActivity;
import com.libs.entry.GameWordEntry;

import java.util.ArrayList;
import java.util.Locale;

public class PopupSearchActivity extends BasePopupSearchActivity {

	public WordDatabase dbHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// searchEntries dereferences dbHelper without a null check, so it has to be assigned here
		// before any search runs.
		dbHelper = new WordDatabase(this, 0);

	}

    @Override
    public final void onSaveInstanceState(Bundle outState) {

    }

	@Override
	public final void onDestroy() {

		dbHelper.closeDatabase();
		super.onDestroy();

	}

	@Override
	public final void onEntrySelected(GameWordEntry entry) {
		Intent intent = new Intent(PopupSearchActivity.this, EditWordActivity.class);
		intent.putExtra("entry", entry);
		intent.putExtra("add", true);
		startActivity(intent);
	}

	@Override
	public final ArrayList searchEntries(String query) {

		WordDatabase helper = dbHelper;
		Context context = (Context) helper.payload;
		ArrayList list = new ArrayList<>();
		// Null or empty text, or a helper whose state holds no open database, returns the empty
		// list without querying.
		if (query != null && !query.equals("") && (SQLiteDatabase) helper.state != null) {
			ArrayList items = AppUtils.items;
			// Quotes and exclamation marks are stripped before trimming, and Locale.ENGLISH keeps
			// lowercasing independent of the device locale: "  Apple! " becomes "apple".
			String cleaned = query.replace("\"", "").replace("!", "").trim().toLowerCase(Locale.ENGLISH);
			String condition;
			String[] selectionArgs = null;
			if (cleaned.equals("")) {
				condition = "";
			} else {
				// Prefix match: from the prefix up to the prefix with its last character incremented
				char lastChar = cleaned.charAt(cleaned.length() - 1);
				// For "app" the last char 'p' becomes 'q', giving the half-open range ["app",
				// "apq") that holds "apple" and "apply" but not "apq".
				String upperBound = cleaned.substring(0, cleaned.length() - 1) + (char) (lastChar + 1);
				condition = " word >= ? AND word < ? ";
				selectionArgs = new String[]{cleaned, upperBound};
			}
			if (!condition.trim().equals("")) {
				String sql = "select * from word_tbl where " + condition + " LIMIT 10";
				Cursor cursor = null;
				try {
					// A failing query is logged and leaves cursor null, so the method returns an
					// empty list.
					cursor = ((SQLiteDatabase) helper.state).rawQuery(sql, selectionArgs);
				} catch (Exception ex) {
					ImageLoader.writeLog(context, "TextDBV2", "filter rawQuery\n" + ex.toString());
				}
				if (cursor != null) {
					try {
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
							// Needs the lesson set on the line above, since the id is looked up
							// from that lesson text, once per row.
							entry.setLesson_id(WordDatabase.findLessonId(context, entry.getLesson()));
							entry.setCate_id(cursor.getInt(cursor.getColumnIndex("cls")));
							list.add(entry);
						}
					} catch (Exception ex) {
						ImageLoader.writeLog(context, "TextDBV2", "filter moveToNext\n" + ex.toString());
					}
					// Closing has its own try, so it still runs after a loop failure, and a close
					// error is only logged.
					try {
						cursor.close();
					} catch (Exception ex) {
						ImageLoader.writeLog(context, "TextDBV2", "filter close cursor\n" + ex.toString());
					}
				}
			}
		}
		return list;

	}

	@Override
	public final void performSearch(String query) {

		Intent intent = new Intent(PopupSearchActivity.this, EditWordActivity.class);
		EntryProPlay entry = new EntryProPlay();
		entry.setName(query);
		// The new entry has no id; it carries only the raw, uncleaned query text as its name and a
		// fixed category id.
		entry.setCate_id(1400);
		intent.putExtra("entry", entry);
		intent.putExtra("add", true);
		startActivity(intent);

	}

}
