// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {
    ITexture getTexture();

    float getTextureX();

    float getTextureY();

    float getWidth();

    float getHeight();
}
