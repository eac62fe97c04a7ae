/*
 * Loads the textures and fonts for the fish game on top of the inherited ready textures.
 * loadResources must run after construction and before any field is read, because every field
 * stays null until then. It first loads the parent's textures, then fills and loads two tiled
 * atlases. Next it places several regions into a buildable background atlas and into the inherited
 * atlas, and builds and loads both. Finally it creates six fonts from one font file with different
 * sizes and colors.
 */
package app.dispatch;

import android.content.res.Resources;

import app.game.ReadyTextures;

import game.scene.FontSizes;

import com.games.LopXBaseGameActivity;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public final class GameResources extends ReadyTextures {
    public Font scoreFont;
    public BuildableBitmapTextureAtlas backgroundAtlas;
    public TextureRegion loseBackgroundRegion;
    public TextureRegion backgroundRegion;
    public BitmapTextureAtlas fishAtlas;
    public TextureRegion backButtonRegion;
    public TextureRegion endBannerRegion;
    public TextureRegion scoreBannerRegion;
    public BitmapTextureAtlas waterAtlas;
    public TiledTextureRegion fishRegion;
    public Font bodyFont;
    public TiledTextureRegion waterRegion;
    public Font largeFont;
    public Font smallFont;
    public TextureRegion fishLifeRegion;
    public TextureRegion wordButtonRegion;
    public Font timerFont;
    public Font titleFont;

    public GameResources(LopXBaseGameActivity activity) {
        super(activity);
    }

    public final void loadResources() {
        Resources resources;
        LopXBaseGameActivity game;

        // Parent textures load first. The inherited atlas used below must be a
        // BuildableBitmapTextureAtlas, or the casts fail.
        super.loadReadyTextures();
        // The asset base path is static state of the factory, so each createFromAsset call reads
        // from the path most recently set.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game_beca/");
        game = (LopXBaseGameActivity) this.activity;

        this.waterAtlas = new BitmapTextureAtlas(game.getTextureManager(), 1024, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // water.png is cut into 1 column by 24 rows of tiles at the atlas origin. A plain atlas
        // needs no build step, so it is loaded immediately.
        this.waterRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.waterAtlas, (LopXBaseGameActivity) this.activity, "water.png", 0, 0, 1, 24);
        this.waterAtlas.load();

        this.fishAtlas = new BitmapTextureAtlas(game.getTextureManager(), 1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // fish.png is cut into 4 columns by 3 rows, giving 12 tiles.
        this.fishRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(this.fishAtlas, (LopXBaseGameActivity) this.activity, "fish.png", 0, 0, 4, 3);
        this.fishAtlas.load();

        this.backgroundAtlas = new BuildableBitmapTextureAtlas(game.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.backgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.backgroundAtlas, game.getAssets(), "bg_beca.png");
        this.loseBackgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.backgroundAtlas, game.getAssets(), "bg_beca_lose.png");
        // These two regions go into the inherited atlas, not the background atlas, though they
        // still load from gfx/game_beca/.
        this.fishLifeRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BuildableBitmapTextureAtlas) this.atlas, game.getAssets(), "fish_life.png");
        this.wordButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BuildableBitmapTextureAtlas) this.atlas, game.getAssets(), "btn_word_blue_trans.png");

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/header/");
        // Header and end-banner images also go into the inherited atlas after each switch of the
        // base path.
        this.backButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BuildableBitmapTextureAtlas) this.atlas, game.getAssets(), "button_back.png");
        this.scoreBannerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BuildableBitmapTextureAtlas) this.atlas, game.getAssets(), "score_banner.png");

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/end/");
        this.endBannerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset((BuildableBitmapTextureAtlas) this.atlas, game.getAssets(), "EndGameBanner.png");

        try {
            // Regions in a buildable atlas get positions only when build packs them, so load must
            // come after build. The builder arguments are border spacing 2, source spacing 0 and
            // padding 2.
            this.backgroundAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(2, 0, 2));
            this.backgroundAtlas.load();
            ((BuildableBitmapTextureAtlas) this.atlas).build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(2, 0, 2));
            ((BuildableBitmapTextureAtlas) this.atlas).load();
        } catch (ITextureAtlasBuilder.TextureAtlasBuilderException tae) {
            // ignored
        }

        // Font colors come from app resources. Sizes are either the fixed values 25 and 40 or the
        // shared FontSizes fields.
        resources = game.getResources();
        FontFactory.setAssetBasePath("font/");

        // Each font gets its own texture with antialiasing on, and is loaded right after it is
        // created so it can be drawn.
        this.smallFont = FontFactory.createFromAsset(game.getFontManager(), game.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, game.getAssets(), "FreeSansBold.ttf", 25, true, resources.getColor(R.color.beca_small_font));
        this.smallFont.load();

        // The title font uses the prompt size on a 512 by 512 texture. The score, timer and body
        // fonts share the option size on 512 by 256 textures.
        this.titleFont = FontFactory.createFromAsset(game.getFontManager(), game.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA, game.getAssets(), "FreeSansBold.ttf", FontSizes.promptFontSize, true, resources.getColor(R.color.beca_title_font));
        this.titleFont.load();

        this.scoreFont = FontFactory.createFromAsset(game.getFontManager(), game.getTextureManager(), 512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, game.getAssets(), "FreeSansBold.ttf", FontSizes.optionFontSize, true, resources.getColor(R.color.beca_score_font));
        this.scoreFont.load();

        this.timerFont = FontFactory.createFromAsset(game.getFontManager(), game.getTextureManager(), 512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, game.getAssets(), "FreeSansBold.ttf", FontSizes.optionFontSize, true, resources.getColor(R.color.beca_timer_font));
        this.timerFont.load();

        this.bodyFont = FontFactory.createFromAsset(game.getFontManager(), game.getTextureManager(), 512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, game.getAssets(), "FreeSansBold.ttf", FontSizes.optionFontSize, true, resources.getColor(R.color.beca_body_font));
        this.bodyFont.load();

        // The large font at size 40 uses a 256 by 256 texture, the same size as the small font.
        this.largeFont = FontFactory.createFromAsset(game.getFontManager(), game.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, game.getAssets(), "FreeSansBold.ttf", 40, true, resources.getColor(R.color.beca_large_font));
        this.largeFont.load();
    }
}
