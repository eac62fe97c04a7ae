/*
 * Holds the HUD texts and sprites of the running game, item sizes derived once at class load, and
 * a static score shared across instances. AnswerOptionSprite increments the score, GameOverScene
 * reads it and RestartButton resets it.
 */
package game.scene;

import app.dispatch.GameStartTask;
import app.game.ReadyTextures;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

/**
 * The scene containing the main game entities.
 */
public final class GameScene extends ReadyTextures {
    public static final int ITEM_LARGE;
    public static final int ITEM_SMALL;
    public static final int ITEM_SIZE;
    /**
     * Static, so every part of the game sees a single score.
     */
    public static int score;
    public Sprite iconSprite;
    public Text comboText;
    public Text scoreText;
    public Sprite badgeSprite;
    public ClickableSprite tapSprite;
    public String scoreLabel;
    public GameStartTask tapAction;

    static {
        int size = (int) 75.0f;
        ITEM_SIZE = size;
        ITEM_SMALL = (int) (size * 0.4f);
        // ITEM_SIZE is 75. ITEM_SMALL is (int)(75 × 0.4) = 30, and ITEM_LARGE is (int)(30 ×
        // 1.4328358) = 42 after truncation.
        ITEM_LARGE = (int) (ITEM_SMALL * 1.4328358f);
    }

    public GameScene(Entity entity, Scene scene) {
        super(entity, scene);
    }
}
