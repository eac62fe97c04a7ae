// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.andengine.opengl.texture.ITexture;

/** A typeface at a size and colour; measures text with an Android Paint. */
public class Font {
    private final FontManager mFontManager;
    private final ITexture mTexture;
    private final Paint mPaint;
    private final int mColor;

    public Font(FontManager fontManager, ITexture texture, Typeface typeface, float size, boolean antiAlias,
            int color) {
        mFontManager = fontManager;
        mTexture = texture;
        mColor = color;
        mPaint = new Paint();
        mPaint.setTypeface(typeface);
        mPaint.setTextSize(size);
        mPaint.setAntiAlias(antiAlias);
        mPaint.setColor(color);
    }

    public ITexture getTexture() {
        return mTexture;
    }

    public int getColor() {
        return mColor;
    }

    public float getSize() {
        return mPaint.getTextSize();
    }

    /** Height of one line: at least the text size. */
    public float getLineHeight() {
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float height = metrics.descent - metrics.ascent;
        return Math.max(height, mPaint.getTextSize());
    }

    /**
     * AndEngine measures text through FontUtils from the advances of the font's glyphs. This stub
     * asks the Android Paint directly, so widths can differ slightly from the engine's.
     */
    public float measureText(CharSequence text) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        return mPaint.measureText(text, 0, text.length());
    }

    public void load() {
        if (mTexture != null) {
            mTexture.load();
        }
        if (mFontManager != null) {
            mFontManager.loadFont(this);
        }
    }

    public void unload() {
        if (mTexture != null) {
            mTexture.unload();
        }
        if (mFontManager != null) {
            mFontManager.unloadFont(this);
        }
    }
}
