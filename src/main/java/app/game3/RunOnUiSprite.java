package app.game3;

import app.game.DispatchTask;

import com.games.rensaro3.GameRensaRo3Activity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * When the finger lifts, posts DispatchTask code 9 to the activity's UI thread instead of running
 * it inside the touch handler.
 */
public final class RunOnUiSprite extends Sprite {

    public final GameRensaRo3Activity activity; // com.games.rensaro3
    public final GameRensaRo3Activity hostActivity; // com.games.rensaro3

    public RunOnUiSprite(float x, float y, float w, float h, TextureRegion textureRegion, VertexBufferObjectManager pVertexBufferObjectManager,
                         GameRensaRo3Activity activity,
                         GameRensaRo3Activity hostActivity) {
        super(x, y, w, h, textureRegion, pVertexBufferObjectManager);
        this.activity = activity;
        this.hostActivity = hostActivity;
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, float touchX, float touchY) {
        if (touchEvent.isActionUp()) {
            DispatchTask runnableAction = new DispatchTask(this, 9);
            activity.runOnUiThread(runnableAction);
        }
        // Returns true on every phase, so the touch is consumed.
        return true;
    }


}
