/*
 * Runs one database, asset or download request off the main thread, picked by the message ID of
 * the WebserviceMess given at construction. It posts the resulting WebserviceMess back through the
 * Handler as a Message whose what is that same ID. In doInBackground, ID 1 extracts the bundled
 * word database, 2 and 3 list classes and lessons with saved progress, 4 lists lesson words
 * flagged by reminder, 6 reads reminders, 8 adds reminders and 11 fetches a word's audio file.
 * Callers set up the optional progress dialog with prepareProgress before execute, because
 * onPreExecute reads showProgress, title and message only once.
 */
package app.task;

import app.util.StringUtils;

import app.background.ImageLoader;
import app.background.AppUtils;
import app.db.AppDatabase;
import app.db.WordDatabase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.obtato.english.vocabulary.R;
import com.obtato.english.vocabulary.entry.ClassEntry;
import com.obtato.english.vocabulary.entry.EntryProPlay;
import com.obtato.english.vocabulary.entry.LessonEntry;
import com.obtato.english.vocabulary.entry.WordInfo;
import com.libs.entry.EntryProLesson;
import com.libs.entry.WebserviceMess;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public final class DataLoadTask
extends AsyncTask {

    public final Context context;
    /**
     * May be null, in which case onPostExecute drops the result.
     */
    public final Handler handler;
    public String message;
    public ProgressDialog progressDialog = null;
    /**
     * Its message ID picks the branch in doInBackground and is reused as the message what. Its
     * data must match the type that branch casts to.
     */
    public final WebserviceMess request;
    /**
     * Boxed flag, false from the constructor and true after prepareProgress. onPreExecute unboxes
     * it, so it must not be set to null.
     */
    public Boolean showProgress;
    public String title;

    public DataLoadTask(Context context, Handler handler, WebserviceMess request) {
        this.showProgress = false;
        this.context = context;
        this.handler = handler;
        this.request = request;
    }

    /**
     * Copies the asset folder data into a writable directory only when WordDatabase reports the
     * database as not open, then logs whether allword.db now exists to the MY_REF preferences
     * under LOG_LAST_EXTRACT. It returns error code 3 if no writable directory is found and 200
     * otherwise, even when the copy fails, so a failed copy shows only in that log.
     */
    public final WebserviceMess extractDatabase() {
        WebserviceMess webserviceMess = new WebserviceMess();
        webserviceMess.setMessId(this.request.getMessId());
        webserviceMess.setErrorCode(200);
        Context context = this.context;
        if (!WordDatabase.isDatabaseOpen(context)) {
            File targetDir = ImageLoader.getWritableDir(context);
            if (targetDir == null) {
                webserviceMess.setErrorCode(3);
                return webserviceMess;
            }
            String copyResult = ImageLoader.copyAssetRecursive(context.getAssets(), context, "data", targetDir);
            File dbFile = ImageLoader.findExistingFile(context, "data", "allword.db");
            // With no file found this reads null (-1); otherwise the absolute path is followed on
            // a new line by # and the byte length.
            String dbInfo = dbFile == null ? "null (-1)" : dbFile.getAbsolutePath() + "\n#" + dbFile.length();
            // isDatabaseOpen is checked again after the copy, so the log reports whether the copy
            // made the database available. On failure the log also carries the copy result text.
            String log = WordDatabase.isDatabaseOpen(context) ? StringUtils.concat("Copy success, db exist\n", dbInfo) : "Copy fail, db not exist\n" + dbInfo + "\n" + copyResult;
            if (log != null && !log.equals("")) {

                SharedPreferences.Editor editor = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                String date = "";
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Calendar calendar = Calendar.getInstance();
                // A formatting failure leaves date empty, so the stored entry then starts with a
                // space followed by the time.
                try {
                    date = dateFormat.format(calendar.getTime());
                }
                catch (Exception exception) {
                }
                String time = new SimpleDateFormat("HH:mm:ss SSS", Locale.US).format(new Date());
                editor.putString("LOG_LAST_EXTRACT", date + " " + time + "\n" + log);
                editor.apply();
            }
        }
        return webserviceMess;
    }

    /**
     * Must run before execute for the dialog to show, with an empty title and the localized
     * loading text as its message.
     */
    public final void prepareProgress() {
        this.showProgress = true;
        this.title = "";
        this.message = this.context.getString(R.string.loading);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        WebserviceMess emptyResult = new WebserviceMess();
        // Message IDs with no case below go to default and get an empty WebserviceMess whose ID
        // and error code this method does not set. ID 1 falls out of the switch to the extraction
        // below.
        switch (this.request.getMessId()) {
            default: {
                return emptyResult;
            }
            case 11: {
                WordInfo wordInfo = (WordInfo)this.request.getData();
                WebserviceMess result = new WebserviceMess();
                result.setMessId(this.request.getMessId());
                int errorCode = 200;
                String mp3 = wordInfo.getMp3();
                // For example, class ID 3 and mp3 cat.mp3 give a URL ending in /3/cat.mp3 and a
                // local path of the app data directory plus /cat.mp3.
                String url = "https://audio-host.example/vocabulary/mp3_example/" + wordInfo.getClassID() + "/" + mp3;
                Context context = this.context;
                PackageManager packageManager = context.getPackageManager();
                String filePath = context.getPackageName();
                try {
                    // If the package info lookup throws, filePath keeps the bare package name, and
                    // that is the path checked and written below.
                    filePath = packageManager.getPackageInfo(filePath, 0).applicationInfo.dataDir + "/" + mp3;
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                // An existing local file counts as already downloaded and returns 200 without
                // touching the network.
                if (new File(filePath).exists()) {
                    result.setErrorCode(errorCode);
                    return result;
                }
                // 5: no network or download failed, 4: connection failed
                if (!AppUtils.isNetworkAvailable(context)) {
                    result.setErrorCode(5);
                    return result;
                }
                URLConnection connection;
                try {
                    // A failure to open or connect returns 4 before any local file is created.
                    connection = new URL(config.WebHosts.resolve(url)).openConnection();
                    connection.connect();
                }
                catch (Exception exception) {
                    result.setErrorCode(4);
                    return result;
                }
                InputStream input = null;
                OutputStream output = null;
                try {
                    input = new BufferedInputStream(connection.getInputStream());
                    output = new FileOutputStream(filePath);
                    // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                    output.flush();
                    output.close();
                    input.close();
                }
                catch (IOException iOException) {
                    iOException.printStackTrace();
                    errorCode = 5;
                    closeQuietly(output);
                    closeQuietly(input);
                    // The partial file must be deleted because the exists check above would
                    // otherwise treat it as a complete download on the next request.
                    new File(filePath).delete();
                }
                result.setErrorCode(errorCode);
                return result;
            }
            case 8: {
                WebserviceMess webserviceMess = new WebserviceMess();
                webserviceMess.setMessId(this.request.getMessId());
                webserviceMess.setErrorCode(200);
                Context context = this.context;
                // Opened before the words are resolved and closed only after every reminder is
                // added.
                AppDatabase appDatabase = new AppDatabase(context, 0);
                ArrayList words;
                try {
                    // Data is either a ready list of words or an int array of category ID and
                    // lesson ID. Casting an int array to ArrayList throws, and the catch then
                    // loads that lesson's words instead, so {2, 5} adds every word of lesson 5 in
                    // category 2.
                    words = (ArrayList)this.request.getData();
                }
                catch (Exception exception) {
                    int[] lessonKey = (int[])this.request.getData();
                    int cateId = lessonKey[0];
                    int lessonId = lessonKey[1];
                    WordDatabase wordDatabase = new WordDatabase(context, 0);
                    words = wordDatabase.getAllWordsForLesson(cateId, lessonId);
                    wordDatabase.closeDatabase();
                }
                // A null word list adds nothing, and the result still carries 200.
                if (words != null) {
                    for (EntryProPlay play : (ArrayList<EntryProPlay>)words) {
                        appDatabase.addRemind(play);
                    }
                }
                appDatabase.close();
                return webserviceMess;
            }
            case 6: {
                WebserviceMess webserviceMess = new WebserviceMess();
                webserviceMess.setMessId(this.request.getMessId());
                webserviceMess.setErrorCode(200);
                AppDatabase appDatabase = new AppDatabase(this.context, 0);
                ArrayList reminds = appDatabase.getRemindList();
                appDatabase.close();
                webserviceMess.setData(reminds);
                return webserviceMess;
            }
            case 4: {
                WebserviceMess webserviceMess = new WebserviceMess();
                WebserviceMess request = this.request;
                webserviceMess.setMessId(request.getMessId());
                webserviceMess.setErrorCode(200);
                ArrayList lessons = new ArrayList();
                // Data is either one LessonEntry or an ArrayList of them. Both end up in one list,
                // so the loop below treats them alike.
                if (request.getData() instanceof LessonEntry) {
                    lessons.add((LessonEntry)request.getData());
                } else {
                    lessons.addAll((ArrayList)request.getData());
                }
                Context context = this.context;
                WordDatabase wordDatabase = new WordDatabase(context, 0);
                ArrayList words = new ArrayList();
                Iterator iterator = lessons.iterator();
                while (iterator.hasNext()) {
                    EntryProLesson lesson = (LessonEntry)iterator.next();
                    words.addAll(wordDatabase.getAllWordsForLesson(lesson.getCate_id(), lesson.getId()));
                }
                wordDatabase.closeDatabase();
                AppDatabase appDatabase = new AppDatabase(context, 0);
                ArrayList reminds = appDatabase.getRemindList();
                // Clearing every flag first means a word ends up flagged only if the loop below
                // finds a reminder with the same ID and category ID. A word that matches on ID
                // alone in another category stays unflagged.
                for (EntryProPlay play : (ArrayList<EntryProPlay>)words) {
                    play.setFavorite(false);
                }
                // mark words that are already in the remind list
                for (EntryProPlay remind : (ArrayList<EntryProPlay>)reminds) {
                    for (EntryProPlay play : (ArrayList<EntryProPlay>)words) {
                        if (play.getId() == remind.getId() && play.getCate_id() == remind.getCate_id()) {
                            play.setFavorite(true);
                        }
                    }
                }
                appDatabase.close();
                webserviceMess.setData(words);
                return webserviceMess;
            }
            case 3: {
                WebserviceMess webserviceMess = new WebserviceMess();
                webserviceMess.setMessId(this.request.getMessId());
                webserviceMess.setErrorCode(200);
                // The request data must be the category ID as an Integer; it fills the cls filter
                // of the query and is set on each lesson entry.
                int cateId = (Integer)this.request.getData();
                Context context = this.context;
                WordDatabase wordDatabase = new WordDatabase(context, 0);
                Context dbContext = (Context)wordDatabase.payload;
                ArrayList lessons = new ArrayList();
                // A null database handle skips the query, so the result is an empty list that
                // still goes through progress loading and carries code 200.
                if ((SQLiteDatabase)wordDatabase.state != null) {
                    String query = StringUtils.surround(cateId, "SELECT * FROM lesson_tbl where cls=", " order by lesson asc");
                    Cursor cursor = null;
                    try {
                        cursor = ((SQLiteDatabase)wordDatabase.state).rawQuery(query, null);
                    }
                    catch (Exception exception) {
                        ImageLoader.writeLog(dbContext, "TextDBV2", "getLessonList rawQuery\n" + exception.toString());
                    }
                    if (cursor != null) {
                        try {
                            String localizedLesson = dbContext.getString(R.string.lesson_word);
                            while (cursor.moveToNext()) {
                                LessonEntry entry = new LessonEntry();
                                try {
                                    // The localized lesson word in each name is replaced with
                                    // Lesson. If reading the name throws, the exception is
                                    // swallowed and that entry keeps no name.
                                    entry.setName(cursor.getString(cursor.getColumnIndex("name")).replace(localizedLesson, "Lesson"));
                                }
                                catch (Exception exception) {}
                                entry.setImg(cursor.getString(cursor.getColumnIndex("img")));
                                entry.setId(cursor.getInt(cursor.getColumnIndex("lesson")));
                                entry.setTotal_word(cursor.getInt(cursor.getColumnIndex("total_word")));
                                entry.setNum_correct(cursor.getInt(cursor.getColumnIndex("num_correct")));
                                entry.setPercent(cursor.getInt(cursor.getColumnIndex("complete_percent")));
                                entry.setCate_id(cateId);
                                lessons.add(entry);
                            }
                        }
                        catch (Exception exception) {
                            // A failure during iteration keeps the lessons read so far, and the
                            // cursor is still closed below.
                            ImageLoader.writeLog(dbContext, "TextDBV2", "getLessonList\n" + exception.toString());
                        }
                        try {
                            cursor.close();
                        }
                        catch (Exception exception) {
                            ImageLoader.writeLog(dbContext, "TextDBV2", "getLessonList close cursor\n" + exception.toString());
                        }
                    }
                }
                wordDatabase.closeDatabase();
                AppDatabase appDatabase = new AppDatabase(context, 2);
                // Saved progress comes from a separate AppDatabase opened with 2 after the word
                // database is closed, and is applied to the lesson entries for this category.
                appDatabase.loadLessonProgress(lessons, cateId);
                appDatabase.close();
                webserviceMess.setData(lessons);
                return webserviceMess;
            }
            case 2: {
                // The classes of the word database, one per cls of lesson_tbl, with their saved
                // progress; the title is the class number in R.string.class_title.
                WebserviceMess webserviceMess = new WebserviceMess();
                webserviceMess.setMessId(this.request.getMessId());
                webserviceMess.setErrorCode(200);
                Context context = this.context;
                WordDatabase wordDatabase = new WordDatabase(context, 0);
                ArrayList classes = new ArrayList();
                if ((SQLiteDatabase)wordDatabase.state != null) {
                    Cursor cursor = null;
                    // If rawQuery throws, cursor stays null, the close below is skipped and the
                    // list is empty. An error during iteration keeps the classes read so far.
                    try {
                        cursor = ((SQLiteDatabase)wordDatabase.state).rawQuery("SELECT DISTINCT cls FROM lesson_tbl order by cls asc", null);
                        while (cursor.moveToNext()) {
                            ClassEntry entry = new ClassEntry();
                            entry.setId(cursor.getInt(0));
                            entry.setTitle(context.getString(R.string.class_title, entry.getId()));
                            classes.add(entry);
                        }
                    }
                    catch (Exception exception) {
                        ImageLoader.writeLog(context, "TextDBV2", "getClassList\n" + exception.toString());
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                wordDatabase.closeDatabase();
                AppDatabase appDatabase = new AppDatabase(context, 2);
                appDatabase.loadCateProgress(classes);
                appDatabase.closeDatabase();
                webserviceMess.setData(classes);
                return webserviceMess;
            }
            case 1: 
        }
        // String literals are interned, so this lock is shared with any other code that
        // synchronizes on the same TextDBV2 literal, and two extractions cannot run at once.
        String lock = "TextDBV2";
        synchronized (lock) {
            return this.extractDatabase();
        }
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
    }

    @Override
    public final void onPostExecute(Object object) {
        super.onPostExecute(object);
        // A cancelled task sends nothing and skips dismissProgress here; DialogCancelListener
        // dismisses the dialog itself when it cancels the task.
        if (this.isCancelled()) {
            return;
        }
        Handler handler = this.handler;
        if (handler != null) {
            // The message what is the request's message ID, so one handler can tell the results of
            // different requests apart.
            Message msg = handler.obtainMessage(this.request.getMessId());
            msg.obj = object;
            msg.sendToTarget();
        }
        this.dismissProgress();
        return;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        Context context = this.context;
        // When the activity is already finishing, no dialog is created, which leaves
        // progressDialog null so that dismissProgress does nothing.
        if (context instanceof Activity) {
            boolean finishing = false;
            if (((Activity)context).isFinishing()) {
                finishing = true;
            }
            if (finishing) {
                return;
            }
        }
        // The dialog is created even when showProgress is false, but it is then never shown.
        this.progressDialog = new ProgressDialog(context);
        if (this.showProgress.booleanValue()) {
            this.progressDialog.setTitle(this.title);
            this.progressDialog.setMessage(this.message);
            this.progressDialog.show();
            this.progressDialog.setCancelable(false);
            // Kind 0 makes the listener cast its target back to DataLoadTask, cancel it with
            // interruption, and then dismiss the dialog.
            this.progressDialog.setOnCancelListener(new DialogCancelListener(this, 0));
        }
    }

    public final void dismissProgress() {
        if (this.progressDialog != null) {
            Context context = this.context;
            // Dismiss is skipped for a finishing activity, and any exception from dismiss is
            // swallowed.
            if (!(context instanceof Activity) || !((Activity)context).isFinishing()) {
                try {
                    this.progressDialog.dismiss();
                }
                catch (Exception exception) {
                }
            }
        }
    }

    /**
     * Used on the download failure path, where either stream may be null or still open; errors
     * from close are ignored.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            }
            catch (IOException exception) {
            }
        }
    }
}
