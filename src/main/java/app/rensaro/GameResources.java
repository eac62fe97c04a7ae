/*
 * Loads and unloads the textures and fonts used by the game scene. loadResources first loads the
 * inherited ready textures. It then puts a 4x4 animated frog strip in a fixed atlas, the
 * background in its own buildable atlas and the remaining regions in the inherited atlas, builds
 * and loads both buildable atlases, and creates six bitmap fonts. The region and font factories
 * keep their asset base path in static state, so each group of files is created right after its
 * path is set. unloadResources frees what loadResources created, so it must not run first, while
 * the font and atlas fields are still null.
 */
package app.rensaro;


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
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public final class GameResources extends ReadyTextures {
	/**
	 * Selects the switch branch in loadResources; both branches run the same steps, so every value
	 * loads the same assets.
	 */
	public final int variant;
	
	/**
	 * Only stores its arguments; nothing is loaded until loadResources is called.
	 */
	public GameResources(LopXBaseGameActivity activity, int variant) {
		super(activity);
		this.variant = variant;
	}
	
	public final void loadResources() {
		switch (variant) {
			case 0: {
				// The inherited ready textures load first. The casts below need the inherited
				// atlas field to hold a BuildableBitmapTextureAtlas by this point, or they throw
				// ClassCastException.
				super.loadReadyTextures();
				// Every asset name below resolves against this static base path until it is
				// switched to the header and then the end folder.
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/rensaro/");
				LopXBaseGameActivity activity = (LopXBaseGameActivity) this.activity;
				// A 2048x2048 atlas with premultiplied-alpha bilinear filtering; in this method it
				// holds only the frog tiles.
				this.gameAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 2048, 2048,
						TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				// The atlas is loaded before the frog strip is added. createTiledFromAsset places
				// frog_anim.png at (0, 0) and cuts it into 4 columns by 4 rows, giving 16 frames.
				this.gameAtlas.load();
				// nguoi nhai
				this.frogTiles = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameAtlas, (LopXBaseGameActivity)this.activity,
						"frog_anim.png", 0, 0, 4, 4);
				// This buildable atlas receives only the background region, while the leaf, frog,
				// button, header and banner regions go into the inherited atlas. Regions added to
				// a buildable atlas get their packed positions only when build runs below.
				this.buildableAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 2048,
						BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				// nen
				this.backgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.buildableAtlas,
						activity.getAssets(), "bg_rensaro.png");
				// chiếc lá
				this.leafRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(((BuildableBitmapTextureAtlas)this.atlas),
						activity.getAssets(), "leaf.png");
				// nguoi nhai fail
				this.failFrogRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(((BuildableBitmapTextureAtlas)this.atlas),
						activity.getAssets(), "frog_fail.png");
				// nguoi nhai success
				BitmapTextureAtlasTextureRegionFactory.createFromAsset(((BuildableBitmapTextureAtlas)this.atlas),
						activity.getAssets(), "frog_life.png");
				// btn answer
				this.buttonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(((BuildableBitmapTextureAtlas)this.atlas),
						activity.getAssets(), "btn_word_blue_trans.png");
				
				// From here on, asset names resolve under gfx/header/; a rensaro image moved below
				// this line would be looked up in the wrong folder.
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/header/");
				// back button
				this.backButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(((BuildableBitmapTextureAtlas)this.atlas),
						activity.getAssets(), "button_back.png");
				// sound icon
				this.soundIconRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(((BuildableBitmapTextureAtlas)this.atlas),
						activity.getAssets(), "sound_question.png");
				// thanh điểm
				this.scoreBannerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(((BuildableBitmapTextureAtlas)this.atlas),
						activity.getAssets(), "score_banner.png");
				
				// end game banner
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/end/");
				// The base path stays at gfx/end/ after this method returns, so later factory
				// calls elsewhere inherit it unless they set their own.
				this.endBannerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(((BuildableBitmapTextureAtlas)this.atlas),
						activity.getAssets(), "EndGameBanner.png");
				
				try {
					// BlackPawnTextureAtlasBuilder(2, 0, 2) packs with border spacing 2, source
					// spacing 0 and source padding 2; build must come before load so the packed
					// positions exist. One try covers both atlases: if the first build throws, the
					// inherited atlas is neither built nor loaded, and the exception is dropped.
					this.buildableAtlas.build(new BlackPawnTextureAtlasBuilder<>(2, 0, 2));
					this.buildableAtlas.load();					
					((BuildableBitmapTextureAtlas)this.atlas).build(new BlackPawnTextureAtlasBuilder<>(2, 0, 2));
					((BuildableBitmapTextureAtlas)this.atlas).load();
					
				} catch (Exception e) {}				
				// tải TextureFont
				FontFactory.setAssetBasePath("font/");
				
				// Each font below uses FreeSansBold.ttf from font/ on its own 256x256 texture,
				// antialiased, with a color read from the app's color resources.
				Resources res = activity.getResources();
				// TextureFont chính
				this.bodyFont = FontFactory.createFromAsset(activity
						.getFontManager(), activity.getTextureManager(),
						256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity
								.getAssets(), "FreeSansBold.ttf", 25, true,
						res.getColor(R.color.rensaro_body_font));
				// Each font is loaded right after it is created; this one is size 25, the smallest
				// of the six.
				this.bodyFont.load();
				// TextureFont đếm điểm
				this.scoreFont = FontFactory.createFromAsset(
						activity.getFontManager(), activity.getTextureManager(),
						256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity
								.getAssets(), "FreeSansBold.ttf", 28, true,
						res.getColor(R.color.rensaro_score_font));
				this.scoreFont.load();
				// TextureFont thời gian
				this.timerFont = FontFactory.createFromAsset(activity
						.getFontManager(), activity.getTextureManager(),
						256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity
								.getAssets(), "FreeSansBold.ttf", 28, true,
						res.getColor(R.color.rensaro_timer_font));
				this.timerFont.load();
				// TextureFont to
				this.bigFont = FontFactory.createFromAsset(activity.getFontManager(),
						activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA,
						activity.getAssets(), "FreeSansBold.ttf", 35, true,
						res.getColor(R.color.rensaro_big_font));
				this.bigFont.load();
				// TextureFont gợi ý
				this.hintFont = FontFactory.createFromAsset(activity.getFontManager(),
						activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA,
						activity.getAssets(), "FreeSansBold.ttf", 28, true,
						res.getColor(R.color.rensaro_big_font));
				// hintFont shares bigFont's rensaro_big_font color but is size 28 instead of 35.
				this.hintFont.load();
				// TextureFont kết quả game
				res.getColor(R.color.rensaro_big_font);
				// headerFont is the largest font, size 40, in the rensaro_header_font color.
				this.headerFont = FontFactory.createFromAsset(activity.getFontManager(),
						activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA,
						activity.getAssets(), "FreeSansBold.ttf", 40, true,
						res.getColor(R.color.rensaro_header_font));
				this.headerFont.load();
				break;
			}
			// Repeats case 0 step for step, so the notes there hold here as well; changing only
			// one branch would make the variants load different assets.
			default: {
				super.loadReadyTextures();
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/rensaro/");
				LopXBaseGameActivity activity = (LopXBaseGameActivity) this.activity;
				this.gameAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 2048, 2048,
						TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				this.gameAtlas.load();
				// nguoi nhai
				this.frogTiles = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameAtlas, (LopXBaseGameActivity)this.activity,
						"frog_anim.png", 0, 0, 4, 4);				
				// As in case 0, only the background goes into this atlas.
				this.buildableAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 2048,
						BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
				// nen
				this.backgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.buildableAtlas,
						activity.getAssets(), "bg_rensaro.png");
				// chiếc lá
				this.leafRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(((BuildableBitmapTextureAtlas)this.atlas),
						activity.getAssets(), "leaf.png");
				// nguoi nhai fail
				this.failFrogRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(((BuildableBitmapTextureAtlas)this.atlas),
						activity.getAssets(), "frog_fail.png");
				// nguoi nhai success
				BitmapTextureAtlasTextureRegionFactory.createFromAsset(((BuildableBitmapTextureAtlas)this.atlas),
						activity.getAssets(), "frog_life.png");
				// btn answer
				this.buttonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(((BuildableBitmapTextureAtlas)this.atlas),
						activity.getAssets(), "btn_word_blue_trans.png");
				
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/header/");
				// back button
				this.backButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(((BuildableBitmapTextureAtlas)this.atlas),
						activity.getAssets(), "button_back.png");
				// sound icon
				this.soundIconRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(((BuildableBitmapTextureAtlas)this.atlas),
						activity.getAssets(), "sound_question.png");
				// thanh điểm
				this.scoreBannerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(((BuildableBitmapTextureAtlas)this.atlas),
						activity.getAssets(), "score_banner.png");
				
				// end game banner
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/end/");
				this.endBannerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(((BuildableBitmapTextureAtlas)this.atlas),
						activity.getAssets(), "EndGameBanner.png");				
				try {					
					// Same build order and spacing as case 0; an exception in the first build also
					// skips building and loading the inherited atlas.
					this.buildableAtlas.build(new BlackPawnTextureAtlasBuilder<>(2, 0, 2));
					this.buildableAtlas.load();					
					((BuildableBitmapTextureAtlas)this.atlas).build(new BlackPawnTextureAtlasBuilder<>(2, 0, 2));
					((BuildableBitmapTextureAtlas)this.atlas).load();
					
				} catch (Exception e) {}
				// tải TextureFont
				FontFactory.setAssetBasePath("font/");
				
				Resources res = activity.getResources();
				// TextureFont chính
				this.bodyFont = FontFactory.createFromAsset(activity
						.getFontManager(), activity.getTextureManager(),
						256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity
								.getAssets(), "FreeSansBold.ttf", 25, true,
						res.getColor(R.color.rensaro_body_font));
				this.bodyFont.load();
				// TextureFont đếm điểm
				this.scoreFont = FontFactory.createFromAsset(
						activity.getFontManager(), activity.getTextureManager(),
						256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity
								.getAssets(), "FreeSansBold.ttf", 28, true,
						res.getColor(R.color.rensaro_score_font));
				this.scoreFont.load();
				// TextureFont thời gian
				this.timerFont = FontFactory.createFromAsset(activity
						.getFontManager(), activity.getTextureManager(),
						256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, activity
								.getAssets(), "FreeSansBold.ttf", 28, true,
						res.getColor(R.color.rensaro_timer_font));
				this.timerFont.load();
				// TextureFont to
				this.bigFont = FontFactory.createFromAsset(activity.getFontManager(),
						activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA,
						activity.getAssets(), "FreeSansBold.ttf", 35, true,
						res.getColor(R.color.rensaro_big_font));
				this.bigFont.load();
				// TextureFont gợi ý
				this.hintFont = FontFactory.createFromAsset(activity.getFontManager(),
						activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA,
						activity.getAssets(), "FreeSansBold.ttf", 28, true,
						res.getColor(R.color.rensaro_big_font));
				this.hintFont.load();
				// TextureFont kết quả game
				res.getColor(R.color.rensaro_big_font);
				this.headerFont = FontFactory.createFromAsset(activity.getFontManager(),
						activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA,
						activity.getAssets(), "FreeSansBold.ttf", 40, true,
						res.getColor(R.color.rensaro_header_font));
				this.headerFont.load();
				break;
			}
		}
	}
	
	/** Fonts: */
	   /** The body font. */
	   public Font bodyFont;
	   /**
	    * Size-35 font in the rensaro_big_font color.
	    */
	   public Font bigFont;
	   /** The score font. */
	   public Font scoreFont;
	   public Font hintFont; // font gợi ý
	   /**
	    * Size-40 font, the last one created in loadResources.
	    */
	   public Font headerFont;
	   /**
	    * Size-28 font; RestartButton also uses it for the hint text it recreates.
	    */
	   public Font timerFont;
	   /** Texture atlases: */
	   public BitmapTextureAtlas gameAtlas;

	   /**
	    * Holds only backgroundRegion and is built and loaded before the inherited atlas.
	    */
	   public BuildableBitmapTextureAtlas buildableAtlas;	   
	   //------ REGIONS -----------------------------------------------	   
	   /** Frog (aninmated). */
	   public TiledTextureRegion frogTiles;
	   /** Background. */
	   public TextureRegion backgroundRegion;
	   /** Leaf. */
	   public TextureRegion leafRegion;
	
	   /**
	    * This region and the ones below live in the inherited atlas and have valid texture
	    * coordinates only after that atlas is built.
	    */
	   public TextureRegion failFrogRegion;
	
	   public TextureRegion buttonRegion;
	
	   public TextureRegion backButtonRegion;
	
	   public TextureRegion soundIconRegion;

	   public TextureRegion scoreBannerRegion;
	   public TextureRegion endBannerRegion;

	/**
	 * Unloads the six fonts, then the three atlases. It needs loadResources to have run first,
	 * since unloading a null field throws NullPointerException.
	 */
	public void unloadResources() {
		this.bodyFont.unload();
		this.scoreFont.unload();
		this.timerFont.unload();
		this.bigFont.unload();
		this.hintFont.unload();
		this.headerFont.unload();
		
		// The atlases go after the fonts; gameAtlas, buildableAtlas, then the inherited atlas.
		this.gameAtlas.unload();
		this.buildableAtlas.unload();
		((BuildableBitmapTextureAtlas)this.atlas).unload();
	}
	
}
