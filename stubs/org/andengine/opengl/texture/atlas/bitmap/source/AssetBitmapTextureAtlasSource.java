// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.content.res.AssetManager;
import android.util.Log;

public class AssetBitmapTextureAtlasSource extends BaseBitmapTextureAtlasSource {
    private final String mAssetPath;

    private AssetBitmapTextureAtlasSource(String assetPath, int width, int height) {
        super(0, 0, width, height);
        mAssetPath = assetPath;
    }

    public static AssetBitmapTextureAtlasSource create(AssetManager assetManager, String assetPath) {
        int[] size;
        try {
            size = readSize(assetManager.open(assetPath), assetPath);
        } catch (Exception e) {
            Log.e("AndEngine", "Failed loading asset " + assetPath, e);
            size = new int[] { 0, 0 };
        }
        return new AssetBitmapTextureAtlasSource(assetPath, size[0], size[1]);
    }

    public String getAssetPath() {
        return mAssetPath;
    }
}
