// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/** A region cut into columns x rows equal tiles; its size is one tile's. */
public class TiledTextureRegion extends TextureRegion {
    private final int mTileColumns;
    private final int mTileRows;

    public TiledTextureRegion(ITexture texture, IBitmapTextureAtlasSource source, int tileColumns, int tileRows) {
        super(texture, source);
        mTileColumns = Math.max(1, tileColumns);
        mTileRows = Math.max(1, tileRows);
    }

    public int getTileCount() {
        return mTileColumns * mTileRows;
    }

    public int getTileColumns() {
        return mTileColumns;
    }

    public int getTileRows() {
        return mTileRows;
    }

    @Override
    public float getWidth() {
        return mWidth / mTileColumns;
    }

    @Override
    public float getHeight() {
        return mHeight / mTileRows;
    }

    public float getTextureX(int tileIndex) {
        return getTextureX() + (tileIndex % mTileColumns) * getWidth();
    }

    public float getTextureY(int tileIndex) {
        return getTextureY() + (tileIndex / mTileColumns) * getHeight();
    }
}
