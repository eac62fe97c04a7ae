/*
 * Builds four digit sprites from a shared texture set. On request it hides them all and registers
 * a timer on the atlas entity that fires every 0.39 seconds, passing this display to a
 * MultiCallback with code 3.
 */
package app.game;

import com.games.LopXBaseGameActivity;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import app.libraries.MultiCallback;

import callback.GameCallback;

public final class DigitSpriteDisplay extends ReadyTextures {
    public TimerHandler scaleTimer;
    public GameCallback callback;
    public final Sprite[] digitSprites;
    public boolean active;
    public int selectedIndex;
    public final AudioFilterBase state;

    public DigitSpriteDisplay(Scene scene, Entity entity, LopXBaseGameActivity lopXBaseGameActivity, VertexBufferObjectManager vertexBufferObjectManager, ReadyTextures readyTextures, AudioFilterBase state) {
        super(entity, scene);
        this.digitSprites = new Sprite[4];
        active = false;
        // -1 lies outside the sprite indices 0 to 3.
        selectedIndex = -1;
        this.state = state;
        this.activity = lopXBaseGameActivity;
        for (int i = 0; i < this.digitSprites.length; i++) {
            // Every sprite starts at (240, 400) and takes texture region i, so the texture array
            // needs at least four entries.
            this.digitSprites[i] = new Sprite(240, 400, ((ITextureRegion[]) readyTextures.textureRegions)[i], vertexBufferObjectManager);
        }
    }

    public final void startAnimation() {
        // Hide all digits, then start a repeating timer.
        try {
            for (int i = 0; i < this.digitSprites.length; i++) {
                // Scale 0 makes each digit invisible until something scales it back up.
                this.digitSprites[i].setScale(0.0f);
            }
        } catch (Exception ignored) {
        }
        // The true flag makes the timer repeat every 0.39 seconds instead of firing once.
        this.scaleTimer = new TimerHandler(0.39f, true, new MultiCallback(this, 3));
        ((Entity) this.atlas).registerUpdateHandler(this.scaleTimer);
    }
}
