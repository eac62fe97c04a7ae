/*
 * A labeled 220 by 90 button at (122, 60) that, on finger lift, restarts play in the activity. It
 * re-registers four tile touch areas, resets the score, calls nextRound(false) and refreshTiles,
 * and restarts the hint controller with nothing selected. It also removes the end banner,
 * backdrop, label, settings and menu entities from the game layer and swaps in an empty hint text.
 */
package game.scene2;

import app.game.LabeledSprite;

import app.quiz.ui.TimedCharacter;

import com.games.newfrog.NewFrogActivity;

import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

public final class ResetButton extends LabeledSprite {
    public final NewFrogActivity activity;

    public ResetButton(final NewFrogActivity activity, final TextureRegion region, final VertexBufferObjectManager manager, final Font font) {
        super(122.0F, 60.0F, 220.0F, 90.0F, region, manager, font, 200);
        this.activity = activity;
    }

    @Override
    public final boolean onAreaTouched(final TouchEvent event, final float pX, final float pY) {
        if(event.isActionUp()) {
            // Indices 12 to 15 are four entries, so wordTiles must hold at least 16 of them, each
            // a TimedCharacter or the cast throws.
            for (int i = 12; i < 16; i++) {
                this.activity.gameLayer.registerTouchArea(((TimedCharacter) activity.wordTiles.get(i)).touchArea);
            }
            this.activity.scoreHud.reset();
            this.activity.nextRound(false);
            this.activity.refreshTiles();
            this.activity.hintController.getClass();
            this.activity.hintController.selectedIndex = -1;
            this.activity.hintController.active = false;
            this.activity.hintController.startAnimation();
            this.activity.gameLayer.detachChild(this.activity.endBanner);
            this.activity.gameLayer.detachChild(this.activity.backdrop);
            this.activity.gameLayer.detachChild(this.activity.labelText);
            // Detaching an entity does not drop its touch area in the layer, so the touchable ones
            // are also unregistered.
            this.activity.gameLayer.unregisterTouchArea(this.activity.labelText);
            this.activity.gameLayer.detachChild(this.activity.gameSettings);
            this.activity.gameLayer.detachChild(this.activity.menuController);
            this.activity.gameLayer.unregisterTouchArea(this.activity.gameSettings);
            this.activity.gameLayer.unregisterTouchArea(this.activity.menuController);
            // The old hint text is detached before the new one is attached, so only one stays on
            // the layer; the new one sits at x 240, 85 above playerMeaningY, takes up to 200
            // characters and wraps by word at width 408.
            this.activity.gameLayer.detachChild(this.activity.hintText);
            this.activity.hintText = new Text(240.0F, this.activity.playerMeaningY - 85.0F, this.activity.resources.hintFont, "", 200, new TextOptions(AutoWrap.WORDS, (int)408.0F, HorizontalAlign.CENTER), this.activity.getVertexBufferObjectManager());
            this.activity.gameLayer.attachChild(this.activity.hintText);
            this.activity.hintWord = "";
            this.activity.isFinished = false;
        }
        // Consumes every touch event, not just the lift.
        return true;
    }
}
