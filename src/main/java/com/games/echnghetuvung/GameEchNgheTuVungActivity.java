/*
 * Runs a portrait 480 by 800 AndEngine word game. Each round takes the next GameWordEntry, splits
 * its name into parts and shows those parts on up to sixteen answer tiles in shuffled order, with
 * the entry's meaning as text. onCreateScene calls startRound before it builds any display object,
 * because the tile labels and meaning text come from wordParts, answerOrder and meaning.
 * updateTiles later relabels the tiles from the current round's fields, and finish keeps the best
 * ScorePanel.score in shared preferences.
 */
package com.games.echnghetuvung;


import android.content.Context;
import app.background.ImageLoader;
import cache.CacheStore;
import constants.Constants;
import app.dispatch.ActivityMessageHandler;
import app.dispatch.GameUpdateScene;
import app.rensaro.GameResources;
import app.rensaro.RestartButton;
import app.rensaro.SoundEffects;
import app.effects.AnimationEffect;
import app.game.DigitSpriteDisplay;
import app.game.LabeledSprite;
import app.libraries.MultiCallback;
import app.quiz.ui.QuitButton;
import app.quiz.ui.ScorePanel;
import app.quiz.ui.TimedCharacter;
import app.quiz.ui.WordImageSprite;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.games.LopXBaseGameActivity;
import com.libs.entry.GameWordEntry;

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

/**
 * Takes entries, forTest, downloadAudio and saveAndExit from LopXBaseGameActivity.
 */
public class GameEchNgheTuVungActivity extends LopXBaseGameActivity {

    // ── Constants ─────────────────────────────────────────────────────────────

    /** Reference Y for the meaning and hint texts. */
    public final float bottomY = 800 - (int) 120.00001F;

    // ── Dispatch ──────────────────────────────────────────────────────────────

    public final Handler uiHandler = new Handler(new ActivityMessageHandler(this, 1));

    // ── Game state ────────────────────────────────────────────────────────────

    public boolean hasPlayed = false;

    // ── Resources / services ──────────────────────────────────────────────────

    public GameResources resources;
    public SoundEffects sounds;
    public GameUpdateScene gameScene;

    // ── Gameplay ──────────────────────────────────────────────────────────────

    public ArrayList<TimedCharacter> answerTiles;
    /**
     * Tile i shows wordParts.get(answerOrder.get(i)), so the two lists must be the same length
     * whenever tiles are labelled.
     */
    public ArrayList<String> wordParts;
    public ArrayList<Integer> answerOrder;

    public int pendingCount = 0;
    /**
     * currentEntry is the object that entries.get(entryIndex) returns for the round in progress.
     */
    public GameWordEntry currentEntry;
    public String word, meaning;

    // ── UI elements ───────────────────────────────────────────────────────────

    public Text labelText;
    public Text meaningText;
    public Text hintText;
    public String typedAnswer;
    public WordImageSprite speakerController;
    public Sprite bannerSprite;
    public Rectangle overlayRect;
    public RestartButton restartButton;
    public ScorePanel keypad;
    public LabeledSprite actionController;
    public DigitSpriteDisplay hintPanel;

    // ── Score / timing ────────────────────────────────────────────────────────

    public int wrongCount = 0;

    // ── Round state ───────────────────────────────────────────────────────────

    public int entryIndex = -1;
    public boolean answerLocked;
    public boolean isWin = false;
    public int tileStep = 1;

    public boolean isEnabled = true;

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lists are made here, before any engine callback, because startRound refills
        // answerOrder in place and onCreateScene appends the tiles to answerTiles.
        pendingCount    = 0;
        answerTiles     = new ArrayList<TimedCharacter>();
        answerOrder = new ArrayList<Integer>();

