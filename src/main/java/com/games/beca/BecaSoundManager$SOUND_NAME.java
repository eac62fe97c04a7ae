/*
 * Enum of the three sound effects the game asks the player to play.
 */
package com.games.beca;

public enum BecaSoundManager$SOUND_NAME
{
	SOUND_FAIL, SOUND_SCORE, SOUND_GAMEOVER
}
