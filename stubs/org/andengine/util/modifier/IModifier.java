// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.util.modifier;

/** Something that changes an item over a span of update time. */
public interface IModifier<T> {
    float getDuration();

    float getSecondsElapsed();

    boolean isFinished();

    /** Advances by at most the given seconds and returns the seconds used. */
    float onUpdate(float secondsElapsed, T item);

    void reset();

    boolean isAutoUnregisterWhenFinished();

    void setAutoUnregisterWhenFinished(boolean autoUnregisterWhenFinished);

    void addModifierListener(IModifierListener<T> modifierListener);

    boolean removeModifierListener(IModifierListener<T> modifierListener);

    interface IModifierListener<T> {
        void onModifierStarted(IModifier<T> modifier, T item);

        void onModifierFinished(IModifier<T> modifier, T item);
    }
}
