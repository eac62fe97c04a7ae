// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Moves the item's centre in a straight line. */
public class MoveModifier extends EntityModifier {
    private final float mFromX;
    private final float mFromY;
    private final float mToX;
    private final float mToY;

    public MoveModifier(float duration, float fromX, float fromY, float toX, float toY) {
        this(duration, fromX, fromY, toX, toY, null);
    }

    public MoveModifier(float duration, float fromX, float fromY, float toX, float toY,
            IEntityModifierListener listener) {
        super(duration, listener);
        mFromX = fromX;
        mFromY = fromY;
        mToX = toX;
        mToY = toY;
    }

    @Override
    protected void onManagedInitialize(IEntity item) {
        item.setPosition(mFromX, mFromY);
    }

    @Override
    public void onManagedUpdate(float secondsElapsed, IEntity item) {
        // Linear interpolation only; AndEngine's MoveModifier can also take an ease function,
        // which this stub lacks.
        float p = getProgress();
        item.setPosition(mFromX + (mToX - mFromX) * p, mFromY + (mToY - mFromY) * p);
    }
}
