package app.dispatch;

import app.game.AudioFilterBase;

import com.games.LopXBaseGameActivity;
import com.games.beca.BecaSoundManager$SOUND_NAME;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;

/**
 * Holds the game's sound effects and music and plays the effects by name.
 */
public final class SoundPlayer extends AudioFilterBase {

	public Sound tapSound; 
	public Sound beepSound;
	public Sound winSound;
	public Music music;

	/**
	 * Each field is nulled after release, so a second call skips it. super.release() runs only
	 * after all four.
	 */
	@Override
	public void release() {
		// Each resource is released independently so one failure can't skip
		// the rest.
		try {
			if (tapSound != null) {
				tapSound.release();
				tapSound = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (beepSound != null) {
				beepSound.release();
				beepSound = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (winSound != null) {
				winSound.release();
				winSound = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (music != null) {
				music.release();
				music = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.release();
	}

	public SoundPlayer(LopXBaseGameActivity baseAct) {
		super(baseAct);
	}

	public void playSound(BecaSoundManager$SOUND_NAME soundName) {
		// Ordinal 0 is the beep, 1 the tap and 2 the win sound.
		switch (soundName.ordinal()) {
		case 0:
			if (beepSound != null) {
				beepSound.play();
			}
			break;
		case 1:
			if (tapSound != null) {
				tapSound.play();
			}
			break;
		case 2:
			if (winSound != null) {
				winSound.play();
			}
			break;

		default:
			break;
		}
	}
}
