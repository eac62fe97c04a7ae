// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public final class TextureRegionFactory {
    private TextureRegionFactory() {
    }

    /** On a buildable atlas the place is set by build; on a plain atlas it is the given x, y. */
    public static TextureRegion createFromSource(BitmapTextureAtlas textureAtlas, IBitmapTextureAtlasSource source,
            int textureX, int textureY, boolean rotated) {
        if (textureAtlas instanceof BuildableBitmapTextureAtlas) {
            ((BuildableBitmapTextureAtlas) textureAtlas).addTextureAtlasSource(source);
        } else {
            textureAtlas.addTextureAtlasSource(source, textureX, textureY);
        }
        return new TextureRegion(textureAtlas, source);
    }
}
