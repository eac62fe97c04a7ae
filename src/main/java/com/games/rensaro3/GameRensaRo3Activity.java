/*
 * Runs one word-puzzle screen on AndEngine. Each round picks a word entry, splits its name into
 * parts, shuffles their order and labels a 4x4 grid of answer cells with the parts, next to the
 * word's picture, its meaning text and a timer bar with a score. onCreate builds the lists and
 * managers that onCreateResources and onCreateScene later use. onCreateScene calls startNewRound
 * before labelling any cell, because the labels read wordParts and wordOrder. On finish, the
 * timer's score is stored as the record if it beats the saved one.
 */
package com.games.rensaro3;


import android.content.Context;
import app.background.ImageLoader;
import cache.CacheStore;
import constants.Constants;
import app.dispatch.GameUpdateScene;
import app.rensaro.GameResources;
import app.rensaro.SoundEffects;
import app.game.DigitSpriteDisplay;
import app.game2.ActionButton;
import app.game2.ResetButton;
import app.game3.RunOnUiSprite;
import app.game3.CharacterAnimator;
import app.game3.QuitButton;
import app.game3.TimerDisplay;
import app.effects.AnimationEffect;
import app.libraries.MultiCallback;
import app.quiz.ui.WordImageSprite;
import app.settings.GameSettings;
import app.util.StringUtils;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.games.LopXBaseGameActivity;
import com.libs.entry.GameWordEntry;

import java.util.ArrayList;
import java.util.Locale;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

public class GameRensaRo3Activity extends LopXBaseGameActivity {

	/**
	 * Entry for the current round, set by startNewRound from entries at currentWordIndex.
	 */
	public GameWordEntry currentEntry;
	public Text statusText;
	public GameUpdateScene gameScene;
	public String currentAnswer;
	public boolean isEnabled = true;
	public WordImageSprite quitButton;

	public Sprite endBanner;
	
	public DigitSpriteDisplay keyboard;
	public ResetButton resetButton;
	public ActionButton btnOnSet;
	public Text meaningText;
	/**
	 * Holds sixteen cells once onCreateScene has run. Cell i shows wordParts[wordOrder[i]], and
	 * cells past the word's part count get no part.
	 */
	public ArrayList<CharacterAnimator> answerCells;
	/**
	 * Null until onCreateScene builds the timer bar, which is why finish checks it before reading
	 * the score.
	 */
	public TimerDisplay mTimer;

	public int attemptCount;
	public boolean isAnswered;
	public GameResources resManager;
	public SoundEffects soundManager;
	/**
	 * Raw list of the current word's parts as Strings, from ImageLoader.splitWords. Its size must
	 * not exceed the 16 answer cells, or labelling runs past the end of answerCells.
	 */
	public ArrayList wordParts;
	/**
	 * Shuffled indexes into wordParts. The same list object is cleared and refilled each round, so
	 * onCreate must create it before startNewRound runs.
	 */
	public ArrayList wordOrder;
	public Rectangle backgroundMask;
	public boolean hasStarted = false;
	public int level = 1;
	public Text question;
	public int currentIndex = 0;
	/**
	 * Starts at -1 and is replaced each round by CacheStore.nextIndex, which is given the previous
	 * value.
	 */
	public int currentWordIndex = -1;
	public String mName, mMean;
	/**
	 * Evaluates to 800 - 120 = 680, because the cast truncates 120.00001 to 120. It is the y of
	 * the meaning text, and 85 below it (595) is the y of the status text.
	 */
	public final float BUTTON_HEIGHT = 800 - (int) 120.00001F;

	public WordImageSprite mPicture;

