/*
 * Owns a TextToSpeech engine for an Activity. The constructor starts the engine with a UK or US
 * locale, chosen by a RequestThrottle setting. onInit hands a successful start to a SpeakerTask on
 * a new thread, and speak queues text on the AsyncTask thread pool. speak does nothing until ready
 * is true or while tts is null, and shutdown releases the engine and clears tts.
 */
package app.background;

import shared.AccountDialogHolder;
import audio.SpeakerTask;

import android.app.Activity;
import android.os.AsyncTask;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public final class TtsHelper implements TextToSpeech.OnInitListener {
    public Activity activity;
    /**
     * Used as the locale unless the UK accent setting is on.
     */
    public Locale locale = Locale.US;
    public boolean ready = false;
    public TextToSpeech tts = null;

    public TtsHelper(Activity activity) {
        if (RequestThrottle.getInstance(activity).ukAccent) {
            initTts(activity, Locale.UK);
        } else {
            initTts(activity, this.locale);
        }
    }

    public final void shutdown() {
        if (this.tts != null) {
            // The lock is the interned string literal, so it is shared with any other code that
            // synchronizes on the same literal.
            synchronized ("TTSv2") {
                try {
                    this.tts.shutdown();
                } catch (Exception e) {
                    ImageLoader.writeLog(this.activity, "TTSv2", "shutdownTTS\n" + e.toString());
                }
            }
        }
        // Cleared even when shutdown threw, so speak refuses text afterwards.
        this.tts = null;
    }

    public final void initTts(Activity activity, Locale locale) {
        // The activity is stored before the engine is built because onInit, which the engine calls
        // later, reads it.
        this.activity = activity;
        this.locale = locale;
        try {
            this.tts = new TextToSpeech(activity, this);
        } catch (Exception e) {
            // On failure, tts keeps its previous value, which is null on first use, so speak stays
            // disabled.
            ImageLoader.writeLog(activity, "TTS_new", "new TTS crash\n" + e.toString());
        }
    }

    public final void onInit(int status) {
        // Failures are logged only for activities whose class name contains "Translate".
        if (status == TextToSpeech.SUCCESS) {
            new Thread(new SpeakerTask(this, 1)).start();
        } else if (this.activity != null && this.activity.getLocalClassName().contains("Translate")) {
            TextToSpeech textToSpeech = this.tts;
            ImageLoader.writeLog(this.activity, "TTS_onInit", "onInit fail, google install = " + AppUtils.isPackageInstalled(this.activity, "com.google.android.tts") + "\n" + "defaulEngine: " + (textToSpeech == null ? "null" : textToSpeech.getDefaultEngine()));
        }
    }

    public final void speak(String text) {
        if (this.ready && text != null && !text.equals("") && this.tts != null) {
            // Kind 11 of AccountDialogHolder receives this helper and the text, and the work runs
            // on the thread pool instead of the caller's thread.
            AccountDialogHolder speakTask = new AccountDialogHolder(11, this, text);
            AsyncTask.THREAD_POOL_EXECUTOR.execute(speakTask);
        }
    }
}
