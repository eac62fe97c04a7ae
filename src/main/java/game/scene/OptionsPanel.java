/*
 * Builds the prompt text and two stacked answer buttons for the word game, registering each button
 * as a touch area on the scene. setOptions loads button labels and marks the right one, and
 * showOptions hides or shows both buttons together. The scene passed in must also be an AndEngine
 * Scene.
 */
package game.scene;

import com.games.beca.GameBecaActivity;
import com.libs.entry.GameWordEntry;

import app.dispatch.GameResources;
import app.dispatch.GameUpdateScene;
import app.game.ReadyTextures;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

/**
 * Word choice panel.
 */
public final class OptionsPanel extends ReadyTextures {
    public final Text promptText;
    public GameWordEntry wordEntry;
    public boolean visible = false;
    public final AnswerOptionSprite[] options;

    public OptionsPanel(GameUpdateScene scene, GameBecaActivity gameBecaActivity, VertexBufferObjectManager vertexBufferObjectManager, GameResources resources) {
        this.textureRegions = scene;
        this.activity = gameBecaActivity;
        // The prompt is centred at x 240 and y 600, wrapping words within 408 px.
        this.promptText = new Text(240.0f, (int) (800 - 200.0f), resources.titleFont, "", 200, new TextOptions(AutoWrap.WORDS, (int) 408.0f, HorizontalAlign.CENTER), vertexBufferObjectManager);
        int index = 0;
        this.options = new AnswerOptionSprite[2];
        int width = (int) 312.0f;
        // Buttons are 312 wide and (int)(312 / 2.5) = 124 tall.
        int height = (int) (width / 2.5f);
        float halfHeight = height / 2.0f;
        float offset = halfHeight + halfHeight;
        // The first button's y is (800 − 296) − 124 = 380.
        int y = (int) ((800 - ((int) 296.0f)) - offset);
        // With a gap of 124 / 3 = 41, each next button sits 165 lower, so the second one is at y
        // 215.
        int gap = height / 3;
        while (true) {
            AnswerOptionSprite[] options = this.options;
            if (index >= options.length) {
                break;
            }
            options[index] = new AnswerOptionSprite(y, width, height, resources.wordButtonRegion, vertexBufferObjectManager, resources);
            AnswerOptionSprite option = this.options[index];
            // Labels wrap within 90 % of the button width, 280.8 px.
            option.label.setTextOptions(new TextOptions(AutoWrap.WORDS, 0.9f * width, HorizontalAlign.CENTER));
            y -= height + gap;
            index++;
        }
        for (AnswerOptionSprite option : this.options) {
            ((Scene) this.textureRegions).registerTouchArea(option);
        }
    }

    /**
     * Entry i of texts goes to button i, and only index correctIndex is marked correct. For
     * {"cat", "dog"} with 1, "dog" is correct. A negative or out-of-range correctIndex marks none.
     */
    public final void setOptions(String[] texts, int correctIndex) {
        int index = 0;
        while (true) {
            AnswerOptionSprite[] options = this.options;
            if (index < options.length) {
                try {
                    // A missing, null or empty text leaves that button's earlier label and correct
                    // flag unchanged.
                    if (index < texts.length) {
                        String text = texts[index];
                        if (text != null) {
                            AnswerOptionSprite option = options[index];
                            boolean correct = index == correctIndex;
                            option.getClass();
                            if (!text.equals("")) {
                                option.correct = correct;
                                option.label.setText(text);
                            }
                        } else {
                            options[index].getClass();
                        }
                    } else {
                        options[index].getClass();
                    }
                } catch (Exception unused) {
                }
                index++;
            } else {
                return;
            }
        }
    }

    public final void showOptions(boolean show) {
        // Hidden buttons do not consume touches.
        for (AnswerOptionSprite option : this.options) {
            option.setVisible(show);
        }
    }
}
