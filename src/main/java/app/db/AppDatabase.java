/*
 * Keeps three SQLite files behind one helper, and the kind field picks the file, the schema and
 * the lock: a chat log (kind 1), library progress in LibDB.db (kind 2) and remind words in
 * Favorite.db (other kinds). The constructor opens the database once and stores the handle in a
 * shared field. Read and write methods check that field and serialize on an interned string lock:
 * "K2.a" for remind data and "LibDB" for progress data. Progress moves upward: word rows in
 * word_tbl are summed into a lesson's percentages, and lesson rows are averaged into a category
 * row. The load methods then copy stored progress back onto in-memory lists and reset unmatched
 * items to zero.
 */
package app.db;

import app.background.ImageLoader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;

import com.obtato.english.vocabulary.entry.EntryProPlay;
import com.libs.entry.EntryCateLib;
import com.libs.entry.EntryProLesson;
import com.libs.entry.GameWordEntry;
import com.libs.entry.WordEntryBase;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class AppDatabase extends SQLiteOpenHelper {

    // Context for kinds 0 and 1, WeakReference<Context> for kind 2
    public final Object context;
    /**
     * Null until getWritableDatabase succeeds, and null again after closeDatabase. The LibDB save
     * and read methods test it inside the same lock that closeDatabase takes, so a close cannot
     * fall between their check and their query.
     */
    public SQLiteDatabase database = null;
    // 1: chat log, 2: library progress, others: favorite / remind words
    public final int kind;

    public AppDatabase(Context c, int kind) {
        // The file name and the schema version both follow kind. LibDB.db is at version 7, so an
        // older file on the device triggers onUpgrade. chat.db and Favorite.db stay at version 1
        // and never upgrade.
        super(c, kind == 1 ? "chat.db" :
                kind == 2 ? "LibDB.db" : "Favorite.db", null,
                kind == 2 ? 7 : 1);
        this.kind = kind;
        switch (kind) {
            case 1 -> {
                context = c;
                try {
                    // A failure is only logged. The database field stays null, and the onCreate
                    // call below then skips table creation because it tests for null.
                    database = getWritableDatabase();
                } catch (Exception e) {
                    ImageLoader.writeLog(c, "ChatDB", "ChatDB\n" + e);
                }
                // Kind 1 runs onCreate itself on every construction. CREATE TABLE IF NOT EXISTS
                // makes the repeat harmless when the helper already created the table on first
                // open.
                onCreate(database);
            }
            case 2 -> {
                // Only kind 2 holds the context weakly. Its methods must unwrap it with get(), and
                // that can return null once the context has been collected.
                context = new WeakReference<>(c);
                // Synchronizing on a string literal locks the interned string. Every block in the
                // process that uses the same "LibDB" literal therefore shares this one monitor,
                // across all instances.
                synchronized ("LibDB") {
                    try {
                        // Kind 2 never calls onCreate directly. SQLiteOpenHelper calls onCreate
                        // when the file is first created, and calls onUpgrade when the stored
                        // version is below 7.
                        database = getWritableDatabase();
                    } catch (SQLiteFullException _ex) {
                    } catch (Exception e) {
                        // A full disk is caught above without a log entry. Both paths leave the
                        // database field null.
                        ImageLoader.writeLog(c, "LibDB",
                                "LibDB getWritableDatabase\n" + e);
                    }
                }
            }
            default -> {
                context = c;
                synchronized ("K2.a") {
                    try {
                        database = getWritableDatabase();
                        // Write-ahead logging is turned on only for these kinds. If
                        // getWritableDatabase throws, this line is skipped and the catch logs
                        // instead.
                        database.enableWriteAheadLogging();
                    } catch (Exception e) {
                        ImageLoader.writeLog(c, "FavoriteDB", "FavoriteDB getWritableDatabase\n" + e);
                    }
                    // Runs even when opening failed, because onCreate's null check covers that
                    // case.
                    onCreate(database);
                }
            }
        }
    }


    @Override
    public final void onCreate(SQLiteDatabase sqlitedatabase) {
        // Chooses the schema by kind: 1 builds the chat log, 0 builds the remind table, and any
        // other kind builds the five LibDB progress tables.
        switch (kind) {
            case 1 -> {
                if (sqlitedatabase != null) {
                    try {
                        sqlitedatabase
                                .execSQL("CREATE TABLE IF NOT EXISTS log_tbl(id INTEGER PRIMARY KEY   AUTOINCREMENT, partner TEXT, nation TEXT, date TEXT, conversation TEXT);");
                    } catch (Exception e) {
                        ImageLoader.writeLog((Context) context, "ChatDB", "onCreate\n" + e.toString());
                    }
                }
            }
            case 0 -> {
                // Unlike the other branches, a failing statement here is not caught, so the
                // exception reaches the caller.
                if (sqlitedatabase != null)
                    sqlitedatabase
                            .execSQL("CREATE TABLE IF NOT EXISTS remind_tbl(id INTEGER PRIMARY KEY   AUTOINCREMENT UNIQUE, item_id INTEGER, cls INTEGER, lesson INTEGER, word TEXT, mean TEXT, pro TEXT, type TEXT, mp3 TEXT, example_en TEXT, example_vi TEXT, mp3_example TEXT, num_correct INTEGER, num_total INTEGER, complete_percent INTEGER, add_date VARCHAR(10));");
            }
            default -> {
                if (sqlitedatabase != null) {
                    // The primary keys set the upsert rules used later. Categories are unique by
                    // id, lessons by (id, cate_id) and words by (name, lesson_id, cate_id).
                    // Favourites and notes are unique by name alone.
                    synchronized ("LibDB") {
                        sqlitedatabase
                                .execSQL("CREATE TABLE IF NOT EXISTS cate_tbl(time_stamp INTEGER,id INTEGER PRIMARY KEY, name TEXT, local TEXT, num_correct INTEGER DEFAULT 0, star INTEGER DEFAULT 0, percent INTEGER DEFAULT 0, url TEXT, other INTEGER);");
                        sqlitedatabase
                                .execSQL("CREATE TABLE IF NOT EXISTS lesson_tbl(time_stamp INTEGER,id INTEGER, cate_id INTEGER, name TEXT, local TEXT, num_correct INTEGER DEFAULT 0, star INTEGER DEFAULT 0, percent_game INTEGER DEFAULT 0, percent_speaking INTEGER DEFAULT 0, percent INTEGER DEFAULT 0, total_word INTEGER DEFAULT 0, mp3 TEXT, image TEXT, lesson_type INTEGER, other INTEGER, PRIMARY KEY(id,cate_id) );");
                        sqlitedatabase
                                .execSQL("CREATE TABLE IF NOT EXISTS word_tbl(time_stamp INTEGER,lesson_id INTEGER, cate_id INTEGER, name TEXT, local TEXT, pro TEXT, num_correct INTEGER DEFAULT 0, num_incorrect INTEGER DEFAULT 0, num_delta INTEGER DEFAULT 0, star INTEGER DEFAULT 0, mp3 TEXT, image TEXT, word_type INTEGER, other INTEGER, PRIMARY KEY(name,lesson_id,cate_id) );");
                        sqlitedatabase
                                .execSQL("CREATE TABLE IF NOT EXISTS fav_word_tbl(time_stamp INTEGER,lesson_id INTEGER, cate_id INTEGER, name TEXT, local TEXT, pro TEXT, type TEXT, example TEXT, example_local TEXT, mp3 TEXT, image TEXT, fav_type INTEGER, other INTEGER, PRIMARY KEY(name) );");
                        sqlitedatabase
                                .execSQL("CREATE TABLE IF NOT EXISTS note_tbl(time_stamp INTEGER,lesson_id INTEGER, cate_id INTEGER, name TEXT, note TEXT, note_type INTEGER, other INTEGER, PRIMARY KEY(name) );");
                    }
                }
            }
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int version_old,
                                int version_new) {
        // Only the LibDB kind migrates. The chat and remind databases stay at version 1, and this
        // switch does nothing for them.
        switch (kind) {
            case 0, 1 -> {
            }
            default -> {
                if (sqlitedatabase != null) {
                    // Files at version 1 lack the three fav_word_tbl columns. All three statements
                    // share one try, so if the first fails the remaining two are skipped.
                    if (version_old == 1) {
                        synchronized ("LibDB") {
                            try {
                                sqlitedatabase.execSQL("ALTER TABLE fav_word_tbl ADD COLUMN type TEXT");
                                sqlitedatabase.execSQL("ALTER TABLE fav_word_tbl ADD COLUMN example TEXT");
                                sqlitedatabase.execSQL("ALTER TABLE fav_word_tbl ADD COLUMN example_local TEXT");
                            } catch (Exception e) {
                                ImageLoader.writeLog((Context) ((WeakReference) context).get(), "LibDB", "onUpgrade\n" + e);
                            }
                        }
                    }
                    // These three additions run on every upgrade, whatever the old version. A
                    // column that already exists raises a "duplicate column" error, which is
                    // ignored. Each statement has its own try, so one failure does not block the
                    // next.
                    synchronized ("LibDB") {
                        try {
                            sqlitedatabase.execSQL("ALTER TABLE word_tbl ADD COLUMN num_incorrect INTEGER  DEFAULT 0");
                        } catch (Exception e) {
                            if (!e.getMessage().contains("duplicate column")) {
                                ImageLoader.writeLog((Context) ((WeakReference) context).get(), "LibDB", "onUpgrade\n" + e);
                            }
                        }
                        try {
                            sqlitedatabase.execSQL("ALTER TABLE word_tbl ADD COLUMN num_delta INTEGER  DEFAULT 0");
                        } catch (Exception e) {
                            if (!e.getMessage().contains("duplicate column")) {
                                ImageLoader.writeLog((Context) ((WeakReference) context).get(), "LibDB", "onUpgrade\n" + e);
                            }
                        }
                        try {
                            sqlitedatabase.execSQL("ALTER TABLE lesson_tbl ADD COLUMN total_word INTEGER  DEFAULT 0");
                        } catch (Exception e) {
                            if (!e.getMessage().contains("duplicate column")) {
                                ImageLoader.writeLog((Context) ((WeakReference) context).get(), "LibDB", "onUpgrade\n" + e);
                            }
                        }
                    }
                }
            }
        }
    }

    private void placeholderUpgrade(SQLiteDatabase sqlitedatabase, int version_old, int version_new) {
    }

    private void placeholderDowngrade(SQLiteDatabase sqlitedatabase, int version_old, int version_new) {
    }

    public void closeDatabase() {
        switch (kind) {
            // Kind 0 closes under the "K2.a" lock that its remind methods use. Every other kind
            // falls through to the LibDB lock.
            case 0 -> {
                synchronized ("K2.a") {
                    try {
                        if (database != null) {
                            database.close();
                        }
                    } catch (Exception _ex) {
                    }
                    // Nulling the field makes later calls return their empty or default result
                    // instead of using a closed handle.
                    database = null;
                }
            }
            default -> {
                synchronized ("LibDB") {
                    try {
                        if (database != null) {
                            database.close();
                        }
                    } catch (Exception e) {
                        ImageLoader.writeLog((Context) ((WeakReference) context).get(), "LibDB", "closeDatabase\n" + e);
                    }
                    database = null;
                }
            }
        }
    }

    /**
     * Returns 0 for a null word and -1 when the database is not open. Otherwise it returns the new
     * row id from insert, or -1 if the insert fails or throws.
     */
    public long addRemind(EntryProPlay remindWord) {
        if (remindWord == null) return 0;
        if (database == null) return -1;
        ContentValues values = new ContentValues();
        values.put("item_id", remindWord.getId());
        values.put("cls", remindWord.getCate_id());
        values.put("lesson", remindWord.getLesson());
        values.put("mean", remindWord.getMean());
        values.put("word", remindWord.getName());
        values.put("pro", remindWord.getPro());
        values.put("type", remindWord.getWordType());
        values.put("mp3", remindWord.getMp3());
        values.put("example_en", remindWord.getExample_en());
        values.put("example_vi", remindWord.getExample_vi());

        Date current = new Date();
        // The pattern yields exactly ten characters, which fits the add_date VARCHAR(10) column.
        // It formats with the device's default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        values.put("add_date", dateFormat.format(current));

        long result = -1;
        synchronized ("K2.a") {
            try {
                String whereClause = "cls = ? AND word=?";
                String[] whereArgs = {remindWord.getCate_id() + "", String.valueOf(remindWord.getName())};
                // Deleting any row with the same category and word before inserting keeps one row
                // per pair. The re-added word gets a new, higher id, so it sorts as newest in
                // getRemindList and comes last for getNextRemind. The delete count is overwritten
                // by the insert result.
                result = database.delete("remind_tbl", whereClause, whereArgs);
                result = database.insert("remind_tbl", null, values);
            } catch (Exception e) {
                e.toString();
            }
        }
        return result;
    }

    /**
     * Returns 0 when the database is closed, when the word is null, or when the delete throws.
     * Otherwise it returns the number of rows deleted.
     */
    public long removeRemind(EntryProPlay remindWord) {
        if (database == null) return 0;
        if (remindWord == null) return 0;
        long result = 0;
        synchronized ("K2.a") {
            try {
                // Matches on the word text only, so the word is removed from every category it was
                // added under.
                result = database.delete("remind_tbl", "word=?",
                        new String[]{String.valueOf(remindWord.getName())});
            } catch (Exception e) {
                e.toString();
            }
        }

        return result;
    }

    public EntryProPlay getNextRemind(int lastId) {
        // Reads the field once into a local, so the null check and the query use the same handle
        // even if closeDatabase runs meanwhile.
        SQLiteDatabase db = database;
        if (db == null) return null;
        // lastId is an int concatenated into the SQL. Passing back the previous result's auto id
        // walks the table in id order: lastId 0 returns the lowest id, and passing that id returns
        // the next one.
        String content = "select * from remind_tbl where id > " + lastId + " order by id ASC";
        EntryProPlay result = null;
        synchronized ("K2.a") {
            try {
                Cursor cursor = db.rawQuery(content, null);
                if (cursor.moveToFirst()) {
                    int item_id = cursor.getInt(cursor.getColumnIndex("item_id"));
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String word = cursor.getString(cursor.getColumnIndex("word"));
                    String mean = cursor.getString(cursor.getColumnIndex("mean"));
                    String pro = cursor.getString(cursor.getColumnIndex("pro"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    // A row whose word is null or empty yields null, the same result as running
                    // past the end of the table.
                    if (word != null && !word.equals("")) {
                        result = new EntryProPlay();
                        result.setAuto_id(id);
                        result.setId(item_id);
                        result.setName(word);
                        result.setMean(mean);
                        result.setPro(pro);
                        result.setWordType(type);

                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.toString();
            }
        }
        return result;
    }

    /**
     * Returns a list, never null. It is empty when the database is closed. If a query error stops
     * the loop midway, the list keeps the rows read before the error.
     */
    public ArrayList<EntryProPlay> getRemindList() {
        ArrayList<EntryProPlay> list = new ArrayList<>();
        if (database == null) return list;
        // Newest first by id. Because addRemind re-inserts on each add, this is the order of each
        // word's latest add.
        String content = "select * from remind_tbl order by id DESC";
        synchronized ("K2.a") {
            try {
                Cursor cursor = database.rawQuery(content, null);
                while (cursor.moveToNext()) {
                    EntryProPlay entry = new EntryProPlay();
                    entry.setId(cursor.getInt(cursor.getColumnIndex("item_id")));
                    entry.setAuto_id(cursor.getInt(cursor.getColumnIndex("id")));
                    entry.setCate_id(cursor.getInt(cursor.getColumnIndex("cls")));
                    entry.setLesson(cursor.getString(cursor.getColumnIndex("lesson")));
                    // Each row triggers a WordDatabase lookup with its lesson value while the
                    // "K2.a" lock is held. The context cast to Context holds for kinds 0 and 1.
                    int lesson_id = WordDatabase.findLessonId((Context) context, entry.getLesson());
                    entry.setLesson_id(lesson_id);
                    entry.setName(cursor.getString(cursor.getColumnIndex("word")));
                    entry.setMean(cursor.getString(cursor.getColumnIndex("mean")));
                    entry.setPro(cursor.getString(cursor.getColumnIndex("pro")));
                    entry.setWordType(cursor.getString(cursor.getColumnIndex("type")));
                    entry.setDate(cursor.getString(cursor.getColumnIndex("add_date")));
                    entry.setMp3(cursor.getString(cursor.getColumnIndex("mp3")));
                    entry.setExample_en(cursor.getString(cursor.getColumnIndex("example_en")));
                    entry.setExample_vi(cursor.getString(cursor.getColumnIndex("example_vi")));
                    // Every entry read from this table is marked as favorite.
                    entry.setFavorite(true);
                    list.add(entry);
                }
                cursor.close();
            } catch (Exception e) {
                e.toString();
            }
        }
        return list;
    }

    public void saveLesson(EntryProLesson lesson) {
        if (lesson == null) return;
        ContentValues values = new ContentValues();
        // The stamp is milliseconds modulo 10000, so it ranges from 0 to 9999 and wraps every ten
        // seconds. For example, a clock reading ending in ...1234567 ms stores 4567.
        values.put("time_stamp", (int) (System.currentTimeMillis() % 10000L));
        values.put("id", lesson.getId());
        values.put("cate_id", lesson.getCate_id());
        values.put("name", lesson.getName());
        values.put("num_correct", lesson.getNum_correct());
        values.put("star", lesson.getStar());
        values.put("percent_game", lesson.getPercent_game());
        values.put("percent_speaking", lesson.getPercent_speaking());
        values.put("percent", lesson.getPercent());
        values.put("mp3", lesson.getMp3());
        values.put("total_word", lesson.getTotal_word());
        synchronized ("LibDB") {
            // Checked inside the lock, so closeDatabase cannot null the field between this check
            // and the update.
            if (database == null) return;
            try {
                int id = lesson.getId();
                int cate_id = lesson.getCate_id();
                String[] whereArgs = {cate_id + "", id + ""};
                // Updating first and inserting only when no row matched acts as an upsert keyed by
                // (cate_id, id), the table's primary key.
                int updated = database.update("lesson_tbl", values, "cate_id=? AND id=?", whereArgs);
                if (updated == 0) {
                    database.insert("lesson_tbl", null, values);
                }
            } catch (Exception e) {
                ImageLoader.writeLog((Context) ((WeakReference) context).get(), "LibDB", "updateLessenEntry\n" + e);
            }
        }
    }

    public void updateAllLessonProgress(int cateId) {
        if (cateId < 0) return;
        // Recomputes each stored lesson of the category from its words and writes it back. Lessons
        // without a row in lesson_tbl are not touched.
        ArrayList<EntryProLesson> lessonList = getLessonEntries(cateId);
        for (EntryProLesson lesson : lessonList) {
            updateLessonProgress(lesson);
        }
    }

    public void updateLessonProgress(EntryProLesson lesson) {
        // Needs a live context to read the package name. It returns without saving when the weak
        // reference has been cleared.
        if (((WeakReference) context).get() == null) return;
        if (database == null) return;
        if (lesson == null) return;
        if (lesson.getId() < 0) return;
        String packageName = ((Context) ((WeakReference) context).get()).getPackageName();
        // The package name picks the formula for the overall percent. "dic" uses the game percent
        // alone, "phatam" the speaking percent alone, and anything else a weighted mix. "dic" is
        // tested first, so a name containing both uses the game percent.
        boolean gameOnly = packageName.contains("dic");
        boolean speakingOnly = packageName.contains("phatam");
        // Because of GROUP BY lesson_id, a lesson with no word rows returns no row at all. Its
        // fields then keep their incoming values, and it is still saved below.
        String content = "select count(*) as total, sum(num_correct) as s_correct, sum(num_incorrect) as s_incorrect, sum(star) as s_star from word_tbl WHERE lesson_id=" + lesson.getId() + " AND cate_id=" + lesson.getCate_id() + " group by lesson_id";
        double percent = 0;
        synchronized ("LibDB") {
            try {
                Cursor cursor = database.rawQuery(content, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index_total = cursor.getColumnIndexOrThrow("total");
                    int total = cursor.getInt(index_total);

                    int index_correct = cursor.getColumnIndexOrThrow("s_correct");
                    int correct = cursor.getInt(index_correct);

                    int index_incorrect = cursor.getColumnIndexOrThrow("s_incorrect");
                    int incorrect = cursor.getInt(index_incorrect);

                    int index_star = cursor.getColumnIndexOrThrow("s_star");
                    int star = cursor.getInt(index_star);
                    lesson.setNum_correct(correct);

                    // fewer words in a lesson need more correct answers per word
                    if (total > 30) {
                        // The divisor grows as the lesson shrinks. Total 25, correct 60 and
                        // incorrect 15 give (60 - 15) / (25 * 3) * 100 = 60. With 8 words, the
                        // same net 45 gives 45 / 40 * 100 = 112.5, which is clamped to 100 below.
                        percent = ((double) (correct - incorrect) / (total * 2.0)) * 100;
                    } else if (total > 20) {
                        percent = ((double) (correct - incorrect) / (total * 3.0)) * 100;
                    } else if (total > 10) {
                        percent = ((double) (correct - incorrect) / (total * 4.0)) * 100;
                    } else {
                        percent = ((double) (correct - incorrect) / (total * 5.0)) * 100;
                    }

                    // Speaking counts 4.5 stars per word as full. For example, 90 stars over 25
                    // words gives 90 / 112.5 * 100 = 80. Only the game percent is clamped to
                    // 0..100 below; this value is not.
                    double percent_speaking = ((double) (star) / (4.5 * total)) * 100;


                    if (percent > 100.0) percent = 100;
                    if (percent < 0) percent = 0;
                    // total_word is taken from the live count, replacing whatever value the caller
                    // set.
                    lesson.setTotal_word(total);
                    lesson.setPercent_game((int) percent);
                    lesson.setPercent_speaking((int) percent_speaking);
                    lesson.setStar(star);
                    if (!gameOnly) {
                        if (!speakingOnly) {
                            // The game percent counts twice as much as speaking. Game 60 and
                            // speaking 80 give (80 + 120) / 3 = 66.67, truncated to 66.
                            int percent_complete = (int) ((percent_speaking + (2.0 * percent)) / 3.0);
                            lesson.setPercent(percent_complete);
                        } else {
                            int percent_complete = (int) percent_speaking;
                            lesson.setPercent(percent_complete);
                        }
                    } else {
                        int percent_complete = (int) percent;
                        lesson.setPercent(percent_complete);
                    }
                }
                if (cursor != null) cursor.close();
            } catch (Exception e) {
                ImageLoader.writeLog((Context) ((WeakReference) context).get(), "LibDB", "countCompleteWordInLesson\n" + e);
            }
        }
        // Runs after the lock is released. saveLesson takes the LibDB lock again and upserts the
        // updated lesson.
        saveLesson(lesson);
    }

    public void updateCateProgress(int cateId) {
        if (database == null) return;
        if (cateId < 0) return;


        // Averages the stored percent of every lesson row in the category, so lessons never saved
        // to lesson_tbl do not count. Locale.ENGLISH keeps %d as ASCII digits whatever the device
        // locale.
        final String SQL = String.format(Locale.ENGLISH, "SELECT count(id) as count_id, cate_id, SUM(num_correct) as sum_correct, SUM(star) as sum_star, AVG(percent) as avg_percent, SUM(percent) as sum_percent"
                + "  FROM lesson_tbl WHERE cate_id = %d GROUP BY cate_id ", cateId);

        synchronized ("LibDB") {
            try {
                Cursor cursor = database.rawQuery(SQL, null);
                if (cursor.moveToNext()) {
                    int count_id = cursor.getInt(cursor.getColumnIndexOrThrow("count_id"));
                    int sum_correct = cursor.getInt(cursor.getColumnIndexOrThrow("sum_correct"));
                    int sum_star = cursor.getInt(cursor.getColumnIndexOrThrow("sum_star"));
                    int sum_percent = cursor.getInt(cursor.getColumnIndexOrThrow("sum_percent"));
                    // AVG returns a real, so it is read as a double and truncated. Lessons at 50,
                    // 67 and 100 average 72.33 and store 72.
                    int avg_percent = (int) cursor.getDouble(cursor.getColumnIndexOrThrow("avg_percent"));
                    if (avg_percent > 100) avg_percent = 100;
                    ContentValues values = new ContentValues();
                    values.put("id", cateId);
                    values.put("num_correct", sum_correct);
                    values.put("star", sum_star);
                    values.put("percent", avg_percent);
                    try {
                        // Upsert on the category id. An inserted row gets only these four columns,
                        // so name, local, url and time_stamp stay null.
                        int updated = database.update("cate_tbl", values, "id = " + cateId, null);
                        if (updated == 0) {
                            database.insert("cate_tbl", null, values);
                        }
                    } catch (Exception e) {
                        ImageLoader.writeLog((Context) ((WeakReference) context).get(), "LibDB", "updateCateProgress update\n" + e);
                    }
                }
                cursor.close();
            } catch (Exception e) {
                ImageLoader.writeLog((Context) ((WeakReference) context).get(), "LibDB", "updateCateProgress\n" + e);
            }
        }
    }

    public void saveWord(WordEntryBase word) {
        if (word == null) return;
        synchronized ("LibDB") {
            // The null check and the building of the values both happen under the lock, so a
            // concurrent close cannot interleave with them.
            if (database == null) return;
            ContentValues values = wordToValues(word);
            try {
                String cate_id = word.getCate_id() + "";
                String lesson_id = word.getLesson_id() + "";
                String name = word.getWord();
                String[] whereArgs = {cate_id, lesson_id, name};
                // Upsert keyed by (cate_id, lesson_id, name), the word table's primary key. An
                // update rewrites every column from wordToValues, including a fresh time stamp.
                int updated = database.update("word_tbl", values, "cate_id=? AND lesson_id=? AND name=?", whereArgs);
                if (updated == 0) {
                    database.insert("word_tbl", null, values);
                }
            } catch (Exception e) {
                ImageLoader.writeLog((Context) ((WeakReference) context).get(), "LibDB", "addGameSpeakEntry\n" + e);
            }
        }
    }

    /**
     * Static, so rows can be built without an open database. image, word_type and other are left
     * out, so an insert stores them as null and an update leaves them unchanged.
     */
    public static ContentValues wordToValues(WordEntryBase word) {
        ContentValues values = new ContentValues();
        values.put("time_stamp", (int) (System.currentTimeMillis() % 10000L));
        values.put("cate_id", word.getCate_id());
        values.put("lesson_id", word.getLesson_id());
        values.put("name", word.getWord());
        values.put("local", word.getMean());
        values.put("pro", word.getPro());
        values.put("num_correct", word.getNum_correct());
        values.put("num_incorrect", word.getNum_incorrect());
        values.put("num_delta", word.getNum_delta());
        values.put("star", word.getStar());
        values.put("mp3", word.getMp3());
        return values;
    }

    /**
     * Returns a list, never null. It is empty when the database is closed. On a query error it
     * keeps the entries read before the error.
     */
    public ArrayList<EntryProLesson> getLessonEntries(int cateId) {
        ArrayList<EntryProLesson> list = new ArrayList<>();
        synchronized ("LibDB") {
            if (database == null) return list;
            try {
                String SQL = "select * from lesson_tbl";
                // A negative cateId reads the lessons of every category.
                if (cateId >= 0) SQL += " WHERE cate_id=" + cateId;
                Cursor cursor = database.rawQuery(SQL, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            EntryProLesson entry = new EntryProLesson();
                            int index_id = cursor.getColumnIndex("id");
                            // getColumnIndex returns -1 for a missing column. Each field is set
                            // only when its column exists, and otherwise keeps the entry's
                            // default.
                            if (index_id >= 0) {
                                entry.setId(cursor.getInt(index_id));
                            }
                            int index_cate_id = cursor.getColumnIndex("cate_id");
                            if (index_cate_id >= 0) {
                                entry.setCate_id(cursor.getInt(index_cate_id));
                            }

                            int index_name = cursor.getColumnIndex("name");
                            if (index_name >= 0) {
                                entry.setName(cursor.getString(index_name));
                            }

                            int index_local_name = cursor.getColumnIndex("local");
                            if (index_local_name >= 0) {
                                entry.setMean(cursor.getString(index_local_name));
                            }
                            int index_mp3 = cursor.getColumnIndex("mp3");
                            if (index_mp3 >= 0) {
                                entry.setMp3(cursor.getString(index_mp3));
                            }

                            int index_star = cursor.getColumnIndex("star");
                            if (index_star >= 0) {
                                entry.setStar(cursor.getInt(index_star));
                            }

                            int index_num_correct = cursor.getColumnIndex("num_correct");
                            if (index_num_correct >= 0) {
                                entry.setNum_correct(cursor.getInt(index_num_correct));
                            }

                            int index_percent = cursor.getColumnIndex("percent");
                            if (index_percent >= 0) {
                                entry.setPercent(cursor.getInt(index_percent));
                            }

                            int index_percent_game = cursor.getColumnIndex("percent_game");
                            if (index_percent_game >= 0) {
                                entry.setPercent_game(cursor.getInt(index_percent_game));
                            }

                            int index_percent_speaking = cursor.getColumnIndex("percent_speaking");
                            if (index_percent_speaking >= 0) {
                                entry.setPercent_speaking(cursor.getInt(index_percent_speaking));
                            }

                            int index_total_word = cursor.getColumnIndex("total_word");
                            if (index_total_word >= 0) {
                                entry.setTotal_word(cursor.getInt(index_total_word));
                            }
                            list.add(entry);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                ImageLoader.writeLog((Context) ((WeakReference) context).get(), "LibDB", "getAllLessonEntry\n" + e);
            }
        }
        return list;
    }

    public void loadLessonProgress(ArrayList<EntryProLesson> list, int cate_id) {
        // An empty list returns before any query is run.
        if (list.size() == 0) return;
        ArrayList<EntryProLesson> statusList = getLessonEntries(cate_id);
        for (EntryProLesson entry : list) {
            // Percentages are cleared first so lessons without a stored row show 0 rather than
            // stale values. num_correct and star are not cleared here.
            entry.setPercent(0);
            entry.setPercent_speaking(0);
            entry.setPercent_game(0);
        }
        for (EntryProLesson entry : list) {
            boolean found = false;
            for (EntryProLesson stored : statusList) {
                // Matching is by lesson id only, since statusList is already limited to cate_id
                // when that is non-negative. The nested loop costs list size times stored rows.
                if (stored.getId() == entry.getId()) {
                    found = true;
                    entry.setNum_correct(stored.getNum_correct());
                    entry.setStar(stored.getStar());
                    entry.setPercent(stored.getPercent());
                    entry.setPercent_speaking(stored.getPercent_speaking());
                    entry.setPercent_game(stored.getPercent_game());
                    break;
                }
            }
            if (!found) {
                // A lesson with no stored row is written out, so the next call finds it. Its
                // percentages are already zero from the reset above.
                saveLesson(entry);
            }
        }
    }

    public void loadCateProgress(ArrayList<EntryCateLib> list) {
        if (list.size() == 0) return;
        ArrayList<EntryCateLib> statusList = new ArrayList<>();
        synchronized ("LibDB") {
            if (database != null) {
                try {
                    // Reads every category, not only those in list. The time_stamp ordering does
                    // not affect the result, because matching is by id.
                    String SQL = "select * from cate_tbl order by time_stamp ";
                    SQL += "ASC";
                    Cursor cursor = database.rawQuery(SQL, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                EntryCateLib entry = new EntryCateLib();
                                int index_id = cursor.getColumnIndex("id");
                                if (index_id >= 0) {
                                    entry.setId(cursor.getInt(index_id));
                                }
                                int index_name = cursor.getColumnIndex("name");
                                if (index_name >= 0) {
                                    entry.setTitle(cursor.getString(index_name));
                                }

                                int index_local_name = cursor.getColumnIndex("local");
                                if (index_local_name >= 0) {
                                    entry.setDes(cursor.getString(index_local_name));
                                }

                                int index_star = cursor.getColumnIndex("star");
                                if (index_star >= 0) {
                                    entry.setStar(cursor.getInt(index_star));
                                }

                                int index_num_correct = cursor.getColumnIndex("num_correct");
                                if (index_num_correct >= 0) {
                                    entry.setNum_correct(cursor.getInt(index_num_correct));
                                }

                                int index_percent = cursor.getColumnIndex("percent");
                                if (index_percent >= 0) {
                                    entry.setPercent(cursor.getInt(index_percent));
                                }
                                statusList.add(entry);
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    ImageLoader.writeLog((Context) ((WeakReference) context).get(), "LibDB", "getAllCateEntry\n" + e);
                }
            }
        }
        // Categories without a stored row are reset to zero. Unlike lessons, they are not saved
        // here.
        for (EntryCateLib entry : list) {
            entry.setPercent(0);
            entry.setStar(0);
            entry.setNum_correct(0);
        }
        for (EntryCateLib entry : list) {
            for (EntryCateLib stored : statusList) {
                if (stored.getId() == entry.getId()) {
                    entry.setPercent(stored.getPercent());
                    entry.setStar(stored.getStar());
                    entry.setNum_correct(stored.getNum_correct());
                    break;
                }
            }
        }
    }

    public void loadWordStatus(ArrayList<WordEntryBase> list, int lessonId, int cateId) {
        if (list == null || list.size() == 0) return;
        // The whole merge holds the LibDB lock. The nested getWordEntries and saveWord calls take
        // the same lock again, which Java monitors allow for the thread already holding it.
        synchronized ("LibDB") {
            for (WordEntryBase entry : list) {
                entry.setStar(0);
                entry.setNum_correct(0);
                entry.setNum_incorrect(0);
            }
            ArrayList<GameWordEntry> statusList = getWordEntries(
                    lessonId, cateId);
            ArrayList<WordEntryBase> hardList = new ArrayList<>();

            for (WordEntryBase entry : list) {
                boolean found = false;
                for (GameWordEntry stored : statusList) {
                    // Stored words are matched by exact, case-sensitive name within this lesson
                    // and category.
                    if (stored.getName().equals(entry.getWord())) {
                        found = true;
                        entry.setStar(stored.getStar());
                        entry.setNum_correct(stored.getNum_correct());
                        entry.setNum_incorrect(stored.getNum_incorrect());
                        // Only words found in storage with zero stars join hardList. Unsaved words
                        // also have zero stars but stay in place.
                        if (entry.getStar() == 0) {
                            hardList.add(entry);
                        }
                        break;
                    }
                }
                if (!found) {
                    // saveWord writes the word with the zeroed counters set above.
                    saveWord(entry);
                }
            }
            // words without stars are moved to the front
            for (WordEntryBase entry : hardList) {
                // Each hard word is removed and reinserted at index 0, which reverses their
                // relative order. Hard words A then B end up as B, A, followed by the rest of the
                // list.
                list.remove(entry);
                list.add(0, entry);

            }
        }
    }

    /**
     * Returns a list, never null. It is empty when the database is closed or nothing matches.
     */
    public ArrayList<GameWordEntry> getWordEntries(int lessonId, int cateId) {
        ArrayList<GameWordEntry> list = new ArrayList<>();
        synchronized ("LibDB") {
            if (database == null) return list;
            try {
                Cursor cursor = null;
                String SQL = "select * from word_tbl";
                // The category filter applies only together with a lesson id. A negative lessonId
                // returns every word in the table, whatever cateId is.
                if (lessonId >= 0) {
                    if (cateId < 0) {
                        // The ids are passed as bound arguments here, unlike the concatenated ids
                        // in the lesson and category queries.
                        SQL += " WHERE lesson_id=?";
                        SQL += " order by time_stamp ";
                        SQL += "ASC";
                        String[] selectionArgs = {lessonId + ""};
                        cursor = database.rawQuery(SQL, selectionArgs);
                    } else {
                        SQL += " WHERE lesson_id=? AND cate_id=?";
                        SQL += " order by time_stamp ";
                        SQL += "ASC";
                        String[] selectionArgs = {lessonId + "", cateId + ""};
                        cursor = database.rawQuery(SQL, selectionArgs);
                    }
                } else {
                    SQL += " order by time_stamp ";
                    SQL += "ASC";
                    cursor = database.rawQuery(SQL, null);
                }

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        GameWordEntry entry = new GameWordEntry();
                        int index_lesson_id = cursor.getColumnIndex("lesson_id");
                        if (index_lesson_id >= 0) {
                            entry.setLesson_id(cursor.getInt(index_lesson_id));
                        }

                        int index_cate_id = cursor.getColumnIndex("cate_id");
                        if (index_cate_id >= 0) {
                            entry.setCate_id(cursor.getInt(index_cate_id));
                        }

                        int index_name = cursor.getColumnIndex("name");
                        if (index_name >= 0) {
                            entry.setName(cursor.getString(index_name));
                        }

                        int index_local_name = cursor.getColumnIndex("local");
                        if (index_local_name >= 0) {
                            entry.setMean(cursor.getString(index_local_name));
                        }

                        int index_pro = cursor.getColumnIndex("pro");
                        if (index_pro >= 0) {
                            entry.setPro(cursor.getString(index_pro));
                        }

                        int index_mp3 = cursor.getColumnIndex("mp3");
                        if (index_mp3 >= 0) {
                            entry.setMp3(cursor.getString(index_mp3));
                        }

                        int index_star = cursor.getColumnIndex("star");
                        if (index_star >= 0) {
                            entry.setStar(cursor.getInt(index_star));
                        }

                        int index_num_correct = cursor.getColumnIndex("num_correct");
                        if (index_num_correct >= 0) {
                            entry.setNum_correct(cursor.getInt(index_num_correct));
                        }

                        int index_num_incorrect = cursor.getColumnIndex("num_incorrect");
                        if (index_num_incorrect >= 0) {
                            entry.setNum_incorrect(cursor.getInt(index_num_incorrect));
                        }
                        list.add(entry);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) cursor.close();
            } catch (Exception e) {
                ImageLoader.writeLog((Context) ((WeakReference) context).get(), "LibDB", "getAllGameSpeakEntry\n" + e);
            }
        }
        return list;
    }


}
