// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.engine.camera;

/** The visible part of the scene; touches on the surface are mapped onto it. */
public class Camera {
    private float mXMin;
    private float mYMin;
    private float mWidth;
    private float mHeight;

    public Camera(float x, float y, float width, float height) {
        mXMin = x;
        mYMin = y;
        mWidth = width;
        mHeight = height;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getYMin() {
        return mYMin;
    }

    public float getXMax() {
        return mXMin + mWidth;
    }

    public float getYMax() {
        return mYMin + mHeight;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public float getCenterX() {
        return mXMin + mWidth / 2;
    }

    public float getCenterY() {
        return mYMin + mHeight / 2;
    }
}
