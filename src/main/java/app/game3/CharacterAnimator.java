/*
 * Drives one tappable character made of an animated sprite, a touch area that matches it, a
 * caption and a flash sprite, all advanced by update on each frame. TouchSprite sets pressed, and
 * update then plays the frames once and hides every part when the late frames are reached. Setting
 * dragging instead blinks the flash sprite, and after a short time the flags are cleared so the
 * character shows its resting frame again.
 */
package app.game3;

import app.dispatch.GameUpdateScene;
import app.rensaro.GameResources;
import app.game.ReadyTextures;

import com.games.rensaro3.GameRensaRo3Activity;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

public final class CharacterAnimator extends ReadyTextures {


    /**
     * Caption below the sprite; it starts empty and holds up to 200 characters.
     */
    public final Text label;

    public final AnimatedSprite animatedSprite;
    public final Sprite flashSprite;
    public final TouchSprite touchArea;

    /**
     * Blink timer for the dragging sequence, counted in deltaTime times ten; it is cleared
     * whenever the character is not pressed.
     */
    public float elapsed = 0;
    /**
     * Cleared once the running animation reaches tile 6, and set again when it reaches tile 15,
     * just before the character is hidden.
     */
    public boolean idle = true;

    public boolean active = true;
    public boolean pressed = false;
    public boolean dragging = false;

    /**
     * Set again when the dragging sequence finishes.
     */
    public boolean resetPending = true;
    /**
     * Guards the animate call so that a press starts the frame loop once instead of restarting it
     * on every update; it is set again while the character is not pressed.
     */
    public boolean frameReset = true;

    public CharacterAnimator(final float startX, float startY,
                             GameUpdateScene scene,
                             GameRensaRo3Activity activity,
                             VertexBufferObjectManager vbom,
                             GameResources res) {

        this.textureRegions = scene;
        this.activity = activity;

        animatedSprite = new AnimatedSprite(startX, startY,
                100.0F, 85.0F,
                res.frogTiles, vbom);

        // The touch area is shifted 5 right and 30 down from the sprite but given the sprite's 100
        // by 85 size, so taps land on its lower part and a little below it.
        touchArea = new TouchSprite(this,
                startX + 5.0F, startY + 30.0F, res.leafRegion, vbom);

        touchArea.setWidth(100.0F);
        touchArea.setHeight(85.0F);

        // Shown only by the dragging branch of update.
        flashSprite = new Sprite(startX + 10.0F, startY + 20.0F, res.failFrogRegion, vbom);
        flashSprite.setVisible(false);

        elapsed = 0.0F;

        // The caption sits 80 below and 5 left of the sprite, wraps by words within 96 units and
        // is centred.
        label = new Text(startX - 5.0F, startY + 80.0F,
                res.bigFont, "",
                200, new TextOptions(AutoWrap.WORDS, (int) 96.0F, HorizontalAlign.CENTER),
                vbom);
    }

    public void update(float deltaTime) {

        if (!active) {
            hide();
            return;
        }

        // Not pressed: show resting tile 0 and clear the press-time state so that the next press
        // starts from the first frame.
        if (!pressed) {

            animatedSprite.setVisible(true);
            animatedSprite.stopAnimation(0);

            touchArea.setVisible(true);
            label.setVisible(true);

            frameReset = true;
            elapsed = 0.0F;

            flashSprite.setVisible(false);
            return;
        }

        if (!dragging) {

            if (frameReset) {
                // Starts the frame animation at 50 ms per tile.
                animatedSprite.animate(50L);
                frameReset = false;
            }

            flashSprite.setVisible(false);

            if (idle && animatedSprite.getCurrentTileIndex() == 6) {
                if (animatedSprite.isAnimationRunning()) {
                    idle = false;
                }
            }

            // Reaching tile 15 while running hides every part and sets active to false, so later
            // updates return through hide at the top.
            if (animatedSprite.getCurrentTileIndex() >= 15) {
                if (animatedSprite.isAnimationRunning()) {
                    idle = true;
                    animatedSprite.setVisible(false);
                    touchArea.setVisible(false);
                    label.setVisible(false);
                    active = false;
                    return;
                }
            }

        } else {
            // elapsed grows ten times as fast as deltaTime: at 0.016 per update it gains 0.16,
            // passes 6.0 after 38 updates and ends the sequence.
            elapsed += deltaTime * 10.0F;
            animatedSprite.stopAnimation(0);
            flashSprite.setVisible(true);

            // Blink pattern by elapsed: shown up to 0.5, hidden from 0.5 to 1, shown from 1 to 2,
            // hidden from 2 to 3, shown from 3 to 4 and hidden after 4; at exactly 0.5 or 4.0 the
            // earlier setVisible(true) stays in effect.
            if (elapsed > 0.5f && elapsed < 1.0f) flashSprite.setVisible(false);
            if (elapsed >= 1.0f && elapsed < 2.0f) flashSprite.setVisible(true);
            if (elapsed >= 2.0f && elapsed < 3.0f) flashSprite.setVisible(false);
            if (elapsed >= 3.0f && elapsed < 4.0f) flashSprite.setVisible(true);
            if (elapsed > 4.0f) flashSprite.setVisible(false);

            // Clearing pressed and dragging sends the next update to the resting branch; active is
            // restored as well.
            if (elapsed > 6.0f) {
                dragging = false;
                pressed = false;
                active = true;
                resetPending = true;
                elapsed = 0.0F;
            }
        }
    }

    public void hide() {
        touchArea.setVisible(false);
        flashSprite.setVisible(false);
        animatedSprite.setVisible(false);
        label.setVisible(false);
    }
}
