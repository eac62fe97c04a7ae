/*
 * Runs an AndEngine game screen on a fixed 480x800 portrait camera. onCreate stores tuning values
 * in the static GameConstants and builds the texture and sound holders. The engine then calls
 * onCreateEngineOptions, onCreateResources and onCreateScene, which reads those holders. The scene
 * gets a background, a DigitSpriteDisplay, a top score bar whose ScoreHud becomes `hud`, a message
 * text and a repeating timer. finish saves the HUD score as a record when it beats the stored one,
 * and onDestroyResources unloads textures, fonts and sounds.
 */
package com.games.jalverix;

import app.db.WordDatabase;
import app.game.DigitSpriteDisplay;
import R.ActionButton;
import R.ScoreHud;
import app.dispatch.GameUpdateScene;
import app.settings.GameSettings;
import app.jalverix.state.GameConstants;
import app.jalverix.state.GameResources;
import app.jalverix.state.GameSounds;
import app.jalverix.state.PlayButton;
import app.jalverix.state.RestartButton;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.games.LopXBaseGameActivity;

import java.util.ArrayList;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.BuildableTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.adt.align.HorizontalAlign;

public class GameJalveRixActivity extends LopXBaseGameActivity {
	public static final int DEFAULT_MODE = 0;
	
	/**
	 * Set in onCreate to the GameConstants.scoreThresholds array itself, so both names refer to
	 * the same array.
	 */
	public int[] scoreSteps;
	
	// ===========================================================
	// Fields
	// ===========================================================
	public ScoreHud hud;
	public ArrayList entities;
	
	public boolean gameOver = false;
	public boolean started = false;
	/**
	 * Starts at 3, which matches the "3 x " lives label that onCreateScene builds.
	 */
	public int lives = 3;
	public int wrongCount = 0;
	public GameUpdateScene scene;
	public DigitSpriteDisplay levelController;
	/**
	 * Always this activity, assigned in onCreate. finish and the HUD reach the activity through
	 * it.
	 */
	public GameJalveRixActivity activity;
	
	public GameResources textures;
	public GameSounds sounds;
	public TimerHandler timer;
	public Rectangle background;
	public Text messageText, infoText;
	public PlayButton progress;
	public Sprite rhinoSprite;
	
