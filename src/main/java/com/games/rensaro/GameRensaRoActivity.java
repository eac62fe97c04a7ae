/*
 * Runs a portrait 480 by 800 AndEngine word game. Each round takes the next GameWordEntry, splits
 * its name into parts and puts those parts on up to sixteen answer tiles in shuffled order, with
 * the entry's meaning as text. onCreateScene calls startRound first, because the tile labels and
 * meaning text read wordParts, answerOrder and meaning. The tiles and meaning are hidden before
 * the scene is returned, and updateTiles later relabels the tiles. finish stores ScorePanel.score
 * through GameSettings when it beats the saved record.
 */
package com.games.rensaro;

import app.background.ImageLoader;
import cache.CacheStore;
import constants.Constants;
import app.dispatch.GameUpdateScene;
import app.rensaro.GameResources;
import app.rensaro.SoundEffects;
import app.effects.AnimationEffect;
import app.game.DigitSpriteDisplay;
import app.game.LabeledSprite;
import app.rensaro.RestartButton;
import app.quiz.ui.ScorePanel;
import app.quiz.ui.TimedCharacter;
import app.settings.GameSettings;

import android.os.Bundle;
import android.util.Log;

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
 * Uses entries and downloadAudio from LopXBaseGameActivity; the public fields hold one round's
 * word data and the scene objects made in onCreateScene.
 */
public class GameRensaRoActivity extends LopXBaseGameActivity {

    // ── Constants ─────────────────────────────────────────────────────────────

    /** Reference Y for the meaning and hint texts. */
    public final float bottomY = 800 - (int) 120.00001F;

    // ── Game state ────────────────────────────────────────────────────────────

    public boolean isGameOver = false;

    // ── Resources / services ──────────────────────────────────────────────────

    public GameResources resources;
    public SoundEffects sounds;
    public GameUpdateScene gameScene;

    // ── Gameplay ──────────────────────────────────────────────────────────────

    public ArrayList<TimedCharacter> answerTiles;
    /**
     * Tile i shows wordParts.get(answerOrder.get(i)), so the two lists must have equal length
     * whenever tiles are labelled.
     */
    public ArrayList<String> wordParts;
    public ArrayList<Integer> answerOrder;

    public GameWordEntry currentEntry;

    public String meaning;

    // ── UI elements ───────────────────────────────────────────────────────────

    public Text labelText;
    public Text meaningText;
    public Text hintText;
    public String typedAnswer;
    public RestartButton speakerController;
    public Sprite bannerSprite;
    public Rectangle overlayRect;
    public ScorePanel keypad;
    public LabeledSprite actionController;
    public DigitSpriteDisplay hintPanel;

    // ── Score / timing ────────────────────────────────────────────────────────

    public int tapCount = 0;

    // ── Round state ───────────────────────────────────────────────────────────

    public int entryIndex = -1;
    public boolean hasPlayed;
    /**
     * tileIndex returns to 0 and tileStep to 1 at the start of each round.
     */
    public int tileIndex = 0;
    public int tileStep = 1;

    public boolean isEnabled = true;

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lists exist before any engine callback, since startRound refills answerOrder in
        // place and onCreateScene appends sixteen tiles.
        tileIndex=0;
        answerTiles     = new ArrayList<TimedCharacter>();
        answerOrder = new ArrayList<Integer>();

