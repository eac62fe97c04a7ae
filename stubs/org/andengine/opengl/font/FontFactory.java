// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** Makes fonts from typeface files in the assets under a shared base path. */
public final class FontFactory {
    private static String sAssetBasePath = "";

    private FontFactory() {
    }

    public static void setAssetBasePath(String assetBasePath) {
        if (assetBasePath.endsWith("/") || assetBasePath.length() == 0) {
            sAssetBasePath = assetBasePath;
        } else {
            throw new IllegalArgumentException("assetBasePath must end with '/' or be empty.");
        }
    }

    /** A typeface file that can't be read is logged and the default bold face used. */
    public static Font createFromAsset(FontManager fontManager, TextureManager textureManager, int textureWidth,
            int textureHeight, TextureOptions textureOptions, AssetManager assetManager, String assetPath, float size,
            boolean antiAlias, int color) {
        Typeface typeface;
        // AndEngine does not catch a failure here and passes it to the caller. Only this stub logs
        // it and carries on with the default bold face, so a wrong asset path goes unnoticed apart
        // from the log.
        try {
            typeface = Typeface.createFromAsset(assetManager, sAssetBasePath + assetPath);
        } catch (RuntimeException e) {
            Log.e("AndEngine", "Failed loading font " + sAssetBasePath + assetPath, e);
            typeface = Typeface.DEFAULT_BOLD;
        }
        BitmapTextureAtlas texture = new BitmapTextureAtlas(textureManager, textureWidth, textureHeight, textureOptions);
        return new Font(fontManager, texture, typeface, size, antiAlias, color);
    }

    public static Font create(FontManager fontManager, TextureManager textureManager, int textureWidth,
            int textureHeight, TextureOptions textureOptions, Typeface typeface, float size, boolean antiAlias,
            int color) {
        BitmapTextureAtlas texture = new BitmapTextureAtlas(textureManager, textureWidth, textureHeight, textureOptions);
        return new Font(fontManager, texture, typeface, size, antiAlias, color);
    }
}
