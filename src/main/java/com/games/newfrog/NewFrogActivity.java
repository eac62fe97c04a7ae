/*
 * Runs a portrait word-tile game screen on AndEngine. onCreate reads intent extras and prepares
 * the shared asset holder (resources), the sound holder (sounds) and an optional MediaPlayer.
 * onCreateResources then fills the texture atlases, fonts and effects, and onCreateScene builds
 * the HUD, a 4x4 grid of tiles and the meaning and hint texts, all left hidden. nextRound picks an
 * entry, splits it into at most 16 shuffled words, refreshTiles writes them onto the tiles, and
 * playCurrentWord plays the entry's audio span before scheduling a timer message. finish saves the
 * best score and frees the timer and player, and onDestroyResources unloads every font, atlas and
 * sound.
 */
package com.games.newfrog;

import app.settings.GameSettings;

import app.background.AppUtils;
import app.background.ImageLoader;
import app.dispatch.GameUpdateScene;
import app.libraries.MultiCallback;
import app.reflect.LanguageUtils;


import app.game3.RunOnUiSprite;
import game.scene2.FrogSoundManager;
import game.scene2.GameAssets;
import game.scene2.GameTimerTask;
import app.game.DigitSpriteDisplay;
import game.scene2.QuitButton;
import game.scene2.ResetButton;
import app.game3.TimerDisplay;
import game.scene2.StartButton;
import app.quiz.ui.TouchFlagSprite;
import app.quiz.ui.TimedCharacter;
import app.quiz.ui.WordImageSprite;

import constants.Constants;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import com.games.LopXBaseGameActivity;
import com.libs.entry.GameWordEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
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
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.adt.align.HorizontalAlign;

public class NewFrogActivity extends LopXBaseGameActivity {

	/**
	 * Zero, used both as the tile origin in the frog atlas and as the source spacing given to the
	 * atlas builder.
	 */
	public static final int	ZERO_INDEX = 0x0000;

	/**
	 * Message code handed to GameTimerTask when the audio span of the current entry has finished
	 * playing.
	 */
	private static final int NEXTROUND_MESSAGE = 0x00000002;
	/**
	 * Evaluates to 680, the y of the meaning text; the hint text sits 125 below it at 555.
	 */
	private static final float PLAYER_MEAN_Y = 800 - (int) (120.0f);

	public final float playerMeaningY = PLAYER_MEAN_Y;
	public String currentWord;
	public String currentMeaning;
	public String hintWord;

	public boolean isBusy = false;
	public boolean isEnabled = true;
	public boolean isFinished = false;
	/**
	 * Reset to 1 at the start of every round by nextRound.
	 */
	public int displayIndex = 1;

	public WordImageSprite countdownTimer;
	public DigitSpriteDisplay hintController;
	public Rectangle backdrop;
	public Sprite endBanner;
	public StartButton menuController;
	public ResetButton gameSettings;
	public boolean endRequested;
	/**
	 * Holds the 16 TimedCharacter tiles, in row order of four, created once in onCreateScene.
	 */
	public ArrayList wordTiles;
	public Text hintText;
	public int mistakeCount;
	public TimerDisplay scoreHud;
	public Text meaningText;
	public GameUpdateScene gameLayer;
	public Text labelText;
	public ArrayList wordList;
	/**
	 * Permutation of 0..wordList.size()-1; tile i shows wordList.get(shuffleOrder.get(i)).
	 */
	public ArrayList shuffleOrder;
	public int roundCount = 0;
	/**
	 * Starts at -1 so that the first non-replay nextRound call selects entry 0.
	 */
	public int currentIndex = -1;
	/**
	 * Words beyond the first 16 of a long entry, shown on the next board when nextRound(true)
	 * runs.
	 */
	public ArrayList pendingWords;
	/**
	 * A further batch of up to 16 words that moves into pendingWords on the next replay.
	 */
	public ArrayList extraWords;
	public GameWordEntry currentEntry;
	public GameWordEntry nextEntry;
	public MediaPlayer mediaPlayer;
	/**
	 * Created lazily by playCurrentWord and cancelled and cleared in finish, since a cancelled
	 * java.util.Timer cannot schedule again.
	 */
	private Timer roundTimer;
	public String soundFileName = "";
	public String soundFolderName = "";
	public GameAssets resources;
	public FrogSoundManager sounds;

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Both extras name the audio file that ImageLoader.findExistingFile looks up further down;
		// without a match no MediaPlayer is made and playback falls back to speech.
		this.soundFileName = getIntent().getStringExtra("EXTRA_FILE_SOUND_NAME");
		this.soundFolderName = getIntent().getStringExtra("EXTRA_FOLDER_SOUND_NAME");

