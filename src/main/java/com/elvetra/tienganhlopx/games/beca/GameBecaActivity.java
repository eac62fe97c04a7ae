/*
 * Fish-themed word quiz on AndEngine, built on the shared game base. onCreate picks word or phrase
 * timings from the list, creates the texture resources and the sound controller, and reads the
 * beca2 flag. The engine then calls onCreateEngineOptions, onCreateResources and onCreateScene;
 * the last builds the HUD, progress bar, fish, question and answer panels and a hidden bottom
 * overlay, and wires them to listener objects. handleWrongAnswer adjusts the static GameSettings,
 * updates the views and schedules follow-up work on the two handlers. finish stores the best score
 * before the base class returns the result.
 */
package com.elvetra.tienganhlopx.games.beca;

import callbacks.HandlerCallback;

import settings.GameSettings;

import permissions.PermissionChecker;

import helpers.StringBuilderUtils;

import gameparts.AnswerPanel;

import becagame.SoundController;
import becagame.GameScene;
import becagame.GameEventListener;
import becagame.GameActionListener;
import becagame.DelayedMessageCallback;
import becagame.BecaResources;
import becagame.ResultListener;

import becaui.AnswerButton;
import becaui.BottomPanel;
import becaui.FishSprite;
import becaui.TimerSprite;
import becaui.HudPanel;
import becaui.QuestionPanel;
import becaui.ProgressBar2;

import gamestate.GameState;

import common.BecaTiming;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.R;
import com.elvetra.tienganhlopx.games.LopXBaseGameActivity;

import java.util.Iterator;

import org.andengine.audio.music.Music;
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
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

public class GameBecaActivity extends LopXBaseGameActivity {


    public static final int DEFAULT_LEVEL;

    static {
        DEFAULT_LEVEL = 0;
    }

    public GameScene gameScene;

    public BecaResources gameResources;


    public Entity overlayLayer;
    public Entity sceneLayer;

    public QuestionPanel questionPanel;
    public AnswerPanel answerPanel;
    public HudPanel hudPanel;
    public BottomPanel bottomPanel;


    public ProgressBar2 progressBar;
    public FishSprite fishSprite;
    public GameWordEntry currentEntry;

    public SoundController soundController;

    public boolean isPlaying = false;
    public boolean waitingForAnswer = true;
    public boolean inputEnabled = true;

    public int selectedIndex = -1;

    public boolean beca2Mode = false;
    /**
     * Set to TRUE when setOverlayVisible(true) hides the overlay and to FALSE when the overlay is
     * shown.
     */
    public Boolean overlayFlag = Boolean.TRUE;

    @Override
    public final void finish() {
        // Writes FISH_GAME_RECORD in MY_REF only when the static score beats the stored record,
        // where a missing record counts as 0, and then lets the base class add the test result.
        // With a record of 120, a score of 95 leaves it and 130 replaces it.
        int score = HudPanel.score;
        SharedPreferences preferences = getSharedPreferences("MY_REF", MODE_PRIVATE);
        if (preferences.getInt("FISH_GAME_RECORD", 0) < score) {
            SharedPreferences.Editor editor = getSharedPreferences("MY_REF", MODE_PRIVATE).edit();
            editor.putInt("FISH_GAME_RECORD", score);
            editor.apply();
        }
        super.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The base onCreate always replaces entries with a filtered list for this game, so the
        // iterator below never sees null, though the list may be empty after finish was requested.
        super.onCreate(savedInstanceState);

        // 30 and 33 apply when no name has a space. The first name with a space switches them to
        // 22 and 24 and ends the scan.
        BecaTiming.preferedTime_String = 30;
        BecaTiming.preferedTime_Phrase = 33;

        // Phrases get shorter timings than single words
        Iterator it = entries.iterator();
        while (true) {
            if (it.hasNext()) {
                if (((GameWordEntry) it.next()).getName().contains(" ")) {
                    BecaTiming.preferedTime_String = 22;
                    BecaTiming.preferedTime_Phrase = 24;
                    break;
                }
            } else {
                break;
            }
        }

        this.gameResources = new BecaResources(this);
        this.soundController = new SoundController(this);
        beca2Mode = getIntent().getBooleanExtra("beca2", false);
    }

