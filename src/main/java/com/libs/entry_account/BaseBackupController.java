package com.libs.entry_account;

import app.db.AppDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Backs up and restores the learning data of the signed-in user: the remind list (Favorite.db
 * remind_tbl) and the lesson progress (LibDB.db cate_tbl, lesson_tbl, word_tbl). The backup is one
 * JSON object holding one array of rows per table.
 */
public class BaseBackupController {
    /**
     * Database kind of AppDatabase (0 Favorite.db, 2 LibDB.db) and table, in backup order.
     */
    public static final int[] KINDS = {0, 2, 2, 2};
    public static final String[] TABLES = {"remind_tbl", "cate_tbl", "lesson_tbl", "word_tbl"};

    public final Context context;

    public BaseBackupController(Context context) {
        this.context = context;
    }

    /**
     * The monitor AppDatabase uses for each file.
     */
    private static Object lockOf(int kind) {
        return kind == 2 ? "LibDB" : "K2.a";
    }

    public String getJsonBackup() {
        JSONObject backup = new JSONObject();
        try {
            for (int t = 0; t < TABLES.length; t++) {
                AppDatabase helper = new AppDatabase(context, KINDS[t]);
                JSONArray rows = new JSONArray();
                synchronized (lockOf(KINDS[t])) {
                    SQLiteDatabase db = helper.database;
                    // A table that cannot be read is left out of the backup.
                    if (db != null) {
                        try {
                            Cursor cursor = db.rawQuery("select * from " + TABLES[t], null);
                            while (cursor.moveToNext()) {
                                JSONObject row = new JSONObject();
                                for (int c = 0; c < cursor.getColumnCount(); c++) {
                                    if (cursor.isNull(c)) continue;
                                    row.put(cursor.getColumnName(c), cursor.getString(c));
                                }
                                rows.put(row);
                            }
                            cursor.close();
                        } catch (Exception e) {
                            e.toString();
                            rows = null;
                        }
                    }
                }
                helper.closeDatabase();
                if (rows != null) backup.put(TABLES[t], rows);
            }
        } catch (Exception e) {
            e.toString();
            return "";
        }
        return backup.toString();
    }

    /**
     * The amount of practice a data set holds: the sum of num_correct over the remind words and
     * the lesson words. The server copy is restored only when it holds more.
     */
    public int getPracticeValueFromLocal() {
        int total = 0;
        for (int t = 0; t < TABLES.length; t++) {
            if (!TABLES[t].equals("remind_tbl") && !TABLES[t].equals("word_tbl")) continue;
            AppDatabase helper = new AppDatabase(context, KINDS[t]);
            synchronized (lockOf(KINDS[t])) {
                SQLiteDatabase db = helper.database;
                if (db == null) continue;
                try {
                    Cursor cursor = db.rawQuery("select sum(num_correct) from " + TABLES[t], null);
                    if (cursor.moveToFirst()) total += cursor.getInt(0);
                    cursor.close();
                } catch (Exception e) {
                    e.toString();
                }
            }
            helper.closeDatabase();
        }
        return total;
    }

    public int getPracticeValueFromJson(String json) {
        int total = 0;
        try {
            JSONObject backup = new JSONObject(json);
            for (String table : new String[]{"remind_tbl", "word_tbl"}) {
                JSONArray rows = backup.optJSONArray(table);
                if (rows == null) continue;
                for (int i = 0; i < rows.length(); i++) {
                    total += rows.getJSONObject(i).optInt("num_correct");
                }
            }
        } catch (Exception e) {
            e.toString();
        }
        return total;
    }

    /**
     * Replaces the local tables with the rows of the backup and keeps the server's update time as
     * BACKUP_TIME in MY_REF. A table missing from the backup is left as it is.
     */
    public void restore(String json, long updateTime) {
        JSONObject backup;
        try {
            backup = new JSONObject(json);
        } catch (Exception e) {
            e.toString();
            return;
        }
        for (int t = 0; t < TABLES.length; t++) {
            JSONArray rows = backup.optJSONArray(TABLES[t]);
            if (rows == null) continue;
            AppDatabase helper = new AppDatabase(context, KINDS[t]);
            synchronized (lockOf(KINDS[t])) {
                SQLiteDatabase db = helper.database;
                if (db == null) continue;
                db.beginTransaction();
                try {
                    db.delete(TABLES[t], null, null);
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        ContentValues values = new ContentValues();
                        Iterator<String> keys = row.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            values.put(key, row.getString(key));
                        }
                        db.insert(TABLES[t], null, values);
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.toString();
                } finally {
                    db.endTransaction();
                }
            }
            helper.closeDatabase();
        }
        if (updateTime > 0) {
            SharedPreferences.Editor editor = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
            editor.putLong("BACKUP_TIME", updateTime);
            editor.commit();
        }
    }

    /**
     * Clears the backed-up tables, so the next user of this device starts from empty data.
     */
    public void clearAll() {
        for (int t = 0; t < TABLES.length; t++) {
            AppDatabase helper = new AppDatabase(context, KINDS[t]);
            synchronized (lockOf(KINDS[t])) {
                SQLiteDatabase db = helper.database;
                if (db == null) continue;
                try {
                    db.delete(TABLES[t], null, null);
                } catch (Exception e) {
                    e.toString();
                }
            }
            helper.closeDatabase();
        }
    }
}
