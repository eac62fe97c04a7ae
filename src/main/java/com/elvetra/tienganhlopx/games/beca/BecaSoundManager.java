/*
 * Loads, plays and frees the Beca game's three sound effects and its looping background music
 * through AndEngine factories, using the activity kept by the GameSoundManager base. Effects load
 * only when the sound setting is on and music only when the music setting is on, so any of these
 * fields can stay null. playSound checks for null before playing, and release frees each sound on
 * its own before calling the base release.
 */
package com.elvetra.tienganhlopx.games.beca;

import com.elvetra.tienganhlopx.games.LopXBaseGameActivity;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;

public final class BecaSoundManager extends gamesound.GameSoundManager{	
	
	public enum SOUND_NAME{
		SOUND_FAIL, SOUND_SCORE, SOUND_GAMEOVER
	}
	
	Sound scoreSound, failSound, gameOverSound;
	Music bgMusic;	
	
	/**
	 * Each sound is released in its own try block, so one failure does not keep the others from
	 * being freed, and nulling a field makes a second call skip it.
	 */
	@Override
	public final void release() {
		try {
			if (scoreSound != null) {
				scoreSound.release();
				scoreSound = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			if (failSound != null) {
				failSound.release();
				failSound = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			if (gameOverSound != null) {
				gameOverSound.release();
				gameOverSound = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			if (bgMusic != null) {
				bgMusic.release();
				bgMusic = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.release();
	}

	public final void loadSounds() {
		// Settings are read once per load, and each effect has its own try block, so one missing
		// asset leaves only that field null.
		if(gamesettings.GameSettings.isSoundEnabled(this.activity)){
			try {
				scoreSound = SoundFactory.createSoundFromAsset(
						this.activity.getEngine().getSoundManager(), this.activity,
						"sfx/beca/HotStreak.mp3");
				scoreSound.setVolume(0.5f);
			} catch (Exception e) {				
				e.printStackTrace();
			}
			
			try {
				failSound = SoundFactory.createSoundFromAsset(
						this.activity.getEngine().getSoundManager(), this.activity,
						"sfx/beca/Incorrect.mp3");
				failSound.setVolume(1.0f);
			} catch (Exception e) {				
				e.printStackTrace();
			}
			
			try {
				gameOverSound = SoundFactory
						.createSoundFromAsset(
								this.activity.getEngine().getSoundManager(), this.activity,
								"sfx/beca/DiedBeCa.mp3");
				gameOverSound.setVolume(1.0f);
			} catch (Exception e) {				
				e.printStackTrace();
			}
		}
		
		try {
			if(gamesettings.GameSettings.isMusicEnabled(this.activity)){
				bgMusic = MusicFactory.createMusicFromAsset(
						this.activity.getEngine().getMusicManager(), this.activity,
						"sfx/beca/BgSoundBeCa.mp3");
				// The music is only set up here with looping and a low volume; loadSounds does not
				// start it.
				bgMusic.setLooping(true);
				bgMusic.setVolume(0.2f);				
			}						
		} catch (Exception e) {				
			e.printStackTrace();
		}
	}
	
	public final void playSound(SOUND_NAME sound_name){
		switch (sound_name) {
		case SOUND_FAIL:
			if (failSound != null)
				failSound.play();
			break;
		case SOUND_SCORE:
			if (scoreSound != null)
				scoreSound.play();
			break;
		// There is no break here, but control falls into default, which only breaks, so nothing
		// else plays.
		case SOUND_GAMEOVER:
			if (gameOverSound != null)
				gameOverSound.play();
		default:
			break;
		}
	}

	/**
	 * The constructor loads nothing; loadSounds must be called first or playSound finds every
	 * field null.
	 */
	public BecaSoundManager(LopXBaseGameActivity activity) {
		super(activity);
	}	
}
