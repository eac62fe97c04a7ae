/*
 * Runs a word-tile game on a fixed portrait AndEngine camera of 480 by 800. Each round picks the
 * next word entry, splits its name into parts, shuffles the part indices and shows the parts on a
 * 4 by 4 grid of tiles, with the meaning text built but hidden. onCreateScene calls startRound
 * before it creates any sprite, so wordParts, mShuffledOrder and meaning are ready when the tiles
 * and texts are filled. refreshTiles later relabels the same 16 tiles from those fields. On
 * finish, the control panel's record is written to shared preferences only when it beats the saved
 * one and forTest is false.
 */
package com.elvetra.tienganhlopx.games.echnghetuvung;

import picker.IndexPicker;

import panel.AnswerPanel;
import panel.BonusHelper;

import scene.GameScene;

import resource.AudioController;
import resource.ResourceManager;
import resource.TextureHelper;

import sprite.ButtonSprite;
import sprite.ControlPanel;
import sprite.PopupHolder;
import sprite.TileSprite;

import handler.HandlerCallback;

import word.WordSplitter;

import color.ColorConstants;

import callback.GameCallback;

import tap.TapListener;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.LopXBaseGameActivity;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.adt.align.HorizontalAlign;

public class GameEchNgheTuVungActivity extends LopXBaseGameActivity {
    public ResourceManager resources;
    public AudioController audioController;
    public GameScene gameScene;
    public Rectangle background;
    public Sprite frog;
    public TextureHelper textureHelper;
    public BonusHelper bonusHelper;
    public ControlPanel controlPanel;
    public PopupHolder popupHolder;
    public AnswerPanel answerPanel;
    /**
     * Holds 16 tiles once onCreateScene has run; they are built once and reused for every word
     * through refreshTiles.
     */
    public ArrayList<TileSprite> mTiles;
    /**
     * A permutation of indices into wordParts: tile i shows wordParts.get(mShuffledOrder.get(i)),
     * so its size always equals wordParts.size().
     */
    public ArrayList<Integer> mShuffledOrder;
    public Text meaningText;
    public Text answerText;
    public Text subtitleText;


    //game data
    public GameWordEntry currentWord;
    public String word;
    public ArrayList<String> wordParts;
    public String meaning;
    public String answer;
    public boolean isLocked = false;
    public boolean isFinished = false;
    public boolean isAnswered;
    public int correctCount;
    public boolean canTouch = true;
    /**
     * Evaluates to 680, which is 120 units below the top of the 800-high camera; the subtitle sits
     * 85 lower, at 595.
     */
    public final float textTopY = 800 - 120;
    public int stage = 1;
    public int roundCount = 0;
    /**
     * Starts at -1 because no entry has been picked yet; startRound passes the previous value to
     * IndexPicker.nextIndex.
     */
    public int wordIndex = -1;
    public final Handler handler = new Handler(new HandlerCallback(this, 16));


