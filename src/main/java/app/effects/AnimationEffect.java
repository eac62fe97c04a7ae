package app.effects;

import callback.GameCallback;

/**
 * Ready-countdown callback of the frog games: kind 5 GameEchNgheTuVungActivity, 6
 * GameRensaRoActivity, 7 GameRensaRo3Activity. Their per-frame loops (GameUpdateScene types 1 to 3)
 * start play as soon as DigitSpriteDisplay.active turns true and their end buttons restart a round
 * themselves, so neither the end of the countdown nor startGame has a further step to take here.
 */
public final class AnimationEffect implements GameCallback {
    public final int kind;

    public AnimationEffect(int kind) {
        this.kind = kind;
    }

    @Override
    public void resume() {
    }

    @Override
    public void startGame() {
    }
}
