/*
 * Builds the top bar of a timed game: a banner, a back button, the score label and a
 * minutes:seconds countdown drawn as three Text entities. The constructor only creates the
 * entities; attachAll must then add them to the scene held in textureRegions and register a
 * repeating one-second TimerHandler whose callback is a MultiCallback over this panel. addScore,
 * addTime and reset rewrite the texts. The score is static, so it is shared by every panel.
 */
package app.quiz.ui;


import com.obtato.english.vocabulary.R;
import app.rensaro.GameResources;
import app.game.ReadyTextures;
import app.libraries.MultiCallback;

import com.games.LopXBaseGameActivity;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import constants.Constants;

public final class ScorePanel extends ReadyTextures {

    public static final int BAR_HEIGHT = 75;
    public final Text scoreText, minutesText, secondsText, colonText;
    // remaining time in seconds
    public int timeLeft = Constants.gameDuration;
    /**
     * Static, so addScore and reset on any panel change the one score that all panels read.
     */
    public static int score = 0;
    public boolean timerStopped;
    public final Sprite background;
    public final UiThreadButton bar;

    public ScorePanel(LopXBaseGameActivity buttonActivity, final Scene scene, final LopXBaseGameActivity activity, final VertexBufferObjectManager vbo, final GameResources res) {
        textureRegions = scene;
        this.activity = activity;
        String scoreStr = ((LopXBaseGameActivity) activity).getResources().getString(
                R.string.game_score_label)
                + " " + String.valueOf(0);
        // BAR_HEIGHT / 2 is integer division, so yFinal is 800 - 37 = 763, the bar's centre line
        // on an 800-high screen.
        float h = BAR_HEIGHT, yFinal = 800 - BAR_HEIGHT / 2;
        // With BAR_HEIGHT 75 this is 18, so the banner is centred at x 222 and is 498 wide,
        // starting 27 px left of the screen edge.
        int xOffset = BAR_HEIGHT/4;
        background = new Sprite(240 - xOffset, yFinal, 480 + xOffset, h, res.scoreBannerRegion, vbo);

        // 75 * 0.85 gives a 63.75 px square button. attachAll later overwrites the x given here.
        final float backBtnSize = h * 0.85f;
        bar = new UiThreadButton(this, backBtnSize * 3 / 5, background.getY(),
                backBtnSize, backBtnSize, res.backButtonRegion, vbo, buttonActivity);

        // For a timeLeft of 125, this gives minutes "2" and seconds "5", with no leading zero.
        int min = timeLeft / 60;
        minutesText = new Text(370, yFinal, res.bodyFont, String.valueOf(min), 50, vbo);
        secondsText = new Text(420, yFinal, res.bodyFont, String.valueOf(timeLeft - min * 60), 50, vbo);
        colonText = new Text(390, yFinal, res.bodyFont, ":", 50, vbo);
        scoreText = new Text(230, yFinal, res.bodyFont, scoreStr, 50, vbo);
    }

    public void addScore(int n) {
        score += n;
        // Clamps at zero, so a score of 3 with addScore(-5) becomes 0.
        if (score < 0) {
            score = 0;
        }
        scoreText.setText(((LopXBaseGameActivity) activity).getResources().getString(
                R.string.game_score_label)
                + " " + score);
    }

    public void attachAll() {


        ((Scene) textureRegions).attachChild(background);

        Entity backButton = bar;
        int h = (int) backButton.getHeight();
        int w = (int) backButton.getWidth();
        // The casts truncate 63.75 to 63, so offset is (75 - 63) / 2 = 6. The button is placed at
        // (46, 763), vertically centred on the bar.
        int offset = (BAR_HEIGHT - h) / 2;
        backButton.setPosition(w / 2 + 15, 800 - offset - h/2);


        ((Scene) textureRegions).attachChild(backButton);
        ((Scene) textureRegions).registerTouchArea(backButton);

        ((Scene) textureRegions).attachChild(scoreText);

        ((Scene) textureRegions).attachChild(minutesText);
        ((Scene) textureRegions).attachChild(secondsText);
        ((Scene) textureRegions).attachChild(colonText);


        ((Scene) textureRegions).registerUpdateHandler(new TimerHandler(1, true, new MultiCallback(this, 8)));

    }

    /**
     * Restores the static score and the full duration, then calls addTime(0, false) to redraw the
     * clock and clear timerStopped.
     */
    public void reset() {
        score = 0;
        timeLeft = Constants.gameDuration;

        String scoreLabel = ((LopXBaseGameActivity) activity)
                .getResources().getString(R.string.game_score_label)
                + " "
                + String.valueOf(score);
        scoreText.setText(scoreLabel);

        addTime(0, false);
    }

    /**
     * seconds may be negative. Below zero, -5 shows minutes "0" and seconds "-5", because Java
     * division truncates toward zero.
     */
    public void addTime(int seconds, boolean stopped) {
        // Each call overwrites the flag, so a call with stopped false also clears an earlier stop.
        timerStopped = stopped;
        timeLeft += seconds;
        int m = timeLeft / 60;
        minutesText.setText(String.valueOf(m));
        secondsText.setText(String.valueOf(timeLeft - m * 60));
    }
}
