/*
 * Holds mutable game-wide settings (timer 1.6, speed 1.5, mode 0), which RestartButton resets,
 * plus two fixed arrays.
 */
package app.jalverix.state;

/**
 * Class variables used throughout
 *
 */
public abstract class GameConstants {
    public static float timerSeconds = 1.6f;

    public static float speedScale = 1.5f;

    public static int mode = 0;
    public static final int[] scoreThresholds = {100, 200, 300, 390};
    public static final float[] laneOffsets = {-0.4f, -0.2f, 0, 0.2f, 0.4f};
}
