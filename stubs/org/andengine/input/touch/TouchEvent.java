// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.input.touch;

import android.view.MotionEvent;

/** A touch in scene coordinates (origin bottom left, y up). */
public class TouchEvent {
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int ACTION_UP = MotionEvent.ACTION_UP;
    public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
    public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;
    public static final int ACTION_OUTSIDE = MotionEvent.ACTION_OUTSIDE;

    private float mX;
    private float mY;
    private int mAction;
    private int mPointerID;
    private MotionEvent mMotionEvent;

    public static TouchEvent obtain(float x, float y, int action, int pointerID, MotionEvent motionEvent) {
        TouchEvent touchEvent = new TouchEvent();
        touchEvent.set(x, y, action, pointerID, motionEvent);
        return touchEvent;
    }

    public static TouchEvent obtain(float x, float y, int action) {
        return obtain(x, y, action, 0, null);
    }

    public void set(float x, float y, int action, int pointerID, MotionEvent motionEvent) {
        mX = x;
        mY = y;
        mAction = action;
        mPointerID = pointerID;
        mMotionEvent = motionEvent;
    }

    /**
     * AndEngine returns the event to a shared pool that obtain reuses. In this stub recycle does
     * nothing and obtain always builds a new event, so an event that is kept after recycle keeps
     * its values here.
     */
    public void recycle() {
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getAction() {
        return mAction;
    }

    public int getPointerID() {
        return mPointerID;
    }

    public MotionEvent getMotionEvent() {
        return mMotionEvent;
    }

    public boolean isActionDown() {
        return mAction == ACTION_DOWN;
    }

    public boolean isActionUp() {
        return mAction == ACTION_UP;
    }

    public boolean isActionMove() {
        return mAction == ACTION_MOVE;
    }

    public boolean isActionCancel() {
        return mAction == ACTION_CANCEL;
    }

    public boolean isActionOutside() {
        return mAction == ACTION_OUTSIDE;
    }
}
