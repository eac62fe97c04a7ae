/*
 * Holds the score and a time total and writes both to its Text fields. reset zeroes the score,
 * loads the time from Constants.gameDuration and redraws; updateTimer adds a delta and splits the
 * total into minutes and seconds. scoreText, minutesText and secondsText must be assigned before
 * either method runs.
 */
package app.game3;

import constants.Constants;
import app.game.ReadyTextures;

import com.games.LopXBaseGameActivity;
import com.games.rensaro3.R;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public final class TimerDisplay extends ReadyTextures {

    public static final int MAX_TIME = (int) 75.0F;

    public int score;
    public int totalSeconds;

    public boolean finished;

    public Text scoreText;
    public Text timeText;
    public Text minutesText;
    public Text secondsText;

    public Sprite icon;
    public RunOnUiSprite listener;

    public void reset() {
        score = 0;
        totalSeconds = Constants.gameDuration;
        scoreText.setText(((LopXBaseGameActivity) activity).getResources().getString(R.string.label_score) + " " + String.valueOf(score));
        updateTimer(0, false);
    }

    public void updateTimer(int timeDelta, boolean finished) {
        this.finished = finished;
        totalSeconds += timeDelta;
        // Seconds are not zero-padded, so 65 gives "1" and "5"; -65 gives -1 and -5, because
        // integer division truncates toward zero.
        int minutes = totalSeconds / 60;
        minutesText.setText(String.valueOf(minutes));
        int seconds = totalSeconds - minutes * 60;
        secondsText.setText(String.valueOf(seconds));
    }
}
