/*
 * Runs a portrait, 480x800 AndEngine word-quiz game. onCreate sets shared font sizes from the word
 * list and creates the resource and audio helpers. The later engine callbacks load sounds and
 * music according to the settings, then build one scene. That scene holds a game layer
 * (background, progress bar, fish, options) and an overlay layer for the start and result dialog,
 * and a HUD bar sits on the same scene. Answer handling runs through onWrongAnswer, which updates
 * the static GameState and this activity's public flags, then posts delayed Handler messages to
 * move the game on. finish stores the best score in SharedPreferences.
 */
package com.games.beca;



import android.content.Context;
import com.obtato.english.vocabulary.R;
import app.game.DigitSpriteDisplay;

import app.dispatch.ActivityMessageHandler;
import app.dispatch.GameResources;
import app.dispatch.GameStartTask;
import app.dispatch.GameUpdateScene;
import app.dispatch.MessageCallback;
import app.dispatch.ProgressListener;
import app.dispatch.ResumeTask;
import app.dispatch.SoundPlayer;

import game.scene.AnswerOptionSprite;
import game.scene.ClickableSprite;
import game.scene.ExitButton;
import game.scene.FishEntity;
import game.scene.FontSizes;
import game.scene.GameOverScene;
import game.scene.GameScene;
import game.scene.NextButton;
import game.scene.OptionsPanel;
import game.scene.ProgressBar2;
import game.scene.RestartButton;
import game.scene.StartButton;

import app.settings.GameSettings;
import state.GameState;
import app.util.StringUtils;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.games.LopXBaseGameActivity;
import com.libs.entry.GameWordEntry;

import java.util.ArrayList;

