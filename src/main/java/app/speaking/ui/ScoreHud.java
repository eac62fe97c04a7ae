package app.speaking.ui;

import android.os.Handler;
import android.os.Looper;

import app.db.AppDatabase;
import app.game.DispatchTask;

import com.dordalia.BaseActivityPro;

import edu.cmu.pocketsphinx.PocketSphinxJNI;
import edu.cmu.pocketsphinx.SphinxBaseJNI;

import edu.cmu.pocketsphinx.Config;
import edu.cmu.pocketsphinx.Decoder;

import java.io.File;

/**
 * Work of the pronunciation screens by kind: 0 loads the recognizer off the main thread (behind the
 * progress dialog), 1 saves the lesson's progress when the screen finishes, 2 runs 500 ms after
 * listening starts, 3 closes the loading dialog on the main thread.
 */
public final class ScoreHud implements Runnable {
    public final BaseActivityPro activity;
    public final int kind;

    public ScoreHud(BaseActivityPro activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // The decoder listens at 16 kHz and keeps each utterance's raw audio under
                // externalCache/audio; ResultEvent copies it to my_audio for playback.
                File cache = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
                try {
                    Config config = new Config();
                    config.swigCMemOwn = true;
                    config.swigCPtr = PocketSphinxJNI.Decoder_defaultConfig();
                    SphinxBaseJNI.Config_setFloat(config.swigCPtr, config, "-samprate", 16000);
                    SphinxBaseJNI.Config_setString(config.swigCPtr, config, "-rawlogdir", new File(cache, "audio").getAbsolutePath());
                    SpeechRecognizer2 recognizer = new SpeechRecognizer2(config);
                    Decoder decoder = recognizer.decoder;
                    // The lesson's JSGF grammar (built in onCreate) is the only search.
                    if (!activity.grammar.equals("")) {
                        PocketSphinxJNI.Decoder_setJsgfString(decoder.swigCPtr, decoder, "menu", activity.grammar);
                        PocketSphinxJNI.Decoder_setSearch(decoder.swigCPtr, decoder, "menu");
                    }
                    recognizer.resultSet.add(activity);
                    if (activity.database == null) {
                        activity.database = new AppDatabase(activity, 2);
                    }
                    synchronized ("BaseActivityPro") {
                        activity.recognizer = recognizer;
                    }
                } catch (Exception e) {
                    // recognizer stays null; onWordStart then shows the init-failed message.
                    activity.recognizer = null;
                }
                activity.runOnUiThread(new ScoreHud(activity, 3));
                break;
            }
            case 1: {
                if (activity.lesson != null) {
                    AppDatabase database = new AppDatabase(activity, 2);
                    database.updateLessonProgress(activity.lesson);
                    database.updateCateProgress(activity.lesson.getCate_id());
                    database.close();
                }
                activity.runOnUiThread(new DispatchTask(this, 23));
                break;
            }
            case 2: {
                // Still listening: the start tone tells the user to speak.
                if (BaseActivityPro.state == 2 && activity.startSound != null) {
                    try {
                        activity.startSound.start();
                    } catch (Exception e) {
                    }
                }
                break;
            }
            default: {
                if (activity.progressDialog != null) {
                    try {
                        activity.progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                    activity.progressDialog = null;
                }
                break;
            }
        }
    }
}
