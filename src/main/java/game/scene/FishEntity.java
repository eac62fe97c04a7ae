/*
 * Holds the fish sprite and its movement state for the game field of 480 by 800. A 144 by 96 frame
 * is placed at (240, 800), and bounds marks where its centre may sit with the whole frame on
 * screen. active is cleared and set again by its FishModifierListener while a modifier runs.
 */
package game.scene;

import android.graphics.Rect;

import com.games.beca.GameBecaActivity;

import app.dispatch.GameResources;
import app.dispatch.GameUpdateScene;
import app.game.ReadyTextures;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The fish.
 */
public final class FishEntity extends ReadyTextures {
    public static final int FRAME_HEIGHT;
    public static final int FRAME_WIDTH;
    public final Rect bounds;
    public final AnimatedSprite animatedSprite;
    public boolean active;
    public float maxX;
    public boolean caught;
    public float spawnX;
    public final FishModifierListener modifierListener;
    public float spawnY;
    public float speed;
    public boolean paused;

    static {
        int width = (int) 144.0f;
        FRAME_WIDTH = width;
        // 144 / 1.5 gives a frame height of 96.
        FRAME_HEIGHT = (int) (width / 1.5f);
    }

    public FishEntity(Entity entity, GameUpdateScene scene, GameBecaActivity gameBecaActivity, VertexBufferObjectManager vertexBufferObjectManager, GameResources resources) {
        super(entity, scene);
        this.spawnX = 240.0f;
        this.maxX = 800.0f;
        this.spawnY = 800.0f;
        // Insetting by half a frame on each side gives Rect(72, 48, 408, 752), the range of centre
        // positions that keep the sprite fully inside 480 by 800.
        this.bounds = new Rect(FRAME_WIDTH / 2, FRAME_HEIGHT / 2, 480 - (FRAME_WIDTH / 2), 800 - (FRAME_HEIGHT / 2));
        this.paused = false;
        this.active = true;
        this.caught = false;
        this.modifierListener = new FishModifierListener(this);
        this.activity = gameBecaActivity;
        // The sprite starts at the spawn point, x 240 and y 800, using the frame size computed
        // above.
        this.animatedSprite = new AnimatedSprite(this.spawnX, this.spawnY, FRAME_WIDTH, FRAME_HEIGHT, resources.fishRegion, vertexBufferObjectManager);
    }
}
