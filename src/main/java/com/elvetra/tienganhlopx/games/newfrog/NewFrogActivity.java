/*
 * Runs a word-matching game on a 4×4 board of word cells, played under a countdown. Entries are
 * taken one at a time: each entry's name is split into words, shuffled, and laid on the cells, and
 * its meaning is shown above the board. Lifecycle order matters: onCreate builds the resource and
 * sound holders and an optional MediaPlayer, onCreateResources fills them, and onCreateScene
 * starts the first round through setupRound and builds the board. playWord voices the current
 * entry, either by seeking in one shared audio file or through the speaker. finish stores the high
 * score, and onDestroyResources releases fonts, textures and sounds.
 */
package com.elvetra.tienganhlopx.games.newfrog;

import E2.ActivityTheme;
import E2.WordSplitter;

import F0.PermissionChecker;

import P2.GameScene;

import a.AppSourceHelper;

import a3.AnswerController;
import a3.BackgroundTask;
import a3.CellTouchZone;
import a3.GameResources;
import a3.OverlayPanel;
import a3.RoundTimerTask;
import a3.SoundBank;
import a3.SoundToggleButton;
import a3.TimerIcon;
import a3.TimerPanel;
import a3.WordCell;

import S3.ColorConstants;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import com.google.common.reflect.x_2;
import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.LopXBaseGameActivity;

import h2.GameCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

import org.andengine.audio.sound.Sound;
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
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

import p0.TimerCallback;

public class NewFrogActivity extends LopXBaseGameActivity {

	public static final int INITIAL_VALUE = 0;

	private static final int CAMERA_WIDTH = 480;
	private static final int CAMERA_HEIGHT = 800;

	public GameScene scene;

	/**
	 * Meaning text is drawn 120 units below the top of the 800-unit-high camera; the answer text
	 * sits a further 125 below it.
	 */
	public final float meaningY = CAMERA_HEIGHT - 120;
	public int index = 0;

	public ArrayList<WordCell> cells;
	/**
	 * Permutation of word indexes: cell i shows currentWords.get(shuffledOrder.get(i)), so it must
	 * be rebuilt whenever currentWords changes.
	 */
	public ArrayList<Integer> shuffledOrder;

	public Rectangle background;

	public Sprite endBanner;
	public Text meaningText;
	public Text statusText;
	public Text answerText;
	public String answer;

	public boolean isPaused = false;
	public boolean isSoundOn = true;
	public boolean isFinished = false;

	public TimerPanel timerPanel;
	public AnswerController answerController;
	public int attempts;
	public int stage = 1;

	public GameResources resources;
	public SoundBank sounds;
	public x_2 soundToggle;
	public OverlayPanel overlay;

	public GameWordEntry currentEntry;
	public GameWordEntry nextEntry;
	public MediaPlayer player;
	private Timer roundTimer;

	/**
	 * Starts at -1 so the first setupRound(false) advances it to entry 0.
	 */
	public int wordIndex = -1;
	public boolean autoAdvance;

	public String soundFileName = "";
	public String soundFolderName = "";
	/**
	 * Words on the board now; nextWords and laterWords hold the second and third pages of 16 when
	 * an entry's name splits into more than 16 words.
	 */
	public ArrayList currentWords;
	public String word;
	public String meaning;
	public ArrayList nextWords;
	public ArrayList laterWords;

	public BackgroundTask backgroundTask;

	/**
	 * Mode flag read from the intent in onCreate, defaulting to true; it decides whether the sound
	 * toggle exists and whether playWord sets autoAdvance when there is no player.
	 */
	public boolean isNewFrog1 = true;

