/*
 * Holds the walking enemy: an 80 by 60 animated sprite at height 70. Its horizontal position is
 * kept in x and copied to the sprite on each move.
 */
package R;

import app.dispatch.GameUpdateScene;
import app.game.ReadyTextures;
import app.jalverix.state.GameResources;

import com.games.LopXBaseGameActivity;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public final class Enemy extends ReadyTextures {
    /**
     * GameController.moveEnemy overwrites this with -1.6 or 1.6, and sets gone to true once x
     * leaves the range -100 to 500.
     */
    public float speedX = 1.0f;
    public float x;
    public boolean gone = false;
    public final AnimatedSprite sprite;

    public Enemy(float spawnX, GameUpdateScene scene, LopXBaseGameActivity gameActivity, VertexBufferObjectManager vbom, GameResources resources) {
        this.textureRegions = scene;
        this.activity = gameActivity;
        this.x = spawnX;
        this.gone = false;
        this.sprite = new AnimatedSprite(this.x, 70.0f, 80.0f, 60.0f, resources.pandaRegion, vbom);
    }
}
