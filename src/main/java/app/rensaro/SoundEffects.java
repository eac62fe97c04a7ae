/*
 * Loads the game's sound effects from assets when sound is enabled in GameSettings, plays them by
 * enum ordinal or by streak number, and releases them. When sound is off, nothing is created and
 * the fields stay null. playSound skips any null sound, and playCorrect skips a null array.
 */
package app.rensaro;

import app.game.AudioFilterBase;

import app.settings.GameSettings;

import com.games.LopXBaseGameActivity;
import com.games.echnghetuvung.EchNgheTuVungSoundManager$SOUND_NAME;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;

public final class SoundEffects extends AudioFilterBase {
	public Sound scoreSound;
	public Sound correctSound2;
	public Sound failSound;
	public Sound countdownSound;
	public Sound tickSound;
	public Sound[] correctSounds;
	
	public SoundEffects(LopXBaseGameActivity activity) {
		super(activity);
	}
	
	public final void loadSounds() {
		LopXBaseGameActivity activity = (LopXBaseGameActivity) this.activity;
		
		// kiểm tra có bật âm thanh không
		if (!GameSettings.isSoundEnabled(activity))
			return;
		
		// One try covers every load: an exception stops at that sound, leaves it and the ones
		// after it unloaded, and only prints the stack trace.
		try {
			// gán âm thanh
			scoreSound = SoundFactory.createSoundFromAsset(activity.getEngine()
					.getSoundManager(), activity, "sfx/rensaro/pushscore.mp3");
			scoreSound.setVolume(0.45f);
			
			tickSound = SoundFactory.createSoundFromAsset(activity.getEngine()
					.getSoundManager(), activity, "sfx/rensaro/ClockTick.mp3");
			tickSound.setVolume(5f);
			
			correctSounds = new Sound[7];
			// Index i loads Correct(i+1).mp3, so slot 0 holds Correct1.mp3 and slot 6 holds
			// Correct7.mp3; these keep their default volume.
			for (int i = 0; i < correctSounds.length; i++)
				correctSounds[i] = SoundFactory.createSoundFromAsset(activity
						.getEngine().getSoundManager(), activity,
						"sfx/rensaro/Correct" + (i + 1) + ".mp3");
			
			// A separate Sound from the same Correct1.mp3 asset, set to volume 0.80 and used by
			// playSound rather than playCorrect.
			correctSound2 = SoundFactory.createSoundFromAsset(activity
					.getEngine().getSoundManager(), activity,
					"sfx/rensaro/Correct1.mp3");
			correctSound2.setVolume(0.80f);
			
			failSound = SoundFactory.createSoundFromAsset(activity.getEngine()
					.getSoundManager(), activity,
					"sfx/rensaro/Electrocution.mp3");
			failSound.setVolume(1f);
			
			countdownSound = SoundFactory.createSoundFromAsset(activity.getEngine()
					.getSoundManager(), activity,
					"sfx/start/321.mp3");
			countdownSound.setVolume(2f);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void release() {
		super.release();
		
		// Each sound is released in its own try so that one failure does not skip the rest;
		// nulling the field makes a second release pass over it.
		try {
			if (scoreSound != null) {
				scoreSound.release();
				scoreSound = null;
			}
		} catch (Exception e) {}
		try {
			if (tickSound != null) {
				tickSound.release();
				tickSound = null;
			}
		} catch (Exception e) {}
		// The array itself stays allocated; only its entries are released and nulled.
		for (int i = 0; correctSounds != null && i < correctSounds.length; i++)
			try {
				if (correctSounds[i] != null) {
					correctSounds[i].release();
					correctSounds[i] = null;
				}
			} catch (Exception e) {}
		try {
			if (correctSound2 != null) {
				correctSound2.release();
				correctSound2 = null;
			}
		} catch (Exception e) {}
		try {
			if (failSound != null) {
				failSound.release();
				failSound = null;
			}
		} catch (Exception e) {}
		try {
			if (countdownSound != null) {
				countdownSound.release();
				countdownSound = null;
			}
		} catch (Exception e) {}
	}
	
	public final void playSound(EchNgheTuVungSoundManager$SOUND_NAME name) {
		// chọn âm thanh theo thứ tự của SOUND_NAME
		switch (name.ordinal()) {
			case 0:
				if (scoreSound != null)
					try {
						scoreSound.play();
					} catch (Exception e) {}
				break;
			case 1:
				if (correctSound2 != null)
					try {
						correctSound2.play();
					} catch (Exception e) {}
				break;
			case 2:
				if (failSound != null)
					try {
						// Looping is switched off before each play of the fail sound.
						failSound.setLooping(false);
						failSound.play();
					} catch (Exception e) {}
				break;
			case 3:
				if (countdownSound != null)
					try {
						countdownSound.play();
					} catch (Exception e) {}
				break;
			case 4:
				if (tickSound != null)
					try {
						tickSound.play();
					} catch (Exception e) {}
				break;
		}
	}

	/**
	 * streak is 1-based and picks correctSounds[streak - 1]. For example, streak 3 plays
	 * Correct3.mp3. Only streaks 1 to 7 play; other values play nothing.
	 */
	public final void playCorrect(int streak) {
		if (correctSounds != null && streak >= 1 && streak <= correctSounds.length) {
			correctSounds[streak - 1].play();
		}
	}
}
