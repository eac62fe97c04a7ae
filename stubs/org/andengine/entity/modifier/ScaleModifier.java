// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleModifier extends EntityModifier {
    private final float mFromX;
    private final float mToX;
    private final float mFromY;
    private final float mToY;

    public ScaleModifier(float duration, float fromScale, float toScale) {
        this(duration, fromScale, toScale, fromScale, toScale, null);
    }

    public ScaleModifier(float duration, float fromScale, float toScale, IEntityModifierListener listener) {
        this(duration, fromScale, toScale, fromScale, toScale, listener);
    }

    public ScaleModifier(float duration, float fromScaleX, float toScaleX, float fromScaleY, float toScaleY) {
        this(duration, fromScaleX, toScaleX, fromScaleY, toScaleY, null);
    }

    public ScaleModifier(float duration, float fromScaleX, float toScaleX, float fromScaleY, float toScaleY,
            IEntityModifierListener listener) {
        super(duration, listener);
        mFromX = fromScaleX;
        mToX = toScaleX;
        mFromY = fromScaleY;
        mToY = toScaleY;
    }

    @Override
    protected void onManagedInitialize(IEntity item) {
        item.setScale(mFromX, mFromY);
    }

    /**
     * Scale follows progress linearly; AndEngine's ScaleModifier also accepts an ease function,
     * which none of these constructors take.
     */
    @Override
    protected void onManagedUpdate(float secondsElapsed, IEntity item) {
        float p = getProgress();
        item.setScale(mFromX + (mToX - mFromX) * p, mFromY + (mToY - mFromY) * p);
    }
}
