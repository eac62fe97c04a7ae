/*
 * These Robolectric tests drive the dictionary popup, the sentence translation screen and the
 * word-split screen against a server started by WebStandIn, with Vietnamese saved as the target
 * language. Each test builds its activity from an Intent carrying the extras the app's own callers
 * set. It then polls the main looper with until() while the asynchronous lookup runs, and checks
 * the shown views, the text handed to text-to-speech or the next started Intent. Setup zeroes the
 * RequestThrottle failure times and the AppUtils network-check time, because the throttle is
 * fetched through getInstance and the back-off test reads the same values the popup wrote.
 */
package com.libs.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.background.AppUtils;
import app.background.RequestThrottle;

import com.libs.R;

import config.WebHosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import server.WebStandIn;

/** The dictionary popup and the two sentence screens, translating through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
    /**
     * The Robolectric application, through which preferences and the throttle are reached.
     */
    Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void vietnameseAndTheStandIn() throws Exception {
        // The server is started and its address is stored under WebHosts.PROPERTY before any
        // activity is built.
        System.setProperty(WebHosts.PROPERTY, WebStandIn.start(0));
        // commit() writes synchronously, so the activity built next already finds "vi" under
        // LANGUAGE_CODE.
        ctx.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit().putString("LANGUAGE_CODE", "vi").commit();
        // Zero means no recorded failure. Without this reset, a failure stored by an earlier test
        // could leave a source backed off here.
        RequestThrottle throttle = RequestThrottle.getInstance(ctx);
        throttle.lastGoogleFailure = 0;
        throttle.lastMyMemoryFailure = 0;
        // This is reset to 0 together with the throttle so that every test starts from the same
        // timing state.
        AppUtils.INSTANCE.setLastNetworkCheck(0);
    }

    /**
     * Each round advances the main looper by 100 ms and sleeps 10 ms of real time so worker
     * threads can progress. The loop stops silently after 20 s, and the caller's next assertion
     * reports what did not happen. If cond already holds, it returns at once without idling.
     */
    static void until(BooleanSupplier cond) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20_000; !cond.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The popup as a word row's look-up button (WordActionListener 6) starts it. */
    PopupDictionaryActivity lookUp(String word) throws InterruptedException {
        Intent intent = new Intent(ctx, PopupDictionaryActivity.class);
        intent.putExtra("EXTRA_WORD", word);
        intent.putExtra("EXTRA_TO", "vi");
        PopupDictionaryActivity popup = Robolectric.buildActivity(PopupDictionaryActivity.class, intent).setup().get();
        // The loading view goes to GONE when the lookup ends, whether or not it found anything;
        // the no-result test relies on that.
        until(() -> popup.loadingView.getVisibility() == View.GONE);
        return popup;
    }

    /**
     * A hidden hint counts as the empty string, so a successful lookup can be checked against "".
     */
    static String hint(Activity a) {
        TextView hint = a.findViewById(R.id.hint);
        return hint.getVisibility() == View.VISIBLE ? hint.getText().toString() : "";
    }

    @Test
    public void popupShowsTheWordsMeaningAndSpeaksIt() throws Exception {
        PopupDictionaryActivity popup = lookUp("friend");
        // The title shows the meaning returned by the server, and no hint message is visible.
        assertEquals("bạn bè", popup.titleView.getText().toString());
        assertEquals("", hint(popup));
        // the device's speech engine: it has the US voice and reports itself ready
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // This is the engine the popup created during setup.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine never initialises itself, so the test calls onInit with SUCCESS by
        // hand.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The click is repeated inside the loop because speaking may need further looper turns
        // after init. Every round asks again until the engine records "friend".
        until(() -> {
            popup.speakButton.performClick();
            return "friend".equals(shadowOf(tts).getLastSpokenText());
        });
        assertEquals("friend", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void emptyRepliesFallBackAndBackOff() throws Exception {
        // no source knows the word: the popup says so, and both sources back off
        PopupDictionaryActivity popup = lookUp("qwzx");
        // Both sources found nothing, so the popup shows no_result_found instead of a title.
        assertEquals(ctx.getString(R.string.no_result_found), hint(popup));
        long failedAt = RequestThrottle.getInstance(ctx).lastMyMemoryFailure;
        // A nonzero time in each field shows that both sources recorded a failure.
        assertTrue(failedAt > 0 && RequestThrottle.getInstance(ctx).lastGoogleFailure > 0);
        // within the back-off a known word is not asked for either
        assertEquals(ctx.getString(R.string.no_result_found), hint(lookUp("friend")));
        // 2 minutes later the memory source is asked again (the other one still waits 5 minutes)
        RequestThrottle.getInstance(ctx).lastMyMemoryFailure -= 120_001;
        // Only the memory source is asked, and it knows "friend", so the meaning appears although
        // the other source is still waiting.
        assertEquals("bạn bè", lookUp("friend").titleView.getText().toString());
    }

    @Test
    public void sentenceIsTranslatedAndATapSplitsItIntoWords() throws Exception {
        // as a chat transcript line starts it (HistoryItemClickListener 3); a phrase: only the memory source answers
        Intent intent = new Intent(ctx, TranslateActivityV2.class);
        intent.putExtra("isAllowCopy", true);
        intent.putExtra("sentence", "good morning");
        TranslateActivityV2 v2 = Robolectric.buildActivity(TranslateActivityV2.class, intent).setup().get();
        // The hint becomes visible once the translation has arrived.
        until(() -> v2.hintView.getVisibility() == View.VISIBLE);
        assertEquals("chào buổi sáng", v2.hintView.getText().toString());
        // A synthetic ACTION_UP at 0,0 counts as a tap on the sentence.
        v2.sentenceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // This pops the Intent the tap started, without running that screen.
        Intent words = shadowOf(v2).getNextStartedActivity();
        assertEquals(TranslateActivity.class.getName(), words.getComponent().getClassName());
        // The whole sentence is passed on to be split into words.
        assertEquals("good morning", words.getStringExtra("sentence"));
    }

    @Test
    public void tappedWordOfTheSentenceIsLookedUp() throws Exception {
        Intent intent = new Intent(ctx, TranslateActivity.class);
        // The repeated "Good" and the punctuation test both splitting and the removal of
        // duplicates.
        intent.putExtra("sentence", "Good morning, my friend.\nGood!"); // two lines
        TranslateActivity split = Robolectric.buildActivity(TranslateActivity.class, intent).setup().get();
        ViewGroup rows = split.findViewById(R.id.dictlayout);
        // four distinct words, two a row
        assertEquals(2, rows.getChildCount());
        // The words are Good, morning, my and friend, with the second "Good" dropped. The rows are
        // therefore [Good, morning] and [my, friend], and "friend" is word2 of row 1.
        TextView friend = rows.getChildAt(1).findViewById(R.id.word2);
        assertEquals("friend", friend.getText().toString());
        friend.performClick();
        Intent popup = shadowOf(split).getNextStartedActivity();
        assertNotNull(popup);
        assertEquals(PopupDictionaryActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("friend", popup.getStringExtra("EXTRA_WORD"));
        // EXTRA_TO carries the language saved in setup.
        assertEquals("vi", popup.getStringExtra("EXTRA_TO"));
    }
}