import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class GameBecaActivity extends LopXBaseGameActivity
{
	public static final int DEFAULT_CODE = 0;
	public boolean beca2Mode = false;
	public Boolean overlayShown = true;

	/**
	 * Passing true hides overlayLayer and stores the flag. Passing false stores the flag, hides
	 * the answer options and makes overlayLayer visible. overlayLayer and questionPanel must
	 * already exist, so this can only run once onCreateScene has built them.
	 */
	public final void SetOverlayShown(boolean shown)
	{
		if (shown)
		{
			overlayLayer.setVisible(false);
			overlayShown = shown;
		}
		else
		{
			overlayShown = shown;
			questionPanel.showOptions(false);
			overlayLayer.setVisible(true);
		}
	}

	public GameResources resources;
	public SoundPlayer audio;

	// ===========================================================
	// Fields
	// ===========================================================

	public GameWordEntry currentEntry;

	public GameScene hud;
	public GameUpdateScene gameScene;
	public Entity gameLayer;
	public Entity overlayLayer;
	public GameOverScene resultDialog;
	public ProgressBar2 progressBar;

	public boolean playing = false;
	public boolean answerAllowed = true;
	public boolean loaded = true;
	public boolean answered = false;
	public boolean entryChanged = false;
	public boolean paused = false;

	public int selectedAnswer = -1;

	public FishEntity fishEntity;
	public OptionsPanel questionPanel;
	public DigitSpriteDisplay menuPanel;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// These are static defaults shared with the scene classes. If any entry's name contains a
		// space, all of them drop to 22 and 24, because one multi-word entry is enough to switch
		// every option and prompt to the smaller font.
		FontSizes.optionFontSize = 30;
		FontSizes.promptFontSize = 33;
		// Use smaller limits when any word contains a space
		for (GameWordEntry entry : (ArrayList<GameWordEntry>) entries)
		{
			String word = entry.getName();
			if (word.contains(" "))
			{
				FontSizes.optionFontSize = 22;
				FontSizes.promptFontSize = 24;
				break;
			}
		}
		// Both helpers must exist before the engine calls onCreateResources and onCreateScene,
		// which use them without null checks.
		resources = new GameResources(this);
		audio = new SoundPlayer(this);
		// The "beca2" intent extra is false when absent.
		beca2Mode = getIntent().getBooleanExtra("beca2", false);
	}

	@Override
	public final EngineOptions onCreateEngineOptions()
	{
		// Every coordinate in onCreateScene assumes this 480x800 camera. FillResolutionPolicy
		// stretches it to fill the screen, regardless of aspect ratio.
		Camera camera = new Camera(0, 0, 480, 800);
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new FillResolutionPolicy(), camera);

		// SoundFactory and MusicFactory in onCreateResources need these audio options enabled on
		// the engine.
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		return engineOptions;
	}

	@Override
	public final void onCreateResources()
	{
		resources.loadResources();

		// Load sounds and music only when enabled in the settings
		SoundPlayer player = audio;
		BaseGameActivity context = (LopXBaseGameActivity) player.activity;
		// Each effect loads in its own try block, so one missing or bad asset leaves that player
		// field unset while the others still load. With sound disabled in the settings, none of
		// the three is created.
		if (GameSettings.isSoundEnabled(context))
		{
			try
			{
				player.tapSound = SoundFactory.createSoundFromAsset(context.getEngine().getSoundManager(), context,
						"sfx/beca/HotStreak.mp3");
				player.tapSound.setVolume(0.5f);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				player.beepSound = SoundFactory.createSoundFromAsset(context.getEngine().getSoundManager(), context,
						"sfx/beca/Incorrect.mp3");
				player.beepSound.setVolume(1.0f);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				player.winSound = SoundFactory.createSoundFromAsset(context.getEngine().getSoundManager(), context,
						"sfx/beca/DiedBeCa.mp3");
				player.winSound.setVolume(1.0f);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		try
		{
			if (GameSettings.isMusicEnabled(context))
			{
				player.music = MusicFactory.createMusicFromAsset(context.getEngine().getMusicManager(), context,
						"sfx/beca/BgSoundBeCa.mp3");
				player.music.setLooping(true);
				// Background music loops at a low volume so it sits under the effects.
				player.music.setVolume(0.2f);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final Scene onCreateScene()
	{
		gameScene = new GameUpdateScene(this, 0);

		// HUD bar at the top of the screen
		VertexBufferObjectManager vbom = getVertexBufferObjectManager();
		GameScene bar = new GameScene(gameScene, gameScene);
		bar.scoreLabel = "";
		bar.textureRegions = gameScene;
		bar.activity = this;
		// The chained assignment replaces the empty label set above with the localized score
		// label, and keeps a copy for the initial score text.
		String scoreLabel = bar.scoreLabel = getResources().getString(R.string.game_score_label);
		int barHeight = GameScene.ITEM_SIZE;
		int barInset = barHeight / 4;
		// AndEngine positions sprites by their centre, so this places the bar's centre half a bar
		// height below the top edge.
		float barY = 800 - barHeight / 2;
		// The bar is inset-wider than the screen and shifted left by the inset. If barHeight were
		// 80, the inset would be 20, giving centre x 220 and width 500, so the bar spans from -30
		// to 470.
		Sprite barSprite = new Sprite(240 - barInset, barY, barInset + 480, barHeight, resources.scoreBannerRegion, vbom);
		bar.badgeSprite = barSprite;
		float iconMargin = barHeight * 0.6f / 2f;
		bar.iconSprite = new Sprite(480f - iconMargin - GameScene.ITEM_LARGE / 2,
				800f - iconMargin - GameScene.ITEM_SMALL / 2, GameScene.ITEM_LARGE, GameScene.ITEM_SMALL,
				resources.fishLifeRegion, vbom);
		float tapSize = barHeight * 0.85f;
		bar.tapSprite = new ClickableSprite(bar, 3f * tapSize / 5f, barSprite.getY(), tapSize, tapSize,
				resources.backButtonRegion, vbom);
		// 20 is the text's character capacity, so later setText calls longer than that will not
		// fit.
		bar.scoreText = new Text(0, 0, resources.smallFont, StringUtils.concat(scoreLabel, " 0"), 20, vbom);
		bar.comboText = new Text(0, 0, resources.smallFont, "3 x", 20, vbom);
		hud = bar;

		overlayLayer = new Entity();
		gameLayer = new Entity();

		// Full screen background rectangle
		Rectangle backgroundRect = new Rectangle((480 / 2), (800 / 2), 480, 800, getVertexBufferObjectManager());
		gameLayer.attachChild(backgroundRect);

		// Attach Progress Bar to Game Layer
		progressBar = new ProgressBar2(gameLayer, gameScene, this, getVertexBufferObjectManager(), resources);
		// The top of the progress track sits 8 pixels below the HUD bar.
		float barTop = 800 - barHeight - 8;
		progressBar.startY = barTop;
		progressBar.currentY = barTop;
		progressBar.indicator.setPosition(240, progressBar.toIndicatorY(barTop));
		progressBar.bar.setPosition(240, progressBar.toBarY(progressBar.currentY));
		// range is the indicator's travel, in indicator coordinates, from startY to endY. The fish
		// speed below is derived from it.
		progressBar.range = progressBar.toIndicatorY(progressBar.startY) - progressBar.toIndicatorY(progressBar.endY);
		((Entity) progressBar.layer).attachChild(progressBar.bar);
		((Entity) progressBar.layer).attachChild(progressBar.indicator);
		progressBar.indicator.animate(100L);
		progressBar.listeners.add(new ProgressListener(this));

		// Attach Fish Entity to Game Layer
		fishEntity = new FishEntity(gameLayer, gameScene, this,
				getVertexBufferObjectManager(), resources);
		float halfFish = FishEntity.FRAME_HEIGHT / 2;
		// The fish's centre is placed one full frame height (two halves) plus 4 pixels below the
		// top of the track.
		fishEntity.spawnY = barTop - 4 - halfFish - halfFish;
		fishEntity.animatedSprite.setPosition(fishEntity.animatedSprite.getX(), fishEntity.spawnY);
		// Step along the progress range, faster with higher speed
		float stepDivisor = 10f - GameState.speed;
		// The divisor is clamped to at least 1.2. At speed 5 the divisor is 5, so each step is a
		// fifth of the range. At speed 9 the divisor would be 1, so it is clamped to 1.2 and the
		// step is about 0.83 of the range.
		fishEntity.speed = progressBar.range / (stepDivisor < 1.2f ? 1.2f : stepDivisor);
		((Entity) fishEntity.atlas).attachChild(fishEntity.animatedSprite);
		fishEntity.animatedSprite.animate(80L);

		// Ve bg
		Sprite backgroundSprite = new Sprite((480 / 2), (800 / 2), resources.backgroundRegion, getVertexBufferObjectManager());
		// This sprite is attached after the background rectangle, so it is drawn on top of it.
		gameLayer.attachChild(backgroundSprite);

		questionPanel = new OptionsPanel(gameScene, this, getVertexBufferObjectManager(), resources);
		menuPanel = new DigitSpriteDisplay(gameScene, gameLayer, this, getVertexBufferObjectManager(), resources, audio);

		menuPanel.startAnimation();
		// GameStartTask and ResumeTask are reused with different integer codes for the menu
		// callback, HUD tap, dialog buttons and options. Each code picks a separate action in
		// those classes.
		menuPanel.callback = new GameStartTask(this, 0);

		hud.tapAction = new GameStartTask(this, 2);

		((Scene) hud.textureRegions).registerTouchArea(hud.tapSprite);

		// Register listeners
		ResumeTask optionListener = new ResumeTask(this, 2);
		// Every answer option shares the same listener instance.
		for (AnswerOptionSprite option : questionPanel.options)
			option.game = optionListener;

		GameOverScene dialog = new GameOverScene(overlayLayer, gameScene);
		dialog.gameOver = false;
		int boxWidth = 312;
		// With a width of 312, boxHeight is (int)124.8 = 124 and halfBox is 62, so the title sits
		// at y = 800 - 16 - 124 = 660.
		int boxHeight = (int) (boxWidth / 2.5f);
		float halfBox = boxHeight / 2f;
		dialog.activity = this;
		dialog.overlaySprite = new Sprite(240, 400, resources.loseBackgroundRegion, vbom);
		dialog.resultSprite = new Sprite(240, 600, resources.endBannerRegion, vbom);
		dialog.titleText = new Text(240, 800 - 16 - halfBox - halfBox, resources.timerFont, getString(R.string.beca_dialog_title),
				vbom);
		dialog.scoreText = new Text(240, 500, resources.timerFont, getString(R.string.beca_dialog_message), vbom);

		dialog.startButton = new StartButton(dialog, resources.wordButtonRegion,
				vbom, resources.scoreFont);
		((Scene) dialog.textureRegions).registerTouchArea(dialog.startButton);

		dialog.restartButton2 = new RestartButton(dialog, resources.wordButtonRegion,
				vbom, resources.scoreFont);
		((Scene) dialog.textureRegions).registerTouchArea(dialog.restartButton2);

		// forTest from the base activity decides whether the third dialog button is an ExitButton
		// or a NextButton. Both get the beca_exit label below.
		if (forTest)
			dialog.optionButton = new ExitButton(dialog, resources.wordButtonRegion,
					vbom, resources.scoreFont);
		else
			dialog.optionButton = new NextButton(dialog, resources.wordButtonRegion,
					vbom, resources.scoreFont);

		((Scene) dialog.textureRegions).registerTouchArea(dialog.optionButton);

		dialog.startButton.setLabel(getResources().getString(R.string.beca_start));
		dialog.restartButton2.setLabel(getResources().getString(R.string.beca_replay));
		dialog.optionButton.setLabel(getResources().getString(R.string.beca_exit));
		resultDialog = dialog;

		resultDialog.startAction = new ResumeTask(this, 0);
		resultDialog.restartAction = new GameStartTask(this, 1);
		resultDialog.nextAction = new ResumeTask(this, 1);

		overlayLayer.attachChild(resultDialog.overlaySprite);
		overlayLayer.attachChild(resultDialog.titleText);
		overlayLayer.attachChild(resultDialog.startButton);
		overlayLayer.attachChild(resultDialog.restartButton2);
		// Only the start button, title and overlay background start out visible. resultSprite
		// starts at scale 0 so the game-over ScaleModifier can grow it from nothing.
		resultDialog.restartButton2.setVisible(false);
		overlayLayer.attachChild(resultDialog.optionButton);
		resultDialog.optionButton.setVisible(false);
		overlayLayer.attachChild(resultDialog.scoreText);
		overlayLayer.attachChild(resultDialog.resultSprite);
		resultDialog.scoreText.setVisible(false);
		resultDialog.resultSprite.setScale(0);

		// overlayLayer is attached after gameLayer, so the dialog draws above the game.
		gameScene.attachChild(gameLayer);
		gameScene.attachChild(overlayLayer);

		// Lay out and attach the HUD bar
		Scene hudScene = (Scene) hud.textureRegions;
		hudScene.attachChild(hud.badgeSprite);
		hudScene.attachChild(hud.tapSprite);
		int textHeight = (int) hud.scoreText.getHeight();
		// textMargin centres the score text vertically inside the HUD bar. The combo text is then
		// placed to the left of the icon at the same height.
		int textMargin = (GameScene.ITEM_SIZE - textHeight) / 2;
		float textY = 800 - textMargin - textHeight / 2;
		hud.scoreText.setPosition(235.2f, textY);
		hudScene.attachChild(hud.scoreText);
		hud.comboText.setPosition(480 - textMargin - GameScene.ITEM_LARGE / 2 - GameScene.ITEM_LARGE, textY);
		hudScene.attachChild(hud.comboText);
		hudScene.attachChild(hud.iconSprite);

		// The game starts with the overlay layer hidden.
		SetOverlayShown(true);
		return gameScene;
	}

	@Override
	public final void onDestroyResources()
	{

		Log.d("Alex", "GameBecaActivity onDestroyResources");

		// Texture atlases and fonts are unloaded and audio released before the base class cleans
		// up. Any exception from the base call is swallowed.
		resources.waterAtlas.unload();
		resources.fishAtlas.unload();
		resources.backgroundAtlas.unload();
		((BuildableBitmapTextureAtlas) resources.atlas).unload();

		resources.smallFont.unload();
		resources.titleFont.unload();
		resources.scoreFont.unload();
		resources.timerFont.unload();
		resources.bodyFont.unload();
		resources.largeFont.unload();
		audio.release();
		try
		{
			super.onDestroyResources();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Handle when the current answer is wrong
	 */
	public static void onWrongAnswer(GameBecaActivity activity)
	{
		// The GameState updates run before the null checks, so lives, streak and difficulty change
		// even if the scene has not been built yet.
		GameState.lives--;

		GameState.streak = 0;

		// Lower the difficulty level
		GameState.speed *= 0.8f;
		double factor = GameState.speedStep - 0.3;
		factor = factor < 0.2 ? 0.2 : factor;
		GameState.speedStep = (float) factor;

		// Without the HUD, audio, current entry, dialog or scene objects, the method stops here,
		// after the state changes above.
		if (activity.hud == null || activity.audio == null)
			return;

		if (activity.currentEntry == null || activity.resultDialog == null
				|| activity.questionPanel == null || activity.progressBar == null
				|| activity.fishEntity == null)
			return;

		// Update Fail stats
		activity.currentEntry.setNum_incorrect(activity.currentEntry.getNum_incorrect() + 1);
		// Update the counter shown in the HUD
		activity.hud.comboText.setText(GameState.lives + "x");

		activity.audio.playEntryAudio(activity.currentEntry);

		// Lives at or below zero end the game: the prompt is hidden, the result dialog and its
		// banner scale animation are shown, and playing is cleared. Otherwise the prompt is set to
		// the current word's name and the fail sound plays.
		if (GameState.lives <= 0)
		{
			activity.questionPanel.promptText.setVisible(false);
			// quit game
			activity.resultDialog.showGameOver(true);
			activity.resultDialog.resultSprite.registerEntityModifier(new ScaleModifier(0.8f, 0, 0.65f));
			activity.audio.playSound(BecaSoundManager$SOUND_NAME.SOUND_GAMEOVER);

			activity.playing = false;
		}
		else
		{
			activity.questionPanel.promptText.setText(activity.questionPanel.wordEntry.getName());
			activity.audio.playSound(BecaSoundManager$SOUND_NAME.SOUND_FAIL);
		}

		// Further answers are blocked. Nothing in this class sets the flag back to true.
		activity.answerAllowed = false;

		if (activity.progressBar != null)
			activity.progressBar.advance();
		if (activity.fishEntity != null)
			activity.fishEntity.caught = true;

		// Two delayed messages drive what happens next: what 0 means after 200 ms to
		// activityHandler, and what 1 means after 500 ms to delayedHandler.
		activity.activityHandler.sendEmptyMessageDelayed(0, 200);

		// The phase write is synchronized on GameState.class so other code locking the same
		// monitor sees a consistent value.
		synchronized (GameState.class)
		{
			GameState.phase = 5;
		}
		// Schedule the next step after 500 ms
		activity.delayedHandler.sendEmptyMessageDelayed(1, 500);
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public final Handler delayedHandler = new Handler(new MessageCallback(0));
	public final Handler activityHandler = new Handler(new ActivityMessageHandler(this, 0));

	@Override
	public final void onPauseGame()
	{
		// music is null when music is disabled or failed to load. Pause errors are ignored so that
		// the paused flag and the base pause always run.
		if (audio.music != null) {
			try
			{
				audio.music.pause();
				
			} catch (Exception e) {
			}
		}
		paused = true;
		super.onPauseGame();

	}

	@Override
	public final void onResumeGame()
	{
		// This mirrors onPauseGame: music resumes only if it was loaded, and resume errors are
		// ignored.
		if (audio.music != null) {
			try
			{
				audio.music.resume();
			} catch (Exception e) {
			}
		}
		
		
		paused = false;
		super.onResumeGame();
		
		
	}

	@Override
	public final void finish()
	{
		// The static score is compared with the stored record, which defaults to 0, and written
		// only when it is higher. For example, a record of 12 and a score of 15 stores 15. apply
		// writes the value asynchronously.
		int score = GameScene.score;
		int record = getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("FISH_GAME_RECORD", 0);
		if (record < score)
		{
			SharedPreferences.Editor editor = getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();

			editor.putInt("FISH_GAME_RECORD", score);
			editor.apply();
		}
		super.finish();
	}

}
