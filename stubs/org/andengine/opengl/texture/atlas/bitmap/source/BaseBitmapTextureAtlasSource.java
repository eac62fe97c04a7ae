// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;

/** Reads an image's size from its stream without decoding its pixels. */
public abstract class BaseBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {
    protected int mTextureX;
    protected int mTextureY;
    protected int mTextureWidth;
    protected int mTextureHeight;

    protected BaseBitmapTextureAtlasSource(int textureX, int textureY, int textureWidth, int textureHeight) {
        mTextureX = textureX;
        mTextureY = textureY;
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
    }

    /** The image size, or 0 x 0 (logged) when the stream can't be read. */
    protected static int[] readSize(InputStream in, String name) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            Log.e("AndEngine", "Failed reading the image size of " + name);
            return new int[] { 0, 0 };
        }
        return new int[] { options.outWidth, options.outHeight };
    }

    @Override
    public int getTextureX() {
        return mTextureX;
    }

    @Override
    public int getTextureY() {
        return mTextureY;
    }

    @Override
    public void setTextureX(int textureX) {
        mTextureX = textureX;
    }

    @Override
    public void setTextureY(int textureY) {
        mTextureY = textureY;
    }

    @Override
    public int getTextureWidth() {
        return mTextureWidth;
    }

    @Override
    public int getTextureHeight() {
        return mTextureHeight;
    }
}
