/*
 * Runs a portrait AndEngine word game: onCreate resets the static GameConfig values and creates
 * the texture holder and audio manager, onCreateResources loads textures and only the sounds and
 * music the player's audio settings allow, and onCreateScene builds the scene (background, answer
 * panel, score bar, hint text) and starts a repeating timer. The scene, the answer panel, the menu
 * button and the timer callback all receive this activity, and the score board they share is what
 * finish reads to keep the best score in shared preferences. onDestroyResources unloads the
 * textures and fonts and releases the audio manager.
 */
package com.elvetra.tienganhlopx.games.jalverix;

import panel.AnswerPanel;

import scene.GameScene;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import gamecore.SoundSettings;
import gamecore.ConfigValues;
import gamecore.GameConfig;
import gamecore.GameTextures;
import gamecore.AudioManager;

import scoreboard.MenuButton;
import scoreboard.ScoreBoard;

import settings.AudioSettings;

import com.google.android.gms.internal.measurement.N1_2;
import com.elvetra.tienganhlopx.games.LopXBaseGameActivity;

import java.util.ArrayList;

import org.andengine.audio.music.MusicFactory;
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
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.BuildableTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.adt.align.HorizontalAlign;

/**
 * The public fields are the state shared with the scene, panel and score-board objects that are
 * handed this activity.
 */
public class GameJalveRixActivity extends LopXBaseGameActivity {

    public static final int DEFAULT_LEVEL = 0;

    public AudioManager mAudioManager;
    public GameJalveRixActivity activityC;

    public TimerHandler mTimerHandler_createObject;
    public GameTextures mGameImages;
    public GameScene mMainScene;
    public ArrayList mFallingObjectsList;
    public AnswerPanel mAnswerPanelView;
    public boolean isGameOver = false;
    public boolean isFinished = false;
    public int[] arrLevels;
    public Rectangle mOverlay;
    public Sprite m_Curb;
    public ScoreBoard mScoreBoardView;
    public Text mMessageText;
    /**
     * Starts at 3, matching the "3 x " lives label built in onCreateScene.
     */
    public int mLeftLive = 3;
    public Text messageCircleBear;
    public int introRetry = 0;
    public SoundSettings soundSettings;
    public ConfigValues configvalues;

    /** Returns the engine of the given activity. */
    public static Engine engineOf(GameJalveRixActivity activity) {
        return activity.mEngine;
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        // Reset the game configuration
        GameConfig.speed = 0;
        // GameConfig fields are static and so keep whatever a previous game left in them for as
        // long as the process lives; introTime set here becomes the timer interval in
        // onCreateScene.
        GameConfig.timeSpawnNewObject = 1.5F;
        GameConfig.introTime = 1.6F;

        activityC = GameJalveRixActivity.this;
        this.getEngine();
        activityC.getVertexBufferObjectManager();
        // onCreateResources and onCreateScene use mGameImages and mAudioManager, so both must
        // exist before those callbacks run.
        mGameImages = new GameTextures(this);
        mFallingObjectsList = new ArrayList<>();
        arrLevels = GameConfig.arrLevel;

        mAudioManager = new AudioManager(this);
    }