    @Override
    public final void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        this.correctCount = 0;
        this.mTiles = new ArrayList<>();
        this.mShuffledOrder = new ArrayList<>();
        this.getEngine();
        this.getVertexBufferObjectManager();
        // Created here but loaded only in onCreateResources, which the engine calls before
        // onCreateScene reads any texture region.
        resources = new ResourceManager(this, 0);
        audioController = new AudioController(this);
    }

    @Override
    public final EngineOptions onCreateEngineOptions() {
        // The camera is 480 by 800, so (240, 400) used below is the screen centre.
        final Camera camera = new Camera(0, 0, 480, 800);
        EngineOptions options = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(), camera);
        options.getAudioOptions().setNeedsSound(true);
        options.getAudioOptions().setNeedsMusic(true);
        return options;
    }

    @Override
    public final void onCreateResources() {
        resources.loadAll();
        audioController.loadAudio();
    }

    @Override
    public final Scene onCreateScene() {
        this.gameScene = new GameScene(this, 1);
        // Must come before the tile and text setup, because the fill loop reads wordParts and
        // mShuffledOrder and the hint text reads meaning.
        startRound();

        // 1. Background
        Sprite bg = new Sprite(240, 400, resources.backgroundRegion, this.getVertexBufferObjectManager());
        this.gameScene.attachChild(bg);

        this.frog = new Sprite(240, 600, resources.decorRegion, this.getVertexBufferObjectManager());

        this.background = new Rectangle(240, 400, 480, 800, this.getVertexBufferObjectManager());

        //tạo control panel
        controlPanel = new ControlPanel(this, gameScene, this, getVertexBufferObjectManager(), resources);
        controlPanel.build();
        controlPanel.tint = ColorConstants.DEFAULT;
        controlPanel.show(0, false);

        //add popup holder with its button
        popupHolder = new PopupHolder();
        popupHolder.scene = this.gameScene;
        popupHolder.activity = this;
        ButtonSprite popupButton = new ButtonSprite(popupHolder, resources.buttonRegion, getVertexBufferObjectManager());
        popupHolder.button = popupButton;
        // Placed near the top-right and registered as a touch area here, but unregistered and
        // hidden again at the end of this method.
        popupButton.setPosition(440, 700);
        ((Scene) popupHolder.scene).attachChild(popupButton);
        ((Scene) popupHolder.scene).registerTouchArea(popupButton);
        popupHolder.callback = new GameCallback(this, 6);

        int numTiles = 16;

        // 2. Tạo 16 ô chữ cái ở giữa
        for (int i = 0; i < numTiles; i++) {
            if (i < 4) {
                mTiles.add(new TileSprite(i % 4 * 115 + 63, 450, gameScene, this, getVertexBufferObjectManager(), resources));
            } else if (i <= 7) {
                mTiles.add(new TileSprite(i % 4 * 115 + 63, 300, gameScene, this, getVertexBufferObjectManager(), resources));
            } else if (i <= 11) {
                mTiles.add(new TileSprite(i % 4 * 115 + 63, 150, gameScene, this, getVertexBufferObjectManager(), resources));
            } else {
                mTiles.add(new TileSprite(i % 4 * 115 + 63, 0, gameScene, this, getVertexBufferObjectManager(), resources));
            }
            mTiles.get(i).build();
        }

        // Hiển thị các ô chữ từ được đảo
        for (int i = 0; i < wordParts.size(); i++) {
            // Example: parts [c, a, t] with order [2, 0, 1] label the tiles t, c, a.
            mTiles.get(i).label.setText(wordParts.get(mShuffledOrder.get(i)));
        }

        // 4. Hint Text
        Text hint = new Text(240, textTopY, resources.font,
                "", 200,
                new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.CENTER), this.getVertexBufferObjectManager());

        meaningText = hint;
        // Throws a NullPointerException if getMeanForGame returned null.
        meaningText.setText(meaning.toString());
        gameScene.attachChild(meaningText);

        //answerPanel
        answerPanel = new AnswerPanel(gameScene, gameScene, this, getVertexBufferObjectManager(), resources, audioController);
        answerPanel.build();
        answerPanel.listener = new TapListener(11);

        subtitleText = new Text(240, textTopY - 85f, resources.smallFont, "", 200,
                new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.CENTER), this.getVertexBufferObjectManager());
        gameScene.attachChild(subtitleText);

        answer = "";

        //show tiles
        for (TileSprite tile : mTiles) {
            // Every tile is shown, including those past the word's parts, which received no label
            // above.
            tile.show();
        }

        // ẩn chữ đáp án
        meaningText.setVisible(false);

        //hide the popup button
        Scene popupScene = (Scene) popupHolder.scene;
        ButtonSprite holderButton = (ButtonSprite) popupHolder.button;
        popupScene.unregisterTouchArea(holderButton);
        holderButton.setVisible(false);

        return gameScene;
    }

    @Override
    public final void onDestroyResources() {
        resources.unloadAll();
        audioController.release();
        // Any exception from the base teardown is swallowed; this activity's own resources are
        // already released by then.
        try {
            super.onDestroyResources();
        } catch (Exception ignored) {

        }
    }

    //helper methods
    //render game again
    public final void startRound() {
        // Picks the next entry, resets counters, stores its parts and meaning, builds a fresh
        // shuffle and plays the word. It changes no sprite; the tiles only show the new word after
        // onCreateScene's fill loop or refreshTiles runs.
        this.correctCount = 0;
        this.stage = 1;

        //jump to next word
        wordIndex = IndexPicker.nextIndex(entries, wordIndex);
        currentWord = (GameWordEntry) entries.get(wordIndex);

        // The word's audio is requested here, before playWord runs at the end of this method.
        downloadWordAudio(currentWord);

        //random ds từ
        this.wordParts = WordSplitter.split(((GameWordEntry) entries.get(wordIndex)).getName());
        this.meaning = ((GameWordEntry) entries.get(wordIndex)).getMeanForGame(this);
        this.word = ((GameWordEntry) entries.get(wordIndex)).getName();

        int total = wordParts.size();

        // Cleared rather than replaced, so every holder of this list sees the new order.
        this.mShuffledOrder.clear();

        // 2. Dùng vòng while không dùng hash
        ArrayList<Integer> temp = new ArrayList<>();

        for (int i = 0; i < total; i++) temp.add(i);

        // Draws without replacement: each pass picks a random remaining index, so every ordering
        // is equally likely. For example, with total 3 and draws 0.5, 0.9, 0.1, the result is [1,
        // 2, 0]. An empty wordParts leaves the order empty.
        while (temp.size() > 0) {
            // Math.random() is below 1, so the truncated product always lies from 0 to size-1.
            int index = (int) (Math.random() * temp.size());
            int value = temp.get(index);
            mShuffledOrder.add(value);
            // The int overload of ArrayList.remove deletes by position, not by value.
            temp.remove(index);
        }

        //play the word audio
        audioController.playWord(this);
    }

    @Override
    public final void onBackPressed() {
        // The back key goes to confirmExit instead of the default close.
        confirmExit();
    }

    //reset all
    public final void refreshTiles() {
        // Relabels the tiles for the current word fields, so it must run after startRound has
        // replaced them.
        meaningText.setText(meaning);

        // 4. Reset vị trí ô chữ (Hiện lại nếu bị ẩn)
        for (int i = 0; i < wordParts.size(); i++) {
            if (i < mTiles.size()) {
                mTiles.get(i).reset();
                mTiles.get(i).label.setText(wordParts.get(mShuffledOrder.get(i)));
            }
        }
        //reset lại các tile đã ẩn

        for(int j = wordParts.size(); j < mTiles.size(); j++){
            if (j < mTiles.size()){
                mTiles.get(j).reset();
                mTiles.get(j).active = false;
            }
        }
    }

    @Override
    public final void finish() {
        //save record
        if (!forTest) {
            // Mode 0 is a private preferences file, and a missing key reads as 0.
            int curRecord = getSharedPreferences("MY_REF", 0).getInt("FROG_LISTEN_GAME_RECORD", 0);
            int newRecord = ControlPanel.RECORD;

            // Writes only on a strict improvement; apply() stores the value asynchronously.
            if (curRecord < newRecord) {
                SharedPreferences.Editor editor = getSharedPreferences("MY_REF", 0).edit();
                editor.putInt("FROG_LISTEN_GAME_RECORD", newRecord);
                editor.apply();
            }
        }

        // Called after the record check, so the record is saved whether or not this is a test run.
        super.finish();
    }

}
