/*
 * Manages a game's sounds: the countdown start sound, a "correct" sound chosen at random, and each
 * word's own audio through a text-to-speech helper. The activity constructor creates the helper
 * and loads the start sound. playCorrectSound swaps in a new correct sound on each call. release
 * frees the helper and both sounds. The fields are typed Object and are cast back at every use.
 */
package app.game;

import app.background.TtsHelper;

import app.settings.GameSettings;

import com.games.LopXBaseGameActivity;
import com.libs.entry.GameWordEntry;


import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;

/**
 * Base of the games' sound holders: the ready countdown's start sound, a random "correct" sound
 * and the word's own audio (file or text-to-speech).
 */
public abstract class AudioFilterBase {

    /**
     * Holds the game activity passed to the constructor; playEntryAudio casts it back to
     * LopXBaseGameActivity.
     */
    public Object activity;
    public Object audioManager;
    public Object correctSound;
    public Object startSound;

    /**
     * Releases the previous correct sound first, so the field is null even when sound is turned
     * off. It then loads a new sound but does not start it. Load errors are swallowed and leave
     * the field null.
     */
    public void playCorrectSound(LopXBaseGameActivity activity) {
        try {
            if (correctSound != null) {
                ((Sound) correctSound).release();
                correctSound = null;
            }

        } catch (Exception ignored) {
        }

        try {
            if (!GameSettings.isSoundEnabled(activity))
                return;
            // Math.random() is in [0,1), so the value lies in (1,8] and the cast gives 1 to 7; 8
            // comes only when random returns exactly 0. For example, 0.5 gives 4.5 and so
            // Correct4.mp3.
            int variant = (int) (Math.random() * -7 + 8);
            correctSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(),
                    activity, "sfx/rensaro/Correct" + variant + ".mp3");
        } catch (Exception e) {
        }

    }


    public void playEntryAudio(GameWordEntry entry) {
        LopXBaseGameActivity activity = (LopXBaseGameActivity) this.activity;
        if (!GameSettings.isSoundEnabled(activity))
            return;
        if (entry != null)
            entry.playAudio(activity, ((TtsHelper) audioManager));

    }

    /**
     * If loading the start sound fails, startSound stays null and nothing is reported.
     */
    public AudioFilterBase(LopXBaseGameActivity activity) {
        this.activity = activity;
        audioManager = new TtsHelper(activity);

        try {

            startSound = (SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(),
                    activity, "sfx/start/321.mp3"));
            ((Sound) startSound).setVolume(1.0f);

        } catch (Exception e) {
        }
    }

    /**
     * Each sound is released in its own try, so if one fails the other is still freed.
     */
    public void release() {
        ((TtsHelper) audioManager).shutdown();
        try {
            if (correctSound != null) {
                ((Sound) correctSound).release();
                correctSound = null;
            }

        } catch (Exception e) {
        }
        try {
            if (startSound != null) {
                ((Sound) startSound).release();
                startSound = null;
            }

        } catch (Exception e) {
        }

    }

    /**
     * Leaves every field null.
     */
    public AudioFilterBase() {
    }
}