    @Override
    public EngineOptions onCreateEngineOptions() {
        // All positions in this class use this 480 by 800 space; AndEngine places sprites by their
        // centre, so (240, 400) is the middle of the screen.
        final Camera camera = new Camera(0, 0, 480, 800);
        final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), camera);

        engineOptions.getAudioOptions().setNeedsSound(true);
        engineOptions.getAudioOptions().setNeedsMusic(true);

        return engineOptions;
    }

    @Override
    public void onDestroyResources() {
        Log.d("GameLog", "GameJalveRixActivity onDestroyResources");
        GameTextures gameImages = mGameImages;
        // Each texture is unloaded in its own try block so that a failure on one does not stop the
        // others, and each field is cleared after its unload.
        try {
            BuildableTextureAtlas buildableAtlas = gameImages.buildableAtlas;
            if (buildableAtlas != null) {
                buildableAtlas.unload();
                gameImages.buildableAtlas = null;
            }
        } catch (Exception e) {
        }
        try {
            BuildableTextureAtlas bitmapAtlas = (BuildableBitmapTextureAtlas) gameImages.bitmapAtlas;
            if (bitmapAtlas != null) {
                bitmapAtlas.unload();
                gameImages.bitmapAtlas = null;
            }
        } catch (Exception e) {
        }
        try {
            Texture wordTexture = gameImages.wordTexture;
            if (wordTexture != null) {
                wordTexture.unload();
                gameImages.wordTexture = null;
            }
        } catch (Exception e) {
        }
        try {
            Texture effectTexture = gameImages.effectTexture;
            if (effectTexture != null) {
                effectTexture.unload();
                gameImages.effectTexture = null;
            }
        } catch (Exception e) {
        }
        try {
            Texture panelTexture = gameImages.panelTexture;
            if (panelTexture != null) {
                panelTexture.unload();
                gameImages.panelTexture = null;
            }
        } catch (Exception e) {
        }
        try {
            Texture boxTexture = gameImages.boxTexture;
            if (boxTexture != null) {
                boxTexture.unload();
                gameImages.boxTexture = null;
            }
        } catch (Exception e) {
        }
        gameImages.wordFont.unload();
        gameImages.scoreFont.unload();
        gameImages.answerFont.unload();
        gameImages.hintFont.unload();
        mAudioManager.release();
        try {
            super.onDestroyResources();
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreateResources() {
        // 1. Textures
        mGameImages.loadResources();
        // 2. Sounds
        AudioManager audioManager = mAudioManager;
        // The cast requires the manager's context to be a LopXBaseGameActivity, such as this
        // activity.
        BaseGameActivity activity = (LopXBaseGameActivity) audioManager.context;
        try {
            // A sound or music field is assigned only when its setting is on, so it can remain
            // null; onCreateScene checks backgroundMusic for null before playing it.
            if (AudioSettings.isSoundEnabled(activity)) {
                audioManager.correctSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity,
                        "sfx/jalverix/Correct.mp3");
                audioManager.correctSound.setVolume(0.5F);
                audioManager.explosionSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity,
                        "sfx/jalverix/Explosion.mp3");
                audioManager.explosionSound.setVolume(0.3F);
                audioManager.landSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity,
                        "sfx/jalverix/RhinoLandsSafely.mp3");
                audioManager.landSound.setVolume(0.7F);
                audioManager.gameOverSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity,
                        "sfx/jalverix/GameOver.mp3");
                audioManager.gameOverSound.setVolume(0.5F);
            }
            if (AudioSettings.isMusicEnabled(activity)) {
                audioManager.backgroundMusic = MusicFactory.createMusicFromAsset(activity.getEngine().getMusicManager(), activity,
                        "sfx/jalverix/BgSound.mp3");
                audioManager.backgroundMusic.setLooping(true);
                audioManager.backgroundMusic.setVolume(0.5F);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Scene onCreateScene() {
        mMainScene = new GameScene(this, 5);

        if(mAudioManager.backgroundMusic != null) {
            mAudioManager.backgroundMusic.play();
        }

        // 1. background
        Sprite bgSprite = new Sprite(240.0F, 400.0F, mGameImages.backgroundRegion, activityC.getVertexBufferObjectManager());
        mMainScene.attachChild(bgSprite);
        // 2. Curb
        m_Curb = new Sprite(240.0F, 600.0F, mGameImages.curbRegion, activityC.getVertexBufferObjectManager());

        // 3. Answer Panel
        mAnswerPanelView = new AnswerPanel(mMainScene, mMainScene, activityC, activityC.getVertexBufferObjectManager(),
                mGameImages, mAudioManager);
        mAnswerPanelView.init();


        // 4. Score Board
        VertexBufferObjectManager vertexBufferObjectManager = activityC.getVertexBufferObjectManager();
        ScoreBoard scoreBoard = new ScoreBoard();
        scoreBoard.scene = mMainScene;
        scoreBoard.activity = activityC;
        scoreBoard.score = 0;
        String scoreLabel = ((LopXBaseGameActivity) scoreBoard.activity).getResources().getString(2131689918) + " " + String.valueOf(0);
        // The bar sits flush with the top edge: with a bar height of 60, barY is 800 - 30 = 770
        // and the button side is 0.85 * 60 = 51.
        int barHeight = ScoreBoard.barHeight;
        int halfBarHeight = barHeight / 2;
        float barY = 800 - halfBarHeight;
        Sprite barSprite = new Sprite(240.0F, barY, 480.0F, barHeight, mGameImages.scoreBarRegion, vertexBufferObjectManager);
        scoreBoard.barSprite = barSprite;
        barSprite.setZIndex(10);
        float buttonSize = barHeight * 0.85F;
        MenuButton menuButton = new MenuButton(buttonSize, barSprite.getY(), buttonSize, buttonSize, mGameImages.menuButtonRegion,
                vertexBufferObjectManager, activityC, this);
        scoreBoard.menuButton = menuButton;
        menuButton.setZIndex(10);
        // For example, a liveIconWidth of 80 gives an icon 40 wide centred at 475 - 40 = 435, with
        // the lives text centred at 435 - (10 + 40) = 385 to its left.
        float liveIconWidth = ScoreBoard.liveIconWidth / 2;
        float liveIconX = 475.0F - liveIconWidth;
        Sprite liveSprite = new Sprite(liveIconX, barY, liveIconWidth, halfBarHeight, mGameImages.liveRegion, vertexBufferObjectManager);
        scoreBoard.liveSprite = liveSprite;
        // 50 is the maximum character count this Text can later be set to.
        Text liveText = new Text(liveIconX - (10.0F + liveIconWidth), barY, mGameImages.scoreFont, "3 x ", 50, vertexBufferObjectManager);
        scoreBoard.liveText = liveText;
        Text scoreText = new Text(220.0F, barY, mGameImages.scoreFont, scoreLabel, 50, vertexBufferObjectManager);
        scoreBoard.scoreText = scoreText;
        scoreText.setZIndex(10);
        liveText.setZIndex(10);
        mScoreBoardView = scoreBoard;
        ((Scene) scoreBoard.scene).attachChild(barSprite);
        // Integer arithmetic: with a bar height of 60, y is 774 - (7 / 2) = 774 - 3 = 771.
        menuButton.setPosition(53, 774 - (barHeight - 53) / 2);
        ((Scene) scoreBoard.scene).attachChild(menuButton);
        ((Scene) scoreBoard.scene).registerTouchArea(menuButton);
        ((Scene) scoreBoard.scene).attachChild(liveSprite);
        liveSprite.setZIndex(10);
        ((Scene) scoreBoard.scene).attachChild(liveText);
        ((Scene) scoreBoard.scene).attachChild(scoreText);

        // 5. Overlay
        mOverlay = new Rectangle(240.0F, 400.0F, 480.0F, 800.0F, activityC.getVertexBufferObjectManager());

        // 6. Hint text
        messageCircleBear = new Text(240.0F, 600.0F, mGameImages.hintFont,
                activityC.getString(2131689762), 200, new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.CENTER), activityC.getVertexBufferObjectManager());
        mMainScene.attachChild(messageCircleBear);

        // 7. Repeating game timer
        mTimerHandler_createObject = new TimerHandler(GameConfig.introTime, true, new N1_2(8, this, mMainScene));
        mMainScene.registerUpdateHandler(mTimerHandler_createObject);

        return mMainScene;
    }

    @Override
    public void finish() {
        // mScoreBoardView is set only in onCreateScene, so leaving before the scene exists stores
        // nothing.
        if (mScoreBoardView != null) {
            SharedPreferences setting = getSharedPreferences("MY_REF", 0);
            int record = setting.getInt("PANDA_GAME_RECORD", 0);
            // Only a strictly higher score replaces the record; apply writes it in the background.
            if(record < mScoreBoardView.score) {
                SharedPreferences refs = getSharedPreferences("MY_REF", MODE_PRIVATE);
                SharedPreferences.Editor editor = refs.edit();
                editor.putInt("PANDA_GAME_RECORD", mScoreBoardView.score);
                editor.apply();
            }
        }
        super.finish();
    }
}
