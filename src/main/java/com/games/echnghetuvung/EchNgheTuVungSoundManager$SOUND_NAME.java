/*
 * Lists five sound identifiers, one enum constant per game sound.
 */
package com.games.echnghetuvung;

public enum EchNgheTuVungSoundManager$SOUND_NAME {
    SOUND_ADDSCORE,
    SOUND_DROPWATER,
    SOUND_WRONG,
    SOUND_GO,
    SOUND_ENDGAME
}
