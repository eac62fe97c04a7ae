// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * Calls its callback once the given seconds have passed on the update clock; with auto reset it
 * calls it again every time that span passes.
 */
public class TimerHandler implements IUpdateHandler {
    private float mTimerSeconds;
    private float mTimerSecondsElapsed;
    private boolean mTimerCallbackTriggered;
    private boolean mAutoReset;
    protected final ITimerCallback mTimerCallback;

    public TimerHandler(float timerSeconds, ITimerCallback timerCallback) {
        this(timerSeconds, false, timerCallback);
    }

    public TimerHandler(float timerSeconds, boolean autoReset, ITimerCallback timerCallback) {
        mTimerSeconds = timerSeconds;
        mAutoReset = autoReset;
        mTimerCallback = timerCallback;
    }

    public float getTimerSeconds() {
        return mTimerSeconds;
    }

    public void setTimerSeconds(float timerSeconds) {
        mTimerSeconds = timerSeconds;
    }

    public float getTimerSecondsElapsed() {
        return mTimerSecondsElapsed;
    }

    public boolean isTimerCallbackTriggered() {
        return mTimerCallbackTriggered;
    }

    public boolean isAutoReset() {
        return mAutoReset;
    }

    public void setAutoReset(boolean autoReset) {
        mAutoReset = autoReset;
    }

    @Override
    public void onUpdate(float secondsElapsed) {
        if (mAutoReset) {
            mTimerSecondsElapsed += secondsElapsed;
            // A span of zero or less would fire without end; it fires once per frame instead.
            if (mTimerSeconds <= 0) {
                mTimerSecondsElapsed = 0;
                mTimerCallback.onTimePassed(this);
                return;
            }
            while (mAutoReset && mTimerSecondsElapsed >= mTimerSeconds) {
                mTimerSecondsElapsed -= mTimerSeconds;
                mTimerCallback.onTimePassed(this);
            }
        } else if (!mTimerCallbackTriggered) {
            mTimerSecondsElapsed += secondsElapsed;
            if (mTimerSecondsElapsed >= mTimerSeconds) {
                mTimerCallbackTriggered = true;
                mTimerCallback.onTimePassed(this);
            }
        }
    }

    @Override
    public void reset() {
        mTimerCallbackTriggered = false;
        mTimerSecondsElapsed = 0;
    }
}
