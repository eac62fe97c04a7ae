/*
 * Runs one round of a letter-tile word game on an AndEngine scene. onCreate makes the resource and
 * audio managers, and onCreateResources loads them. onCreateScene then calls prepareRound, which
 * picks a word entry, splits its name into letters and fills answerOrder with a random
 * permutation. Next it builds a 4x4 grid of tiles, where tile i shows nameLetters[answerOrder[i]],
 * plus a status bar with a one-second timer, a word picture, a next button, meaning and status
 * texts, and an answer panel. showRound rebuilds the picture and meaning and re-labels the tiles
 * from the same shared lists, so prepareRound must run before it. finish stores the status bar
 * score only when it beats the saved record.
 */
package com.elvetra.tienganhlopx.games.rensaro3;

import E2.WordSplitter;

import F0.PermissionChecker;

import H0.StringBuilderUtils;

import J3.IndexPicker;

import O2.AnswerPanel;

import P2.GameScene;

import S3.ColorConstants;

import U2.AudioController;
import U2.ResourceManager;

import V2.PopupHolder;

import X2.HintBox;
import X2.MessageBox;

import Y2.LetterTile;
import Y2.NextButton;
import Y2.StatusBar;
import Y2.StatusBarButton;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.elvetra.libs.entry.GameWordEntry;
import com.elvetra.tienganhlopx.games.LopXBaseGameActivity;

import h2.GameCallback;

import java.util.ArrayList;
import java.util.Locale;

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
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

import p0.TimerCallback;

import w1.TapListener;

public class GameRensaRo3Activity extends LopXBaseGameActivity {
    public GameScene gameScene;
    /**
     * Permutation of the indices 0..n-1 of nameLetters, one per used tile. It is created once in
     * onCreate and refilled in place by prepareRound.
     */
    public ArrayList answerOrder;
    /**
     * Letters of the current entry's name, as returned by WordSplitter.split, in word order.
     */
    public ArrayList nameLetters;
    public GameWordEntry currentWord;
    /**
     * Sixteen tiles, all created once in onCreateScene. Only the first nameLetters.size() of them
     * carry letters.
     */
    public ArrayList<LetterTile> letterTiles;
    public String wordName;
    public String meaning;
    public PopupHolder pictureView;
    public Text subtitleText;
    public Text meaningText;
    public Text statusText;
    public String answerBuffer;
    public Rectangle background;
    public Sprite bottomSprite;
    public HintBox hintBox;
    public MessageBox messageBox;
    public StatusBar statusBar;
    public AnswerPanel answerPanel;
    public PopupHolder nextButtonPanel;
    public boolean answered;
    public int score;
    public ResourceManager resources;
    public AudioController audio;
    public boolean paused = false;
    public boolean canAnswer = true;
    public int stage = 1;
    /**
     * (int) 120.00001F truncates to 120, so the meaning text sits at y = 680. The status text is
     * placed 85 below that, at 595.
     */
    public final float meaningY = 800 - (int) 120.00001F;
    public int selectedTile = 0;
    /**
     * Starts at -1 so the first call to IndexPicker.pick has no real previous index. Each later
     * round passes in the index picked last time.
     */
    public int currentIndex = -1;