    @Override
    public final EngineOptions onCreateEngineOptions() {
        // A fixed 480 by 800 portrait camera, which FillResolutionPolicy stretches to fill the
        // screen; every position in onCreateScene is in these camera units. Sound and music are
        // enabled so the factories in onCreateResources can use the engine's managers.
        EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), new Camera(0.0F, 0.0F, 480.0F, 800.0F));
        engineOptions.getAudioOptions().setNeedsSound(true);
        engineOptions.getAudioOptions().setNeedsMusic(true);
        return engineOptions;
    }

    @Override
    public final void onCreateResources() {
        // Textures and the font load first, and the sounds follow only where PermissionChecker
        // allows them.
        this.gameResources.load();

        SoundController soundController2 = this.soundController;
        BaseGameActivity activity = (LopXBaseGameActivity) soundController2.context;
        if (PermissionChecker.canPlaySound(activity)) {
            // Each sound sits in its own try, so a failing asset leaves only that field unassigned
            // while the others still load.
            try {
                soundController2.hotStreakSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/beca/HotStreak.mp3");
                soundController2.hotStreakSound.setVolume(0.5f);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                soundController2.incorrectSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/beca/Incorrect.mp3");
                soundController2.incorrectSound.setVolume(1.0f);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            try {
                soundController2.diedSound = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/beca/DiedBeCa.mp3");
                soundController2.diedSound.setVolume(1.0f);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        try {
            // The music permission check and the load share one try. The music loops at 0.2 volume
            // and is paused and resumed in onPauseGame and onResumeGame.
            if (PermissionChecker.canPlayMusic(activity)) {
                soundController2.bgMusic = MusicFactory.createMusicFromAsset(activity.getEngine().getMusicManager(), activity, "sfx/beca/BgSoundBeCa.mp3");
                soundController2.bgMusic.setLooping(true);
                soundController2.bgMusic.setVolume(0.2f);
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
    }

    @Override
    public final Scene onCreateScene() {
        this.gameScene = new GameScene(this, 0);
        GameScene gameScene2 = this.gameScene;
        VertexBufferObjectManager vertexBufferObjectManager = getVertexBufferObjectManager();
        BecaResources assets = this.gameResources;

        // The HUD is assembled by hand. AndEngine places entities by their centre with y growing
        // upward, so with a bar height of 80 the bar's centre is at y 760, flush with the top of
        // the 800-unit camera.
        HudPanel panel = new HudPanel(gameScene2, gameScene2);
        panel.title = "";
        panel.parentScene = gameScene2;
        panel.activity = this;
        panel.title = getResources().getString(R.string.score);
        float barX = 240.0f;
        float barY = (float) (800 - HudPanel.barHeight / 2);
        float width = (float) HudPanel.barHeight;
        TextureRegion barRegion = assets.barRegion;
        // The bar is shifted left by a quarter of its height and widened by the same amount.
        // Integer division drops any fraction, so a height of 82 gives a quarter of 20.
        panel.barSprite = new Sprite(barX - ((float) (HudPanel.barHeight / 4)), barY, (float) (480 + (HudPanel.barHeight / 4)), width, barRegion, vertexBufferObjectManager);
        // The pause button sits in the top-right corner, inset from both edges by 0.3 of the bar
        // height plus half the button size.
        float pauseX = 480.0f - (HudPanel.barHeight * 0.6f / 2.0f) - ((float) (HudPanel.buttonWidth / 2));
        float pauseY = ((float) 800) - (HudPanel.barHeight * 0.6f / 2.0f) - ((float) (HudPanel.buttonHeight / 2));
        float buttonWidth = (float) HudPanel.buttonWidth;
        float buttonHeight = (float) HudPanel.buttonHeight;
        TextureRegion pauseRegion = assets.pauseRegion;
        panel.pauseSprite = new Sprite(pauseX, pauseY, buttonWidth, buttonHeight, pauseRegion, vertexBufferObjectManager);
        float size = HudPanel.barHeight * 0.85f;
        float timerY = panel.barSprite.getY();
        TextureRegion timerRegion = assets.timerRegion;
        // The timer icon is a square 0.85 of the bar height wide. It is centred on the bar's
        // centre line, 3/5 of its size from the left edge.
        panel.timerSprite = new TimerSprite(panel, (size * 3.0f) / 5.0f, timerY, size, size, timerRegion, vertexBufferObjectManager);
        // The int argument of each Text is its character capacity, so the title plus the score
        // must fit within 20 characters.
        panel.scoreText = new Text(0.0f, 0.0f, assets.font, StringBuilderUtils.concat(panel.title, " 0"), 20, vertexBufferObjectManager);
        panel.livesText = new Text(0.0f, 0.0f, assets.font, "3 x", 20, vertexBufferObjectManager);
        this.hudPanel = panel;

        this.overlayLayer = new Entity();
        this.sceneLayer = new Entity();
        float f = 240.0f;
        Rectangle rectBg = new Rectangle(f, 400.0f, 480.0f, 800.0f, getVertexBufferObjectManager());
        this.sceneLayer.attachChild(rectBg);
        ProgressBar2 progressBar2 = new ProgressBar2(this.sceneLayer, gameScene2, this, getVertexBufferObjectManager(), this.gameResources);
        this.progressBar = progressBar2;
        // Top of the play area, just below the HUD bar
        float baseY = (float) (800 - HudPanel.barHeight - 8);
        // The progress bar starts full at baseY, 8 units below the HUD bar. range is the distance
        // between the sprite positions for topY and the bar's own baseY, and it later sets the
        // fish speed.
        progressBar2.topY = baseY;
        progressBar2.currentY = baseY;
        progressBar2.animatedSprite.setPosition(240.0f, progressBar2.yOfBase(baseY));
        progressBar2.barRect.setPosition(240.0f, progressBar2.barCenterY(progressBar2.currentY));
        progressBar2.range = progressBar2.yOfBase(progressBar2.topY) - progressBar2.yOfBase(progressBar2.baseY);
        Entity progressLayer = (Entity) progressBar2.layer;
        // barRect is attached before the animated sprite, so the sprite draws on top of it.
        progressLayer.attachChild(progressBar2.barRect);
        progressLayer.attachChild(progressBar2.animatedSprite);
        // animate(100) here and animate(80) on the fish advance the sprite frames every 100 ms and
        // 80 ms.
        this.progressBar.animatedSprite.animate(100L);
        this.progressBar.listeners.add(new ResultListener(this));
        FishSprite fishSprite2 = new FishSprite(this.sceneLayer, gameScene2, this, getVertexBufferObjectManager(), this.gameResources);
        this.fishSprite = fishSprite2;
        float halfFish = (float) (FishSprite.fishSize / 2);
        // The fish's centre starts one full fish height plus 4 units below the top of the play
        // area, and startY and originY begin equal.
        fishSprite2.startY = fishSprite2.originY = baseY - 4 - halfFish - halfFish;
        FishSprite fishSprite3 = this.fishSprite;
        fishSprite3.sprite.setPosition(fishSprite3.sprite.getX(), fishSprite3.startY);
        FishSprite fishSprite4 = this.fishSprite;
        float f2 = this.progressBar.range;
        float f3 = 10.0f - GameSettings.speedBonus;
        // The divisor is 10 minus the speed bonus, but never below 1.2. With bonus 0 the speed is
        // range/10; with bonus 9 the raw divisor 1 is raised to 1.2, giving range/1.2, the fastest
        // possible.
        fishSprite4.speed = f2 / (f3 < 1.2f ? 1.2f : f3);
        ((Entity) fishSprite4.layer).attachChild(fishSprite4.sprite);
        this.fishSprite.sprite.animate(80L);
        // The ground is attached after the fish, so it draws above the earlier children of this
        // layer.
        this.sceneLayer.attachChild(new Sprite(240.0f, 400.0f, this.gameResources.groundRegion, getVertexBufferObjectManager()));
        this.questionPanel = new QuestionPanel(this.gameScene, this, getVertexBufferObjectManager(), this.gameResources);
        AnswerPanel panel2 = new AnswerPanel(this.gameScene, this.sceneLayer, this, getVertexBufferObjectManager(), this.gameResources, this.soundController);
        this.answerPanel = panel2;
        panel2.build();
        // The panel is built before its listener is set.
        this.answerPanel.listener = new GameEventListener(this, 0);
        HudPanel panel3 = this.hudPanel;
        panel3.pauseListener = new GameEventListener(this, 2);
        ((Scene) panel3.parentScene).registerTouchArea(panel3.timerSprite);
        QuestionPanel questionPanel2 = this.questionPanel;
        // One listener instance is shared by every answer button.
        GameActionListener listener = new GameActionListener(this, 2);
        AnswerButton[] answerButtonArr = questionPanel2.answerButtons;
        int length = answerButtonArr.length;
        for (int i = 0; i < length; i++) {
            answerButtonArr[i].actionListener = listener;
        }
        BottomPanel bottomPanel2 = new BottomPanel(this.forTest, this.overlayLayer, this.gameScene, this, getVertexBufferObjectManager(), this.gameResources);
        this.bottomPanel = bottomPanel2;
        bottomPanel2.leftListener = new GameActionListener(this, 0);
        this.bottomPanel.rightListener = new GameEventListener(this, 1);
        this.bottomPanel.centerListener = new GameActionListener(this, 1);
        this.overlayLayer.attachChild(this.bottomPanel.backSprite);
        this.overlayLayer.attachChild(this.bottomPanel.frontSprite);
        this.overlayLayer.attachChild(this.bottomPanel.textSprite);
        this.overlayLayer.attachChild(this.bottomPanel.winPanel);
        // The win, lose and retry panels start hidden and the game-over sprite starts at scale 0;
        // handleWrongAnswer grows that sprite to 0.65 when the lives run out.
        this.bottomPanel.winPanel.setVisible(false);
        this.overlayLayer.attachChild(this.bottomPanel.losePanel);
        this.bottomPanel.losePanel.setVisible(false);
        this.overlayLayer.attachChild(this.bottomPanel.retryPanel);
        this.overlayLayer.attachChild(this.bottomPanel.gameOverSprite);
        this.bottomPanel.retryPanel.setVisible(false);
        this.bottomPanel.gameOverSprite.setScale(0.0f);
        // sceneLayer is attached before overlayLayer so the overlay draws over the play area. The
        // HUD parts are attached straight to the scene afterwards, above both.
        this.gameScene.attachChild(this.sceneLayer);
        this.gameScene.attachChild(this.overlayLayer);
        HudPanel panel4 = this.hudPanel;
        ((Scene) panel4.parentScene).attachChild(panel4.barSprite);
        ((Scene) panel4.parentScene).attachChild(panel4.timerSprite);
        // Score and lives texts are centred vertically inside the HUD bar
        Entity scoreText = panel4.scoreText;
        int textHeight = (int) scoreText.getHeight();
        int margin = (HudPanel.barHeight - textHeight) / 2;
        // With a bar height of 80 and a text height of 30, the margin is 25 and y is 800 - 25 - 15
        // = 760, the bar's own centre.
        float textY = (float) (800 - margin - textHeight / 2);
        scoreText.setPosition(235.2f, textY);
        ((Scene) panel4.parentScene).attachChild(scoreText);
        Entity livesText = panel4.livesText;
        int rightButtonWidth = HudPanel.buttonWidth;
        // The lives text sits left of the pause button, at 480 minus the margin, half a button
        // width and one more button width.
        livesText.setPosition((float) (480 - margin - rightButtonWidth / 2 - rightButtonWidth), textY);
        ((Scene) panel4.parentScene).attachChild(livesText);
        ((Scene) panel4.parentScene).attachChild(panel4.pauseSprite);
        // Passing true hides the overlay, so play starts with only the scene and the HUD visible.
        setOverlayVisible(true);
        return this.gameScene;
    }

    /**
     * true hides the overlay and sets overlayFlag to TRUE. false disables the question panel, sets
     * the flag to FALSE and shows the overlay, so answers stay blocked while it is up.
     */
    public final void setOverlayVisible(boolean z) {
        if (z) {
            this.overlayLayer.setVisible(false);
            this.overlayFlag = Boolean.TRUE;
            return;
        }
        this.overlayFlag = Boolean.FALSE;
        this.questionPanel.setEnabled(false);
        this.overlayLayer.setVisible(true);
    }

    /**
     * Called on a wrong answer. The static settings change even when a view field is null: lives
     * drop by one, the streak resets and speedBonus shrinks by a fifth. speedFactor falls by 0.3
     * but not below 0.2, so 0.9 becomes 0.6 and 0.4 becomes 0.2.
     */
    public static void handleWrongAnswer(GameBecaActivity gameBecaActivity) {
        gameBecaActivity.getClass();
        GameSettings.lives--;
        GameSettings.streak = 0;
        GameSettings.speedBonus *= 0.8f;
        double d = GameSettings.speedFactor;
        double d2 = d - 0.3d;
        if (d2 < 0.2d) {
            d2 = 0.2d;
        }
        GameSettings.speedFactor = (float) d2;
        // Everything after this needs all seven fields, so a call made before the scene exists
        // changes only the settings.
        if (gameBecaActivity.hudPanel != null && gameBecaActivity.soundController != null && gameBecaActivity.currentEntry != null && gameBecaActivity.bottomPanel != null && gameBecaActivity.questionPanel != null && gameBecaActivity.progressBar != null && gameBecaActivity.fishSprite != null) {
            gameBecaActivity.currentEntry.setNum_incorrect(gameBecaActivity.currentEntry.getNum_incorrect() + 1);
            gameBecaActivity.hudPanel.livesText.setText(GameSettings.lives + "x");
            gameBecaActivity.soundController.updateStats(gameBecaActivity.currentEntry);
            // At zero lives the word is hidden, the bottom panel switches to game over and
            // isPlaying goes false. Otherwise the name text shows the word's name and the fail
            // sound plays.
            if (GameSettings.lives <= 0) {
                gameBecaActivity.questionPanel.nameText.setVisible(false);
                gameBecaActivity.bottomPanel.setGameOver(true);
                BottomPanel bottomPanel2 = gameBecaActivity.bottomPanel;
                bottomPanel2.gameOverSprite.registerEntityModifier(new ScaleModifier(0.8f, 0.0f, 0.65f));
                gameBecaActivity.soundController.playSound(BecaSoundManager$SOUND_NAME.SOUND_GAMEOVER);
                gameBecaActivity.isPlaying = false;
            } else {
                QuestionPanel questionPanel2 = gameBecaActivity.questionPanel;
                questionPanel2.nameText.setText(questionPanel2.word.getName());
                gameBecaActivity.soundController.playSound(BecaSoundManager$SOUND_NAME.SOUND_FAIL);
            }
            // Blocks further answers and freezes the progress bar and the fish before the delayed
            // messages run.
            gameBecaActivity.waitingForAnswer = false;
            ProgressBar2 progressBar2 = gameBecaActivity.progressBar;
            if (progressBar2 != null) {
                progressBar2.stop();
            }
            FishSprite fishSprite2 = gameBecaActivity.fishSprite;
            if (fishSprite2 != null) {
                fishSprite2.wrongAnswer = true;
            }
            // feedbackHandler gets message 0 after 200 ms and nextHandler gets message 1 after 500
            // ms, so the feedback runs first. The state write in between is locked on
            // GameState.class.
            gameBecaActivity.feedbackHandler.sendEmptyMessageDelayed(0, 200L);
            synchronized (GameState.class) {
                GameState.state = 5;
            }
            gameBecaActivity.nextHandler.sendEmptyMessageDelayed(1, 500L);
        }
    }

    @Override
    public final void onDestroyResources() {
        // Unloads every texture atlas and the font, then releases the sounds; any exception from
        // the base teardown is swallowed.
        Log.d("BecaLog", "GameBecaActivity onDestroyResources");
        BecaResources becaResources = this.gameResources;

        becaResources.fishAtlas.unload();
        becaResources.iconAtlas.unload();
        becaResources.overlayAtlas.unload();

        ((BuildableBitmapTextureAtlas) becaResources.atlas).unload();
        becaResources.font.unload();
        becaResources.hudAtlas.unload();
        becaResources.bubbleAtlas.unload();
        becaResources.timerAtlas.unload();
        becaResources.bgAtlas.unload();
        becaResources.bottomAtlas.unload();

        this.soundController.release();
        try {
            super.onDestroyResources();
        } catch (Exception e2) {
        }
    }

    @Override
    public final void onPauseGame() {
        // Exceptions from pausing or resuming the music are ignored, so the engine's own pause and
        // resume still run.
        Music music = this.soundController.bgMusic;
        if (music != null) {
            try {
                music.pause();
            } catch (Exception ex) {
            }
        }
        super.onPauseGame();
    }

    @Override
    public final void onResumeGame() {
        Music music = this.soundController.bgMusic;
        if (music != null) {
            try {
                music.resume();
            } catch (Exception ex) {
            }
        }
        super.onResumeGame();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Both handlers are created with the activity, so they use the looper of the thread that
     * constructs it. nextHandler's callback is built with only 0, while feedbackHandler's callback
     * is given this activity.
     */
    public final Handler nextHandler = new Handler(new DelayedMessageCallback(0));

    public final Handler feedbackHandler = new Handler(new HandlerCallback(this, 15));

}
