// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/**
 * A part of a texture. A region made from a source follows the source's place, which a buildable
 * atlas sets only when it is built.
 */
public class TextureRegion implements ITextureRegion {
    protected final ITexture mTexture;
    protected final IBitmapTextureAtlasSource mSource;
    protected final float mWidth;
    protected final float mHeight;

    public TextureRegion(ITexture texture, IBitmapTextureAtlasSource source) {
        mTexture = texture;
        mSource = source;
        mWidth = source.getTextureWidth();
        mHeight = source.getTextureHeight();
    }

    @Override
    public ITexture getTexture() {
        return mTexture;
    }

    @Override
    public float getTextureX() {
        return mSource.getTextureX();
    }

    @Override
    public float getTextureY() {
        return mSource.getTextureY();
    }

    @Override
    public float getWidth() {
        return mWidth;
    }

    @Override
    public float getHeight() {
        return mHeight;
    }
}
