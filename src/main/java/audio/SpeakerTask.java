package audio;

import android.speech.tts.TextToSpeech;

import app.background.ImageLoader;
import app.background.TtsHelper;

/**
 * Run once the TTS engine is up (kind 1): sets the helper's locale on the engine and marks the
 * helper ready, so TtsHelper.speak starts speaking.
 */
public final class SpeakerTask implements Runnable {
    public final TtsHelper helper;
    public final int kind;

    public SpeakerTask(TtsHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind != 1) return;
        synchronized ("TTSv2") {
            TextToSpeech tts = helper.tts;
            if (tts == null) return;
            try {
                int result = tts.setLanguage(helper.locale);
                // A missing or unsupported voice leaves the helper silent.
                helper.ready = result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED;
            } catch (Exception e) {
                ImageLoader.writeLog(helper.activity, "TTSv2", "setLanguage\n" + e);
            }
        }
    }
}