        getEngine();
        getVertexBufferObjectManager();
        resources = new GameResources(this, 0);
        sounds = new SoundEffects(this);
    }

    /**
     * FillResolutionPolicy stretches this 480 by 800 portrait camera over the whole screen, so
     * every coordinate below is in that space.
     */
    @Override
    public final EngineOptions onCreateEngineOptions() {
        Camera camera = new Camera(0, 0, 480, 800);
        EngineOptions options = new EngineOptions(
            true,
            ScreenOrientation.PORTRAIT_FIXED,
            new FillResolutionPolicy(),
            camera
        );
        // Audio is switched on here because AndEngine reads these options before it calls
        // onCreateResources, where the sounds load.
        options.getAudioOptions().setNeedsSound(true);
        options.getAudioOptions().setNeedsMusic(true);
        return options;
    }

    @Override
    public final void onCreateResources() {
        resources.loadResources();
        sounds.loadSounds();
    }

    @Override
    public final Scene onCreateScene() {
        GameUpdateScene scene = new GameUpdateScene(this, 1);
        this.gameScene=scene;
        // Must come before the tiles and texts below, which read the wordParts, answerOrder and
        // meaning it sets; it creates no display object itself.
        startRound();
        final Sprite backgroundSprite = new Sprite(240, 400, resources.backgroundRegion, getVertexBufferObjectManager());
        scene.attachChild(backgroundSprite);

        bannerSprite = new Sprite(240, 600, resources.endBannerRegion, getVertexBufferObjectManager());

        overlayRect = new Rectangle(240, 400, 480, 800, getVertexBufferObjectManager());
        keypad = new ScorePanel(this, scene, this, getVertexBufferObjectManager(), resources);
        keypad.attachAll();
        keypad.timeLeft=Constants.gameDuration; keypad.addTime(0, false);
        speakerController = new WordImageSprite();
        // The scene is kept in textureRegions and cast back to Scene below to attach the speaker
        // button at x 440, y 700 and register it for touches.
        speakerController.textureRegions = scene;
        speakerController.activity = this;
        QuitButton speakerButton = new QuitButton(speakerController, resources.soundIconRegion, getVertexBufferObjectManager());
        speakerController.wordSprite = speakerButton;
        speakerButton.setPosition(440, 700);
        ((Scene) speakerController.textureRegions).attachChild(speakerButton);
        ((Scene) speakerController.textureRegions).registerTouchArea(speakerButton);
        speakerController.wordTexture = new MultiCallback(this, 7);

        // Answer tile pool: four rows of four
        for (int i = 0; i < 16; i++) {
            // Columns sit at x = (i % 4) * 115 + 63, that is 63, 178, 293 and 408, and rows at y
            // 450, 300, 150 and 0, so i = 9 gives x 178, y 150.
            if(i<4) {
                answerTiles.add(new TimedCharacter((i % 4) * 115 + 63, 450, scene, this, this.getVertexBufferObjectManager(), resources));
            } else if(i<=7) {
                answerTiles.add(new TimedCharacter((i % 4) * 115 + 63, 300, scene, this, this.getVertexBufferObjectManager(), resources));
            } else if(i<=11) {
                answerTiles.add(new TimedCharacter((i % 4) * 115 + 63, 150, scene, this, this.getVertexBufferObjectManager(), resources));
            } else {
                answerTiles.add(new TimedCharacter((i % 4) * 115 + 63, 0, scene, this, this.getVertexBufferObjectManager(), resources));
            }
            answerTiles.get(i).attachToScene();
        }

        // With 16 tiles, this loop needs wordParts to hold at most 16 parts.
        for (int i = 0; i < wordParts.size(); i++) 
        {
            answerTiles.get(i).label.setText(wordParts.get(answerOrder.get(i)));
        }

        // bottomY is 800 - 120 = 680, so the meaning is centred at y 680 and the hint text 85
        // lower at 595; both wrap whole words within 408 units.
        meaningText = new Text(240, bottomY, resources.scoreFont, "", 200, new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.CENTER), getVertexBufferObjectManager());
        meaningText.setText(meaning.toString());
        scene.attachChild(meaningText);
        
        hintPanel = new DigitSpriteDisplay(scene, scene, this, getVertexBufferObjectManager(), resources, sounds);
        hintPanel.startAnimation();
        hintPanel.callback = new AnimationEffect(5);

        hintText = new Text(240, bottomY - 85, resources.timerFont, "", 200, new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.CENTER), getVertexBufferObjectManager());
        scene.attachChild(hintText);
        
        //初期化
        typedAnswer = "";

        // hide() runs on every tile after labelling, and the meaning text is hidden, so the
        // round's data is ready but not on view.
        for(TimedCharacter tile : answerTiles)
        {
            tile.hide();
        }
        meaningText.setVisible(false);
        ((Scene) speakerController.textureRegions).unregisterTouchArea((QuitButton) speakerController.wordSprite); ((QuitButton) speakerController.wordSprite).setVisible(false);
        return scene;
    }

    /**
     * Changes only data fields; the tiles show the new parts once updateTiles runs.
     */
    public final void startRound() {
        pendingCount = 0;
        tileStep = 1;

        // entryIndex begins at -1, which is what CacheStore.nextIndex gets on the first round.
        entryIndex    = CacheStore.nextIndex(entries, this.entryIndex);
        currentEntry = (GameWordEntry) entries.get(entryIndex);
        downloadAudio(currentEntry);
        wordParts = ImageLoader.splitWords(((GameWordEntry) entries.get(entryIndex)).getName());
        meaning = ((GameWordEntry) entries.get(entryIndex)).getMeanForGame(this);
        word = ((GameWordEntry) entries.get(entryIndex)).getName();

        int partCount = wordParts.size();

        // Shuffle the part indexes into answerOrder
        ArrayList<Integer> order   = answerOrder;
        // answerOrder is cleared and refilled rather than replaced, so the same list object stays
        // in use.
        ArrayList<Integer> indexes = new ArrayList<Integer>();
        order.clear();
        for (int i = 0; i < partCount; i++) {
            indexes.add(i);
        }
        // Each pass draws from the indexes still left, so answerOrder becomes a permutation of
        // 0..partCount-1 with no repeats. For example, 3 parts may give [2, 0, 1], and an empty
        // word leaves it empty.
        while (indexes.size() > 0) {
            // Math.random() is below 1, so pick is a valid index: with 3 left, 0.7 gives (int) 2.1
            // = 2.
            int pick = (int) (Math.random() * indexes.size());
            order.add(indexes.get(pick));
            indexes.remove(pick);
        }
        
        sounds.playCorrectSound(this);
    }

    /**
     * With parts [a, b, c] and order [2, 0, 1], tiles 0 to 2 show c, a, b; meaningText and the
     * tiles must already exist from onCreateScene.
     */
    public final void updateTiles() {
        this.meaningText.setText(meaning);
        for (int i = 0; i < wordParts.size(); i++) 
        {
            if(i<answerTiles.size())
            {
                answerTiles.get(i).reset();
                answerTiles.get(i).label.setText(wordParts.get(answerOrder.get(i)));
            }
        }

        /* Neu con thua thi an di */
        for (int i = wordParts.size(); i < answerTiles.size(); i++) 
        {
            if(i<answerTiles.size())
            {
                answerTiles.get(i).reset();
                // With 3 parts, tiles 3 to 15, thirteen in all, end up inactive.
                answerTiles.get(i).active=false;
            }
        }
    }

    /**
     * The score is written only when forTest is false and ScorePanel.score beats the stored
     * record. It is saved before super.finish(), and apply() writes to disk asynchronously.
     */
    @Override
    public final void finish()
    {
        if(!forTest)
        {
            // A missing record reads as 0, so the first save needs a score above zero.
            int record=getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("FROG_LISTEN_GAME_RECORD", 0);
            // Strict comparison: with a stored 12, a score of 15 is written, but a score of 12 is
            // not.
            if(record<ScorePanel.score)
            {
                SharedPreferences.Editor editor = getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                editor.putInt("FROG_LISTEN_GAME_RECORD", ScorePanel.score);
                editor.apply();
            }
        }
        super.finish();
    }

    @Override
    public final void onBackPressed() {
        // Back is routed to saveAndExit instead of the default behaviour, which would finish the
        // activity directly.
        this.saveAndExit();
    }

    @Override
    public final void onDestroyResources() {
        // Own textures and sounds are released before the base teardown, whose exceptions are
        // caught and not rethrown.
        resources.unloadResources();
        sounds.release();
        try {
        super.onDestroyResources();
        } catch (Exception e) {}
    }
}
