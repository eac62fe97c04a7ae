// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends EntityModifier {
    private final float mFromAlpha;
    private final float mToAlpha;

    public AlphaModifier(float duration, float fromAlpha, float toAlpha) {
        this(duration, fromAlpha, toAlpha, null);
    }

    public AlphaModifier(float duration, float fromAlpha, float toAlpha, IEntityModifierListener listener) {
        super(duration, listener);
        mFromAlpha = fromAlpha;
        mToAlpha = toAlpha;
    }

    @Override
    protected void onManagedInitialize(IEntity item) {
        item.setAlpha(mFromAlpha);
    }

    /**
     * Linear only; AndEngine's version also accepts an ease function, absent here.
     */
    @Override
    protected void onManagedUpdate(float secondsElapsed, IEntity item) {
        item.setAlpha(mFromAlpha + (mToAlpha - mFromAlpha) * getProgress());
    }
}
