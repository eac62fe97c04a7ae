// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.opengl.texture;

/** Sampling options; kept only as a value since nothing is drawn. */
public class TextureOptions {
    public static final TextureOptions NEAREST = new TextureOptions(false, false);
    public static final TextureOptions BILINEAR = new TextureOptions(true, false);
    public static final TextureOptions NEAREST_PREMULTIPLYALPHA = new TextureOptions(false, true);
    public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true, true);
    public static final TextureOptions DEFAULT = NEAREST;

    public final boolean mBilinear;
    public final boolean mPreMultiplyAlpha;

    public TextureOptions(boolean bilinear, boolean preMultiplyAlpha) {
        mBilinear = bilinear;
        mPreMultiplyAlpha = preMultiplyAlpha;
    }
}
