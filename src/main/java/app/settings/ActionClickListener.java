/*
 * One listener class serves every button of the pronunciation screen, and the kind fixed at
 * construction picks the action. Playing a word reuses the screen's single MediaPlayer field. It
 * releases the old player before making a new one, and falls back to the screen's text-to-speech
 * helper when there is no recording or the player cannot be built. The record button wraps the
 * current word as a one-word lesson and hands it to the practice activity.
 */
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
        EnterPronounceActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                play(activity);
                return;
            case 2:
            case 3:
                // Kind 2 selects male and 3 female; the two buttons are set together, so exactly
                // one of them ends up selected.
                boolean male = kind == 2;
                activity.maleButton.setSelected(male);
                activity.femaleButton.setSelected(!male);
                if (activity.ttsHelper != null && activity.ttsHelper.tts != null) {
                    // The pitch is set on the shared engine, so it also holds for later speech
                    // until another voice is chosen; kind 3, for example, speaks at 1.3, above the
                    // normal 1.0.
                    activity.ttsHelper.tts.setPitch(male ? 0.8f : 1.3f);
                }
                speak(activity);
                return;
            default:
                // With no word loaded there is nothing to practise, so the tap does nothing.
                if (activity.entry == null) return;
                ArrayList<EntryProPlay> entries = new ArrayList<>();
                entries.add(new EntryProPlay(activity.entry));
                EntryProLesson lesson = new EntryProLesson();
                lesson.setId(-1);
                // The wrapper lesson takes its category and name from the word itself, so the
                // practice screen gets a lesson made of this one word.
                lesson.setCate_id(activity.entry.getCate_id());
                lesson.setName(activity.entry.getName());
                Intent intent = new Intent(activity, ActivityPro.class);
                // Both ArrayList and the entry types travel as Serializable extras; the receiving
                // activity reads them under "entries" and "entry".
                intent.putExtra("entries", entries);
                intent.putExtra("entry", lesson);
                activity.startActivity(intent);
        }
    }

    /**
     * The word's recording from its class pack when it is on storage, else text-to-speech.
     */
    private static void play(EnterPronounceActivity activity) {
        if (activity.entry == null) return;
        String path = activity.entry.getFileMp3Path(activity);
        // A null or empty path means no recording is on storage, so control drops through to
        // speech.
        if (path != null && !path.equals("")) {
            if (activity.mediaPlayer != null) {
                // The previous player is released before it is replaced; otherwise every tap would
                // leave one more player holding resources.
                activity.mediaPlayer.release();
            }
            activity.mediaPlayer = MediaPlayer.create(activity, Uri.fromFile(new File(path)));
            // MediaPlayer.create returns null when the file cannot be opened or prepared, and in
            // that case the word is spoken instead.
            if (activity.mediaPlayer != null) {
                activity.mediaPlayer.start();
                return;
            }
        }
        speak(activity);
    }

    private static void speak(EnterPronounceActivity activity) {
        // If either the word or the speech helper is missing, the tap stays silent.
        if (activity.entry != null && activity.ttsHelper != null) {
            activity.ttsHelper.speak(activity.entry.getName());
        }
    }
}
