package app.dispatch;

import com.games.beca.GameBecaActivity;
import com.libs.entry.GameWordEntry;

import game.scene.FishEntity;
import game.scene.OptionsPanel;
import game.scene.ProgressBar2;

import java.util.ArrayList;
import java.util.Random;

import state.GameState;

/**
 * Runs the fish game's rounds from its water clock: a new round picks the next word, shows its
 * meaning as the prompt and puts the word and another lesson word on the two options, the right
 * one at random, and puts the fish back at the top. After a right answer the next round starts
 * 500 ms later; after a wrong one the overlay's start button starts it. A tank that runs dry
 * before an answer counts as a wrong answer.
 */
public final class ProgressListener {
    public final GameBecaActivity activity;
    private final Random random = new Random();
    private int wordIndex = -1;

    public ProgressListener(GameBecaActivity activity) {
        this.activity = activity;
    }

    public final void onRefresh(ProgressBar2 progressBar) {
        ArrayList entries = activity.entries;
        if (entries == null || entries.isEmpty()) {
            return;
        }
        int size = entries.size();
        int index = random.nextInt(size);
        if (size > 1 && index == wordIndex) {
            index = (index + 1 + random.nextInt(size - 1)) % size;
        }
        wordIndex = index;
        GameWordEntry entry = (GameWordEntry) entries.get(index);
        int correct = random.nextInt(2);
        String[] names = new String[2];
        names[correct] = entry.getName();
        // A one-word lesson has no other word to offer.
        names[1 - correct] = " ";
        if (size > 1) {
            int other = (index + 1 + random.nextInt(size - 1)) % size;
            names[1 - correct] = ((GameWordEntry) entries.get(other)).getName();
        }
        activity.currentEntry = entry;
        OptionsPanel panel = activity.questionPanel;
        panel.wordEntry = entry;
        panel.promptText.setText(entry.getMeanForGame(activity));
        panel.setOptions(names, correct);
        FishEntity fish = activity.fishEntity;
        fish.spawnY = progressBar.startY - 4 - FishEntity.FRAME_HEIGHT;
        fish.animatedSprite.setPosition(fish.spawnX, fish.spawnY);
    }

    public final void onAdvance(ProgressBar2 progressBar) {
        activity.fishEntity.caught = true;
        if (activity.answered) {
            activity.answered = false;
            activity.delayedHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity.playing && !activity.isFinishing()) {
                        new ResumeTask(activity, 0).resumeIfNotPaused();
                    }
                }
            }, 500L);
        }
    }

    public final void onEnd(ProgressBar2 progressBar) {
        int phase;
        synchronized (GameState.class) {
            phase = GameState.phase;
        }
        if (activity.playing && phase != 5) {
            GameBecaActivity.onWrongAnswer(activity);
        }
    }
}
