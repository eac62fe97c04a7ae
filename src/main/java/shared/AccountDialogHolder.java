package shared;

import android.app.ProgressDialog;
import android.content.Context;
import android.speech.tts.TextToSpeech;

import app.background.ImageLoader;
import app.background.TtsHelper;

import com.games.LopXBaseGameActivity;

/**
 * Small jobs that carry an owner and a text, chosen by kind: 7 shows the game's wait dialog
 * (run on the UI thread), 10 reports a download that came back too small, 11 speaks the text
 * with the owner's TtsHelper. ActivityMessageHandler reads the owner back as activity.
 */
public final class AccountDialogHolder implements Runnable {
    public final int kind;
    public final Object activity;
    public final String text;
    public final boolean flag;

    public AccountDialogHolder(int kind, Object activity, String text) {
        this.kind = kind;
        this.activity = activity;
        this.text = text;
        this.flag = false;
    }

    public AccountDialogHolder(Context context, int kind, String text, boolean flag) {
        this.kind = kind;
        this.activity = context;
        this.text = text;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7: {
                LopXBaseGameActivity game = (LopXBaseGameActivity) activity;
                if (game.isFinishing()) return;
                game.progressDialog = ProgressDialog.show(game, "", text, true, false);
                return;
            }
            case 10:
                ImageLoader.writeLog((Context) activity, "DownloadFile", "file under 250 bytes\n" + text);
                return;
            case 11: {
                TtsHelper helper = (TtsHelper) activity;
                synchronized ("TTSv2") {
                    TextToSpeech tts = helper.tts;
                    if (tts == null) return;
                    try {
                        tts.setLanguage(helper.locale);
                        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "tts");
                    } catch (Exception e) {
                        ImageLoader.writeLog(helper.activity, "TTSv2", "speak\n" + e);
                    }
                }
                return;
            }
            default:
                return;
        }
    }
}
