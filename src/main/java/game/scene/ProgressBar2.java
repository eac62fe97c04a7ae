package game.scene;

import app.dispatch.GameResources;
import app.dispatch.ProgressListener;
import app.dispatch.GameUpdateScene;

import com.games.beca.GameBecaActivity;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

import java.util.ArrayList;

import state.GameState;

/**
 * The fish tank's water, which is the round's clock: refresh fills it to startY and lets it drain
 * to endY in (10 - GameState.speed) seconds (at least 1.2), the time the fish takes to sink the
 * same length. advance stops the drain when an answer is given. The listeners hear of each new
 * round, each answer and a drained tank.
 */
public final class ProgressBar2 implements IEntityModifier.IEntityModifierListener {
    public final Object layer;
    public final GameUpdateScene scene;
    public final GameBecaActivity activity;
    /** The water surface; its top edge is the water level. */
    public final AnimatedSprite indicator;
    /** The water below the surface, down to endY. */
    public final Rectangle bar;
    public final ArrayList<ProgressListener> listeners = new ArrayList<>();
    public float startY;
    public float currentY;
    public float endY = 0.0f;
    public float range;
    /** How far the indicator moves in the current round. */
    public float length;
    /** The indicator's top edge while it moves. */
    public float indicatorTop;
    public final float indicatorHeight;
    private FollowModifier drain;

    public ProgressBar2(Entity layer, GameUpdateScene scene, GameBecaActivity activity,
            VertexBufferObjectManager vertexBufferObjectManager, GameResources resources) {
        this.layer = layer;
        this.scene = scene;
        this.activity = activity;
        this.indicatorHeight = resources.waterRegion.getHeight();
        this.indicator = new AnimatedSprite(240.0f, 0.0f, 480.0f, indicatorHeight, resources.waterRegion,
                vertexBufferObjectManager);
        this.bar = new Rectangle(240.0f, 0.0f, 480.0f, 0.0f, vertexBufferObjectManager);
    }

    /** The indicator's centre y when its top edge is at the given level. */
    public final float toIndicatorY(float level) {
        return level - indicatorHeight / 2;
    }

    /** The bar's centre y when the water level is at the given y: from endY up to the indicator. */
    public final float toBarY(float level) {
        return (endY + level - indicatorHeight) / 2;
    }

    private void placeBar() {
        bar.setHeight(Math.max(0.0f, currentY - indicatorHeight - endY));
        bar.setPosition(240.0f, toBarY(currentY));
    }

    /** Starts a round: full tank, draining again, listeners told. */
    public final void refresh() {
        if (drain != null) {
            indicator.unregisterEntityModifier(drain);
        }
        currentY = startY;
        indicatorTop = startY;
        length = toIndicatorY(startY) - toIndicatorY(endY);
        indicator.setPosition(240.0f, toIndicatorY(startY));
        placeBar();
        float seconds = Math.max(1.2f, 10 - GameState.speed);
        drain = new FollowModifier(this, seconds, toIndicatorY(startY), toIndicatorY(endY), this);
        indicator.registerEntityModifier(drain);
        for (ProgressListener listener : new ArrayList<>(listeners)) {
            listener.onRefresh(this);
        }
    }

    /** An answer was given: the water stops where it is and the listeners are told. */
    public final void advance() {
        if (drain != null) {
            indicator.unregisterEntityModifier(drain);
            drain = null;
        }
        currentY = indicatorTop;
        placeBar();
        for (ProgressListener listener : new ArrayList<>(listeners)) {
            listener.onAdvance(this);
        }
    }

    @Override
    public final void onModifierStarted(IModifier<IEntity> modifier, IEntity item) {
    }

    /** The tank ran dry before an answer. */
    @Override
    public final void onModifierFinished(IModifier<IEntity> modifier, IEntity item) {
        if (modifier != drain) {
            return;
        }
        drain = null;
        currentY = endY + indicatorHeight;
        placeBar();
        for (ProgressListener listener : new ArrayList<>(listeners)) {
            listener.onEnd(this);
        }
    }
}
