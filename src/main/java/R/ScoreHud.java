/*
 * Keeps a tap counter and the text that shows it, along with shared item sizing constants.
 */
package R;


import com.obtato.english.vocabulary.R;
import app.game.ReadyTextures;

import com.games.LopXBaseGameActivity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

public final class ScoreHud extends ReadyTextures {

    public static final int ITEM_HEIGHT;
    public static final int ITEM_SIZE;
    public int count = 0;
    public Text countText;
    public Sprite countIcon;
    public Text scoreText;
    public Sprite iconSprite;
    public ActionButton controller;

    static {
        ITEM_SIZE = (int) 75.0f;
        // 0.5 * 75 = 37.5 truncates to 37, and 37 * 1.76 = 65.12 truncates to 65, so ITEM_HEIGHT
        // is 65 while ITEM_SIZE is 75.
        ITEM_HEIGHT = (int) (((int) (0.5f * ITEM_SIZE)) * 1.76f);
    }

    /**
     * Raises count and rewrites scoreText as the localized score label, a space, and the new
     * count.
     */
    public final void incrementCount() {
        this.count++;
        this.scoreText.setText(((LopXBaseGameActivity) activity).getResources().getString(R.string.game_score_label) + " " + String.valueOf(this.count));
    }
}
