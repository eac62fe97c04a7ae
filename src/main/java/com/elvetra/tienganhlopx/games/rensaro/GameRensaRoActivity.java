/*
 * Runs a word-tile game on a fixed portrait camera of 480 by 800. It shuffles the parts of the
 * chosen entry's name across a 4 by 4 grid of tiles and keeps the meaning text hidden at the
 * start. onCreateScene calls startRound before creating any sprite, so the fill loop and the hint
 * text read wordParts, mShuffledOrder and meaning that are already set. refreshTiles relabels the
 * same 16 tiles from those fields after a new round. On finish, the control panel's record is
 * saved through PermissionChecker whenever it is higher than the stored one.
 */
package com.elvetra.tienganhlopx.games.rensaro;

import picker.IndexPicker;

import panel.AnswerPanel;
import panel.BonusHelper;

import scene.GameScene;

import resource.AudioController;
import resource.ResourceManager;

import sprite.ControlPanel;
import sprite.TileSprite;

import popup.ScenePopup;

import click.ClickListener;

import word.WordSplitter;

import permission.PermissionChecker;

import color.ColorConstants;

import android.os.Bundle;
import android.util.Log;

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

public class GameRensaRoActivity extends LopXBaseGameActivity {
    public ResourceManager resources;
    public AudioController audioController;
    public GameScene gameScene;
    public Rectangle background;
    public Sprite decorSprite;
    public ScenePopup scenePopup;
    public BonusHelper bonusHelper;
    public ControlPanel controlPanel;
    public AnswerPanel answerPanel;
    public ArrayList<TileSprite> mTiles;
    /**
     * Tile i shows wordParts.get(mShuffledOrder.get(i)); startRound rebuilds this list in place.
     */
    public ArrayList<Integer> mShuffledOrder;
    public Text meaningText;
    public Text answerText;
    public Text subtitleText;


    //game data
    public GameWordEntry currentWord;
    public ArrayList<String> wordParts;
    public String meaning;
    public String answer;
    public boolean isLocked = false;
    public boolean canTouch = true;
    public boolean isAnswered;
    public int correctCount;
    /**
     * Evaluates to 680; the subtitle is placed 85 lower, at 595.
     */
    public final float textTopY = 800 - 120;
    public int stage = 1;
    public int roundCount = 0;
    /**
     * Starts at -1 because no entry has been picked before the first startRound.
     */
    public int wordIndex = -1;

