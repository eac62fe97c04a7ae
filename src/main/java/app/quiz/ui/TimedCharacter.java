/*
 * A tappable quiz tile made of a frog animation, a leaf that takes touches, a hidden fail icon and
 * a wrapping word label. tick is called once per frame and runs a small state machine driven by
 * the flags active, touched and showingResult. An untouched tile shows its idle frame. A touched
 * tile plays the frog animation and, once the animation reaches frame 15, hides itself and turns
 * inactive. While showingResult is set, the tile blinks the fail icon and then resets. touched is
 * set by the leaf's TouchFlagSprite, and attachToScene must run before the tile can be seen or
 * tapped.
 */
package app.quiz.ui;

import app.rensaro.GameResources;
import app.game.ReadyTextures;

import com.games.LopXBaseGameActivity;

import game.scene2.GameAssets;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

public final class TimedCharacter extends ReadyTextures {
    public final TouchFlagSprite touchArea;
    public final Text label;

    public final Sprite feedbackIcon;
    public final AnimatedSprite character;
    public boolean ready = true;
    public boolean active = true;
    public boolean touched = false;
    public boolean showingResult = false;
    public float elapsed;
    public boolean pending = true;
    public boolean needsAnimate = true;

    /**
     * Takes the frog tiles, leaf, fail image and big font from a GameResources.
     */
    public TimedCharacter(final float x, final float y, final Scene scene, final LopXBaseGameActivity activity, VertexBufferObjectManager vbo, final GameResources res) {
        this(x, y, scene, activity, vbo, res.frogTiles, res.leafRegion, res.failFrogRegion, res.bigFont);
    }

    /**
     * NewFrogActivity's tiles: the same frog, leaf and fail images from its GameAssets, labelled in
     * its tile font (smallFont, smaller when an entry is a phrase).
     */
    public TimedCharacter(final float x, final float y, final Scene scene, final LopXBaseGameActivity activity, VertexBufferObjectManager vbo, final GameAssets res) {
        this(x, y, scene, activity, vbo, res.tiledRegion, res.backgroundRegion, res.buttonRegion, res.smallFont);
    }

    /**
     * Both public constructors delegate here. The leaf, icon and label sit at fixed offsets from
     * the frog's (x, y).
     */
    private TimedCharacter(final float x, final float y, final Scene scene, final LopXBaseGameActivity activity, VertexBufferObjectManager vbo,
                           final TiledTextureRegion frogTiles, final TextureRegion leafRegion, final TextureRegion failFrogRegion, final Font font) {
        textureRegions = scene;
        this.activity = activity;
        character = new AnimatedSprite(x, y, 100, 80, frogTiles, vbo);
        touchArea = new TouchFlagSprite(this, x + 5, y + 30, leafRegion, vbo);
        touchArea.setWidth(100);
        touchArea.setHeight(80);
        feedbackIcon = new Sprite(x + 10, y + 20, failFrogRegion, vbo);
        feedbackIcon.setVisible(false);
        elapsed = 0;
        // The label holds up to 200 characters and wraps on words at 96 px, centred, just below
        // the frog.
        label = new Text(x + -5, y + 75, font, "", 200, new TextOptions(AutoWrap.WORDS, 96, HorizontalAlign.CENTER), vbo);
    }

    public void tick(final float pSecondsElapsed) {
        if (active) {

            if (!touched) {
                character.setVisible(true);
                // Called on every idle tick, this pins the frog to frame 0 until it is touched.
                character.stopAnimation(0);
                touchArea.setVisible(true);
                label.setVisible(true);

                // Reset all
                needsAnimate = true;
                // Clearing elapsed here makes each later result blink start from zero.
                elapsed = 0;
                feedbackIcon.setVisible(false);

            } else {

                if (!showingResult) {
                    if (needsAnimate) {
                        // needsAnimate makes animate(50) start only once per touch: 50 ms per
                        // frame, so frame 15 is reached about 750 ms later.
                        character.animate(50);
                        needsAnimate = false;
                    }
                    feedbackIcon.setVisible(false);
                    // ready drops when the animation passes frame 6 and returns at frame 15.
                    if (ready && character.getCurrentTileIndex() == 6
                            && character.isAnimationRunning()) {
                        ready = false;
                    }
                    // At frame 15 or later, the tile hides all its parts and goes inactive. The
                    // return skips the rest of the tick.
                    if (character.getCurrentTileIndex() >= 15
                            && character.isAnimationRunning()) {
                        ready = true;
                        character.setVisible(false);
                        touchArea.setVisible(false);
                        label.setVisible(false);
                        active = false;
                        return;
                    }
                } else {
                    // Blink the feedback icon, then reset
                    elapsed += pSecondsElapsed * 10;
                    // elapsed grows 10 units per second, so one unit is 0.1 s. The icon shows
                    // until 0.05 s, hides until 0.1 s, shows until 0.2 s, hides until 0.3 s, shows
                    // until 0.4 s, then stays hidden.
                    character.stopAnimation(0);
                    feedbackIcon.setVisible(true);
                    if (elapsed > 0.5 && elapsed < 1) {
                        feedbackIcon.setVisible(false);
                    }
                    if (elapsed >= 1 && elapsed < 2) {
                        feedbackIcon.setVisible(true);
                    }
                    if (elapsed >= 2 && elapsed < 3) {
                        feedbackIcon.setVisible(false);
                    }
                    if (elapsed >= 3 && elapsed < 4) {
                        feedbackIcon.setVisible(true);
                    }
                    if (elapsed > 4) {
                        feedbackIcon.setVisible(false);
                    }

                    // After 6 units (0.6 s), reset clears the flags, so the next tick draws the
                    // idle tile again.
                    if (elapsed > 6) {
                        reset();
                    }
                }

            }

        } else {
            // An inactive tile is re-hidden on every tick until reset sets active again.
            hide();
        }

    }

    public void hide() {
        touchArea.setVisible(false);
        feedbackIcon.setVisible(false);
        character.setVisible(false);
        label.setVisible(false);
    }

    public String getLabelText() {
        return label.getText().toString();
    }

    /**
     * Registering the leaf lets its onAreaTouched set touched. The attach order puts the icon
     * above the label, the label above the frog and the frog above the leaf.
     */
    public void attachToScene() {
        ((Scene) textureRegions).registerTouchArea(touchArea);
        ((Scene) textureRegions).attachChild(touchArea);
        ((Scene) textureRegions).attachChild(character);
        ((Scene) textureRegions).attachChild(label);
        ((Scene) textureRegions).attachChild(feedbackIcon);
    }

    /**
     * Leaves ready and needsAnimate unchanged. The next untouched tick sets needsAnimate back to
     * true.
     */
    public void reset() {
        showingResult = false;
        touched = false;
        active = true;
        pending = true;
        elapsed = 0;
    }

    /**
     * Keeps the constructor's offsets for the leaf, icon and label, but puts the frog 7 px lower
     * than the constructor does.
     */
    public void moveTo(int x, int y) {
        touchArea.setX(x + 5);
        touchArea.setY(y + 30);
        character.setX(x);
        character.setY(y + 7);
        feedbackIcon.setX(x + 10);
        feedbackIcon.setY(y + 20);
        label.setX(x - 5);
        label.setY(y + 75);
    }


}
