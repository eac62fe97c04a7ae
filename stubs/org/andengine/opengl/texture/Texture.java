// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.opengl.texture;

/** A sized texture page; load and unload register it with its TextureManager. */
public abstract class Texture implements ITexture {
    protected final TextureManager mTextureManager;
    protected final int mWidth;
    protected final int mHeight;
    protected final TextureOptions mTextureOptions;

    public Texture(TextureManager textureManager, int width, int height, TextureOptions textureOptions) {
        mTextureManager = textureManager;
        mWidth = width;
        mHeight = height;
        mTextureOptions = textureOptions;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public TextureOptions getTextureOptions() {
        return mTextureOptions;
    }

    @Override
    public boolean isLoadedToHardware() {
        // In AndEngine a texture counts as loaded to hardware only after the GL thread has
        // uploaded it. Here it counts as loaded as soon as load() has put it in the manager's
        // list.
        return mTextureManager != null && mTextureManager.isTextureLoaded(this);
    }

    @Override
    public void load() {
        if (mTextureManager != null) {
            mTextureManager.loadTexture(this);
        }
    }

    @Override
    public void unload() {
        if (mTextureManager != null) {
            mTextureManager.unloadTexture(this);
        }
    }
}