        getEngine();
        getVertexBufferObjectManager();
        resources = new GameResources(this, 0);
        sounds = new SoundEffects(this);
    }

	/**
	 * The camera spans 480 by 800 in fixed portrait, and FillResolutionPolicy stretches it over
	 * the whole screen.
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
        // Audio is enabled here because AndEngine reads these options before onCreateResources
        // loads the sounds.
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
        GameUpdateScene scene = new GameUpdateScene(this, 2);
        this.gameScene=scene;
        // Runs before the tiles and meaning text are built, since both read the wordParts,
        // answerOrder and meaning it sets.
        startRound();
        final Sprite backgroundSprite = new Sprite(240, 400, resources.backgroundRegion, getVertexBufferObjectManager());
        scene.attachChild(backgroundSprite);

        bannerSprite = new Sprite(240, 600, resources.endBannerRegion, getVertexBufferObjectManager());

        overlayRect = new Rectangle(240, 400, 480, 800, getVertexBufferObjectManager());
        keypad = new ScorePanel(this, scene, this, getVertexBufferObjectManager(), resources);
        keypad.attachAll();
        keypad.timeLeft=Constants.gameDuration; keypad.addTime(0, false);

        // Answer tile pool: four rows of four
        for (int i = 0; i < 16; i++) {
			// Columns sit at x = (i % 4) * 115 + 63 (63, 178, 293, 408), and rows at y 430, 320,
			// 210 and 100, so i = 14 gives x 293, y 100.
			if(i<4)
			  answerTiles.add(new TimedCharacter((i%4) * 115 + 63, 430, scene, this, this.getVertexBufferObjectManager(), resources));
			else if(i<=7)
			  answerTiles.add(new TimedCharacter((i%4) * 115 + 63, 320, scene, this, this.getVertexBufferObjectManager(), resources));
			else if(i<=11)
			  answerTiles.add(new TimedCharacter((i%4) * 115 + 63, 210, scene, this, this.getVertexBufferObjectManager(), resources));
			else
			  answerTiles.add(new TimedCharacter((i%4) * 115 + 63, 100, scene, this, this.getVertexBufferObjectManager(), resources));
        answerTiles.get(i).attachToScene();
        }

        // With 16 tiles, this loop requires at most 16 word parts.
        for (int i = 0; i < wordParts.size(); i++) 
        {
            answerTiles.get(i).label.setText(wordParts.get(answerOrder.get(i)));
        }

        // bottomY is 680, so the meaning is centred at y 680 and the hint text at 595, both
        // wrapping whole words within 408 units.
        meaningText = new Text(240, bottomY, resources.scoreFont, "", 200, new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.CENTER), getVertexBufferObjectManager());
        meaningText.setText(meaning.toString());
        scene.attachChild(meaningText);
        hintPanel = new DigitSpriteDisplay(scene, scene, this, getVertexBufferObjectManager(), resources, sounds);
	    hintPanel.startAnimation();
	    hintPanel.callback = new AnimationEffect(6);

	    hintText = new Text(240, bottomY - 85, resources.timerFont, "", 200, new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.CENTER), getVertexBufferObjectManager());
        scene.attachChild(hintText);
        
        // 初期化
        typedAnswer = "";

        // hide() runs on every tile once labelled, and the meaning is hidden, so the round's data
        // is set but not shown.
        for(TimedCharacter tile : answerTiles)
        {
            tile.hide();
        }
        meaningText.setVisible(false);
        return scene;
    }

    /**
     * Changes only data fields; the tiles take the new parts when updateTiles runs.
     */
    public final void startRound() {

        tileIndex = 0;
        tileStep = 1;

        // entryIndex starts at -1, the value CacheStore.nextIndex gets on the first round.
        entryIndex    = CacheStore.nextIndex(entries, this.entryIndex);
        currentEntry = (GameWordEntry) entries.get(entryIndex);
        downloadAudio(currentEntry);
        wordParts = ImageLoader.splitWords(((GameWordEntry) entries.get(entryIndex)).getName());
        meaning = ((GameWordEntry) entries.get(entryIndex)).getMeanForGame(this);

        int partCount = wordParts.size();

        // Shuffle the part indexes into answerOrder
        ArrayList<Integer> order   = answerOrder;
        // answerOrder is emptied and refilled in place; indexes is the scratch pool of 0 to
        // partCount-1.
        ArrayList<Integer> indexes = new ArrayList<Integer>();
        order.clear();
        for (int i = 0; i < partCount; i++) {
            indexes.add(i);
        }
        // Each pass removes the index it picks, so answerOrder ends up as a permutation of
        // 0..partCount-1. For example, 4 parts may give [3, 1, 0, 2].
        while (indexes.size() > 0) {
            // Math.random() is below 1, so pick is a valid index: with 4 left, 0.3 gives (int) 1.2
            // = 1.
            int pick = (int) (Math.random() * indexes.size());
            order.add(indexes.get(pick));
            indexes.remove(pick);
        }
        
        sounds.playCorrectSound(this);
    }

    /**
     * With parts [x, y] and order [1, 0], tile 0 shows y and tile 1 shows x; the tiles must
     * already exist from onCreateScene.
     */
    public final void updateTiles() {
        // An exception while setting the meaning text is caught, so the relabelling below still
        // runs.
        try {
        this.meaningText.setText(meaning.toString());
        } catch (Exception e) {}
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
                // A 5-part word leaves tiles 5 to 15, eleven in all, inactive.
                answerTiles.get(i).active=false;
            }
        }
    }

    @Override
    public final void finish()
    {
		// Runs on every finish: a stored 20 is replaced by a score of 25 but not by a score of 20.
		int record=GameSettings.getRecord(this);
			if(record<ScorePanel.score)
			{
				GameSettings.saveRecord(this, ScorePanel.score);
			}
        super.finish();
    }

    @Override
    public final void onDestroyResources() {
      // Logs, releases the activity's textures and sounds, then catches any exception from the
      // base teardown and does not rethrow it.
      Log.d("GameLog", "GameRensaRoActivity onDestroyResources");
      resources.unloadResources();
      sounds.release();
      try {
      super.onDestroyResources();
      } catch (Exception e) {}
    }
}
