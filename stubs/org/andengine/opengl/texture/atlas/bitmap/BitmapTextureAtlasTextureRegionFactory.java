// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.content.res.AssetManager;

import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/** Makes regions from asset images under a shared base path. */
public final class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    private BitmapTextureAtlasTextureRegionFactory() {
    }

    public static void setAssetBasePath(String assetBasePath) {
        if (assetBasePath.endsWith("/") || assetBasePath.length() == 0) {
            sAssetBasePath = assetBasePath;
        } else {
            throw new IllegalArgumentException("assetBasePath must end with '/' or be empty.");
        }
    }

    public static String getAssetBasePath() {
        return sAssetBasePath;
    }

    public static TextureRegion createFromAsset(BuildableBitmapTextureAtlas textureAtlas, AssetManager assetManager,
            String assetPath) {
        AssetBitmapTextureAtlasSource source = AssetBitmapTextureAtlasSource.create(assetManager,
                sAssetBasePath + assetPath);
        textureAtlas.addTextureAtlasSource(source);
        return new TextureRegion(textureAtlas, source);
    }

    public static TextureRegion createFromAsset(BuildableBitmapTextureAtlas textureAtlas, Context context,
            String assetPath) {
        return createFromAsset(textureAtlas, context.getAssets(), assetPath);
    }

    public static TextureRegion createFromAsset(BitmapTextureAtlas textureAtlas, Context context, String assetPath,
            int textureX, int textureY) {
        AssetBitmapTextureAtlasSource source = AssetBitmapTextureAtlasSource.create(context.getAssets(),
                sAssetBasePath + assetPath);
        textureAtlas.addTextureAtlasSource(source, textureX, textureY);
        return new TextureRegion(textureAtlas, source);
    }

    public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas textureAtlas, Context context,
            String assetPath, int textureX, int textureY, int tileColumns, int tileRows) {
        AssetBitmapTextureAtlasSource source = AssetBitmapTextureAtlasSource.create(context.getAssets(),
                sAssetBasePath + assetPath);
        textureAtlas.addTextureAtlasSource(source, textureX, textureY);
        return new TiledTextureRegion(textureAtlas, source, tileColumns, tileRows);
    }

    public static TiledTextureRegion createTiledFromAsset(BuildableBitmapTextureAtlas textureAtlas, Context context,
            String assetPath, int tileColumns, int tileRows) {
        AssetBitmapTextureAtlasSource source = AssetBitmapTextureAtlasSource.create(context.getAssets(),
                sAssetBasePath + assetPath);
        textureAtlas.addTextureAtlasSource(source);
        return new TiledTextureRegion(textureAtlas, source, tileColumns, tileRows);
    }
}
