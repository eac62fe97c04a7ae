/*
 * Loads, plays and frees this game's sound effects and looping background music through
 * AndEngine's sound and music managers. Callers build it with the game activity, call loadAudio
 * once the engine exists, call playSound with a SOUND_NAME, and finally call releaseResources.
 * Each clip is created only if its matching setting is on at load time. When a setting is off, the
 * field stays null and playSound skips it.
 */
package com.elvetra.tienganhlopx.games.jalverix;

import com.elvetra.tienganhlopx.games.LopXBaseGameActivity;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;

import settings.AppSettings;
import sound.BaseSoundManager;

public final class JalveRixSoundManager extends BaseSoundManager {

	public Sound correctSound;
	public Sound bombSound;
	public Sound gameOverSound;
	public Sound clickSound;
	public Music bgMusic;
	
	/**
	 * Each release has its own try, so one failing clip still lets the others be freed. Fields are
	 * nulled, so a repeated call leaves them alone.
	 */
	@Override
	public final void releaseResources() {
		try {
			if (correctSound != null) {
				correctSound.release();
				correctSound = null;
			}
		} catch (Exception e) {
		}

		try {
			if (bombSound != null) {
				bombSound.release();
				bombSound = null;
			}
		} catch (Exception e) {
		}

		try {
			if (clickSound != null) {
				clickSound.release();
				clickSound = null;
			}
		} catch (Exception e) {
		}

		try {
			if (correctSound != null) {
				correctSound.release();
				correctSound = null;
			}
		} catch (Exception e) {
		}

		try {
			if (gameOverSound != null) {
				gameOverSound.release();
				gameOverSound = null;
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
		super.releaseResources();
	}

	/**
	 * One shared try means a failing asset stops every later load, and those fields stay null.
	 * Volumes run from 0 to 1.
	 */
	public final void loadAudio() {
		try {
			if (AppSettings.isSoundEnabled(activity)) {
				correctSound = SoundFactory.createSoundFromAsset(
						activity.getEngine().getSoundManager(),
						activity,
						"sfx/jalverix/Correct.mp3");
				correctSound.setVolume(.5f);
				
				bombSound = SoundFactory.createSoundFromAsset(
						activity.getEngine().getSoundManager(),
						activity,
						"sfx/jalverix/Explosion.mp3");
				bombSound.setVolume(.3f);
				
				clickSound = SoundFactory.createSoundFromAsset(
						activity.getEngine().getSoundManager(),
						activity,
						"sfx/jalverix/RhinoLandsSafely.mp3");
				clickSound.setVolume(.7f);
				
				gameOverSound = SoundFactory.createSoundFromAsset(
						activity.getEngine().getSoundManager(),
						activity,
						"sfx/jalverix/GameOver.mp3");
				gameOverSound.setVolume(.5f);
			}

			// The music setting is checked separately, so music can load while effects stay off.
			if (AppSettings.isMusicEnabled(activity)) {
				bgMusic = MusicFactory.createMusicFromAsset(
						activity.getEngine().getMusicManager(),
						activity,
						"sfx/jalverix/BgSound.mp3");
				bgMusic.setLooping(true);
				bgMusic.setVolume(.5f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Because switch unboxes the enum, a null soundType throws NullPointerException.
	 */
	public final void playSound(SOUND_NAME soundType) {
		switch (soundType) {
		case SOUND_BOMB:{
				if (bombSound != null){
					// Looping is cleared before every bomb play.
					bombSound.setLooping(false);
					bombSound.play();
				}
			}
			break;
		case SOUND_CORRECT:{
				if (correctSound != null)
					correctSound.play();
			}
			break;
		case SOUND_GAMEOVER:{
				if (gameOverSound != null)
					gameOverSound.play();
			}
			break;
		// Background music is started through the base class's playBgMusic, not through a clip
		// held here.
		case SOUND_GO:{
				playBgMusic();
			}
			break;
		case SOUND_CLICK:{
				if (clickSound != null)
					clickSound.play();
			}
			break;
		// SOUND_WRONG has no case and lands here, so it plays nothing.
		default:{
			}
			break;
		}
	}
	
	public static enum SOUND_NAME {
		SOUND_WRONG,SOUND_CORRECT,SOUND_GAMEOVER,SOUND_BOMB, SOUND_GO,SOUND_CLICK
	}
	
	public JalveRixSoundManager(LopXBaseGameActivity baseGameActivity) {
		super(baseGameActivity);
	}

}
