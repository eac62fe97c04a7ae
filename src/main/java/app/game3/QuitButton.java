/*
 * A 40 by 40 sprite fixed at (459, 715) that, when a touch is released, replays the audio for the
 * activity's current entry. The activity is reached through the word image: its wordTexture must
 * be a MultiCallback whose target is the GameRensaRo3Activity, or the casts throw.
 */
package app.game3;

import android.util.Log;

import app.libraries.MultiCallback;
import app.quiz.ui.WordImageSprite;

import com.games.rensaro3.GameRensaRo3Activity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public final class QuitButton extends Sprite {

    public final WordImageSprite wordImage;

    public QuitButton(WordImageSprite wordImage, TextureRegion textureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(459.0f, 715.0f, 40.0f, 40.0f, textureRegion, pVertexBufferObjectManager);
        this.wordImage = wordImage;
    }

    @Override
    public boolean onAreaTouched(TouchEvent touchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        GameRensaRo3Activity activity; // com.games.rensaro3
        if (touchEvent.isActionUp()) {
            MultiCallback callback = (MultiCallback) this.wordImage.wordTexture;
            activity = (GameRensaRo3Activity) callback.target;
            activity.soundManager.playEntryAudio(activity.currentEntry);
            Log.d("QUi", "Qui");
        }
        // Every touch action is consumed, not only the release.
        return true;
    }
}
