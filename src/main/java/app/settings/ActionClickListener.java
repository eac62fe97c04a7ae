package app.settings;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.obtato.english.vocabulary.EnterPronounceActivity;
import com.obtato.english.vocabulary.entry.EntryProPlay;
import com.libs.entry.EntryProLesson;
import com.dordalia.ActivityPro;

import java.io.File;
import java.util.ArrayList;

/**
 * Buttons of EnterPronounceActivity: 0 back, 1 play the word, 2 and 3 play it with a male or a
 * female voice, 4 record: practise saying the word in the pronunciation screen, which records and
 * scores it.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final EnterPronounceActivity activity;
    public final int kind;

    public ActionClickListener(EnterPronounceActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        EnterPronounceActivity a = this.activity;
        switch (kind) {
            case 0:
                a.finish();
                return;
            case 1:
                play(a);
                return;
            case 2:
            case 3:
                boolean male = kind == 2;
                a.maleButton.setSelected(male);
                a.femaleButton.setSelected(!male);
                if (a.ttsHelper != null && a.ttsHelper.tts != null) {
                    a.ttsHelper.tts.setPitch(male ? 0.8f : 1.3f);
                }
                speak(a);
                return;
            default:
                if (a.entry == null) return;
                ArrayList<EntryProPlay> entries = new ArrayList<>();
                entries.add(new EntryProPlay(a.entry));
                EntryProLesson lesson = new EntryProLesson();
                lesson.setId(-1);
                lesson.setCate_id(a.entry.getCate_id());
                lesson.setName(a.entry.getName());
                Intent intent = new Intent(a, ActivityPro.class);
                intent.putExtra("entries", entries);
                intent.putExtra("entry", lesson);
                a.startActivity(intent);
        }
    }

    /**
     * The word's recording from its class pack when it is on storage, else text-to-speech.
     */
    private static void play(EnterPronounceActivity a) {
        if (a.entry == null) return;
        String path = a.entry.getFileMp3Path(a);
        if (path != null && !path.equals("")) {
            if (a.mediaPlayer != null) {
                a.mediaPlayer.release();
            }
            a.mediaPlayer = MediaPlayer.create(a, Uri.fromFile(new File(path)));
            if (a.mediaPlayer != null) {
                a.mediaPlayer.start();
                return;
            }
        }
        speak(a);
    }

    private static void speak(EnterPronounceActivity a) {
        if (a.entry != null && a.ttsHelper != null) {
            a.ttsHelper.speak(a.entry.getName());
        }
    }
}