    @Override
    public final void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        this.correctCount = 0;
        this.mTiles = new ArrayList<>();
        this.mShuffledOrder = new ArrayList<>();
        this.getEngine();
        this.getVertexBufferObjectManager();
        // Created here but loaded in onCreateResources, which runs before onCreateScene uses any
        // region or font.
        resources = new ResourceManager(this, 0);
        audioController = new AudioController(this);
    }

    @Override
    public final EngineOptions onCreateEngineOptions() {
        // The camera is 480 by 800, so (240, 400) is the screen centre.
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
        this.gameScene = new GameScene(this, 2);
        // Must come before the tile loop and the hint text, which read wordParts, mShuffledOrder
        // and meaning.
        startRound();

        // 1. Background
        Sprite bg = new Sprite(240, 400, resources.backgroundRegion, this.getVertexBufferObjectManager());
        // Attached first, so it is drawn beneath later children.
        this.gameScene.attachChild(bg);

        this.decorSprite = new Sprite(240, 600, resources.decorRegion, this.getVertexBufferObjectManager());

        this.background = new Rectangle(240, 400, 480, 800, this.getVertexBufferObjectManager());

        //tạo control panel
        controlPanel = new ControlPanel(this, gameScene, this, getVertexBufferObjectManager(), resources);
        // Built before show is called on it.
        controlPanel.build();
        controlPanel.tint = ColorConstants.DEFAULT;
        controlPanel.show(0, false);

        int numTiles = 16;

        // 2. Tạo 16 ô chữ cái ở giữa
        for (int i = 0; i < numTiles; i++) {
            if (i < 4) {
                mTiles.add(new TileSprite(i % 4 * 115 + 63, 430, gameScene, this, getVertexBufferObjectManager(), resources));
            } else if (i <= 7) {
                mTiles.add(new TileSprite(i % 4 * 115 + 63, 320, gameScene, this, getVertexBufferObjectManager(), resources));
            } else if (i <= 11) {
                mTiles.add(new TileSprite(i % 4 * 115 + 63, 210, gameScene, this, getVertexBufferObjectManager(), resources));
            } else {
                mTiles.add(new TileSprite(i % 4 * 115 + 63, 100, gameScene, this, getVertexBufferObjectManager(), resources));
            }
            mTiles.get(i).build();
        }

        // Hiển thị các ô chữ từ được đảo
        for (int i = 0; i < wordParts.size(); i++) {
            mTiles.get(i).label.setText(wordParts.get(mShuffledOrder.get(i)));
        }

        // 4. Hint Text
        Text hint = new Text(240, textTopY, resources.font,
                "", 200,
                new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.CENTER), this.getVertexBufferObjectManager());

        meaningText = hint;
        // Throws a NullPointerException if meaning is null, because it sits outside the try used
        // in refreshTiles.
        meaningText.setText(meaning.toString());

        gameScene.attachChild(meaningText);

        //answerPanel
        answerPanel = new AnswerPanel(gameScene, gameScene, this, getVertexBufferObjectManager(), resources, audioController);
        answerPanel.build();
        answerPanel.listener = new ClickListener(12);

        subtitleText = new Text(240, textTopY - 85f, resources.smallFont, "", 200,
                new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.CENTER), this.getVertexBufferObjectManager());
        gameScene.attachChild(subtitleText);

        answer = "";

        //show tiles
        for (TileSprite tile : mTiles) {
            // All 16 tiles are shown, including those the fill loop left unlabelled.
            tile.show();
        }

        // ẩn chữ đáp án
        meaningText.setVisible(false);

        return gameScene;
    }

    @Override
    public final void onDestroyResources() {
        // Logs under the tag "Dev" before releasing resources.
        Log.d("Dev", "GameRensaRoActivity onDestroyResources");
        resources.unloadAll();
        audioController.release();
        try {
            // Any exception from the base teardown is swallowed after this activity's own
            // resources are released.
            super.onDestroyResources();
        } catch (Exception ignored) {

        }
    }

    //helper methods
    //render game again
    public final void startRound() {
        // Resets counters, advances to the next entry, requests its audio, splits its name and
        // shuffles the part indices, then plays the word. Sprites are untouched until the fill
        // loop or refreshTiles runs.
        this.correctCount = 0;
        this.stage = 1;

        //jump to next word
        wordIndex = IndexPicker.nextIndex(entries, wordIndex);
        currentWord = (GameWordEntry) entries.get(wordIndex);

        downloadWordAudio(currentWord);

        //random ds từ
        this.wordParts = WordSplitter.split(((GameWordEntry) entries.get(wordIndex)).getName());
        this.meaning = ((GameWordEntry) entries.get(wordIndex)).getMeanForGame(this);

        int total = wordParts.size();

        this.mShuffledOrder.clear();

        // 2. Dùng vòng while không dùng hash
        ArrayList<Integer> temp = new ArrayList<>();

        for (int i = 0; i < total; i++) temp.add(i);

        // Draws a random remaining index each pass, so all orderings are equally likely. For
        // example, with total 3 and draws 0.2, 0.7, 0.4, the result is [0, 2, 1].
        while (temp.size() > 0) {
            int index = (int) (Math.random() * temp.size());
            int value = temp.get(index);
            mShuffledOrder.add(value);
            // Removes by position, because the argument is an int.
            temp.remove(index);
        }

        //play the word audio
        audioController.playWord(this);
    }

    //reset all
    public final void refreshTiles() {
        try {
            // A failure while setting the text is ignored, so the tiles are still refreshed.
            meaningText.setText(meaning.toString());
        } catch (Exception ignored) {
        }

        // 4. Reset vị trí ô chữ (Hiện lại nếu bị ẩn)
        for (int i = 0; i < wordParts.size(); i++) {
            // The check skips parts beyond the 16 tiles instead of throwing.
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
        int curRecord = PermissionChecker.getRecord(this);
        int newRecord = ControlPanel.RECORD;

        //check
        if (curRecord < newRecord) {
            // Runs only on a strict improvement over the stored record.
            PermissionChecker.saveRecord(this, newRecord);
        }

        // Runs after the record check, so the save happens before the activity closes.
        super.finish();
    }
}
