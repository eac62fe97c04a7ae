package callback;

/**
 * What a game screen does when its ready countdown ends (resume) and when one of its buttons
 * starts, restarts or leaves a round (startGame).
 */
public interface GameCallback {
    void resume();

    void startGame();
}
