// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.BuildableTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;

import java.util.ArrayList;

/** An atlas whose sources wait unplaced until build runs the builder on them. */
public class BuildableBitmapTextureAtlas extends BitmapTextureAtlas implements BuildableTextureAtlas {
    private final ArrayList<IBitmapTextureAtlasSource> mPendingSources = new ArrayList<>();

    public BuildableBitmapTextureAtlas(TextureManager textureManager, int width, int height,
            TextureOptions textureOptions) {
        super(textureManager, width, height, textureOptions);
    }

    public BuildableBitmapTextureAtlas(TextureManager textureManager, int width, int height,
            BitmapTextureFormat bitmapTextureFormat, TextureOptions textureOptions) {
        super(textureManager, width, height, bitmapTextureFormat, textureOptions);
    }

    public void addTextureAtlasSource(IBitmapTextureAtlasSource source) {
        mPendingSources.add(source);
    }

    @Override
    public BuildableBitmapTextureAtlas build(
            ITextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas> textureAtlasBuilder)
            throws ITextureAtlasBuilder.TextureAtlasBuilderException {
        textureAtlasBuilder.build(this, mPendingSources);
        mTextureAtlasSources.addAll(mPendingSources);
        mPendingSources.clear();
        return this;
    }
}