	/**
	 * Resets the per-round counters, advances to the next entry and loads its name, parts and
	 * meaning, then shuffles the part order and plays the correct-answer sound. It touches no
	 * sprites, so the cells must be relabelled afterwards.
	 */
	public final void startNewRound() {
	
		attemptCount = 0;
		level = 1;
		currentWordIndex = CacheStore.nextIndex(entries, currentWordIndex);
		currentEntry = (GameWordEntry) entries.get(currentWordIndex);
		wordParts = ImageLoader.splitWords(((GameWordEntry) entries.get(currentWordIndex))
				.getName());
		mName = ((GameWordEntry) entries.get(currentWordIndex)).getName();
		mMean = ((GameWordEntry) entries.get(currentWordIndex)).getMeanForGame(this);
		String name = ((GameWordEntry) entries.get(currentWordIndex)).getName();

		// Random
		int partCount = wordParts.size();
		// wordOrder becomes a random permutation of 0..partCount-1, each index exactly once; an empty
		// word gives an empty order.
		ArrayList<Integer> order = wordOrder;
		int len, pick;
		Integer index;
		ArrayList<Integer> indexes;
		order.clear();
		len = partCount;
		indexes = new ArrayList<Integer>();
		for (int i = 0; i < len; i++) {
			indexes.add(i);
		}
		len = 0;
		while (indexes.size() > 0) {
			// Math.random() is below 1, so pick lies in 0..size-1. For example, with indexes
			// [0,1,2] and a draw of 0.7, pick is 2, so index 2 is appended and removed, leaving
			// [0,1].
			pick = (int) (Math.random() * indexes.size());
			index = indexes.get(pick);
			index = index.intValue();
			order.add(index);
			indexes.remove(pick);
		}

		soundManager.playCorrectSound(this);

	}

	/**
	 * Rebuilds the round's visuals for the word loaded by startNewRound: a new picture sprite, a
	 * new meaning text that is hidden at once, and every cell reset and relabelled.
	 */
	public final void refreshAnswerCells() {

		// The picture name is the word lower-cased in the root locale (so device locale rules
		// cannot change letters), trimmed, with spaces and hyphens turned into underscores. For
		// example, "Ice-Cream Cone" becomes ice_cream_cone before the .jpg suffix is added.
		String pictureName = mName.toString().toLowerCase(Locale.ROOT)
				.trim();
		if (pictureName.contains(" ")) {
			pictureName = pictureName.replace(" ", "_");
		}
		if (pictureName.contains("-")) {
			pictureName = pictureName.replace("-", "_");
		}
		mPicture = new WordImageSprite(gameScene, this,
				getVertexBufferObjectManager(),
				StringUtils.withSuffix(pictureName, ".jpg"));
		Sprite pictureSprite = mPicture.wordSprite;
		
		// The position is the sprite's centre in the 480x800 camera, whose y axis grows upward.
		pictureSprite.setPosition(363.0f, 650.0f);
		((Scene) mPicture.textureRegions).attachChild(pictureSprite);
		((Scene) mPicture.textureRegions).registerTouchArea(pictureSprite);
		
		Font font = resManager.scoreFont;
		TextOptions textOptions = new TextOptions(AutoWrap.WORDS,
				(int) 408.0F,
				HorizontalAlign.LEFT);
		// Built with room for 200 characters and wrapped at 408 pixels.
		meaningText = new Text(220.0f, BUTTON_HEIGHT, font, "",
				200, textOptions, getVertexBufferObjectManager());
		meaningText.setText(mMean.toString());
		gameScene.attachChild(meaningText);
		meaningText.setVisible(false);

		int i;
		// Cells that hold a part are reset to an idle, active state and labelled with the part
		// that the shuffled order picks.
		for (i = 0; i < wordParts.size(); i++) {
			CharacterAnimator cell = answerCells.get(i);
			cell.pressed = false;
			cell.dragging = false;
			cell.active = true;
			cell.resetPending = true;
			cell.elapsed = 0.0f;
			answerCells.get(i).label.setText(
					(String) wordParts.get((Integer) wordOrder.get(i)));
		}
		// Leftover cells get the same reset but end with active false, so a shorter word leaves
		// them out of play.
		for (i = wordParts.size(); i < answerCells.size(); i++) {
			CharacterAnimator cell = answerCells.get(i);
			cell.pressed = false;
			cell.dragging = false;
			cell.active = true;
			cell.resetPending = true;
			cell.elapsed = 0.0f;
			answerCells.get(i).active = false;
		}
	}

