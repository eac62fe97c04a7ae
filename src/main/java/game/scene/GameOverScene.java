/*
 * End-of-round panel that switches its sprites, texts and buttons between a start screen and a
 * game-over screen. The three task fields are read by the panel's buttons when they are tapped. On
 * game over the score is formatted into the text, and a higher score replaces the stored best in
 * SharedPreferences.
 */
package game.scene;


import android.content.Context;
import android.content.SharedPreferences;

import com.games.LopXBaseGameActivity;
import com.obtato.english.vocabulary.R;

import app.dispatch.GameStartTask;
import app.dispatch.ResumeTask;
import app.game.LabeledSprite;
import app.game.ReadyTextures;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

/**
 * Shows the end-of-game dialog.
 */
public final class GameOverScene extends ReadyTextures {
    /**
     * Read by StartButton, which ignores taps while this is true.
     */
    public boolean gameOver;
    public Sprite resultSprite;
    public LabeledSprite optionButton;
    public Sprite overlaySprite;
    public Text scoreText;
    public Text titleText;
    public RestartButton restartButton2;
    public GameStartTask restartAction;
    public ResumeTask startAction;
    public ResumeTask nextAction;
    public StartButton startButton;

    public GameOverScene(Entity entity, Scene scene) {
        super(entity, scene);
    }

    /**
     * resultSprite, titleText, scoreText, startButton, optionButton and restartButton2 must all be
     * assigned before this runs, because each is dereferenced.
     */
    public final void showGameOver(boolean gameOver) {
        this.gameOver = gameOver;
        Entity result = this.resultSprite;
        Entity title = this.titleText;
        Text text = this.scoreText;
        if (gameOver) {
            LopXBaseGameActivity lopXBaseGameActivity = (LopXBaseGameActivity) this.activity;
            // The activity is the LopXBaseGameActivity that supplies the string resource, with
            // GameScene.score as its format argument.
            text.setText(lopXBaseGameActivity.getResources().getString(R.string._game_over, Integer.valueOf(GameScene.score)));
            text.setVisible(true);
            title.setVisible(false);
            result.setVisible(true);
            // The best score is replaced only when the new score is strictly higher, with 0 used
            // when none is stored yet. A stored 12 with a score of 15 writes 15, while a score of
            // 12 writes nothing. apply() saves in the background.
            if (lopXBaseGameActivity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("FISH_GAME_RECORD", 0) < GameScene.score) {
                SharedPreferences.Editor edit = lopXBaseGameActivity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                edit.putInt("FISH_GAME_RECORD", GameScene.score);
                edit.apply();
            }
        } else {
            text.setVisible(false);
            title.setVisible(true);
            result.setVisible(false);
        }
        // Start is shown only on the start screen, while restart and option are shown only on the
        // game-over screen.
        this.startButton.setVisible(!gameOver);
        Entity option = this.optionButton;
        Entity restart = this.restartButton2;
        if (gameOver) {
            restart.setVisible(true);
            option.setVisible(true);
            return;
        }
        restart.setVisible(false);
        option.setVisible(false);
    }
}
