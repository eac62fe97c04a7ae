/*
 * Loads a word picture into a new 1024x1024 RGBA atlas and wraps it in a 150x150 sprite at (363,
 * 650). The picture comes from a file that ImageLoader finds under data/13_v1/image_word for the
 * given url. If no file is found, or building or loading the atlas fails, the bundled
 * singer_avatar.jpg asset is used instead. wordTexture is typed Object; QuitButton casts it to a
 * MultiCallback.
 */
package app.quiz.ui;

import app.background.ImageLoader;
import app.dispatch.GameUpdateScene;
import app.game.ReadyTextures;

import com.games.rensaro3.GameRensaRo3Activity;

import java.io.File;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public final class WordImageSprite extends ReadyTextures {
	public Sprite wordSprite;
	public Object wordTexture;

	public WordImageSprite(GameUpdateScene scene, GameRensaRo3Activity activity, VertexBufferObjectManager pVertexBufferObjectManager, String url) {
		textureRegions = scene;
		this.activity = activity;

		BuildableBitmapTextureAtlas textureAtlas = new BuildableBitmapTextureAtlas(
				activity.getTextureManager(), 1024, 1024,
				BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// This base path is static, so it applies to all later createFromAsset calls: the fallback
		// is read from gfx/singer_avatar.jpg.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		String sep = File.separator;
		String imageBase = "data" + sep + "13_v1" + sep + "image_word";
		File imgFile = ImageLoader.findExistingFile(activity, imageBase, url);
		// A null result means no matching file exists, so the asset is used instead.
		if (imgFile != null) {
			wordTexture = TextureRegionFactory.createFromSource(
					textureAtlas,
					FileBitmapTextureAtlasSource.create(imgFile),
					0, 0, false);
		} else {
			// fall back to the bundled placeholder image
			wordTexture = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(textureAtlas, activity.getAssets(), "singer_avatar.jpg");
		}

		// build() must run before load(), because it places the region inside the 1024x1024 atlas.
		// If either throws, the placeholder image is used on a fresh atlas instead.
		try {
			// The builder arguments are border spacing 2, source spacing 0 and padding 2, in
			// pixels.
			textureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
					2, 0,
					2));
			textureAtlas.load();
		} catch (final Exception e) {
			e.printStackTrace();
			// The placeholder goes on a fresh atlas, because the failed one may still hold the
			// first source.
			textureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024,
					BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			wordTexture = BitmapTextureAtlasTextureRegionFactory
					.createFromAsset(textureAtlas, activity.getAssets(), "singer_avatar.jpg");
			try {
				textureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(
						2, 0,
						2));
				textureAtlas.load();
			} catch (final Exception e2) {
				// A second failure is only printed; the sprite below is still built on the
				// placeholder region.
				e2.printStackTrace();
			}
		}
		// Whichever branch ran, wordTexture holds the region created last.
		wordSprite = new Sprite(363, 650, 150, 150, (TextureRegion) wordTexture,
				pVertexBufferObjectManager);

	}

	/**
	 * Leaves wordSprite and wordTexture null and loads no texture.
	 */
	public WordImageSprite() {
	}
}
