/*
 * A touchable sprite that passes a finished tap to the game activity: when a touch ends, it posts
 * a DispatchTask carrying itself and the code 12 onto the activity's UI thread.
 */
package R;

import app.game.DispatchTask;

import com.games.LopXBaseGameActivity;
import com.games.jalverix.GameJalveRixActivity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public final class ActionButton extends Sprite {

    public final LopXBaseGameActivity gameActivity;
    public final GameJalveRixActivity jalveRixActivity;

    public ActionButton(float x, float y, float width, float height, TextureRegion region, VertexBufferObjectManager vbom, LopXBaseGameActivity gameActivity, GameJalveRixActivity jalveRixActivity) {
        super(x, y, width, height, region, vbom);

        this.gameActivity = gameActivity;
        this.jalveRixActivity = jalveRixActivity;
    }

    /**
     * Returns true for every touch event, so the scene treats all of them as handled. Only the
     * release queues work, so a press followed by a drag still fires once.
     */
    @Override
    public final boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionUp()){
            gameActivity.runOnUiThread(new DispatchTask(this,12));
        }
        return true;
    }
}
