/*
 * A 50 by 50 sprite fixed at (380, 700) that, on finger lift, calls playCurrentWord on the
 * activity reached through its owner and then marks the game finished.
 */
package game.scene2;

import android.util.Log;

import com.games.newfrog.NewFrogActivity;
import app.libraries.MultiCallback;
import app.quiz.ui.WordImageSprite;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public final class QuitButton extends Sprite {
    public final WordImageSprite owner;

    public QuitButton(final WordImageSprite owner, final TextureRegion region, final VertexBufferObjectManager manager) {
        super(380.0F, 700.0F, 50.0F, 50.0F, region, manager);
        this.owner = owner;
    }

    @Override
    public final boolean onAreaTouched(final TouchEvent event, final float pX, final float pY) {
        if(event.isActionUp()){
            // owner.wordTexture must hold a MultiCallback whose target is a NewFrogActivity, or these
            // casts throw ClassCastException.
            final MultiCallback holder = (MultiCallback)owner.wordTexture;
            // Throws NullPointerException here when wordTexture is null, before the activity is
            // touched.
            holder.getClass();
            final NewFrogActivity activity = (NewFrogActivity) holder.target;
            activity.playCurrentWord();
            activity.isFinished = true;
            Log.d("QUi","Qui");
        }
        // Returns true for every touch event, not only the lift, so down and move events are
        // consumed as well.
        return true;
    }
}
