/*
 * Builds and loads the game's text fonts for the activity held in the activity field. loadFonts
 * points FontFactory at the "font/" asset folder, then creates six fonts from one bold TrueType
 * file, each in its own 256 by 256 texture with bilinear premultiplied-alpha filtering and
 * antialiasing, and loads each one right after creating it. Sizes come from constants or from the
 * size fields, and colors come from the app's color resources. The activity and the three size
 * fields must be set before loadFonts runs.
 */
package game.scene2;

import android.content.res.Resources;

import app.game.ReadyTextures;

import com.games.newfrog.NewFrogActivity;
import com.games.newfrog.R;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public final class GameAssets extends ReadyTextures {
    public Font smallFont;
    public Font largeFont;
    public Font hintFont;
    public Font tinyFont;
    public float smallFontSize;
    public Font normalFont;
    public BitmapTextureAtlas bitmapAtlas;
    public TextureRegion arrowRegion;
    public float tinyFontSize;
    public BuildableBitmapTextureAtlas mainAtlas;
    public NewFrogActivity activity;
    public ITextureRegion[] regionArray;
    public TextureRegion frogRegion;
    public TextureRegion buttonRegion;
    public TextureRegion pauseRegion;
    public Font titleFont;
    public TextureRegion soundRegion;
    public float mediumFontSize;
    public TextureRegion logoRegion;
    public TextureRegion iconRegion;
    public TextureRegion backgroundRegion;
    public BuildableBitmapTextureAtlas uiAtlas;
    public TiledTextureRegion tiledRegion;

    /**
     * The size fields are read at call time, so a field left at its default passes a size of 0,
     * and a null activity throws NullPointerException at the first getResources call.
     */
    public final void loadFonts() {
        final String fontBasePath = "font/";
        // The base path is static state in FontFactory, so it also applies to any later
        // createFromAsset call elsewhere until changed.
        FontFactory.setAssetBasePath(fontBasePath);
        Resources res = this.activity.getResources();

        // Only the title and large fonts use fixed sizes, 25 and 40; every other font takes its
        // size from a field.
        this.titleFont = FontFactory.createFromAsset(this.activity.getFontManager(), this.activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, this.activity.getAssets(), "FreeSansBold.ttf", 25.0F, true, res.getColor(R.color.FONT_COLOR_1));
        this.titleFont.load();

        // normalFont and hintFont share mediumFontSize and differ only in color.
        this.normalFont = FontFactory.createFromAsset(this.activity.getFontManager(), this.activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, this.activity.getAssets(), "FreeSansBold.ttf", this.mediumFontSize, true, res.getColor(R.color.WHITE_COLOR));
        this.normalFont.load();

        this.hintFont = FontFactory.createFromAsset(this.activity.getFontManager(), this.activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, this.activity.getAssets(), "FreeSansBold.ttf", this.mediumFontSize, true, res.getColor(R.color.FONT_COLOR_2));
        this.hintFont.load();
        // tinyFont and smallFont share a color and differ only in size.
        this.tinyFont = FontFactory.createFromAsset(this.activity.getFontManager(), this.activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, this.activity.getAssets(), "FreeSansBold.ttf", this.tinyFontSize, true, res.getColor(R.color.GAME_FONT3_COLOR));
        this.tinyFont.load();

        this.smallFont = FontFactory.createFromAsset(this.activity.getFontManager(), this.activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, this.activity.getAssets(), "FreeSansBold.ttf", this.smallFontSize, true, res.getColor(R.color.GAME_FONT3_COLOR));
        this.smallFont.load();
        res.getColor(R.color.GAME_FONT3_COLOR);

        this.largeFont = FontFactory.createFromAsset(this.activity.getFontManager(), this.activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA, this.activity.getAssets(), "FreeSansBold.ttf", 40.0F, true, res.getColor(R.color.GAME_FONT2_COLOR));
        this.largeFont.load();
    }
}
