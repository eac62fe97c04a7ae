package com.games.jalverix;

/**
 * Sound identifiers for the jalverix game; only the ordinal order is fixed here.
 */
public enum JalveRixSoundManager$SOUND_NAME {
		SOUND_WRONG, SOUND_CORRECT, SOUND_GAMEOVER, SOUND_BOMB,
		SOUND_GO, SOUND_CLICK
	}
