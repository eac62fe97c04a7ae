package game.scene2;

import app.game.AudioFilterBase;

import com.games.newfrog.SoundManager$SOUND_NAME;

import org.andengine.audio.sound.Sound;

/**
 * NewFrogActivity's sound effects. The activity loads every field itself (onCreate and
 * onCreateResources) and releases them in onDestroyResources; a field stays null when sound is off
 * or loading failed, so every play below checks for null first.
 */
public final class FrogSoundManager extends AudioFilterBase {
    public Object pushScoreSound;
    public Object clockTickSound;
    /** Sound[7]: Correct1.mp3 to Correct7.mp3, picked by the streak counter. */
    public Object correctSounds;
    public Object electrocutionSound;
    /** A random CorrectN.mp3 that nextRound loads for each board. */
    public Object randomSound;

    /**
     * Cases follow the declaration order of SoundManager$SOUND_NAME: 0 score, 1 correct, 2 wrong, 3
     * countdown, 4 clock tick, as in app.rensaro.SoundEffects.
     */
    public final void playSound(SoundManager$SOUND_NAME name) {
        Object sound;
        switch (name.ordinal()) {
            case 0:
                sound = pushScoreSound;
                break;
            case 1:
                sound = correctSound;
                break;
            case 2:
                sound = electrocutionSound;
                break;
            case 3:
                sound = startSound;
                break;
            case 4:
                sound = clockTickSound;
                break;
            default:
                return;
        }
        if (sound != null)
            try {
                // The wrong-tap sound plays once, as in SoundEffects.
                if (sound == electrocutionSound)
                    ((Sound) sound).setLooping(false);
                ((Sound) sound).play();
            } catch (Exception e) {}
    }
}
