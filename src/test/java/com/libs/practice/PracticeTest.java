/*
 * Plays each practice game under Robolectric on four words in lesson 1, then checks scoring, the
 * end screen and what is written to word_tbl. entries and lesson build the intent extras every
 * game reads. idle advances the main looper in 100 ms steps with short real sleeps so timed steps
 * and saving can finish. option, pickChips and heard act for the user: they pick a right or wrong
 * quiz button, tap letter chips, and pass a recognition result to the speech recognizer shadow.
 * Each game saves on back press, after which the test waits for finishing and reads the database
 * opened as AppDatabase(ctx, 2).
 */
package com.libs.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.background.ImageLoader;
import app.db.AppDatabase;
import app.practice.listeners.WordChip;
import com.libs.common.ImageButtonAnswer;
import com.libs.entry.EntryProLesson;
import com.libs.entry.WordEntryPractice;
import com.obtato.english.vocabulary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /** Each test has its own storage: drop the storage roots that an earlier test's run cached. */
    @Before
    public void freshStorage() {
        ImageLoader.rootDirs = null;
        ImageLoader.externalDirs = null;
    }

    static final String[] WORDS = {"apple", "banana", "cherry", "grape"};

    /**
     * Ids run 0 to 3 in WORDS order, each meaning is "mean of " plus the word, and every entry
     * gets lesson id 1 to match lesson() and the save queries.
     */
    static ArrayList<WordEntryPractice> entries() {
        ArrayList<WordEntryPractice> list = new ArrayList<>();
        for (int i = 0; i < WORDS.length; i++) {
            WordEntryPractice e = new WordEntryPractice(i, WORDS[i], "", "mean of " + WORDS[i], "", false, 0, 6);
            e.setLesson_id(1);
            list.add(e);
        }
        return list;
    }

    public static EntryProLesson lesson() {
        EntryProLesson lesson = new EntryProLesson();
        lesson.setId(1);
        lesson.setCate_id(6);
        lesson.setName("Lesson 1");
        lesson.setMean("Lesson 1");
        return lesson;
    }

    /**
     * Rounds up to whole 100 ms steps: idle(500) runs 5 steps, idle(50) runs 1 and idle(0) none,
     * each with a 5 ms real sleep.
     */
    public static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    /**
     * Returns the first of the four buttons whose answerText equals word when right is true, or
     * differs from it when false; fails if none qualifies.
     */
    static ImageButtonAnswer option(GamePracticeActivity a, String word, boolean right) {
        int[] ids = {R.id.option1, R.id.option2, R.id.option3, R.id.option4};
        for (int id : ids) {
            ImageButtonAnswer b = a.findViewById(id);
            if (b.answerText.equals(word) == right) return b;
        }
        throw new AssertionError("no option for " + word);
    }

    @Test
    public void quizScoresRightAndWrongAnswersShowsTheResultAndSaves() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(ctx, GamePracticeActivity.class)
                .putExtra("entries", entries()).putExtra("entry", lesson()).putExtra("mode", 1211);
        GamePracticeActivity a = Robolectric.buildActivity(GamePracticeActivity.class, intent).setup().get();
        // Skip passes the intro, and the 500 ms idle lets the first question appear.
        a.findViewById(R.id.skip_button).performClick();
        idle(500);
        for (int q = 0; q < 4; q++) {
            // The question order comes from practiceList, so the test reads the current entry
            // instead of assuming WORDS order.
            WordEntryPractice current = (WordEntryPractice) a.practiceList.get(a.currentIndex);
            // In mode 1211 the prompt is the meaning and the options are words.
            assertEquals(current.getMeanNote(), ((TextView) a.findViewById(R.id.word_text)).getText().toString());
            // the first answer is wrong, the rest right
            option(a, current.getDisplayWord(), q > 0).performClick();
            // The 2000 ms idle covers the answer feedback; after a right answer the game moves on
            // by itself.
            idle(2000);
            // after a wrong answer the user goes on with the next button
            if (q == 0) a.findViewById(R.id.hint_button).performClick();
            idle(1000);
        }
        // One wrong and three right; currentIndex -1 means no question is left, and the end text
        // and retry button follow.
        assertEquals(3, a.correctCount);
        assertEquals(1, a.wrongCount);
        assertEquals(-1, a.currentIndex);
        assertEquals(a.getString(R.string.you_got_x_wrong, 1), ((TextView) a.findViewById(R.id.empty_text)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.retry_button).getVisibility());

        // Back saves and finishes; the loop waits up to 50 idle rounds of 100 ms.
        a.onBackPressed();
        for (int i = 0; i < 50 && !a.isFinishing(); i++) idle(100);
        assertTrue(a.isFinishing());
        AppDatabase db = new AppDatabase(ctx, 2);
        // Sums every lesson row, so the totals 3 and 1 hold whichever word got the wrong answer.
        Cursor c = db.database.rawQuery("SELECT name, num_correct, num_incorrect FROM word_tbl WHERE cate_id=6 AND lesson_id=1", null);
        int right = 0, wrong = 0;
        while (c.moveToNext()) { right += c.getInt(1); wrong += c.getInt(2); }
        c.close();
        db.close();
        assertEquals(3, right);
        assertEquals(1, wrong);
    }

    @Test
    public void quizAsksTheMeaningOfAWordOrTheWordMissingFromAnExample() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ArrayList<WordEntryPractice> list = entries();
        // Each info is seven ';'-separated fields with the word inside the third; in mode 3 the
        // test expects that sentence with the word blanked.
        for (WordEntryPractice e : list) e.setInfo("a;b;I like " + e.getWord() + " a lot;d;e;f;g");
        // Each mode gets a fresh activity, so correctCount is 1 after one right answer in either.
        for (int mode : new int[]{1210, 3}) {
            Intent intent = new Intent(ctx, GamePracticeActivity.class)
                    .putExtra("entries", list).putExtra("entry", lesson()).putExtra("mode", mode);
            GamePracticeActivity a = Robolectric.buildActivity(GamePracticeActivity.class, intent).setup().get();
            a.findViewById(R.id.skip_button).performClick();
            idle(500);
            WordEntryPractice current = (WordEntryPractice) a.practiceList.get(a.currentIndex);
            if (mode == 1210) {
                // the word is shown and the options are meanings
                assertEquals(current.getWord(), ((TextView) a.findViewById(R.id.word_text)).getText().toString());
                option(a, current.getMeanNote(), true).performClick();
            } else {
                assertEquals("I like _______ a lot", ((TextView) a.findViewById(R.id.example_text)).getText().toString());
                option(a, current.getDisplayWord(), true).performClick();
            }
            assertEquals(1, a.correctCount);
        }
    }

    static int savedCorrect(Context ctx, String word) {
        AppDatabase db = new AppDatabase(ctx, 2);
        Cursor c = db.database.rawQuery("SELECT num_correct FROM word_tbl WHERE name=?", new String[]{word});
        // -1 when no row has that name, so a missing save fails apart from a saved 0.
        int n = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        db.close();
        return n;
    }

    /**
     * For each letter, taps the first chip whose label is visible and matches, searching row by
     * row through container; fails if a letter has no such chip.
     */
    static void pickChips(ListeningPracticeActivity a, String letters) {
        for (char ch : letters.toCharArray()) {
            boolean found = false;
            for (int r = 0; r < a.container.getChildCount() && !found; r++) {
                ViewGroup row = (ViewGroup) a.container.getChildAt(r);
                for (int i = 0; i < row.getChildCount() && !found; i++) {
                    WordChip chip = (WordChip) row.getChildAt(i);
                    if (chip.label.getVisibility() == View.VISIBLE && chip.label.getText().toString().equals("" + ch)) {
                        chip.performClick();
                        found = true;
                    }
                }
            }
            assertTrue("no chip " + ch, found);
        }
    }

    @Test
    public void listeningBuildsTheWordFromChipsScoresAndSaves() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Only two words, renamed cat and dog so their letters are few and distinct.
        ArrayList<WordEntryPractice> list = new ArrayList<>(entries().subList(0, 2));
        list.get(0).setWord("cat");
        list.get(1).setWord("dog");
        Intent intent = new Intent(ctx, ListeningPracticeActivity.class).putExtra("entries", list).putExtra("entry", lesson());
        ListeningPracticeActivity a = Robolectric.buildActivity(ListeningPracticeActivity.class, intent).setup().get();
        idle(1000);
        assertEquals("cat", a.currentEntry().getWord());
        pickChips(a, "cat");
        assertEquals("cat", a.answerInput.getText().toString());
        idle(2000);
        // right: the next word comes by itself
        assertEquals("dog", a.currentEntry().getWord());
        // "god" uses dog's letters in the wrong order, so dog is wrong and goes into
        // reviewEntries.
        pickChips(a, "god");
        idle(500);
        assertEquals(1, a.reviewEntries.size());
        // Tapping the play area moves past the wrong word; with both done the index is -1 and one
        // word awaits review.
        a.playArea.performClick();
        idle(1000);
        assertEquals(-1, a.currentIndex);
        assertEquals(a.getString(R.string.practice_to_review, 1), a.resultCount.getText().toString());

        a.onBackPressed();
        for (int i = 0; i < 50 && !a.isFinishing(); i++) idle(100);
        assertTrue(a.isFinishing());
        // cat was answered right once and dog never.
        assertEquals(1, savedCorrect(ctx, "cat"));
        assertEquals(0, savedCorrect(ctx, "dog"));
    }

    static Bundle heard(String phrase) {
        Bundle b = new Bundle();
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(phrase)));
        return b;
    }

    @Test
    public void readingAloudScoresTheRecognisedPhraseAndSaves() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // RECORD_AUDIO is granted ahead of the speaker taps that start recognition.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ArrayList<WordEntryPractice> list = new ArrayList<>(entries().subList(0, 2));
        list.get(0).setWord("hello");
        list.get(1).setWord("world");
        Intent intent = new Intent(ctx, ReadingPracticeActivity.class).putExtra("entries", list).putExtra("entry", lesson());
        ReadingPracticeActivity a = Robolectric.buildActivity(ReadingPracticeActivity.class, intent).setup().get();
        idle(500);
        assertEquals("hello", ((TextView) a.findViewById(R.id.reading_word)).getText().toString());
        a.findViewById(R.id.reading_speaker).performClick();
        // "Hello!" differs from hello only in case and punctuation and is expected to score 4
        // stars or more, selecting star 4.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard("Hello!"));
        assertTrue(a.currentEntry.getStar() >= 4);
        assertTrue(a.findViewById(R.id.reading_star4).isSelected());
        a.findViewById(R.id.reading_next).performClick();
        idle(500);
        assertEquals("world", a.currentEntry.getWord());
        a.findViewById(R.id.reading_speaker).performClick();
        // An unrelated phrase scores 2, so world ends up as the one word to review.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard("bird"));
        assertEquals(2, a.currentEntry.getStar());
        a.findViewById(R.id.reading_next).performClick();
        idle(500);
        assertEquals(a.getString(R.string.practice_to_review, 1), ((TextView) a.findViewById(R.id.reading_result_count)).getText().toString());

        a.onBackPressed();
        for (int i = 0; i < 50 && !a.isFinishing(); i++) idle(100);
        assertTrue(a.isFinishing());
        // hello was read well once and world not at all.
        assertEquals(1, savedCorrect(ctx, "hello"));
        assertEquals(0, savedCorrect(ctx, "world"));
    }
}
