package app.libraries;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

/**
 * Game-timer callback: onTimePassed casts target to the score panel of its kind (8, 10, default) and
 * counts its time down; kind 3 steps the ready countdown of a DigitSpriteDisplay. Kind 9 only carries the game activity as target (read by QuitButton).
 */
public final class MultiCallback implements ITimerCallback {
    // Selects which of the callback roles this instance plays and what target holds.
    public final int kind;
    /**
     * This field is not final, unlike kind, so the object it refers to can be replaced after
     * construction.
     */
    public Object target;

    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // org.andengine.engine.handler.timer.ITimerCallback
    public void onTimePassed(TimerHandler timerHandler) {
        switch (this.kind) {
            case 3:
                // Ready countdown (DigitSpriteDisplay): each tick shows the next of the four ready
                // sprites (three digits, then "go") and hides the one before it. The tick after
                // "go" starts the game (active, callback.resume()); the timer stops at tick 8.
                app.game.DigitSpriteDisplay display = (app.game.DigitSpriteDisplay) this.target;
                int index = ++display.selectedIndex;
                org.andengine.entity.sprite.Sprite[] digits = display.digitSprites;
                if (index > 0 && index <= digits.length) {
                    digits[index - 1].setScale(0.0f);
                }
                if (index < digits.length) {
                    if (!digits[index].hasParent()) {
                        ((org.andengine.entity.Entity) display.atlas).attachChild(digits[index]);
                    }
                    digits[index].registerEntityModifier(new org.andengine.entity.modifier.ScaleModifier(0.3f, 0.0f, 1.0f));
                    if (index == 0 && display.state != null && display.state.startSound != null
                            && app.settings.GameSettings.isSoundEnabled((android.content.Context) display.activity)) {
                        ((org.andengine.audio.sound.Sound) display.state.startSound).play();
                    }
                } else if (index == digits.length) {
                    display.active = true;
                    if (display.callback != null) {
                        display.callback.resume();
                    }
                } else if (index >= 8) {
                    ((org.andengine.entity.Entity) display.atlas).unregisterUpdateHandler(timerHandler);
                }
                return;
            case 8:
                app.quiz.ui.ScorePanel scorePanel = (app.quiz.ui.ScorePanel) this.target;
                if (scorePanel.timerStopped) {
                    int remaining = scorePanel.timeLeft - 1;
                    scorePanel.timeLeft = remaining;
                    if (remaining < 0) {
                        scorePanel.timeLeft = 0;
                        return;
                    }
                    return;
                }
                return;
            case 10:
                app.game3.TimerDisplay timerDisplay = (app.game3.TimerDisplay) this.target;
                if (timerDisplay.finished) {
                    int remaining = timerDisplay.totalSeconds - 1;
                    timerDisplay.totalSeconds = remaining;
                    if (remaining < 0) {
                        timerDisplay.totalSeconds = 0;
                        return;
                    }
                    return;
                }
                return;
            default:
                // NewFrogActivity's score bar (kind 12) is a TimerDisplay as well.
                app.game3.TimerDisplay scoreBar = (app.game3.TimerDisplay) this.target;
                if (scoreBar.finished) {
                    int remaining = scoreBar.totalSeconds - 1;
                    scoreBar.totalSeconds = remaining;
                    if (remaining < 0) {
                        scoreBar.totalSeconds = 0;
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