	@Override
	public final void onBackPressed() {
		// Back key goes through the base activity's saveAndExit.
		saveAndExit();
	}

	/**
	 * Keeps the best score. The FROG_GAME3_RECORD value in the private MY_REF preferences is
	 * compared with the timer's score, and saveGame3Record runs only when the new score is
	 * strictly higher, so an equal score is not saved.
	 */
	@Override
	public final void finish() {

		if (mTimer != null) {
			SharedPreferences settings = getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
			int best = settings.getInt("FROG_GAME3_RECORD", 0);
			if (best < mTimer.score)
				GameSettings.saveGame3Record(this, mTimer.score);
		}
		super.finish();
	}

	/**
	 * Creates the cell and order lists and the resource and sound managers. The later engine
	 * callbacks use these without null checks.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		attemptCount = 0;
		answerCells = new ArrayList<>();
		wordOrder = new ArrayList<>();
		getEngine();
		getVertexBufferObjectManager();
		resManager = new GameResources(this, 1);
		soundManager = new SoundEffects(this);
		new BuildableBitmapTextureAtlas(
				getTextureManager(), 1024, 1024,
				BitmapTextureFormat.RGBA_8888,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

	}

	@Override
	public final EngineOptions onCreateEngineOptions() {
		// Fixed portrait and full screen, with a 480x800 camera that FillResolutionPolicy
		// stretches to fill the display without keeping the aspect ratio. Sound and music are
		// enabled so SoundEffects can load.
		Camera camera = new Camera(0.0f, 0.0f, 480.0f, 800.0f);
		IResolutionPolicy policy = new FillResolutionPolicy();
		EngineOptions options = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, policy, camera);
		options.getAudioOptions().setNeedsSound(true);
		options.getAudioOptions().setNeedsMusic(true);
		return options;
	}

	@Override
	public final void onCreateResources() {
		resManager.loadResources();
		soundManager.loadSounds();
	}

	@Override
	public final Scene onCreateScene() {
		// startNewRound must run before the cells are labelled below, since it fills wordParts,
		// wordOrder, mName and mMean.
		gameScene = new GameUpdateScene(this, 3);
		startNewRound();

		// Background
		Sprite backgroundSprite = new Sprite(240.0f, 400.0f, resManager.backgroundRegion,
				getVertexBufferObjectManager());
		gameScene.attachChild(backgroundSprite);
		// Created here but not attached to the scene.
		endBanner = new Sprite(240.0f, 600.0f, resManager.endBannerRegion,
				getVertexBufferObjectManager());

		// Full-screen rectangle kept in backgroundMask without being attached.
		backgroundMask = new Rectangle(240.0f, 400.0f, 480.0f, 800.0f,
				getVertexBufferObjectManager());

		// Timer bar at the top of the screen
		VertexBufferObjectManager vertexManager = getVertexBufferObjectManager();
		TimerDisplay timer = new TimerDisplay();
		timer.totalSeconds = Constants.gameDuration;
		timer.textureRegions = gameScene;
		timer.activity = this;
		String scoreLabel = ((LopXBaseGameActivity) timer.activity).getResources()
				.getString(R.string.game_score_label) + " " + String.valueOf(0);
		// With bar height h, the bar is centred at y = 800 - h/2 so its top edge meets the top of
		// the screen, and it is widened by h/4 and shifted left by h/4. For example, h = 100 gives
		// a 505-wide bar centred at x 215, spanning -37.5 to 467.5.
		int barHeight = TimerDisplay.MAX_TIME;
		int barOverhang = barHeight / 4;
		float barY = 800 - barHeight / 2;
		float barSize = barHeight;
		Sprite barSprite = new Sprite(240 - barOverhang, barY,
				barOverhang + 480, barSize, resManager.scoreBannerRegion, vertexManager);
		timer.icon = barSprite;
		// The back button is a square 85% of the bar height; its first x is replaced by
		// setPosition below.
		float buttonSize = barSize * 0.85f;
		RunOnUiSprite barButton = new RunOnUiSprite(3.0f * buttonSize / 5.0f,
				barSprite.getY(), buttonSize, buttonSize,
				resManager.backButtonRegion, vertexManager, this, this);
		timer.listener = barButton;
		int seconds = timer.totalSeconds;
		// Initial clock digits: 90 seconds shows 1 and 30. Seconds are not zero-padded, so 65
		// seconds shows 1 and 5.
		int minutes = seconds / 60;
		Text minuteText = timer.minutesText = new Text(370.0f, barY,
				resManager.bodyFont, String.valueOf(minutes), 50, vertexManager);
		Text secondText = timer.secondsText = new Text(420.0f, barY,
				resManager.bodyFont, String.valueOf(seconds - minutes * 60), 50,
				vertexManager);
		Text colonText = timer.timeText = new Text(390.0f, barY,
				resManager.bodyFont, ":", 50, vertexManager);
		Text scoreText = timer.scoreText = new Text(230.0f, barY,
				resManager.bodyFont, scoreLabel, 50, vertexManager);
		mTimer = timer;
		((Scene) timer.textureRegions).attachChild(barSprite);
		int buttonHeight = (int) barButton.getHeight();
		int buttonWidth = (int) barButton.getWidth();
		// Center the button vertically inside the bar
		int margin = (barHeight - buttonHeight) / 2;
		// The x puts the button's left edge 20 pixels in from the left side of the screen.
		barButton.setPosition(buttonWidth / 2 + 20, 800 - margin
				- buttonHeight / 2);
		((Scene) timer.textureRegions).attachChild(barButton);
		((Scene) timer.textureRegions).registerTouchArea(barButton);
		((Scene) timer.textureRegions).attachChild(scoreText);
		((Scene) timer.textureRegions).attachChild(minuteText);
		((Scene) timer.textureRegions).attachChild(secondText);
		((Scene) timer.textureRegions).attachChild(colonText);
		((Scene) timer.textureRegions).registerUpdateHandler(new TimerHandler(1.0f,
				true, new MultiCallback(timer, 10)));

		// Word parts cells
		for (int i = 0; i < 16; i++) {
			// Cell i sits in column i%4 at x = 50 + 120*col (50, 170, 290 or 410), and the rows
			// are at y 450, 300, 150 and 0. For example, cell 6 lands at (290, 300).
			if (i >= 0 && i < 4) {
				answerCells.add(new CharacterAnimator(i % 4 * 120 + 50, 450f,
						gameScene, this, getVertexBufferObjectManager(),
						resManager));
			} else if (i >= 4 && i <= 7) {
				answerCells.add(new CharacterAnimator(i % 4 * 120 + 50, 300f,
						gameScene, this, getVertexBufferObjectManager(),
						resManager));
			} else if (i >= 8 && i <= 11) {
				answerCells.add(new CharacterAnimator(i % 4 * 120 + 50, 150f,
						gameScene, this, getVertexBufferObjectManager(),
						resManager));
			} else {
				answerCells.add(new CharacterAnimator(i % 4 * 120 + 50, 0f,
						gameScene, this, getVertexBufferObjectManager(),
						resManager));
			}

			// Attach order sets drawing order: animation, then touch area, then label, with the
			// flash sprite drawn on top.
			CharacterAnimator cell = answerCells.get(i);
			((Scene) cell.textureRegions).registerTouchArea(cell.touchArea);
			((Scene) cell.textureRegions).attachChild(cell.animatedSprite);
			((Scene) cell.textureRegions).attachChild(cell.touchArea);
			((Scene) cell.textureRegions).attachChild(cell.label);
			((Scene) cell.textureRegions).attachChild(cell.flashSprite);

		}
		// Only the first wordParts.size() cells get a part label here.
		for (int i = 0; i < wordParts.size(); i++) {
			answerCells.get(i).label.setText(
					(String) wordParts.get((Integer) wordOrder.get(i)));
		}

		// Same file-name rule as in refreshAnswerCells.
		String pictureName = mName.toString().toLowerCase(Locale.ROOT)
				.trim();
		if (pictureName.contains(" ")) {
			pictureName = pictureName.replace(" ", "_");
		}
		if (pictureName.contains("-")) {
			pictureName = pictureName.replace("-", "_");
		}
		mPicture = new WordImageSprite(gameScene, this,
				getVertexBufferObjectManager(),
				StringUtils.withSuffix(pictureName, ".jpg"));
		Sprite pictureSprite = mPicture.wordSprite;
		
		pictureSprite.setPosition(363.0f, 650.0f);
		((Scene) mPicture.textureRegions).attachChild(pictureSprite);
		((Scene) mPicture.textureRegions).registerTouchArea(pictureSprite);

		// A WordImageSprite from the no-argument constructor is filled in by hand to act as the
		// quit button: scene, activity, a QuitButton sprite on the sound icon region placed at
		// (459, 715), and a MultiCallback.
		quitButton = new WordImageSprite();
		quitButton.textureRegions = gameScene;
		quitButton.activity = this;
		QuitButton quitSprite = new QuitButton(quitButton,
				resManager.soundIconRegion, getVertexBufferObjectManager());
		quitButton.wordSprite = quitSprite;
		quitSprite.setPosition(459.0f, 715.0f);
		((Scene) quitButton.textureRegions).attachChild(quitSprite);
		((Scene) quitButton.textureRegions).registerTouchArea(quitSprite);
		quitButton.wordTexture = new MultiCallback(this, 9);

		Font font = resManager.scoreFont;
		TextOptions textOptions = new TextOptions(AutoWrap.WORDS,
				(int) 408.0F,
				HorizontalAlign.LEFT);
		// Same 200-character text wrapped at 408 pixels as in refreshAnswerCells, placed at y 680.
		meaningText = new Text(220.0f, BUTTON_HEIGHT, font, "",
				200, textOptions, getVertexBufferObjectManager());
		meaningText.setText(mMean.toString());
		gameScene.attachChild(meaningText);

		keyboard = new DigitSpriteDisplay(gameScene, gameScene, this,
				getVertexBufferObjectManager(), resManager, soundManager);
		keyboard.startAnimation();
		keyboard.callback = new AnimationEffect(7);
		font = resManager.timerFont;
		// Resolves to 595, 85 pixels below the meaning text.
		float statusY = BUTTON_HEIGHT - 85;

		textOptions = new TextOptions(AutoWrap.WORDS, (int) 408.0F,
				HorizontalAlign.LEFT);
		statusText = new Text(220.0f, statusY, font, "", 200, textOptions,
				getVertexBufferObjectManager());
		gameScene.attachChild(statusText);

		// The scene opens with every cell, the meaning, the quit button and the picture hidden.
		// The quit and picture touch areas are unregistered so the hidden sprites cannot take
		// touches.
		currentAnswer = "";
		for (CharacterAnimator cell : answerCells) {
			cell.hide();
		}
		meaningText.setVisible(false);
		((Scene) quitButton.textureRegions).unregisterTouchArea(quitButton.wordSprite);
		quitButton.wordSprite.setVisible(false);
		((Scene) mPicture.textureRegions).unregisterTouchArea(mPicture.wordSprite);
		mPicture.wordSprite.setVisible(false);
		return gameScene;
	}

	@Override
	public final void onDestroyResources() {
		Log.d("Lan", "GameRensaRoActivity onDestroyResources");
		// GameResources unloads its fonts and atlases.
		resManager.unloadResources();

		// Sounds are released after the resource manager unloads and before the base class tears
		// down.
		soundManager.release();
		// Any exception from the base class teardown is caught and ignored.
		try {
			super.onDestroyResources();
		} catch (Exception e) {

		}

	}

}
