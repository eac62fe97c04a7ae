/*
 * Holds the game's music and sound effects and frees them on release. Each field is released in
 * its own try block and then set to null, so one failing release does not stop the rest and a
 * repeated release skips it. The base class release runs last. playSound maps a sound name's
 * ordinal to one effect.
 */
package app.jalverix.state;

import app.game.AudioFilterBase;
import app.settings.GameSettings;

import com.games.LopXBaseGameActivity;
import com.games.jalverix.JalveRixSoundManager$SOUND_NAME;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;

/**
 * Game sounds effect and music.
 */
public final class GameSounds extends AudioFilterBase {
    public Music bgMusic;
    public Sound tapSound, hitSound, loopSound, alertSound;

    public GameSounds(LopXBaseGameActivity activity) {
        super(activity);
    }


    /**
     * Release Music and Sound from memory.
     */
    @Override
    public final void release() {

        try {
            if (tapSound != null) {
                tapSound.release();
                tapSound = null;
            }
        } catch (Exception e) {
        }

        try {
            if (loopSound != null) {
                loopSound.release();
                loopSound = null;
            }
        } catch (Exception e) {
        }

        try {
            if (alertSound != null) {
                alertSound.release();
                alertSound = null;
            }
        } catch (Exception e) {
        }

        try {
            if (tapSound != null) {
                tapSound.release();
                tapSound = null;
            }
        } catch (Exception e) {
        }

        try {
            if (hitSound != null) {
                hitSound.release();
                hitSound = null;
            }
        } catch (Exception e) {
        }

        try {
            if (bgMusic != null) {
                bgMusic.release();
                bgMusic = null;
            }
        } catch (Exception e) {
        }

        super.release();
    }

    /**
     * Plays the sound effect that belongs to the given sound name.
     */
    public final void playSound(JalveRixSoundManager$SOUND_NAME name) {
        // Dispatch is by enum ordinal, so reordering the constants of
        // JalveRixSoundManager$SOUND_NAME changes which sound plays; ordinal 0 and anything above
        // 5 play nothing, and every case skips a null sound.
        switch (name.ordinal()) {
            case 1:
                if (tapSound != null) {
                    tapSound.play();
                }
                break;
            case 2:
                if (hitSound != null) {
                    hitSound.play();
                }
                break;
            case 3:
                if (loopSound != null) {
                    // Looping is switched off before each play, so this sound plays through once.
                    loopSound.setLooping(false);
                    loopSound.play();
                }
                break;
            case 4:
                // Only the start sound checks the sound setting; it comes from the base class and
                // is cast to Sound.
                if (GameSettings.isSoundEnabled((LopXBaseGameActivity) activity) && startSound != null) {
                    ((Sound) startSound).play();
                }
                break;
            case 5:
                if (alertSound != null)
                    alertSound.play();
                break;
            default:
                break;
        }
    }
}
