/*
 * Holds sound fields for the frog game, and its constructor loads only the countdown goSound. The
 * other sound fields are public and are not assigned here, so playSound skips each one while it is
 * still null.
 */
package com.elvetra.tienganhlopx.games.newfrog;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;

public final class SoundManager {
	protected NewFrogActivity activity;
	public enum SOUND_NAME{
		SOUND_ADDSCORE, SOUND_DROPWATER, SOUND_WRONG, SOUND_GO, SOUND_ENDGAME
	}
	public Sound[] sounds;
	protected Sound spareSound;
	public Sound addScoreSound, dropWaterSound, wrongSound, goSound, endGameSound; 
	
	public SoundManager(NewFrogActivity activity){
		this.activity = activity;	
		// A load failure is ignored and leaves goSound null, so SOUND_GO then plays nothing.
		try{
			goSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/start/321.mp3");
			goSound.setVolume(1.0f);
		}catch (Exception e) {}
	}
	
	public final void playSound(SOUND_NAME sound_name){
		switch (sound_name) {
		case SOUND_ADDSCORE:
			if(addScoreSound != null) addScoreSound .play();
			break;
			
		case SOUND_DROPWATER:
			if(dropWaterSound != null) dropWaterSound .play();
			break;
			
		case SOUND_WRONG:
			if(wrongSound != null){
				wrongSound.setLooping(false);wrongSound.play();
			}
			break;
			
		case SOUND_GO:
			if(goSound != null) goSound .play();
			break;
			
		// Falls into default, which only breaks.
		case SOUND_ENDGAME:
			if (endGameSound != null)
				endGameSound.play();
			
		default:
			break;
		}
	}
}
