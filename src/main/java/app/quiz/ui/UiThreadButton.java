/*
 * The score panel's back button: when a finger lifts off it, it posts a DispatchTask built from
 * this button with code 7 to the Android UI thread. The task is run through the owner panel's
 * activity; the button's own activity field is stored but not used here.
 */
package app.quiz.ui;

import app.game.DispatchTask;

import com.games.LopXBaseGameActivity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public final class UiThreadButton extends Sprite {
    public final ScorePanel owner;
    public final LopXBaseGameActivity activity;

    public UiThreadButton(final ScorePanel owner, final float pX, final float pY, final float pWidth, final float pHeight, final TextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final LopXBaseGameActivity activity) {
        super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public boolean onAreaTouched(final TouchEvent touch, final float dx, final float dy) {
        // runOnUiThread queues the task on Android's main thread instead of running it inside the
        // touch callback.
        if (touch.isActionUp()) {
            ((LopXBaseGameActivity) owner.activity).runOnUiThread(new DispatchTask(this, 7));
        }
        // Down and move events are consumed as well, even though they do nothing.
        return true;
    }
}