	/**
	 * With transition false, advances to the next entry, wrapping to 0 after the last, and splits
	 * its name into pages of 16 words. With transition true, it keeps the entry and moves
	 * nextWords onto the board and laterWords into nextWords. Either way it resets attempts and
	 * stage, reshuffles, and reloads the round sound.
	 */
	public final void setupRound(boolean transition) {
		attempts = 0;
		stage = 1;

		if (transition) {
			currentWords.clear();
			// The loop copies the items rather than assigning the list, because nextWords is
			// cleared right after and would otherwise empty the board too.
			for (int i = 0; i < nextWords.size(); i++) {
				currentWords.add(nextWords.get(i));
			}
			shuffledOrder.clear();
			nextWords.clear();

			if (laterWords != null && laterWords.size() > 0) {
				for (int i = 0; i < laterWords.size(); i++) {
					nextWords.add(laterWords.get(i));
				}
				laterWords.clear();
			}
		} else {

			wordIndex++;
			if (wordIndex >= this.entries.size()) {
				wordIndex = 0;
			}
			currentEntry = (GameWordEntry) this.entries.get(wordIndex);
			// nextEntry is null only for the last entry; playWord reads this to measure the clip
			// up to the end of the file instead of up to getEndTime.
			if (wordIndex + 1 >= this.entries.size()) {
				nextEntry = null;
			} else {
				nextEntry = (GameWordEntry) this.entries.get(wordIndex + 1);
			}

			currentWords = WordSplitter.splitWords(((GameWordEntry) this.entries
					.get(wordIndex)).getName());
			meaning = ((GameWordEntry) this.entries
					.get(wordIndex)).getMean();
			word = ((GameWordEntry) this.entries
					.get(wordIndex)).getName();
			// Only 16 cells fit on the board; the rest is kept for the next pages
			if (currentWords.size() > 16) {
				nextWords = new ArrayList();
				for (int i = 0; i < 16; i++) {
					if (currentWords.size() > 16) {
						nextWords.add(currentWords.get(16));
						currentWords.remove(16);
					} else {
						break;
					}
				}

				if (currentWords.size() > 16) {
					laterWords = new ArrayList();
					for (int i = 0; i < 16; i++) {
						if (currentWords.size() > 16) {
							laterWords.add(currentWords.get(16));
							currentWords.remove(16);
						} else {
							break;
						}
					}
				}
			}
		}

		// Shuffle the order in which the words are placed on the cells
		int n = currentWords.size();
		// Draws a random remaining index until none are left, which gives a uniform permutation.
		// For n = 3 with draws at positions 1, 0, 0, the order becomes [1, 0, 2].
		ArrayList arrList = shuffledOrder;
		ArrayList ar = new ArrayList();
		arrList.clear();
		for (int i = 0; i < n; i++) {
			ar.add(i);
		}

		while (ar.size() > 0) {
			int randomPos = (int) Math.floor(Math.random() * ar
					.size());
			Integer x = (Integer) ar.get(randomPos);
			arrList.add(x);
			// The int cast selects List.remove(int index); removing by an Integer object would
			// remove a matching value instead.
			ar.remove((int) randomPos);
		}

		SoundBank soundBank = this.sounds;
		try {
			// The previous round's sound is released before a new one is made, so only one round
			// sound is held at a time.
			Sound roundSound = (Sound) soundBank.roundSound;
			if (roundSound != null) {
				roundSound.release();
				soundBank.roundSound = null;
			}
		} catch (Exception e) {
		}
		try {
			if (PermissionChecker.isSoundEnabled(this)) {
				// Picks a numbered Correct clip at random; for example, Math.random() = 0.5 gives
				// -3.5 + 8 = 4.5, truncated to 4, which loads Correct4.mp3.
				int soundNumber = (int) (Math.random() * -7 + 8);
				soundBank.roundSound = SoundFactory.createSoundFromAsset(getEngine().getSoundManager(), this,
						"sfx/rensaro/Correct" + soundNumber + ".mp3");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Pushes the state from setupRound onto the existing cells without creating entities. The
	 * first n cells get fresh state and their shuffled word, the remaining cells are reset and
	 * then marked inactive. It relies on cells being built in onCreateScene and on currentWords
	 * holding no more than the 16 cells.
	 */
	public final void refreshCells() {
		meaningText.setText(ActivityTheme.formatMeaning(this, meaning.toString()));

		for (int i = 0; i < currentWords.size(); i++) {
			WordCell cell = cells.get(i);
			cell.selected = false;
			cell.finished = false;
			cell.active = true;
			cell.touchable = true;
			cell.elapsed = 0;
			cell.label.setText((String) currentWords.get(shuffledOrder.get(i)));
		}
		for (int i = currentWords.size(); i < cells.size(); i++) {
			WordCell cell = cells.get(i);
			cell.selected = false;
			cell.finished = false;
			cell.active = true;
			cell.touchable = true;
			cell.elapsed = 0;
		}
		for (int i = currentWords.size(); i < cells.size(); i++) {
			cells.get(i).active = false;
		}
	}

	/**
	 * When a shared audio file was loaded, plays the current entry's segment from its start time
	 * and schedules a RoundTimerTask (code 2) for when the segment should end. Without a player,
	 * it hands the name to speaker and schedules nothing.
	 */
	public final void playWord() {
		if (player != null) {
			try {
				player.seekTo(currentEntry.getStartTime());
				player.start();
			} catch (Exception e) {
				e.toString();
			}
		} else {
			speaker.speak(currentEntry.getName());
		}
		// The 2000 ms default stays only if the remaining length cannot be read from the player.
		int duration = 2000;
		if (nextEntry == null) {
			if (player != null) {
				try {
					duration = player.getDuration()
							- currentEntry.getStartTime();
				} catch (Exception e) {
					e.toString();
				}
			}
		} else {
			// Segment length is end minus start; for example, start 3000 and end 4500 give a 1500
			// ms delay.
			duration = currentEntry.getEndTime()
					- currentEntry.getStartTime();
		}
		if (player == null) {
			if (isNewFrog1) {
				autoAdvance = true;
			}
		} else {
			// java.util.Timer.schedule rejects a negative delay with IllegalArgumentException, so
			// bad timings are clamped to fire at once.
			if (duration < 0) {
				duration = 0;
			}
			// The Timer is created lazily and reused across rounds; finish cancels it and sets it
			// to null, so a later call would create a new one.
			if (roundTimer == null) {
				roundTimer = new Timer();
			}
			RoundTimerTask task = new RoundTimerTask(this, 2);
			roundTimer.schedule(task, duration);
		}
	}

	@Override
	public final void finish() {
		// The high score is saved only when the panel's score beats the stored value.
		int highScore = PermissionChecker.getHighScore(this);
		if (timerPanel != null) {
			if (highScore < timerPanel.score) {
				PermissionChecker.saveHighScore(
						this, timerPanel.score);
			}
		}
		// Cancelling stops a pending RoundTimerTask from running after the activity is finishing.
		if (roundTimer != null) {
			roundTimer.cancel();
			roundTimer = null;
		}

		super.finish();
		if (player != null) {
			try {
				player.release();
			} catch (Exception e) {
			}
			player = null;
		}
	}

	@Override
	public final void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// File and folder names locate the shared audio file that playWord seeks within;
		// WordSplitter.findSoundFile resolves them below.
		soundFileName = this.getIntent()
				.getStringExtra("EXTRA_FILE_SOUND_NAME");
		soundFolderName = this.getIntent().getStringExtra(
				"EXTRA_FOLDER_SOUND_NAME");

		attempts = 0;

		cells = new ArrayList();
		shuffledOrder = new ArrayList();
		getEngine();
		getVertexBufferObjectManager();
		GameResources gameResources = new GameResources();
		gameResources.primaryFontSize = 22.0F;
		gameResources.wordFontSize = 20.0F;
		gameResources.secondaryFontSize = 20.0F;
		gameResources.readyRegions = new ITextureRegion[4];
		gameResources.activity = this;
		gameResources.atlas = new BuildableBitmapTextureAtlas(getTextureManager(), 1024, 1024,
				BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// This asset base path is still in effect when onCreateResources loads the Ready images,
		// so it must be set before that call.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/start/");
		resources = gameResources;

		SoundBank soundBank = new SoundBank();
		soundBank.activity = this;
		// Loaded here at volume 1.0 and replaced in onCreateResources at volume 2.0 when sound is
		// enabled.
		try {
			Sound countdownSound = SoundFactory.createSoundFromAsset(getEngine().getSoundManager(), this,
					"sfx/start/321.mp3");
			soundBank.countdownSound = countdownSound;
			countdownSound.setVolume(1.0F);
		} catch (Exception e) {
		}
		sounds = soundBank;
		isNewFrog1 = getIntent().getBooleanExtra("IS_GAME_NEW_FROG1", true);

		AppSourceHelper.init(this);
		File file = WordSplitter.findSoundFile(this, soundFolderName, soundFileName);
		if (file != null) {
			try {
				// Prepared, started and paused at once so later seekTo/start calls in playWord act
				// on a ready player. Any failure releases it and leaves player null, which makes
				// playWord fall back to speaker.
				player = new MediaPlayer();
				player.setDataSource(file.getAbsolutePath());
				player.prepare();
				float vol = (float) (1);
				player.setVolume(vol, vol);
				player.setLooping(false);
				player.start();
				player.pause();
			} catch (Exception e) {
				e.toString();
				if (player != null) {
					player.release();
					player = null;
				}
			}
		}
	}

	@Override
	public final EngineOptions onCreateEngineOptions() {
		// Fixed 480×800 portrait camera; FillResolutionPolicy stretches it to the whole screen, so
		// every coordinate in this class is in these camera units.
		Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		EngineOptions e = new EngineOptions(true,
				ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),
				camera);
		e.getAudioOptions().setNeedsSound(true);
		e.getAudioOptions().setNeedsMusic(true);
		return e;
	}

	@Override
	public final void onCreateResources() {
		GameResources res = this.resources;
		ITextureRegion[] readyRegions = res.readyRegions;
		BuildableBitmapTextureAtlas atlas = res.atlas;
		NewFrogActivity activity = res.activity;
		// Fills indexes 0–2 with Ready1.png to Ready3.png; index 3 of the four-slot array gets
		// ReadyGo.png.
		for (int i = 0; i < readyRegions.length - 1; i++) {
			readyRegions[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity.getAssets(),
					"Ready" + String.valueOf(i + 1) + ".png");
		}
		readyRegions[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity.getAssets(),
				"ReadyGo.png");

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/rensaro/");
		TextureOptions options = TextureOptions.BILINEAR_PREMULTIPLYALPHA;
		// Plain atlas, loaded at once; frog_anim.png is cut into a 4×4 grid of 16 tiled frames.
		res.frogAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 2048, 2048, options);
		res.frogAtlas.load();
		res.frogAnimRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(res.frogAtlas,
				res.activity, "frog_anim.png", 0, 0, 4, 4);
		res.backgroundAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 2048,
				BitmapTextureFormat.RGBA_8888, options);
		res.backgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(res.backgroundAtlas,
				activity.getAssets(), "bg_rensaro.png");
		res.leafRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity.getAssets(),
				"leaf.png");
		res.frogFailRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity.getAssets(),
				"frog_fail.png");
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity.getAssets(), "frog_life.png");
		res.wordButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas,
				activity.getAssets(), "btn_word_blue_trans.png");

		// Each createFromAsset uses the base path in effect at the time of the call, so regions
		// must be created after their folder's setAssetBasePath.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/header/");
		res.backButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas,
				activity.getAssets(), "button_back.png");
		res.scoreBannerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas,
				activity.getAssets(), "score_banner.png");
		res.soundQuestionRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas,
				activity.getAssets(), "sound_question.png");

		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/end/");
		res.endBannerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas,
				activity.getAssets(), "EndGameBanner.png");
		try {
			// Buildable atlases must be built before load so regions get their packed positions;
			// the BlackPawn builder is given spacing and padding of 2 around each region. A build
			// failure is swallowed and leaves those textures unloaded.
			res.backgroundAtlas.build(new BlackPawnTextureAtlasBuilder<>(2, 0, 2));
			res.backgroundAtlas.load();
			atlas.build(new BlackPawnTextureAtlasBuilder<>(2, 0, 2));
			atlas.load();
		} catch (Exception e) {
		}
		// Fonts are loaded here with the defaults set in onCreate, and reloaded in onCreateScene
		// once entry lengths are known.
		res.loadFonts();

		SoundBank soundBank = this.sounds;
		NewFrogActivity owner = (NewFrogActivity) soundBank.activity;
		try {
			// Every sound below is created only when sound is enabled, so onDestroyResources must
			// accept any of them being null.
			if (PermissionChecker.isSoundEnabled(owner)) {
				Sound pushScoreSound = SoundFactory.createSoundFromAsset(owner.getEngine().getSoundManager(), owner,
						"sfx/rensaro/pushscore.mp3");
				soundBank.pushScoreSound = pushScoreSound;
				pushScoreSound.setVolume(0.45F);
				Sound clockTickSound = SoundFactory.createSoundFromAsset(owner.getEngine().getSoundManager(), owner,
						"sfx/rensaro/ClockTick.mp3");
				soundBank.clockTickSound = clockTickSound;
				clockTickSound.setVolume(5.0F);
				// Seven pooled clips, Correct1.mp3 to Correct7.mp3, at half volume.
				soundBank.correctSounds = new Sound[7];
				for (int i = 0; i < ((Sound[]) soundBank.correctSounds).length; i++) {
					((Sound[]) soundBank.correctSounds)[i] = SoundFactory.createSoundFromAsset(
							owner.getEngine().getSoundManager(), owner,
							"sfx/rensaro/Correct" + String.valueOf(i + 1) + ".mp3");
					((Sound[]) soundBank.correctSounds)[i].setVolume(0.5F);
				}
				Sound correctSound = SoundFactory.createSoundFromAsset(owner.getEngine().getSoundManager(), owner,
						"sfx/rensaro/Correct1.mp3");
				soundBank.correctSound = correctSound;
				correctSound.setVolume(0.8F);
				Sound electrocutionSound = SoundFactory.createSoundFromAsset(owner.getEngine().getSoundManager(),
						owner, "sfx/rensaro/Electrocution.mp3");
				soundBank.electrocutionSound = electrocutionSound;
				electrocutionSound.setVolume(1.0F);
				// The countdown sound loaded in onCreate is released before being replaced, so the
				// older instance is not kept.
				if (soundBank.countdownSound != null) {
					((Sound) soundBank.countdownSound).release();
				}
				Sound countdownSound = SoundFactory.createSoundFromAsset(owner.getEngine().getSoundManager(), owner,
						"sfx/start/321.mp3");
				soundBank.countdownSound = countdownSound;
				countdownSound.setVolume(2.0F);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final Scene onCreateScene() {
		scene = new GameScene(this, 4);
		// Must run before the board is built, since it sets currentWords, shuffledOrder and
		// meaning, which are read below.
		setupRound(false);

		// Phrases made of several words use smaller fonts
		if (this.entries != null && this.entries.size() > 0) {
			int headerFontSize = 28;
			for (int i = 0; i < this.entries.size(); i++) {
				if (((GameWordEntry) this.entries.get(i)).getName().contains(" ")) {
					headerFontSize = 15;
					break;
				}
			}

			resources.wordFontSize = headerFontSize;
			resources.primaryFontSize = resources.secondaryFontSize = (float) (1.1 * headerFontSize);
			resources.loadFonts();
		}

		Sprite background = new Sprite(CAMERA_WIDTH / 2, CAMERA_HEIGHT / 2,
				resources.backgroundRegion, getVertexBufferObjectManager());
		scene.attachChild(background);

		endBanner = new Sprite(CAMERA_WIDTH / 2,
				CAMERA_HEIGHT / 2 + 200, resources.endBannerRegion,
				getVertexBufferObjectManager());

		this.background = new Rectangle(CAMERA_WIDTH / 2,
				CAMERA_HEIGHT / 2, CAMERA_WIDTH, CAMERA_HEIGHT,
				getVertexBufferObjectManager());

		// Header with back button, score and countdown timer
		VertexBufferObjectManager panelVbom = getVertexBufferObjectManager();
		TimerPanel panel = new TimerPanel();
		// secondsLeft is split for display; for example, 150 seconds shows minutes 2 and seconds
		// 150 - 120 = 30.
		panel.secondsLeft = ColorConstants.GAME_DURATION;
		panel.scene = scene;
		panel.activity = this;
		String scoreLabel = getResources().getString(2131689918) + " " + String.valueOf(0);
		int headerHeight = TimerPanel.HEADER_HEIGHT;
		float bannerY = CAMERA_HEIGHT - headerHeight / 2;
		float bannerHeight = headerHeight;
		Sprite banner = new Sprite(CAMERA_WIDTH / 2, bannerY, CAMERA_WIDTH, bannerHeight,
				resources.scoreBannerRegion, panelVbom);
		panel.banner = banner;
		// Back button is 85% of the header height. After creation it is moved to x = width / 2 +
		// 20 and centred vertically in the header, using the same margin above and below.
		float buttonSize = bannerHeight * 0.85F;
		TimerIcon backButton = new TimerIcon(panel, 3.0F * buttonSize / 5.0F, banner.getY(), buttonSize,
				buttonSize, resources.backButtonRegion, panelVbom);
		panel.backButton = backButton;
		int seconds = panel.secondsLeft;
		int minutes = seconds / 60;
		Text minutesText = new Text(370.0F, bannerY, resources.headerFont, String.valueOf(minutes), 50,
				panelVbom);
		panel.minutesText = minutesText;
		Text secondsText = new Text(420.0F, bannerY, resources.headerFont, String.valueOf(seconds - minutes * 60),
				50, panelVbom);
		panel.secondsText = secondsText;
		Text colonText = new Text(390.0F, bannerY, resources.headerFont, ":", 50, panelVbom);
		panel.colonText = colonText;
		Text scoreText = new Text(230.0F, bannerY, resources.headerFont, scoreLabel, 50, panelVbom);
		panel.scoreText = scoreText;
		timerPanel = panel;
		((Scene) panel.scene).attachChild(banner);
		int buttonHeight = (int) backButton.getHeight();
		int buttonWidth = (int) backButton.getWidth();
		int buttonMargin = (headerHeight - buttonHeight) / 2;
		backButton.setPosition(buttonWidth / 2 + 20, CAMERA_HEIGHT - buttonMargin - buttonHeight / 2);
		((Scene) panel.scene).attachChild(backButton);
		((Scene) panel.scene).registerTouchArea(backButton);
		((Scene) panel.scene).attachChild(scoreText);
		((Scene) panel.scene).attachChild(minutesText);
		((Scene) panel.scene).attachChild(secondsText);
		((Scene) panel.scene).attachChild(colonText);
		((Scene) panel.scene).registerUpdateHandler(new TimerHandler(1.0F, true, new TimerCallback(panel, 11)));

		// The sound toggle exists only when isNewFrog1 is false, so soundToggle stays null in the
		// default mode.
		if (!isNewFrog1) {
			x_2 toggle = new x_2(12, false);
			toggle.f = scene;
			SoundToggleButton toggleButton = new SoundToggleButton(toggle, resources.soundQuestionRegion,
					getVertexBufferObjectManager());
			toggle.d = toggleButton;
			soundToggle = toggle;
			toggleButton.setPosition(440.0F, 700.0F);
			scene.attachChild(toggleButton);
			scene.registerTouchArea(toggleButton);
			soundToggle.g = new GameCallback(this, 11);
		}

		// 4 x 4 board of word cells
		for (int i = 0; i < 16; i++) {
			if (i < 4) {
				cells.add(new WordCell(i % 4 * 115 + 63,
						430.0F, scene,
						getVertexBufferObjectManager(), resources));
			} else if (i <= 7) {
				cells.add(new WordCell(i % 4 * 115 + 63,
						320.0F, scene,
						getVertexBufferObjectManager(), resources));
			} else if (i <= 11) {
				cells.add(new WordCell(i % 4 * 115 + 63,
						210.0F, scene,
						getVertexBufferObjectManager(), resources));
			} else {
				cells.add(new WordCell(i % 4 * 115 + 63,
						100.0F, scene,
						getVertexBufferObjectManager(), resources));
			}

			WordCell cell = cells.get(i);
			CellTouchZone touchZone = cell.touchZone;
			// This local shadows the field; it is the scene the cell was built with. Children
			// attach in draw order, so the frog sprite is drawn over the label, which is drawn
			// over the leaf.
			Scene scene = cell.scene;
			scene.registerTouchArea(touchZone);
			scene.attachChild(touchZone);
			scene.attachChild(cell.leafSprite);
			scene.attachChild(cell.label);
			scene.attachChild(cell.frogSprite);
		}

		// Same labelling step as refreshCells, done inline here for the first round.
		for (int i = 0; i < currentWords.size(); i++) {
			WordCell cell = cells.get(i);
			String text = ((String) currentWords.get((shuffledOrder.get(i))));
			cell.label.setText(text);
		}

		// Wraps by word at 408 units and can hold up to 200 characters; answerText below uses the
		// same limits.
		meaningText = new Text(CAMERA_WIDTH / 2, meaningY,
				resources.meaningFont, "", 200, new TextOptions(AutoWrap.WORDS,
				408,
				HorizontalAlign.CENTER), getVertexBufferObjectManager());
		CharSequence meaning = ActivityTheme.formatMeaning(this,
				this.meaning.toString());

		meaningText.setText(meaning);

		scene.attachChild(meaningText);

		// The scene is passed twice, presumably as two roles the controller needs. attach() must
		// follow construction, before the controller can take part in the scene.
		answerController = new AnswerController(scene, scene,
				getVertexBufferObjectManager(), resources, sounds);
		answerController.attach();

		answerText = new Text(CAMERA_WIDTH / 2,
				meaningY - 125.0F, resources.answerFont,
				"", 200, new TextOptions(AutoWrap.WORDS,
				408,
				HorizontalAlign.CENTER), getVertexBufferObjectManager());

		scene.attachChild(answerText);

		answer = "";

		for (WordCell cell : cells) {
			cell.applyState();
		}

		// The round starts with the meaning hidden, and with the sound toggle hidden and removed
		// from touch handling. Something must show and re-register them before they are used.
		meaningText.setVisible(false);
		if (soundToggle != null) {
			SoundToggleButton toggleButton = (SoundToggleButton) soundToggle.d;
			((Scene) soundToggle.f).unregisterTouchArea(toggleButton);
			toggleButton.setVisible(false);
		}

		return scene;
	}

	@Override
	public final void onDestroyResources() {
		Log.d("Khoa", "GameRensaRoActivity onDestroyResources");
		GameResources res = this.resources;
		res.headerFont.unload();
		res.meaningFont.unload();
		res.answerFont.unload();
		res.labelFont.unload();
		res.hintFont.unload();
		res.wordFont.unload();
		res.frogAtlas.unload();
		res.backgroundAtlas.unload();
		res.atlas.unload();

		SoundBank soundBank = this.sounds;
		// Each sound is released in its own try, so one failure does not stop the rest. Each field
		// is set to null after release so it cannot be released again.
		try {
			Sound roundSound = (Sound) soundBank.roundSound;
			if (roundSound != null) {
				roundSound.release();
				soundBank.roundSound = null;
			}
		} catch (Exception e) {
		}
		try {
			Sound pushScoreSound = (Sound) soundBank.pushScoreSound;
			if (pushScoreSound != null) {
				pushScoreSound.release();
				soundBank.pushScoreSound = null;
			}
		} catch (Exception e) {
		}
		try {
			Sound clockTickSound = (Sound) soundBank.clockTickSound;
			if (clockTickSound != null) {
				clockTickSound.release();
				soundBank.clockTickSound = null;
			}
		} catch (Exception e) {
		}
		// The null check in the loop condition covers the case where sound was disabled and the
		// array was never created.
		for (int i = 0; soundBank.correctSounds != null && i < ((Sound[]) soundBank.correctSounds).length; i++) {
			try {
				Sound sound = ((Sound[]) soundBank.correctSounds)[i];
				if (sound != null) {
					sound.release();
					((Sound[]) soundBank.correctSounds)[i] = null;
				}
			} catch (Exception e) {
			}
		}
		try {
			Sound correctSound = (Sound) soundBank.correctSound;
			if (correctSound != null) {
				correctSound.release();
				soundBank.correctSound = null;
			}
		} catch (Exception e) {
		}
		try {
			Sound electrocutionSound = (Sound) soundBank.electrocutionSound;
			if (electrocutionSound != null) {
				electrocutionSound.release();
				soundBank.electrocutionSound = null;
			}
		} catch (Exception e) {
		}
		try {
			Sound countdownSound = (Sound) soundBank.countdownSound;
			if (countdownSound != null) {
				countdownSound.release();
				soundBank.countdownSound = null;
			}
		} catch (Exception e) {
		}

		// Exceptions from the superclass teardown are swallowed so the sound cleanup above still
		// counts as done.
		try {
			super.onDestroyResources();
		} catch (Exception e) {
		}
	}
}
