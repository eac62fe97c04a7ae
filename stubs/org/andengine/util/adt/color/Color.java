// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.util.adt.color;

/** An RGBA colour with components from 0 to 1. */
public class Color {
    public static final Color WHITE = new Color(1, 1, 1, 1);
    public static final Color BLACK = new Color(0, 0, 0, 1);
    public static final Color RED = new Color(1, 0, 0, 1);
    public static final Color GREEN = new Color(0, 1, 0, 1);
    public static final Color BLUE = new Color(0, 0, 1, 1);
    public static final Color TRANSPARENT = new Color(0, 0, 0, 0);

    private float mRed;
    private float mGreen;
    private float mBlue;
    private float mAlpha;

    public Color(float red, float green, float blue) {
        this(red, green, blue, 1);
    }

    public Color(float red, float green, float blue, float alpha) {
        set(red, green, blue, alpha);
    }

    public Color(Color color) {
        this(color.mRed, color.mGreen, color.mBlue, color.mAlpha);
    }

    public void set(float red, float green, float blue, float alpha) {
        mRed = red;
        mGreen = green;
        mBlue = blue;
        mAlpha = alpha;
    }

    public float getRed() {
        return mRed;
    }

    public float getGreen() {
        return mGreen;
    }

    public float getBlue() {
        return mBlue;
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Color)) {
            return false;
        }
        Color c = (Color) o;
        return c.mRed == mRed && c.mGreen == mGreen && c.mBlue == mBlue && c.mAlpha == mAlpha;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(mRed) * 31 * 31 * 31 + Float.floatToIntBits(mGreen) * 31 * 31
                + Float.floatToIntBits(mBlue) * 31 + Float.floatToIntBits(mAlpha);
    }
}
