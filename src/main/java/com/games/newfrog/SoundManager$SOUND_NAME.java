/*
 * Lists five sound identifiers whose only fixed property is their ordinal order.
 */
package com.games.newfrog;

public enum SoundManager$SOUND_NAME {
		SOUND_ADDSCORE, SOUND_DROPWATER, SOUND_WRONG, SOUND_GO, SOUND_ENDGAME
	}
