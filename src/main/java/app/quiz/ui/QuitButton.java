/*
 * A 50x50 sprite fixed at (380, 700) that replays the current entry's audio when a finger lifts
 * off it. It reaches the activity through the given WordImageSprite, whose wordTexture must be a
 * MultiCallback targeting a GameEchNgheTuVungActivity; otherwise the casts throw
 * ClassCastException.
 */
package app.quiz.ui;

import app.libraries.MultiCallback;

import android.util.Log;

import com.games.echnghetuvung.GameEchNgheTuVungActivity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public final class QuitButton extends Sprite {
    public final WordImageSprite wordTexture;

    public QuitButton(WordImageSprite wordImage, TextureRegion region,
                      VertexBufferObjectManager pVertexBufferObjectManager) {
        super(380,700, 50, 50, region, pVertexBufferObjectManager);
        wordTexture = wordImage;
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                 final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        // Only the release runs the playback, so one tap plays the audio once.
        if (pSceneTouchEvent.isActionUp()) {
            // the owner's stored object is a holder that carries the activity
            GameEchNgheTuVungActivity activity = (GameEchNgheTuVungActivity) ((MultiCallback) wordTexture.wordTexture).target;
            activity.sounds.playEntryAudio(activity.currentEntry);
            Log.d("QUi", "Qui");
        }
        // Every touch is consumed, including down and move events that do nothing here.
        return true;
    }
}
