// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.opengl.texture;

import java.util.ArrayList;

/** Keeps the textures that are loaded. */
public class TextureManager {
    private final ArrayList<ITexture> mTexturesLoaded = new ArrayList<>();

    public synchronized boolean loadTexture(ITexture texture) {
        if (mTexturesLoaded.contains(texture)) {
            return false;
        }
        mTexturesLoaded.add(texture);
        return true;
    }

    public synchronized boolean unloadTexture(ITexture texture) {
        return mTexturesLoaded.remove(texture);
    }

    public synchronized boolean isTextureLoaded(ITexture texture) {
        return mTexturesLoaded.contains(texture);
    }

    public synchronized int getTexturesLoadedCount() {
        return mTexturesLoaded.size();
    }

    public synchronized void onDestroy() {
        mTexturesLoaded.clear();
    }
}
