// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.opengl.texture.atlas.bitmap.source;

/** An image placed on an atlas: its size and its place. */
public interface IBitmapTextureAtlasSource {
    int getTextureX();

    int getTextureY();

    void setTextureX(int textureX);

    void setTextureY(int textureY);

    int getTextureWidth();

    int getTextureHeight();
}
