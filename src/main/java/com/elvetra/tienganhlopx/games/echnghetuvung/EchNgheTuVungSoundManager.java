/*
 * Loads, plays and frees sound effects for this game, including seven correct-answer sounds picked
 * by combo count. loadSounds returns at once when sound is off and loads everything inside one try
 * block, so a failure leaves that sound and every later one null. playSound and playCorrect skip
 * null sounds, and release calls the base release first and then frees each sound while ignoring
 * errors.
 */
package com.elvetra.tienganhlopx.games.echnghetuvung;

import com.elvetra.tienganhlopx.games.LopXBaseGameActivity;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;

public final class EchNgheTuVungSoundManager extends gamesound.GameSoundManager{
	public enum SOUND_NAME {
		SOUND_ADDSCORE, SOUND_DROPWATER, SOUND_WRONG, SOUND_GO, SOUND_ENDGAME
	}
	
	public Sound[] correctSounds;
	public Sound addScoreSound, dropWaterSound, wrongSound, goSound, endGameSound;
	

	@Override
	public final void release() {
		super.release();			
		try{
			if(addScoreSound != null){				
				addScoreSound.release();
				addScoreSound = null;
			}
		}catch (Exception e) {}
		
		try{
			if(endGameSound != null){				
				endGameSound.release();
				endGameSound = null;
			}
		}catch (Exception e) {}
		
		// Array slots are nulled one by one, but the array itself is kept.
		if (correctSounds != null) {
			for (int i = 0; i < correctSounds.length; i++) {
				try {
					if (correctSounds[i] != null) {
						correctSounds[i].release();
						correctSounds[i] = null;
					}
				} catch (Exception e) {
				}
			}
		}
		
		try {
			if (dropWaterSound != null) {
				dropWaterSound.release();
				dropWaterSound = null;
			}
		} catch (Exception e) {
		}
		
		try {
			if (wrongSound != null) {
				wrongSound.release();
				wrongSound = null;
			}
		} catch (Exception e) {
		}
		
		try{
			if(goSound != null){				
				goSound.release();
				goSound = null;
			}
		}catch (Exception e) {}		
	}
	
	public final void loadSounds() {
		if (!gamesettings.GameSettings.isSoundEnabled(activity))return;
		// With one shared try block, if "Correct3" fails to load, slots 2 to 6 of correctSounds
		// stay null, and so do dropWaterSound, wrongSound and goSound.
		try {
			addScoreSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/rensaro/pushscore.mp3");
			addScoreSound.setVolume(0.45f);
			
			endGameSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/rensaro/ClockTick.mp3");
			endGameSound.setVolume(5.0f);
			
			correctSounds = new Sound[7];
			for (int i = 0; i < correctSounds.length; i++) {
				// Indices 0 to 6 load files Correct1 to Correct7.
				correctSounds[i] = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/rensaro/Correct"+String.valueOf(i+1)+".mp3");
			}
			
			// Loads the Correct1 asset again as a separate Sound with its own volume.
			dropWaterSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/rensaro/Correct1.mp3");
			dropWaterSound.setVolume(0.8f);
			
			wrongSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/rensaro/Electrocution.mp3");
			wrongSound.setVolume(1.0f);
			
			goSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/start/321.mp3");
			goSound.setVolume(2f);
						
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public final void playSound(SOUND_NAME sound_name){
		switch (sound_name) {
		case SOUND_ADDSCORE:
			if(addScoreSound != null) try{addScoreSound .play();}catch(Exception e){};
			break;
			
		case SOUND_DROPWATER:
			if(dropWaterSound != null) try {dropWaterSound .play();}catch(Exception e){};			
			break;
			
		case SOUND_WRONG:
			// Looping is turned off before each play.
			if(wrongSound != null)try{wrongSound.setLooping(false);wrongSound.play();}catch(Exception e){}
			break;
			
		case SOUND_GO:
			if(goSound != null) try {goSound .play();}catch(Exception e){}
			break;
			
		// Falls into default, which only breaks.
		case SOUND_ENDGAME:
			if (endGameSound != null) try {endGameSound.play();}catch(Exception e){}			
		default:
			break;
		}
	}
	
	public final void playCorrect(int index_correct_combo){
		// Stays null before loadSounds runs or when sound is off, so nothing plays then.
		if (correctSounds != null) {				
			// The combo is 1-based: combo 1 plays correctSounds[0]. The check lets combos up to 7
			// play; 8 or more play nothing.
			if(index_correct_combo <= correctSounds.length) correctSounds[index_correct_combo-1].play();				
		}
	}
	
	/**
	 * Only stores the activity through the base; loadSounds must run before any sound can play.
	 */
	public EchNgheTuVungSoundManager(LopXBaseGameActivity activity) {
		super(activity);	
	}

	
}
