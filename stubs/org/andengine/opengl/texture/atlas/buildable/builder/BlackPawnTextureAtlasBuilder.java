// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.opengl.texture.atlas.buildable.builder;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Packs the sources onto the atlas, tallest first, in rows (a plain shelf packing, not the
 * original's tree packing), with the given border, spacing and padding; throws when they don't fit.
 */
public class BlackPawnTextureAtlasBuilder<S extends IBitmapTextureAtlasSource, T extends BitmapTextureAtlas>
        implements ITextureAtlasBuilder<S, T> {
    private final int mBorder;
    private final int mSpacing;
    private final int mPadding;

    public BlackPawnTextureAtlasBuilder(int border, int spacing, int padding) {
        mBorder = border;
        mSpacing = spacing;
        mPadding = padding;
    }

    @Override
    public void build(T textureAtlas, List<S> textureAtlasSources) throws TextureAtlasBuilderException {
        List<S> sorted = new ArrayList<>(textureAtlasSources);
        Collections.sort(sorted, new Comparator<S>() {
            @Override
            public int compare(S a, S b) {
                return Integer.compare(b.getTextureHeight(), a.getTextureHeight());
            }
        });
        int width = textureAtlas.getWidth();
        int height = textureAtlas.getHeight();
        int x = mBorder;
        int y = mBorder;
        int rowHeight = 0;
        for (S source : sorted) {
            int w = source.getTextureWidth() + 2 * mPadding;
            int h = source.getTextureHeight() + 2 * mPadding;
            if (x + w > width - mBorder) {
                x = mBorder;
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            if (x + w > width - mBorder || y + h > height - mBorder) {
                throw new TextureAtlasBuilderException("Could not place all sources on the " + width + "x" + height
                        + " atlas.");
            }
            source.setTextureX(x + mPadding);
            source.setTextureY(y + mPadding);
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
