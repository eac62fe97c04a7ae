/*
 * Loads the texture regions and fonts the game screen draws, in a fixed order. For each image
 * group it sets the asset base path, then creates regions inside either this class's own atlases
 * or the inherited atlas. Only after all regions exist does it pack and load the atlases. Fonts
 * come last, each created from the same TTF asset with its own size and color resource and loaded
 * at once. Callers read the public region and font fields after loadResources returns.
 */
package app.jalverix.state;


import com.obtato.english.vocabulary.R;
import android.content.res.Resources;

import app.game.ReadyTextures;

import com.games.LopXBaseGameActivity;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Game textures and fonts
 */
public final class GameResources extends ReadyTextures {
    public TextureRegion bgRegion, boxRegion;
    public TiledTextureRegion pandaRegion, bombRegion;
    public BitmapTextureAtlas pandaAtlas, bombAtlas, extraAtlas, utilityAtlas;
    public BuildableBitmapTextureAtlas mainAtlas;
    public TextureRegion blueButtonRegion, backButtonRegion, scoreBannerRegion, endBannerRegion;

    public TextureRegion heartRegion;

    public Font bigFont, titleFont, scoreFont, smallFont;

    public GameResources(LopXBaseGameActivity activity) {
        super(activity);
    }

    /**
     * Must run before any scene reads these fields; loadReadyTextures runs first, ahead of any use
     * of the inherited atlas and textureRegions.
     */
    public final void loadResources() {
        super.loadReadyTextures();
        /*
		 * [GFX] This code loads the backgound image to use during gameplay
		 */
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/jalverix/");
        // A 1024 x 1024 RGBA_8888 buildable atlas with premultiplied alpha; in this method only
        // the background region is placed in it, and its packing happens in the build call below.
        mainAtlas = new BuildableBitmapTextureAtlas(((LopXBaseGameActivity) activity).getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        bgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mainAtlas, ((LopXBaseGameActivity) activity).getAssets(), "BgJalverix.png");
        // The box, heart, button, countdown and banner images go into the inherited atlas, cast to
        // a buildable atlas, so its single build call below packs them together into one texture.
        boxRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BuildableBitmapTextureAtlas) atlas, ((LopXBaseGameActivity) activity).getAssets(), "Box.png");
        pandaAtlas = new BitmapTextureAtlas(((LopXBaseGameActivity) activity).getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // Panda.png is cut into a grid of 4 columns by 2 rows from texel 0,0, giving 8 equal
        // frames; the bomb sheet below is 5 by 1, giving 5 frames.
        pandaRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(pandaAtlas, (LopXBaseGameActivity) activity,
                "Panda.png", 0, 0, 4, 2);
        bombAtlas = new BitmapTextureAtlas(((LopXBaseGameActivity) activity).getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        bombRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(bombAtlas, (LopXBaseGameActivity) activity,
                "Bomb.png", 0, 0, 5, 1);

        extraAtlas = new BitmapTextureAtlas(((LopXBaseGameActivity) activity).getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        // Regions created here without keeping the result, like the pause and ready/go text below,
        // still take space in the inherited atlas when it is built.
        heartRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BuildableBitmapTextureAtlas) atlas, ((LopXBaseGameActivity) activity).getAssets(), "WhiteHeart.png");
        BitmapTextureAtlasTextureRegionFactory.createFromAsset((BuildableBitmapTextureAtlas) atlas, ((LopXBaseGameActivity) activity).getAssets(), "FrogLife.png");

        utilityAtlas = new BitmapTextureAtlas(((LopXBaseGameActivity) activity).getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        BitmapTextureAtlasTextureRegionFactory.createFromAsset((BuildableBitmapTextureAtlas) atlas, ((LopXBaseGameActivity) activity).getAssets(), "Pause.png");
        BitmapTextureAtlasTextureRegionFactory.createFromAsset((BuildableBitmapTextureAtlas) atlas, ((LopXBaseGameActivity) activity).getAssets(), "Text_ready.png");
        BitmapTextureAtlasTextureRegionFactory.createFromAsset((BuildableBitmapTextureAtlas) atlas, ((LopXBaseGameActivity) activity).getAssets(), "Text_go.png");

        blueButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BuildableBitmapTextureAtlas) atlas, ((LopXBaseGameActivity) activity).getAssets(), "btn_word_blue_trans.png");

	    /* Countdown images: Ready1.png, Ready2.png, ... and ReadyGo.png in slot 3. */
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/start/");
        // The loop stops one short of the array length: with four slots it fills indices 0 to 2
        // with Ready1.png to Ready3.png. The write to index 3 needs at least four slots or it
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ((ITextureRegion[]) textureRegions).length - 1; ++i) {
            ((ITextureRegion[]) textureRegions)[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BuildableBitmapTextureAtlas) atlas, ((LopXBaseGameActivity) activity).getAssets(), "Ready" + String.valueOf(i + 1) + ".png");
        }
        ((ITextureRegion[]) textureRegions)[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BuildableBitmapTextureAtlas) atlas,
                ((LopXBaseGameActivity) activity).getAssets(), "ReadyGo.png");

        // The base path is global to the factory, so each switch applies to every createFromAsset
        // call until the next one; the header and end images depend on this order.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/header/");
        backButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BuildableBitmapTextureAtlas) atlas, ((LopXBaseGameActivity) activity).getAssets(), "button_back.png");
        scoreBannerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BuildableBitmapTextureAtlas) atlas, ((LopXBaseGameActivity) activity).getAssets(), "score_banner.png");

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/end/");
        endBannerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BuildableBitmapTextureAtlas) atlas, ((LopXBaseGameActivity) activity).getAssets(), "EndGameBanner.png");

	    /* Build and load the texture atlases; any failure is ignored. */
        try {
            // BlackPawn packing with 2 px border spacing, no spacing between sources and 2 px
            // padding per source; build must follow every createFromAsset on this atlas and come
            // before load.
            this.mainAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(2, 0, 2));
            this.mainAtlas.load();

            ((BuildableBitmapTextureAtlas) atlas).build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(2, 0, 2));
            ((BuildableBitmapTextureAtlas) atlas).load();
            // Plain atlases got fixed tile positions at creation, so they only need loading; since
            // all loads share one try block, an exception in an earlier build or load skips every
            // later load.
            pandaAtlas.load();
            bombAtlas.load();
            extraAtlas.load();
            utilityAtlas.load();
        } catch (final Exception e) { }

        /*[FONTS] Load fonts created.*/
        FontFactory.setAssetBasePath("font/");
        // Each font below gets a 256 x 256 texture, antialiasing and a color read from Android
        // resources.
        final Resources res = ((LopXBaseGameActivity) activity).getResources();

        // Title and big fonts are both size 30 and differ only by color; small is 25 and score is
        // 40. Each is loaded right after creation.
        titleFont = FontFactory.createFromAsset(((LopXBaseGameActivity) activity).getFontManager(), ((LopXBaseGameActivity) activity).getTextureManager(), 256, 256,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA, ((LopXBaseGameActivity) activity).getAssets(), "FreeSansBold.ttf", 30f, true,
                res.getColor(R.color.jalverix_title_font));
        titleFont.load();

        smallFont = FontFactory.createFromAsset(((LopXBaseGameActivity) activity).getFontManager(), ((LopXBaseGameActivity) activity).getTextureManager(), 256, 256,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA, ((LopXBaseGameActivity) activity).getAssets(), "FreeSansBold.ttf", 25, true,
                res.getColor(R.color.jalverix_small_font));
        smallFont.load();

        scoreFont = FontFactory.createFromAsset(((LopXBaseGameActivity) activity).getFontManager(), ((LopXBaseGameActivity) activity).getTextureManager(), 256, 256,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA, ((LopXBaseGameActivity) activity).getAssets(), "FreeSansBold.ttf", 40, true,
                res.getColor(R.color.jalverix_score_font));

        scoreFont.load();

        bigFont = FontFactory.createFromAsset(((LopXBaseGameActivity) activity).getFontManager(), ((LopXBaseGameActivity) activity).getTextureManager(), 256, 256,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA, ((LopXBaseGameActivity) activity).getAssets(), "FreeSansBold.ttf", 30f, true,
                res.getColor(R.color.jalverix_big_font));
        bigFont.load();
    }
}