		mistakeCount = 0;
		wordTiles = new ArrayList();
		shuffleOrder = new ArrayList();
		Engine engine = getEngine();
		VertexBufferObjectManager vertexBufferObjectManager = getVertexBufferObjectManager();
		resources = new GameAssets();
		resources.tinyFontSize = 22;
		resources.smallFontSize = 20;
		resources.mediumFontSize = resources.smallFontSize;
		// Both fields share one four-slot array; onCreateResources fills slots 0 to 2 with Ready
		// images and slot 3 with ReadyGo.
		resources.textureRegions = resources.regionArray = new ITextureRegion[4];
		resources.activity = this;
		resources.uiAtlas = new BuildableBitmapTextureAtlas(getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The base path is a static setting, so onCreateResources depends on this call to find its
		// Ready images under gfx/start/ before it switches paths.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/start/");
		sounds = new FrogSoundManager();
		sounds.activity = this;
		try {
			// A load failure is swallowed and leaves startSound as it was; onCreateResources
			// releases and reloads this sound when sound is enabled.
			sounds.startSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), this, "sfx/start/321.mp3");
			((Sound) sounds.startSound).setVolume(1);
		} catch (final Exception e) {
		}
		// Defaults to true when the extra is absent; when false, onCreateScene adds the quit
		// button.
		this.isNewGame = getIntent().getBooleanExtra("IS_GAME_NEW_FROG1", true);

		LanguageUtils.init(this);

		File soundFile = ImageLoader.findExistingFile(this, soundFolderName, soundFileName);
		if (soundFile != null) {
			try {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(soundFile.getAbsolutePath());
				// prepare is synchronous, so the player is ready before start and pause leave it
				// paused; playCurrentWord later seeks and resumes it.
				mediaPlayer.prepare();
				mediaPlayer.setVolume(1, 1);
				mediaPlayer.setLooping(false);
				mediaPlayer.start();
				mediaPlayer.pause();
			} catch (Exception e) {
				e.toString();
				// On any failure the player is released and nulled, so playCurrentWord takes the
				// text-to-speech path instead.
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
			}
		}
	}

	@Override
	public final EngineOptions onCreateEngineOptions() {
		// A 480 by 800 camera; all scene coordinates below use this space, so 240,400 is its
		// centre.
		Camera camera = new Camera(0.0f, 0.0f, 480.0f, 800.0f);
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), camera);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		return engineOptions;
	}

	@Override
	public final void onCreateResources() {
		int soundIndex = 0;
		GameAssets gameAssets = resources;
		int readyIndex = 0;
		// With four slots the loop runs for indices 0, 1 and 2, loading Ready1.png to Ready3.png;
		// index 3 gets ReadyGo.png below.
		while (readyIndex < (resources.regionArray.length) - 1) {
			gameAssets.regionArray[readyIndex] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAssets.uiAtlas, gameAssets.activity.getAssets(), "Ready" + String.valueOf(readyIndex + 1) + ".png");
			readyIndex++;
		}
		gameAssets.regionArray[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAssets.uiAtlas, gameAssets.activity.getAssets(), "ReadyGo.png");
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/rensaro/");
		// This plain atlas is loaded at once and its 4 by 4 frame grid is placed at fixed 0,0,
		// unlike the buildable atlases that are packed later.
		gameAssets.bitmapAtlas = new BitmapTextureAtlas(gameAssets.activity.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		gameAssets.bitmapAtlas.load();
		gameAssets.tiledRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameAssets.bitmapAtlas, gameAssets.activity, "frog_anim.png", ZERO_INDEX, ZERO_INDEX, 4, 4);
		gameAssets.mainAtlas = new BuildableBitmapTextureAtlas(gameAssets.activity.getTextureManager(), 2048, 2048, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		gameAssets.iconRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAssets.mainAtlas, gameAssets.activity.getAssets(), "bg_rensaro.png");
		gameAssets.backgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAssets.uiAtlas, gameAssets.activity.getAssets(), "leaf.png");
		gameAssets.buttonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAssets.uiAtlas, gameAssets.activity.getAssets(), "frog_fail.png");
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAssets.uiAtlas, gameAssets.activity.getAssets(), "frog_life.png");
		gameAssets.soundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAssets.uiAtlas, gameAssets.activity.getAssets(), "btn_word_blue_trans.png");
		// Each base path change applies to every createFromAsset call after it, so these calls
		// must stay in this order.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/header/");
		gameAssets.frogRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAssets.uiAtlas, gameAssets.activity.getAssets(), "button_back.png");
		gameAssets.logoRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAssets.uiAtlas, gameAssets.activity.getAssets(), "score_banner.png");
		gameAssets.pauseRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAssets.uiAtlas, gameAssets.activity.getAssets(), "sound_question.png");
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/end/");
		gameAssets.arrowRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameAssets.uiAtlas, gameAssets.activity.getAssets(), "EndGameBanner.png");
		try {
			// Buildable atlases must be built after every region has been added and before load;
			// the arguments are border spacing, source spacing and source padding. A failed build
			// is swallowed and leaves the atlases unloaded.
			gameAssets.mainAtlas.build(new BlackPawnTextureAtlasBuilder(2, ZERO_INDEX, 2));
			gameAssets.mainAtlas.load();
			gameAssets.uiAtlas.build(new BlackPawnTextureAtlasBuilder(2, ZERO_INDEX, 2));
			gameAssets.uiAtlas.load();
		} catch (Exception e) {
		}
		gameAssets.loadFonts();

		FrogSoundManager	frogSoundManager = sounds;
		final BaseGameActivity activity = (NewFrogActivity) frogSoundManager.activity;
		
		try {
			// When sound is disabled none of these effects are created and their fields stay null,
			// apart from startSound from onCreate.
			if (GameSettings.isSoundEnabled(activity) == true) {
				frogSoundManager.pushScoreSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/rensaro/pushscore.mp3");
				((Sound) frogSoundManager.pushScoreSound).setVolume(0.45f);
				frogSoundManager.clockTickSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/rensaro/ClockTick.mp3");
				((Sound) frogSoundManager.clockTickSound).setVolume(5);
				// Seven effects, Correct1.mp3 to Correct7.mp3, each at half volume; correctSound
				// below loads Correct1.mp3 again at 0.8.
				frogSoundManager.correctSounds = new Sound[7];
				while (soundIndex < ((Sound[]) frogSoundManager.correctSounds).length) {
					((Sound[]) frogSoundManager.correctSounds)[soundIndex] = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/rensaro/Correct" + String.valueOf(soundIndex + 1) + ".mp3");
					((Sound[]) frogSoundManager.correctSounds)[soundIndex].setVolume(0.5f);
					soundIndex++;
				}
				frogSoundManager.correctSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/rensaro/Correct1.mp3");
				((Sound) frogSoundManager.correctSound).setVolume(0.8f);
				frogSoundManager.electrocutionSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/rensaro/Electrocution.mp3");
				((Sound) frogSoundManager.electrocutionSound).setVolume(1);
				// The copy loaded in onCreate is released before the reload at volume 2, so only
				// one instance stays held.
				if (frogSoundManager.startSound != null) {
					((Sound) frogSoundManager.startSound).release();
				}
				frogSoundManager.startSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/start/321.mp3");
				((Sound) frogSoundManager.startSound).setVolume(2);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isNewGame = true;

	@Override
	public final Scene onCreateScene() {

		gameLayer = new GameUpdateScene(this, 4);

		// Runs before the font sizing below, so the entries list is checked after the first entry
		// has been chosen and split.
		nextRound(false);

		// Smaller tile font when any entry is a phrase
		if (entries != null && entries.size() > 0) {
			boolean containsSpace = false;
			for (int i = 0; i < entries.size(); i++) {
				GameWordEntry wordEntry = (GameWordEntry) entries.get(i);
				String name = wordEntry.getName();
				if (name.contains(" ")) {
					containsSpace = true;
					break;
				}
			}
			// With a phrase present, small is 15 and medium and tiny are 16.5; otherwise small is
			// 28 and the others 30.8.
			int fontSize = containsSpace ? 15 : 28;
			resources.smallFontSize = fontSize;
			resources.mediumFontSize = (float) (fontSize * 1.1);
			resources.tinyFontSize = resources.mediumFontSize;
			resources.loadFonts();
		}

		// Background image centred on the full 480 by 800 camera.
		gameLayer.attachChild(new Sprite(240.0f, 400.0f, resources.iconRegion, getVertexBufferObjectManager()));

		endBanner = new Sprite(240.0f, 600.0f, resources.arrowRegion, getVertexBufferObjectManager());

		backdrop = new Rectangle(240.0f, 400.0f, 480.0f, 800.0f, getVertexBufferObjectManager());

		VertexBufferObjectManager hudBufferManager = getVertexBufferObjectManager();
		TimerDisplay panel = new TimerDisplay();
		panel.totalSeconds = Constants.gameDuration;
		panel.textureRegions = gameLayer;
		panel.activity = this;
		String scoreLabel = getResources().getString(R.string.game_score_label) + " " + String.valueOf(0);
		int bannerHeight = TimerDisplay.MAX_TIME;
		// The banner's centre sits half its height below y 800, the camera's edge, so the whole
		// banner fits inside the view.
		float bannerY = 800 - bannerHeight / 2;
		float bannerHeightF = bannerHeight;
		Sprite banner = new Sprite(240.0f, bannerY, 480.0f, bannerHeightF, resources.logoRegion, hudBufferManager);
		panel.icon = banner;
		float buttonSize = bannerHeightF * 0.85f;
		RunOnUiSprite backButton = new RunOnUiSprite(3.0f * buttonSize / 5.0f, banner.getY(), buttonSize, buttonSize, resources.frogRegion, hudBufferManager, this, this);
		panel.listener = backButton;
		int timeLeft = panel.totalSeconds;
		// Splits the total into minutes and leftover seconds; a total of 90 shows 1 and 30.
		int minutes = timeLeft / 60;
		Text minuteText = panel.minutesText = new Text(370.0f, bannerY, resources.titleFont, String.valueOf(minutes), 50, hudBufferManager);
		Text secondText = panel.secondsText = new Text(420.0f, bannerY, resources.titleFont, String.valueOf(timeLeft - minutes * 60), 50, hudBufferManager);
		Text colonText = panel.timeText = new Text(390.0f, bannerY, resources.titleFont, ":", 50, hudBufferManager);
		Text scoreText = panel.scoreText = new Text(230.0f, bannerY, resources.titleFont, scoreLabel, 50, hudBufferManager);
		scoreHud = panel;
		Scene hudScene = (Scene) panel.textureRegions;
		hudScene.attachChild(banner);
		// The button size passed to the constructor is 0.85 of the banner height; if that height
		// were 100, size 85 gives a margin of 7 and a centre y of 800 - 7 - 42 = 751.
		int buttonHeight = (int) backButton.getHeight();
		int buttonWidth = (int) backButton.getWidth();
		// Centre the back button vertically inside the banner
		int buttonMargin = (bannerHeight - buttonHeight) / 2;
		backButton.setPosition(buttonWidth / 2 + 20, 800 - buttonMargin - buttonHeight / 2);
		hudScene.attachChild(backButton);
		hudScene.registerTouchArea(backButton);
		hudScene.attachChild(scoreText);
		hudScene.attachChild(minuteText);
		hudScene.attachChild(secondText);
		hudScene.attachChild(colonText);
		// Repeating one-second handler that calls the panel's callback with code 12.
		hudScene.registerUpdateHandler(new TimerHandler(1.0f, true, new MultiCallback(panel, 12)));

		// Only games that are not new get the quit button; it is unregistered and hidden again at
		// the end of this method.
		if (!isNewGame) {
			GameUpdateScene timerLayer = gameLayer;
			WordImageSprite timer = new WordImageSprite();
			timer.textureRegions = timerLayer;
			QuitButton quitButton = new QuitButton(timer, resources.pauseRegion, getVertexBufferObjectManager());
			timer.wordSprite = quitButton;
			countdownTimer = timer;
			quitButton.setPosition(440.0f, 700.0f);
			timerLayer.attachChild(quitButton);
			timerLayer.registerTouchArea(quitButton);
			countdownTimer.wordTexture = new MultiCallback(this, 11);
		}

		// x is 63, 178, 293 or 408 by column (i % 4 times 115, plus 63); rows take y 430, 320, 210
		// and 100. Tile 9, for example, lands at 178, 210.
		for (int i = 0; i < 16; i++) {
			if (i < 4) {
				wordTiles.add(new TimedCharacter((i % 4 * 115) + 63, 430.0f, gameLayer, this, getVertexBufferObjectManager(), resources));
			} else if (i > 7) {
				if (i > 11) {
					wordTiles.add(new TimedCharacter((i % 4 * 115) + 63, 100.0f, gameLayer, this, getVertexBufferObjectManager(), resources));
				} else {
					wordTiles.add(new TimedCharacter((i % 4 * 115) + 63, 210.0f, gameLayer, this, getVertexBufferObjectManager(), resources));
				}
			} else {
				wordTiles.add(new TimedCharacter((i % 4 * 115) + 63, 320.0f, gameLayer, this, getVertexBufferObjectManager(), resources));
			}
			TouchFlagSprite touchArea = ((TimedCharacter) wordTiles.get(i)).touchArea;
			GameUpdateScene tileLayer = (GameUpdateScene) ((TimedCharacter) wordTiles.get(i)).textureRegions;
			tileLayer.registerTouchArea(touchArea);
			tileLayer.attachChild(touchArea);
			tileLayer.attachChild(((TimedCharacter) wordTiles.get(i)).character);
			tileLayer.attachChild(((TimedCharacter) wordTiles.get(i)).label);
			tileLayer.attachChild(((TimedCharacter) wordTiles.get(i)).feedbackIcon);
		}
		// Relies on nextRound having capped wordList at 16, the number of tiles.
		for (int i = 0; i < wordList.size(); i++) {
			((TimedCharacter) wordTiles.get(i)).label.setText((String) wordList.get(((Integer) shuffleOrder.get(i)).intValue()));
		}
		// Centred at x 240 with words wrapped to 408 pixels; the text is passed through
		// AppUtils.reverseIfRtl first.
		meaningText = new Text(((int) (480.0f)) >> 1, playerMeaningY, resources.normalFont, "", 200, new TextOptions(AutoWrap.WORDS, (float) ((int) 408.0f), HorizontalAlign.CENTER), getVertexBufferObjectManager());
		meaningText.setText(AppUtils.reverseIfRtl(this, currentMeaning.toString()));
		gameLayer.attachChild(meaningText);
		hintController = new DigitSpriteDisplay(gameLayer, gameLayer, this, getVertexBufferObjectManager(), resources, sounds);
		hintController.startAnimation();
		hintText = new Text(((int) (480.0f)) >> 1, playerMeaningY - 125.0f, resources.hintFont, "", 200, new TextOptions(AutoWrap.WORDS, (float) ((int) 408.0f), HorizontalAlign.CENTER), getVertexBufferObjectManager());
		gameLayer.attachChild(hintText);
		hintWord = "";
		// Iterates over a copy of the tile list; every tile and the meaning text start hidden.
		for (TimedCharacter tile : new ArrayList<TimedCharacter>(wordTiles)) {
			tile.hide();
		}
		meaningText.setVisible(false);
		if (countdownTimer != null) {
			QuitButton quitButton = (QuitButton) countdownTimer.wordSprite;
			((GameUpdateScene) countdownTimer.textureRegions).unregisterTouchArea(quitButton);
			quitButton.setVisible(false);
		}
		return gameLayer;
	}

	@Override
	public final void onDestroyResources() {
		// Fonts and atlases are unloaded first, then each sound in its own try so one failed
		// release does not skip the rest.
		Log.d("Dana", "GameRensaRoActivity onDestroyResources");
		resources.titleFont.unload();
		resources.normalFont.unload();
		resources.hintFont.unload();
		resources.tinyFont.unload();
		resources.smallFont.unload();
		resources.largeFont.unload();
		resources.bitmapAtlas.unload();
		resources.mainAtlas.unload();
		resources.uiAtlas.unload();

		FrogSoundManager soundManager = sounds;

		try {
			if (soundManager.randomSound != null) {
				((Sound) soundManager.randomSound).release();
				// Fields are nulled after release so a later pass over the holder finds nothing
				// left to release.
				soundManager.randomSound = null;
			}
		} catch (Exception e) {
			e.toString();
		}
		try {
			if (soundManager.pushScoreSound != null) {
				((Sound) soundManager.pushScoreSound).release();
				soundManager.pushScoreSound = null;
			}
		} catch (Exception e) {
			e.toString();
		}
		try {
			if (soundManager.clockTickSound != null) {
				((Sound) soundManager.clockTickSound).release();
				soundManager.clockTickSound = null;
			}
		} catch (Exception e) {
			e.toString();
		}

		// The null check on the array sits in the loop condition, so nothing runs when sound was
		// disabled at load time.
		for (int soundIndex = 0; soundManager.correctSounds != null && soundIndex < ((Sound[]) soundManager.correctSounds).length; soundIndex++) {
			try {
				if (((Sound[]) soundManager.correctSounds)[soundIndex] != null) {
					((Sound[]) soundManager.correctSounds)[soundIndex].release();
					((Sound[]) soundManager.correctSounds)[soundIndex] = null;
				}
			} catch (Exception e) {
				e.toString();
			}
		}
		try {
			if (soundManager.correctSound != null) {
				((Sound) soundManager.correctSound).release();
				soundManager.correctSound = null;
			}
		} catch (Exception e) {
			e.toString();
		}
		try {
			if (soundManager.electrocutionSound != null) {
				((Sound) soundManager.electrocutionSound).release();
				soundManager.electrocutionSound = null;
			}
		} catch (Exception e) {
			e.toString();
		}
		try {
			if (soundManager.startSound != null) {
				((Sound) soundManager.startSound).release();
				soundManager.startSound = null;
			}
		} catch (Exception e) {
			e.toString();
		}
		try {
			// Failures in the superclass teardown are swallowed.
			super.onDestroyResources();
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * With replayCurrent true, the next batch of the same entry is shown, so pendingWords must
	 * already exist from an entry longer than 16 words; otherwise the next entry in the inherited
	 * entries list is loaded.
	 */
	public final void nextRound(boolean replayCurrent) {
		mistakeCount = 0;
		displayIndex = 1;

		if (replayCurrent) {
			// Continue with the remaining tiles of the current entry
			wordList.clear();
			for (int i = 0; i < pendingWords.size(); i++) {
				wordList.add((String) pendingWords.get(i));
			}
			shuffleOrder.clear();
			pendingWords.clear();
			if (extraWords != null && extraWords.size() > 0) {
				for (int i = 0; i < extraWords.size(); i++) {
					pendingWords.add((String) extraWords.get(i));
				}
				extraWords.clear();
			}
		} else {
			currentIndex++;
			// Wraps back to the first entry after the last one. Because currentIndex starts at -1,
			// the first call selects entry 0. An empty entries list throws on the get below.
			if (currentIndex >= entries.size()) {
				currentIndex = 0;
			}

			currentEntry = (GameWordEntry) entries.get(currentIndex);

			// nextEntry stays null for the last entry; playCurrentWord then times playback to the
			// end of the audio file.
			int nextIndex = currentIndex + 1;
			if (nextIndex >= entries.size()) {
				nextEntry = null;
			} else {
				nextEntry = (GameWordEntry) entries.get(nextIndex);
			}

			wordList = ImageLoader.splitWords(((GameWordEntry) entries.get(currentIndex)).getName());

			currentMeaning = ((GameWordEntry) entries.get(currentIndex)).getMean();
			currentWord = ((GameWordEntry) entries.get(currentIndex)).getName();

			// At most 16 tiles per board; the rest waits for the following boards
			if (wordList.size() > 16) {
				pendingWords = new ArrayList();
				// Each pass moves the word at index 16 out, so the words keep their order; at most
				// 16 words move per loop.
				for (int j = 0; j < 16 && wordList.size() > 16; j++) {
					pendingWords.add((String) wordList.get(16));
					wordList.remove(16);
				}

				if (wordList.size() > 16) {
					extraWords = new ArrayList();
					for (int j = 0; j < 16 && wordList.size() > 16; j++) {
						extraWords.add((String) wordList.get(16));
						wordList.remove(16);
					}
				}
			}
		}

		int wordCount = wordList.size();
		// order is the same list as shuffleOrder, so the clear below also empties it before it is
		// refilled.
		ArrayList order = shuffleOrder;
		ArrayList<Integer> remaining = new ArrayList<Integer>();
		shuffleOrder.clear();
		for (int i = 0; i <wordCount; i++) {
			remaining.add(i);
		}
		// Builds a random permutation: each pass removes a random remaining index and appends it.
		// With three words, picks of 1, then 1, then 0 give the order 1, 2, 0.
		while (remaining.size() > 0) {
			int pick = (int) (Math.random() * ((double) remaining.size()));
			order.add(remaining.get(pick));
			remaining.remove(pick);
		}
		
		FrogSoundManager frogSoundManager = sounds;
		try {
			// The previous round's effect is released before a new one is loaded, so at most one
			// is held at a time.
			if (frogSoundManager.randomSound != null) {
				((Sound) frogSoundManager.randomSound).release();
				frogSoundManager.randomSound = null;
			}
		} catch (final Exception e) {
		}
		try {
			if (GameSettings.isSoundEnabled(this) == true) {
				// Math.random() times -7, plus 8, cast to int; a draw of 0.5 gives 4.5, so
				// Correct4.mp3 is loaded.
				int randIndex = (int) (Math.random() * -7 + 8);
				frogSoundManager.randomSound = SoundFactory.createSoundFromAsset(getEngine().getSoundManager(), this, "sfx/rensaro/Correct" + randIndex + ".mp3");
			}
		} catch (final Exception e) {
		}
	}

	/**
	 * Plays the current entry either from the shared audio file, starting at its start time, or
	 * through the inherited ttsHelper when no player exists.
	 */
	public final void playCurrentWord() {

		if (this.mediaPlayer != null) {
			try {
				this.mediaPlayer.seekTo(currentEntry.getStartTime());
				this.mediaPlayer.start();
			} catch (Exception e) {
				e.toString();
			}
		} else {
			ttsHelper.speak(currentEntry.getName());
		}

		// Default of 2000 ms, replaced by the entry's span; with start 1500 and end 4200 the delay
		// is 2700 ms.
		int soundDuration = 2000;

		if (nextEntry == null) {
			if (mediaPlayer != null) {
				try {
					// For the last entry the span runs from its start time to the end of the audio
					// file.
					soundDuration = this.mediaPlayer.getDuration() - currentEntry.getStartTime();
				} catch (Exception e) {
					e.toString();
				}
			}
		} else {
			soundDuration = (currentEntry.getEndTime() - currentEntry.getStartTime());
		}

		// Without a player nothing is scheduled; a new game only sets endRequested.
		if (mediaPlayer == null) {
			if (isNewGame) {
				endRequested = true;
			}
		} else {

			// Negative spans are clamped to 0 so schedule receives a delay it accepts.
			if (soundDuration < 0) {
				soundDuration = 0;
			}
			if (roundTimer == null) {
				roundTimer = new Timer();
			}
			// GameTimerTask runs on the java.util.Timer's own thread after the delay, carrying
			// NEXTROUND_MESSAGE.
			roundTimer.schedule(new GameTimerTask(this, NEXTROUND_MESSAGE), soundDuration);
		}
	}

	/**
	 * Readies the board for the current wordList: tiles 0 to n-1 get their shuffled words and are
	 * reset to active, and every tile past n is reset and then made inactive.
	 */
	public final void refreshTiles() {

		meaningText.setText(AppUtils.reverseIfRtl(this, currentMeaning.toString()));
		// Tile i shows wordList.get(shuffleOrder.get(i)), the same mapping used in onCreateScene,
		// so shuffleOrder must be rebuilt by nextRound first.
		for (int i = 0; i < wordList.size(); i++) {
			TimedCharacter wordTile = (TimedCharacter) wordTiles.get(i);
			wordTile.touched = false;
			wordTile.showingResult = false;
			wordTile.active = true;
			wordTile.pending = true;
			wordTile.elapsed = 0.0f;
			((TimedCharacter) wordTiles.get(i)).label.setText((String) wordList.get(((Integer) shuffleOrder.get(i)).intValue()));
		}

		for (int i = wordList.size(); i < wordTiles.size(); i++) {
			TimedCharacter wordTile = (TimedCharacter) wordTiles.get(i);
			wordTile.touched = false;
			wordTile.showingResult = false;
			wordTile.active = true;
			wordTile.pending = true;
			wordTile.elapsed = 0.0f;
			((TimedCharacter) wordTiles.get(i)).active = false;
		}
	}

	@Override
	public final void finish() {
		int finalScore;
		// The stored best score is overwritten only when the HUD score is strictly higher.
		int bestScore = GameSettings.getBestScore(this);
		if (scoreHud != null) {
			finalScore = scoreHud.score;
			if (bestScore < finalScore) {
				GameSettings.setBestScore(this, finalScore);
			}
		}
		// The timer is cancelled before the activity finishes, so no pending round message fires
		// after that.
		if (roundTimer != null) {
			roundTimer.cancel();
			roundTimer = null;
		}
		super.finish();
		// The player is released after super.finish and nulled so later calls see no player.
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (Exception e) {
				e.toString();
			}
			mediaPlayer = null;
		}
	}
}
