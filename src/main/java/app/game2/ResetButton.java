/*
 * A labeled sprite at (122, 60) that, when a touch is released on it, turns the game scene back
 * into a playable round. It re-enables the answer cells' touch areas, resets the timer, starts and
 * redraws a new round, clears the keyboard selection, and removes the end-of-round overlay and its
 * buttons. It then attaches a fresh empty status text and clears the current answer. All of this
 * works on scene, cell and keyboard state held by the activity.
 */
package app.game2;

import app.game.LabeledSprite;
import app.game3.CharacterAnimator;

import com.games.rensaro3.GameRensaRo3Activity;

import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

// Reset button
public final class ResetButton extends LabeledSprite {

    public final GameRensaRo3Activity activity;

    public ResetButton(final GameRensaRo3Activity activity, final TextureRegion textureRegion, final VertexBufferObjectManager vbo, final Font font) {
        super(122, 60, 220, 90, textureRegion, vbo, font, 200);
        this.activity = activity;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Only the release does the reset; answerCells must have entries at indexes 12 through 15
        // that are CharacterAnimator instances, since each is cast to reach its touch area.
        if (pSceneTouchEvent.isActionUp()) {
            // Khôi phục vùng chạm của các ô trả lời
            activity.gameScene.registerTouchArea(((CharacterAnimator)activity.answerCells.get(12)).touchArea);
            activity.gameScene.registerTouchArea(((CharacterAnimator)activity.answerCells.get(13)).touchArea);
            activity.gameScene.registerTouchArea(((CharacterAnimator)activity.answerCells.get(14)).touchArea);
            activity.gameScene.registerTouchArea(((CharacterAnimator)activity.answerCells.get(15)).touchArea);

            // The timer is reset before the new round starts, and the answer cells are refreshed
            // after it so they show that round.
            activity.mTimer.reset();

            activity.startNewRound();
            activity.refreshAnswerCells();

            // Xóa chọn ký tự trên bàn phím
            activity.keyboard.selectedIndex = -1;
            // With selectedIndex set to -1 just above, no key is chosen when the keyboard
            // animation starts.
            activity.keyboard.active = false;
            activity.keyboard.startAnimation();

            // Xóa chữ hiện tại
            activity.gameScene.detachChild(activity.endBanner);
            activity.gameScene.detachChild(activity.backgroundMask);
            activity.gameScene.detachChild(activity.question);
            activity.gameScene.unregisterTouchArea(activity.question);
            activity.gameScene.detachChild(activity.resetButton);
            activity.gameScene.detachChild(activity.btnOnSet);

            // Detaching a child does not remove its touch area, so the reset and set buttons are
            // also unregistered and stop reacting while off screen.
            activity.gameScene.unregisterTouchArea(activity.resetButton);
            activity.gameScene.unregisterTouchArea(activity.btnOnSet);

            // Tạo vùng văn bản trạng thái
            activity.statusText = new Text(
                    220,  // X
                    activity.BUTTON_HEIGHT - 85,  // Y
                    activity.resManager.timerFont,  // Font
                    "",  // nội dung
                    200,
                    new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.LEFT),
                    activity.getVertexBufferObjectManager()
            );
            // The new Text starts with an empty string, has room for 200 characters and wraps by
            // word at width 408; it is stored in statusText and attached to the scene.
            activity.gameScene.attachChild(activity.statusText);

            // The typed answer starts empty for the new round.
            activity.currentAnswer = "";
        }
        return true;
    }
}
