/*
 * Holds the bomb shown when the hook goes off. The scene and activity sit in the inherited fields,
 * and a 200 by 200 animated sprite starts at spawnX and landY.
 */
package R;

import app.dispatch.GameUpdateScene;
import app.game.ReadyTextures;
import app.jalverix.state.GameResources;

import com.games.LopXBaseGameActivity;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public final class Bomb extends ReadyTextures {

    public float landY = 200;
    /**
     * Set by GameController once the explosion animation reaches frame 4.
     */
    public boolean landed = false;
    public final AnimatedSprite sprite;

    public Bomb(float spawnX, GameUpdateScene scene, LopXBaseGameActivity gameActivity, VertexBufferObjectManager vbom, GameResources resources) {
        this.textureRegions = scene;
        this.activity = gameActivity;
        this.sprite = new AnimatedSprite(spawnX, this.landY, 200.0f, 200.0f, resources.bombRegion, vbom);
    }
}
