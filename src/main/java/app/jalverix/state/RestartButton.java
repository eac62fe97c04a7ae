/*
 * A labeled sprite button at x 122, y 60, size 220 x 90. On touch release it returns the game to
 * its starting state without leaving the activity. It resets the shared GameConstants values,
 * hides digit sprites, restarts the level animation, and resets lives, timer and counter. It then
 * removes the end screen from the scene.
 */
package app.jalverix.state;

import app.game.LabeledSprite;

import com.games.jalverix.GameJalveRixActivity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Button Restart
 */
public final class RestartButton extends LabeledSprite {

    public final GameJalveRixActivity activity;

    public RestartButton(GameJalveRixActivity activity, TextureRegion tileTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager, Font pFont) {
        super(100 + 22, 60, 220, 90, tileTextureRegion, pVertexBufferObjectManager, pFont, 200);

        this.activity = activity;
    }

    @Override
    public final boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Down and move events are consumed without action, so the reset runs once per tap.
        if (!pSceneTouchEvent.isActionUp()) {
            return true;
        }

        // These match the initial values in GameConstants and must be set before the timer reads
        // timerSeconds below.
        GameConstants.mode = 0;
        GameConstants.speedScale = 1.5f;
        GameConstants.timerSeconds = 1.6f;

        // Hide every digit sprite; a failure stops the loop silently
        try {
            Sprite[] sprites = activity.levelController.digitSprites;
            for (int i = 0; i < sprites.length; i++) {
                sprites[i].setScale(0);
            }
        } catch (Exception e) {
        }
        activity.levelController.selectedIndex = -1;
        activity.levelController.active = false;
        activity.levelController.startAnimation();

        // Passing the list to its own removeAll empties it.
        activity.entities.removeAll(activity.entities);
        activity.lives = 3;
        activity.timer.setTimerSeconds(GameConstants.timerSeconds);
        activity.hud.countText.setText(activity.lives + " x");
        // count is set to -1 just before incrementCount, so if that adds one the counter restarts
        // at 0.
        activity.hud.count = -1;
        activity.hud.incrementCount();

        activity.scene.detachChild(activity.rhinoSprite);
        activity.scene.detachChild(activity.background);
        activity.scene.detachChild(activity.infoText);
        activity.scene.detachChild(activity.gameData);
        activity.scene.detachChild(activity.progress);

        // Detaching alone leaves touch areas registered; unregistering gameData and progress stops
        // them catching touches after they leave the scene.
        activity.scene.unregisterTouchArea(activity.gameData);
        activity.scene.unregisterTouchArea(activity.progress);

        return true;
    }
}
