package state;

/**
 * The fish game's shared round state. The games reset it when they start: LopXBaseGameActivity on
 * create, the restart button and GameStartTask on a new round. phase is read and written under the
 * GameState class lock, because the answer sprites and the message handler share it.
 */
public final class GameState {
    /** Lives left; every 10 right answers in a row add one. */
    public static int lives = 3;
    /** Difficulty: the fish sinks through the water in (10 - speed) seconds, at least 1.2. */
    public static float speed = 0.0f;
    /** What a right answer adds to speed. */
    public static float speedStep = 0.2f;
    /** Right answers in a row. */
    public static int streak = 0;
    /** 5 while an answer is being handled; the delayed handler's message code afterwards. */
    public static int phase = 0;

    private GameState() {
    }
}
