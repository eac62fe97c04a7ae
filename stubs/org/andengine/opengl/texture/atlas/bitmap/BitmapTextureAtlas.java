// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;

import java.util.ArrayList;

/** A texture page holding images at given places. */
public class BitmapTextureAtlas extends Texture {
    protected final BitmapTextureFormat mBitmapTextureFormat;
    protected final ArrayList<IBitmapTextureAtlasSource> mTextureAtlasSources = new ArrayList<>();

    public BitmapTextureAtlas(TextureManager textureManager, int width, int height, TextureOptions textureOptions) {
        this(textureManager, width, height, BitmapTextureFormat.RGBA_8888, textureOptions);
    }

    public BitmapTextureAtlas(TextureManager textureManager, int width, int height,
            BitmapTextureFormat bitmapTextureFormat, TextureOptions textureOptions) {
        super(textureManager, width, height, textureOptions);
        mBitmapTextureFormat = bitmapTextureFormat;
    }

    public void addTextureAtlasSource(IBitmapTextureAtlasSource source, int textureX, int textureY) {
        if (textureX < 0 || textureY < 0 || textureX + source.getTextureWidth() > mWidth
                || textureY + source.getTextureHeight() > mHeight) {
            throw new IllegalArgumentException("Source does not fit the " + mWidth + "x" + mHeight + " atlas.");
        }
        source.setTextureX(textureX);
        source.setTextureY(textureY);
        mTextureAtlasSources.add(source);
    }

    public ArrayList<IBitmapTextureAtlasSource> getTextureAtlasSources() {
        return mTextureAtlasSources;
    }

    public BitmapTextureFormat getBitmapTextureFormat() {
        return mBitmapTextureFormat;
    }
}
