/*
 * Vertical-only move modifier for a ProgressBar2 that also keeps that bar's indicatorTop in step
 * with its indicator.
 */
package game.scene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;

/**
 * Moves an entity vertically and keeps the owner's tracked top edge in sync with it.
 */
public final class FollowModifier extends MoveModifier {
    public final ProgressBar2 owner;

    public FollowModifier(ProgressBar2 progressBar, float duration, float fromY, float toY, IEntityModifier.IEntityModifierListener iEntityModifierListener) {
        // x is 240 at both ends, so only y changes.
        super(duration, 240.0f, fromY, 240.0f, toY, iEntityModifierListener);
        this.owner = progressBar;
    }

    @Override
    public final void onManagedUpdate(float secondsElapsed, IEntity iEntity) {
        // indicatorTop is derived from getY before super moves the entity, so on each frame it
        // reflects the position from before that frame's step.
        if (iEntity.equals(this.owner.indicator)) {
            ProgressBar2 progressBar = this.owner;
            progressBar.indicatorTop = progressBar.indicator.getY() + (progressBar.indicatorHeight / 2);
        }
        super.onManagedUpdate(secondsElapsed, iEntity);
    }
}