    /**
     * Resets score and stage, picks the next entry, and derives its letters, name and meaning. It
     * then shuffles the tile order. Both onCreateScene and showRound read the lists filled here.
     */
    public final void prepareRound() {
        score = 0;
        stage = 1;
        currentIndex = IndexPicker.pick(entries, currentIndex);
        currentWord = (GameWordEntry) entries.get(currentIndex);

        nameLetters = WordSplitter.split(((GameWordEntry) entries.get(currentIndex)).getName());
        wordName = ((GameWordEntry) entries.get(currentIndex)).getName();
        meaning = ((GameWordEntry) entries.get(currentIndex)).getMeanForGame(this);
        currentWord.getName();
        int letterCount = nameLetters.size();

        // shuffle the letter order
        ArrayList indexList = answerOrder;
        ArrayList source = new ArrayList();
        // answerOrder is reused across rounds. Without clearing, the new permutation would be
        // appended after the old one.
        indexList.clear();
        for (int i = 0; i < letterCount; i++) {
            source.add(i);
        }
        // Draws indices without replacement, so each index lands in answerOrder exactly once. For
        // 3 letters, with source [0,1,2], a random value of 0.6 gives pick 1 and answerOrder [1],
        // leaving source [0,2]. Then 0.2 gives pick 0 and [1,0], and finally [1,0,2]. An empty
        // name skips both loops and leaves answerOrder empty.
        while (source.size() > 0) {
            // Math.random() is in [0,1), so pick always falls in 0..size-1.
            int pick = (int) (Math.random() * source.size());
            indexList.add((Integer) source.get(pick));
            source.remove(pick);
        }

        audio.prepare(this);
    }

    /**
     * Re-creates the picture popup and a hidden meaning text for the entry chosen by prepareRound.
     * It then resets every tile's flags, showing shuffled letters on the used tiles and
     * deactivating the rest.
     */
    public final void showRound() {
        // Lowercasing uses the root locale, so the image file name does not depend on the
        // device's case rules. Trimming happens before the replacements, so outer spaces never
        // become underscores.
        String word = wordName.toString().toLowerCase(Locale.ROOT).trim();
        // image names use "_" in place of spaces and hyphens
        String imageName = word;
        // Spaces are replaced first, then hyphens in the result. For example, "ice-cream cone"
        // becomes "ice_cream_cone.jpg".
        if (word.contains(" ")) {
            imageName = word.replace(" ", "_");
        }
        if (imageName.contains("-")) {
            imageName = imageName.replace("-", "_");
        }
        pictureView = new PopupHolder(
                gameScene,
                this,
                getVertexBufferObjectManager(),
                StringBuilderUtils.concat(imageName, ".jpg")
        );
        //adding image
        pictureView.body.setPosition(363.0F, 650.0F);
        ((Scene) pictureView.scene).attachChild(pictureView.body);
        ((Scene) pictureView.scene).registerTouchArea(pictureView.body);

        // The text holds up to 200 characters and wraps at word boundaries within a width of 408.
        meaningText = new Text(
                220.0F,
                meaningY,
                resources.fontMeaning,
                "",
                200,
                new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.LEFT),
                getVertexBufferObjectManager()
        );
        meaningText.setText(meaning.toString());
        gameScene.attachChild(meaningText);
        meaningText.setVisible(false);

