package constants;

/**
 * The game time budget in seconds. LopXBaseGameActivity.onCreate sets it from the entry count
 * (n * 4 + 30, NewFrog n * 7 + 60); each game's score/timer bar starts from it and its restart
 * button resets to it.
 */
public final class Constants {
    public static int gameDuration;
}
