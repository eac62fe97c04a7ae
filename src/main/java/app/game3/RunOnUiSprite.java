/*
 * A sized sprite that, when a touch is released, posts a DispatchTask built with itself and code
 * 9. Returning true for every touch action keeps the event from reaching sprites beneath it.
 */
package app.game3;

import app.game.DispatchTask;

import com.games.LopXBaseGameActivity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public final class RunOnUiSprite extends Sprite {

    // RensaRo3 and NewFrog use this HUD back button.
    public final LopXBaseGameActivity activity;
    public final LopXBaseGameActivity hostActivity;

    public RunOnUiSprite(float x, float y, float w, float h, TextureRegion textureRegion, VertexBufferObjectManager pVertexBufferObjectManager,
                         LopXBaseGameActivity activity,
                         LopXBaseGameActivity hostActivity) {
        super(x, y, w, h, textureRegion, pVertexBufferObjectManager);
        this.activity = activity;
        this.hostActivity = hostActivity;
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, float touchX, float touchY) {
        if (touchEvent.isActionUp()) {
            // runOnUiThread makes the task run on the Android UI thread, whatever thread delivers
            // the touch.
            activity.runOnUiThread(new DispatchTask(this, 9));
        }
        return true;
    }


}
