/*
 * Holds the textures for the "Ready" countdown. The activity constructor creates a 1024x1024
 * buildable atlas and a four-slot region array. loadReadyTextures then fills those slots from
 * asset images.
 */
package app.game;

import com.games.LopXBaseGameActivity;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;

public abstract class ReadyTextures {
    /**
     * Holds a BuildableBitmapTextureAtlas when built from an activity, and an Entity under the
     * two-argument constructor.
     */
    public Object atlas;
    public Object textureRegions;
    public Object activity;

    public ReadyTextures() {
    }

    /**
     * @param activity LopXBaseGameActivity
     */
    public ReadyTextures(LopXBaseGameActivity activity) {
        textureRegions = new ITextureRegion[4];
        this.activity = activity;
        atlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/start/");
    }

    /**
     * Works only after the activity constructor has set up the array and the atlas. Slots 0 to 2
     * load Ready1.png to Ready3.png and slot 3 loads ReadyGo.png. The regions are placed only once
     * the atlas is built and loaded.
     */
    public void loadReadyTextures() {
        // All regions but the last are the numbered countdown images
        for (int i = 0; i < ((ITextureRegion[]) textureRegions).length - 1; i++) {
            ((ITextureRegion[]) textureRegions)[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(((BuildableBitmapTextureAtlas) atlas),
                    ((LopXBaseGameActivity) activity).getAssets(), "Ready" + (i + 1) + ".png");
        }

        ((ITextureRegion[]) textureRegions)[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(((BuildableBitmapTextureAtlas) atlas),
                ((LopXBaseGameActivity) activity).getAssets(), "ReadyGo.png");
    }

    /**
     * Stores an Entity and a Scene in the same fields, so loadReadyTextures would fail its casts
     * on an instance made this way.
     */
    public ReadyTextures(Entity atlas, Scene textureRegions) {
        this.atlas = atlas;
        this.textureRegions = textureRegions;
    }


}
