// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

import java.util.ArrayList;

/**
 * Runs for a fixed duration: the first update sets the start value and tells the listeners it
 * started, each update moves the value by the elapsed share of the duration, and the update that
 * reaches the end sets the end value and tells the listeners it finished.
 */
public abstract class EntityModifier implements IEntityModifier {
    protected final float mDuration;
    protected float mSecondsElapsed;
    protected boolean mStarted;
    protected boolean mFinished;
    protected boolean mAutoUnregisterWhenFinished = true;
    private final ArrayList<IModifierListener<IEntity>> mModifierListeners = new ArrayList<>();

    public EntityModifier(float duration, IEntityModifierListener entityModifierListener) {
        mDuration = duration;
        if (entityModifierListener != null) {
            mModifierListeners.add(entityModifierListener);
        }
    }

    @Override
    public float getDuration() {
        return mDuration;
    }

    @Override
    public float getSecondsElapsed() {
        return mSecondsElapsed;
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public boolean isAutoUnregisterWhenFinished() {
        return mAutoUnregisterWhenFinished;
    }

    @Override
    public void setAutoUnregisterWhenFinished(boolean autoUnregisterWhenFinished) {
        mAutoUnregisterWhenFinished = autoUnregisterWhenFinished;
    }

    @Override
    public void addModifierListener(IModifierListener<IEntity> modifierListener) {
        if (modifierListener != null) {
            mModifierListeners.add(modifierListener);
        }
    }

    @Override
    public boolean removeModifierListener(IModifierListener<IEntity> modifierListener) {
        return mModifierListeners.remove(modifierListener);
    }

    @Override
    public void reset() {
        mSecondsElapsed = 0;
        mStarted = false;
        mFinished = false;
    }

    /** The share of the duration that has passed, from 0 to 1. */
    protected float getProgress() {
        if (mDuration <= 0) {
            return 1;
        }
        return Math.min(1f, mSecondsElapsed / mDuration);
    }

    @Override
    public final float onUpdate(float secondsElapsed, IEntity item) {
        if (mFinished) {
            return 0;
        }
        if (!mStarted) {
            mStarted = true;
            onManagedInitialize(item);
            for (IModifierListener<IEntity> listener : new ArrayList<>(mModifierListeners)) {
                listener.onModifierStarted(this, item);
            }
        }
        float used = Math.max(0f, Math.min(secondsElapsed, mDuration - mSecondsElapsed));
        mSecondsElapsed += used;
        onManagedUpdate(used, item);
        if (mSecondsElapsed >= mDuration) {
            mFinished = true;
            for (IModifierListener<IEntity> listener : new ArrayList<>(mModifierListeners)) {
                listener.onModifierFinished(this, item);
            }
        }
        return used;
    }

    /** Sets the start value on the item. */
    protected void onManagedInitialize(IEntity item) {
    }

    /** Sets the value for the current progress on the item. */
    protected abstract void onManagedUpdate(float secondsElapsed, IEntity item);
}