	public RestartButton gameData;

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	public final void finish(){
		//store record score to phone.
		if(this.hud!=null){
			// `hud` is null until onCreateScene runs, so an earlier finish saves nothing. The
			// stored record defaults to 0 in the private preferences file.
			int previousRecord = this.activity.getSharedPreferences("MY_REF",
					MODE_PRIVATE)
					.getInt("PANDA_GAME_RECORD", 0);
			int score = this.hud.count;
			// The comparison is strict. A stored 12 with a score of 15 writes 15, while a score of
			// 12 writes nothing; apply() saves without blocking.
			if (previousRecord < score) {
				SharedPreferences prefs = this.activity
						.getSharedPreferences("MY_REF", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("PANDA_GAME_RECORD", score);
				editor.apply();
			}
		}
		// Runs whether or not a record was saved.
		super.finish();
	}

	@Override
	public final void onCreate(Bundle pSavedInstanceState){
		super.onCreate(pSavedInstanceState);
		
		// These static values are set before anything reads them; onCreateScene uses timerSeconds
		// (1.6) as the timer period.
		GameConstants.mode = GameJalveRixActivity.DEFAULT_MODE;
		GameConstants.speedScale = 1.5f;
		GameConstants.timerSeconds = 1.6f;
	
		this.activity = this;
		this.getEngine();
		this.getVertexBufferObjectManager();
		// The holders must exist here, because the engine calls onCreateResources later and it
		// uses both.
		this.textures = new GameResources(this);
		this.entities = new ArrayList();
		this.scoreSteps=GameConstants.scoreThresholds;
		this.sounds = new GameSounds(this);
	}

	@Override
	public final EngineOptions onCreateEngineOptions() {
		// Every hard-coded coordinate in onCreateScene assumes this 480x800 camera. The sprites
		// are placed by their centre, so (240, 400) is mid-screen.
		final Camera camera = new Camera(0, 0, 480, 800);
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),
				camera);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		return engineOptions;
	}

	@Override
	public final void onCreateResources() {
		// Textures load every time; the sound blocks below depend on the settings.
		this.textures.loadResources();
		
		// sound effects and music are only loaded when enabled in the settings
		final GameSounds sounds = this.sounds;
		final BaseGameActivity owner = (LopXBaseGameActivity) sounds.activity;
		// Each sound is stored in its field before setVolume runs. A failing asset prints the
		// error and skips the rest of the block, so the later sounds and the music stay null.
		try{
			if(GameSettings.isSoundEnabled(owner)){
				(sounds.tapSound = SoundFactory.createSoundFromAsset(owner.getEngine().getSoundManager(), owner,
						"sfx/jalverix/Correct.mp3")).setVolume(0.5f);
				(sounds.loopSound = SoundFactory.createSoundFromAsset(owner.getEngine().getSoundManager(), owner,
						"sfx/jalverix/Explosion.mp3")).setVolume(0.3f);
				(sounds.alertSound = SoundFactory.createSoundFromAsset(owner.getEngine().getSoundManager(), owner,
						"sfx/jalverix/RhinoLandsSafely.mp3")).setVolume(0.7f);
				(sounds.hitSound = SoundFactory.createSoundFromAsset(owner.getEngine().getSoundManager(), owner,
						"sfx/jalverix/GameOver.mp3")).setVolume(0.5f);
			}
			// Background music loops at half volume.
			if(GameSettings.isMusicEnabled(owner)){
				(sounds.bgMusic = MusicFactory.createMusicFromAsset(owner.getEngine().getMusicManager(), owner,
						"sfx/jalverix/BgSound.mp3")).setLooping(true);
				sounds.bgMusic.setVolume(0.5f);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public final Scene onCreateScene() {
		this.scene = new GameUpdateScene(this, 5);
		
		// bgMusic is null when music is off or failed to load.
		if(this.sounds.bgMusic!=null)this.sounds.bgMusic.play();
		
		final Sprite bgSprite = new Sprite(240.0f,
				400.0f, textures.bgRegion, this
						.getVertexBufferObjectManager());
		this.scene.attachChild(bgSprite);
		// Created here but not attached to the scene in this method.
		rhinoSprite=new Sprite(240.0f,
				600.0f, textures.endBannerRegion, this
						.getVertexBufferObjectManager());
		
		this.levelController = new DigitSpriteDisplay(this.scene, this.scene, this.activity,this.getVertexBufferObjectManager(), this.textures, this.sounds);
		this.levelController.startAnimation();
		
		// score bar at the top of the screen
		final VertexBufferObjectManager vbom = this.getVertexBufferObjectManager();
		final ScoreHud scoreHud = new ScoreHud();
		scoreHud.textureRegions = this.scene;
		scoreHud.activity = this.activity;
		scoreHud.count = 0;
		final String scoreLabel = ((LopXBaseGameActivity) scoreHud.activity).getResources().getString(R.string.game_score_label) + " " + String.valueOf(0);
		final int barHeight = ScoreHud.ITEM_HEIGHT;
		final int halfBarHeight = barHeight / 2;
		// A bar height of 80 would give halfBarHeight 40 and barY 760, centring the bar on the top
		// edge. An odd height rounds down.
		final float barY = 800 - halfBarHeight;
		final Sprite barSprite = new Sprite(240.0f, barY, 480.0f, (float) barHeight, this.textures.scoreBannerRegion, vbom);
		scoreHud.iconSprite = barSprite;
		barSprite.setZIndex(10);
		final float buttonSize = barHeight * 0.85f;
		// The button is square, 85% of the bar height.
		final ActionButton actionButton = new ActionButton(buttonSize, barSprite.getY(), buttonSize, buttonSize, this.textures.backButtonRegion, vbom, this.activity, this);
		scoreHud.controller = actionButton;
		actionButton.setZIndex(10);
		final float iconWidth = ScoreHud.ITEM_SIZE / 2;
		// The lives icon is half an item wide and half the bar tall, and its right part ends near
		// x=475.
		final float iconX = 475.0f - iconWidth;
		final Sprite livesIcon = new Sprite(iconX, barY, iconWidth, halfBarHeight, this.textures.heartRegion, vbom);
		scoreHud.countIcon = livesIcon;
		// The lives text sits 10 px plus one icon width to the left of the icon. Up to 50
		// characters are reserved for its content.
		final Text livesText = new Text(iconX - (10.0f + iconWidth), barY, this.textures.scoreFont, "3 x ", 50, vbom);
		scoreHud.countText = livesText;
		final Text scoreText = new Text(220.0f, barY, this.textures.scoreFont, scoreLabel, 50, vbom);
		scoreHud.scoreText = scoreText;
		scoreText.setZIndex(10);
		livesText.setZIndex(10);
		// Assigned here, before the remaining attach calls, so finish can read the score.
		this.hud = scoreHud;
		((Scene) scoreHud.textureRegions).attachChild(barSprite);
		// Replaces the position given to the constructor. With a bar height of 80, y = 774 - 27/2
		// = 761, using integer division.
		actionButton.setPosition(53, 774 - (barHeight - 53) / 2);
		((Scene) scoreHud.textureRegions).attachChild(actionButton);
		((Scene) scoreHud.textureRegions).registerTouchArea(actionButton);
		((Scene) scoreHud.textureRegions).attachChild(livesIcon);
		livesIcon.setZIndex(10);
		((Scene) scoreHud.textureRegions).attachChild(livesText);
		((Scene) scoreHud.textureRegions).attachChild(scoreText);
		
		// question dialog area
		this.background = new Rectangle(240.0f, 400.0f, 480.0f, 800.0f,  getVertexBufferObjectManager());
		// Words wrap at 408 px and are centred, with up to 200 characters reserved.
		this.messageText = new Text(240.0f, 600.0f, this.textures.bigFont, this.getString(R.string.strLose), 200, new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.CENTER), getVertexBufferObjectManager());
		this.scene.attachChild(this.messageText);
		// The timer repeats every timerSeconds and calls the WordDatabase handler on each tick.
		this.timer = new TimerHandler(GameConstants.timerSeconds, true, new WordDatabase(6, this, this.scene));
		// Registering the timer on the scene makes it advance with the scene's updates.
		this.scene.registerUpdateHandler(this.timer);
		return this.scene;
	}
	
	@Override
	public final void onDestroyResources() {
		Log.d("GameLog","GameJalveRixActivity onDestroyResources");
		
		final GameResources textures = this.textures;
		// Each atlas has its own try block so one failure doesn't stop the others. Fields are set
		// to null so a repeated call skips them.
		try{
			final BuildableTextureAtlas gameAtlas = textures.mainAtlas;
			if(gameAtlas!=null){
				gameAtlas.unload();
				textures.mainAtlas = null;
			}
		}catch(Exception ex){}
		try{
			final BuildableTextureAtlas bitmapAtlas = (BuildableBitmapTextureAtlas) textures.atlas;
			if(bitmapAtlas!=null){
				bitmapAtlas.unload();
				textures.atlas = null;
			}
		}catch(Exception ex){}
		try{
			final Texture backgroundTexture = textures.pandaAtlas;
			if(backgroundTexture!=null){
				backgroundTexture.unload();
				textures.pandaAtlas = null;
			}
		}catch(Exception ex){}
		try{
			final Texture bannerTexture = textures.bombAtlas;
			if(bannerTexture!=null){
				bannerTexture.unload();
				textures.bombAtlas = null;
			}
		}catch(Exception ex){}
		try{
			final Texture barTexture = textures.extraAtlas;
			if(barTexture!=null){
				barTexture.unload();
				textures.extraAtlas = null;
			}
		}catch(Exception ex){}
		try{
			final Texture buttonTexture = textures.utilityAtlas;
			if(buttonTexture!=null){
				buttonTexture.unload();
				textures.utilityAtlas = null;
			}
		}catch(Exception ex){}
		// The fonts are outside any try block, so an exception here skips the sound release and
		// the super call.
		textures.smallFont.unload();
		textures.scoreFont.unload();
		textures.titleFont.unload();
		textures.bigFont.unload();
		this.sounds.release();
		try{
			// Exceptions from the superclass cleanup are swallowed.
			super.onDestroyResources();
		}catch(Exception ex){
			
		}
	}
}
