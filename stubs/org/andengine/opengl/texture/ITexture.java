// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.opengl.texture;

public interface ITexture {
    int getWidth();

    int getHeight();

    TextureOptions getTextureOptions();

    boolean isLoadedToHardware();

    void load();

    void unload();
}