        // Needs nameLetters.size() to be at most 16. A longer word would index past the end of
        // letterTiles.
        for (int i = 0; i < nameLetters.size(); i++) {
            letterTiles.get(i).flipped = false;
            letterTiles.get(i).selected = false;
            letterTiles.get(i).active = true;
            letterTiles.get(i).interactive = true;
            letterTiles.get(i).offset = 0;
            letterTiles.get(i).letterText.setText((String) nameLetters.get((Integer) answerOrder.get(i)));
        }
        // Unused tiles get the same reset and are then marked inactive. Their letter text is left
        // as it was.
        for (int i = nameLetters.size(); i < letterTiles.size(); i++) {
            letterTiles.get(i).flipped = false;
            letterTiles.get(i).selected = false;
            letterTiles.get(i).active = true;
            letterTiles.get(i).interactive = true;
            letterTiles.get(i).offset = 0;
            letterTiles.get(i).active = false;
        }
    }

    @Override
    public final void finish() {
        // statusBar is null if the scene was never built. The score is compared with the
        // "FROG_GAME3_RECORD" value in the "MY_REF" preferences, and only a higher score is passed
        // to PermissionChecker.saveRecord.
        if (statusBar != null) {
            SharedPreferences prefs = getSharedPreferences(
                    "MY_REF",
                    Context.MODE_PRIVATE);
            int lastRecord = prefs.getInt(
                    "FROG_GAME3_RECORD", 0);
            int newRecord = statusBar.score;

            if (lastRecord < newRecord) {
                PermissionChecker.saveRecord(this, newRecord);
            }
        }
        super.finish();
    }

    @Override
    public final void onBackPressed() {
        // The back key goes to confirmExit instead of the default handling.
        confirmExit();
    }

    @Override
    public final void onCreate(Bundle pSavedInstanceState) {
        // The tile list and answerOrder must exist before onCreateScene fills them. The managers
        // are created here but loaded later, in onCreateResources.
        super.onCreate(pSavedInstanceState);
        score = 0;
        letterTiles = new ArrayList<LetterTile>();
        answerOrder = new ArrayList();
        getEngine();
        getVertexBufferObjectManager();
        resources = new ResourceManager(this, 1);
        audio = new AudioController(this);

        new BuildableBitmapTextureAtlas(
                this.getTextureManager(), 1024, 1024,
                BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
    }

    @Override
    public final EngineOptions onCreateEngineOptions() {
        // Sets a fixed 480x800 portrait camera, which all hard-coded positions below assume.
        // FillResolutionPolicy stretches it to the whole screen.
        final Camera camera = new Camera(
                0.0F,
                0.0F,
                480.0F,
                800.0F);
        final EngineOptions engineOptions = new EngineOptions(
                true,
                ScreenOrientation.PORTRAIT_FIXED,
                new FillResolutionPolicy(),
                camera);
        // Sound and music are enabled in the engine options so that audio.loadSounds can load into
        // them.
        engineOptions.getAudioOptions().setNeedsSound(true);
        engineOptions.getAudioOptions().setNeedsMusic(true);
        return engineOptions;
    }

    @Override
    public final void onCreateResources() {
        // AndEngine calls this after onCreateEngineOptions and before onCreateScene, so fonts and
        // regions are ready when the scene uses them.
        resources.load();
        audio.loadSounds();
    }

    @Override
    public final Scene onCreateScene() {
        gameScene = new GameScene(this, 3);
        // Must come before any tile labelling or picture lookup, because those read nameLetters,
        // answerOrder and wordName.
        prepareRound();

        // Positions are entity centres with y measured up from the bottom, so (240, 400) centres
        // the background on the camera.
        Sprite backgroundSprite =
                new Sprite(
                        240.0F,
                        400.0F,
                        resources.backgroundRegion,
                        getVertexBufferObjectManager());
        gameScene.attachChild(backgroundSprite);
        bottomSprite = new Sprite(
                240.0F,
                600.0F,
                resources.bottomRegion,
                getVertexBufferObjectManager());

        background = new Rectangle(
                240.0F,
                400.0F,
                480.0F,
                800.0F,
                getVertexBufferObjectManager());

        //=========== status bar - begin =======
        VertexBufferObjectManager statusVbom = getVertexBufferObjectManager();
        StatusBar bar = new StatusBar();
        bar.time = ColorConstants.gameTime;
        bar.scene = gameScene;
        bar.activity = this;
        String scoreLabel = ((LopXBaseGameActivity) bar.activity).getResources().getString(2131689918)
                + " " + String.valueOf(0);
        int barHeight = StatusBar.barHeight;
        // With a bar height of 80, sideOffset is 20 and barY is 760. The bar background is then
        // 500 wide, centred at x = 220, so it spans x = -30 to 470.
        int sideOffset = barHeight / 4;
        float barY = 800 - barHeight / 2;
        float barSize = barHeight;
        Sprite barBackground = new Sprite(
                240 - sideOffset,
                barY,
                sideOffset + 480,
                barSize,
                resources.statusBarRegion,
                statusVbom);
        bar.background = barBackground;
        // The button is 85% of the bar height. Its starting x is replaced by setPosition below.
        float buttonSize = barSize * 0.85F;
        StatusBarButton button = new StatusBarButton(
                3.0F * buttonSize / 5.0F,
                barBackground.getY(),
                buttonSize,
                buttonSize,
                resources.statusButtonRegion,
                statusVbom,
                this,
                this);
        bar.button = button;
        int time = bar.time;
        // Splits the game time into minutes and seconds: 150 shows "2" and "30". Seconds are not
        // zero-padded, so 125 shows "2" ":" "5".
        int minutes = time / 60;
        Text minuteText = bar.minuteText = new Text(370.0F, barY, resources.fontTimer,
                String.valueOf(minutes), 50, statusVbom);
        Text secondText = bar.secondText = new Text(420.0F, barY, resources.fontTimer,
                String.valueOf(time - minutes * 60), 50, statusVbom);
        Text colonText = bar.colonText = new Text(390.0F, barY, resources.fontTimer,
                ":", 50, statusVbom);
        Text scoreText = bar.scoreText = new Text(230.0F, barY, resources.fontTimer,
                scoreLabel, 50, statusVbom);
        statusBar = bar;
        ((Scene) bar.scene).attachChild(barBackground);
        int buttonHeight = (int) button.getHeight();
        int buttonWidth = (int) button.getWidth();
        // Centres the button vertically in the bar and puts its left edge 20 px from the screen
        // edge. With a bar of 80 and a button 68 high, the margin is 6 and y = 800 - 6 - 34 = 760.
        int buttonMargin = (barHeight - buttonHeight) / 2;
        button.setPosition(buttonWidth / 2 + 20, 800 - buttonMargin - buttonHeight / 2);
        ((Scene) bar.scene).attachChild(button);
        ((Scene) bar.scene).registerTouchArea(button);
        ((Scene) bar.scene).attachChild(scoreText);
        ((Scene) bar.scene).attachChild(minuteText);
        ((Scene) bar.scene).attachChild(secondText);
        ((Scene) bar.scene).attachChild(colonText);
        // ticks once per second
        ((Scene) bar.scene).registerUpdateHandler(new TimerHandler(1.0F, true, new TimerCallback(bar, 9)));
        //=========== status bar - end =======

        for (int i = 0; i < 16; i++) {
            // Row y comes from i's group of four (450, 300, 150, 0), and x = (i % 4) * 120 + 50
            // gives 50, 170, 290 or 410. For example, tile 5 sits at (170, 300).
            if (i < 4) {
                letterTiles.add(new LetterTile(
                        i % 4 * 120 + 50,
                        450.0F,
                        gameScene,
                        this,
                        getVertexBufferObjectManager(),
                        resources));
            } else if (i >= 4
                    && i <= 7) {
                letterTiles.add(new LetterTile(
                        i % 4 * 120 + 50,
                        300.0F,
                        gameScene,
                        this,
                        getVertexBufferObjectManager(),
                        resources));
            } else if (i >= 8
                    && i <= 11) {
                letterTiles.add(new LetterTile(
                        i % 4 * 120 + 50,
                        150.0F,
                        gameScene,
                        this,
                        getVertexBufferObjectManager(),
                        resources));
            } else {
                letterTiles.add(new LetterTile(
                        i % 4 * 120 + 50,
                        0.0F,
                        gameScene,
                        this,
                        getVertexBufferObjectManager(),
                        resources));
            }
            // The layers are attached in order: touch area, face, letter, then border. Each later
            // child draws over the earlier ones.
            LetterTile tile = letterTiles.get(i);
            ((Scene) tile.scene).registerTouchArea(tile.touchArea);
            ((Scene) tile.scene).attachChild(tile.touchArea);
            ((Scene) tile.scene).attachChild(tile.face);
            ((Scene) tile.scene).attachChild(tile.letterText);
            ((Scene) tile.scene).attachChild(tile.border);
        }

        // Only the tiles used by the word get letters here. The rest keep their initial text.
        for (int i = 0; i < nameLetters.size(); i++) {
            letterTiles.get(i).letterText.setText((String) nameLetters.get((Integer) answerOrder.get(i)));
        }

        // Builds the picture file name by the same rules as in showRound.
        String word = wordName.toString().toLowerCase(Locale.ROOT).trim();
        // image names use "_" in place of spaces and hyphens
        String imageName = word;
        if (word.contains(" ")) {
            imageName = word.replace(" ", "_");
        }
        if (imageName.contains("-")) {
            imageName = imageName.replace("-", "_");
        }
        pictureView = new PopupHolder(
                gameScene,
                this,
                getVertexBufferObjectManager(),
                StringBuilderUtils.concat(imageName, ".jpg")
        );
        //adding image
        pictureView.body.setPosition(363.0F, 650.0F);
        ((Scene) pictureView.scene).attachChild(pictureView.body);
        ((Scene) pictureView.scene).registerTouchArea(pictureView.body);

        // adding next button
        VertexBufferObjectManager nextVbom = getVertexBufferObjectManager();
        // This panel is assembled field by field rather than through the constructor used for
        // pictureView.
        nextButtonPanel = new PopupHolder();
        nextButtonPanel.scene = gameScene;
        nextButtonPanel.activity = this;
        NextButton nextButton = new NextButton(nextButtonPanel, resources.nextRegion, nextVbom);
        nextButtonPanel.body = nextButton;
        nextButton.setPosition(459.0F, 715.0F);
        ((Scene) nextButtonPanel.scene).attachChild(nextButton);
        ((Scene) nextButtonPanel.scene).registerTouchArea(nextButton);

        // The panel keeps this callback object so it can be reached when the next button is used.
        nextButtonPanel.callback = new GameCallback(this, 8);

        meaningText = new Text(
                220.0F,
                meaningY,
                resources.fontMeaning,
                "",
                200,
                new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.LEFT),
                getVertexBufferObjectManager()
        );
        meaningText.setText(meaning.toString());
        gameScene.attachChild(meaningText);

        answerPanel = new AnswerPanel(
                gameScene,
                gameScene,
                this,
                getVertexBufferObjectManager(),
                resources,
                audio);
        answerPanel.build();
        answerPanel.tapListener = new TapListener(12);
        // 680 - 85 = 595, which places the status text just below the meaning text.
        float messageLabelY = meaningY - 85.0F;

        statusText = new Text(
                220.0F,
                messageLabelY,
                resources.fontStatus,
                "",
                200,
                new TextOptions(AutoWrap.WORDS, 408, HorizontalAlign.LEFT),
                getVertexBufferObjectManager()
        );
        gameScene.attachChild(statusText);

        // Starts each scene with an empty answer string.
        answerBuffer = "";

        //resetting game

        for (LetterTile tile : letterTiles) {
            tile.reset();
        }

        // The meaning, next button and picture start hidden. The button and picture also have
        // their touch areas unregistered, so they take no taps while hidden.
        meaningText.setVisible(false);
        ((Scene) nextButtonPanel.scene).unregisterTouchArea(nextButtonPanel.body);
        nextButtonPanel.body.setVisible(false);
        ((Scene) pictureView.scene).unregisterTouchArea(pictureView.body);
        pictureView.body.setVisible(false);

        return gameScene;
    }

    @Override
    public final void onDestroyResources() {
        // Unloads each of the eight fonts and the atlas, then releases audio before the base class
        // teardown.
        Log.d("Linh", "GameRensaRoActivity onDestroyResources");
        resources.fontTimer.unload();
        resources.fontMeaning.unload();
        resources.fontStatus.unload();
        resources.fontHint.unload();
        resources.fontAnswer.unload();
        resources.fontLabel.unload();
        resources.fontLetter.unload();
        resources.fontSmall.unload();

        ((BuildableBitmapTextureAtlas) resources.atlas).unload();
        audio.release();

        // Any exception from the base teardown is swallowed, so this method never throws after its
        // own resources are freed.
        try {
            super.onDestroyResources();
        } catch (Exception e) {
            // ignored
        }
    }
}
