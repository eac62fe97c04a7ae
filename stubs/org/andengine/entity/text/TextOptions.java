// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.entity.text;

import org.andengine.util.adt.align.HorizontalAlign;

public class TextOptions {
    private AutoWrap mAutoWrap;
    private float mAutoWrapWidth;
    private HorizontalAlign mHorizontalAlign;

    /**
     * AndEngine's TextOptions also holds a line leading that Text adds between lines. This stub
     * has none, so a Text here is only as tall as its line count times the font's line height.
     */
    public TextOptions() {
        this(AutoWrap.NONE, 0, HorizontalAlign.LEFT);
    }

    public TextOptions(HorizontalAlign horizontalAlign) {
        this(AutoWrap.NONE, 0, horizontalAlign);
    }

    public TextOptions(AutoWrap autoWrap, float autoWrapWidth, HorizontalAlign horizontalAlign) {
        mAutoWrap = autoWrap;
        mAutoWrapWidth = autoWrapWidth;
        mHorizontalAlign = horizontalAlign;
    }

    public AutoWrap getAutoWrap() {
        return mAutoWrap;
    }

    public void setAutoWrap(AutoWrap autoWrap) {
        mAutoWrap = autoWrap;
    }

    public float getAutoWrapWidth() {
        return mAutoWrapWidth;
    }

    public void setAutoWrapWidth(float autoWrapWidth) {
        mAutoWrapWidth = autoWrapWidth;
    }

    public HorizontalAlign getHorizontalAlign() {
        return mHorizontalAlign;
    }

    public void setHorizontalAlign(HorizontalAlign horizontalAlign) {
        mHorizontalAlign = horizontalAlign;
    }
}
