/*
 * Exercises the chat screens under Robolectric, using the chat database reached through
 * AppDatabase(ctx, 1). The history tests insert rows into log_tbl directly, then build
 * HistoryActivity and HistoryDetailActivity. They poll with waitUntil because those lists fill
 * only after loading ends. The filter and rating tests build their activities alone and read
 * results from the activity shadows. RequestThrottle's purchased flag decides whether the filter
 * accepts a choice, and teardown resets it so no test inherits paid state.
 */
package com.libs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.background.RequestThrottle;
import app.db.AppDatabase;
import com.libs.translate.TranslateActivityV2;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

/** Chat history and transcript (chat.db log_tbl), the partner filter, the rating. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void unpaid() {
        // The throttle singleton outlives each test, so the purchased flag the filter test sets is
        // cleared here.
        RequestThrottle.getInstance(ctx).purchased = false;
    }

    /** Runs the main looper (background threads work meanwhile) until done, at most 5 s. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 100 rounds of 50 ms virtual plus 10 ms real time; done is checked before
        // each round, so a condition already true returns without idling.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition met in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String text(View row, int id) {
        // Fails with ClassCastException if that id is not a TextView, and with
        // NullPointerException if the row lacks it.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void historyRowOpensItsTranscript() throws Exception {
        // The conversation column holds a JSON array of messages with fromName, message and an
        // optional isSelf.
        SQLiteDatabase db = new AppDatabase(ctx, 1).database;
        ContentValues chat = new ContentValues();
        chat.put("partner", "Anna");
        chat.put("nation", "UK");
        chat.put("date", "2026-12-01");
        chat.put("conversation", "[{\"fromName\":\"Anna\",\"message\":\"Hello\"},"
                + "{\"fromName\":\"Me\",\"message\":\"Hi there\",\"isSelf\":true}]");
        // The row id from insert is what the history row later hands on as the id extra.
        long annaId = db.insert("log_tbl", null, chat);
        // Reusing the ContentValues keeps nation and date, so Ben's row differs only by partner
        // and an empty conversation.
        chat.put("partner", "Ben");
        chat.put("conversation", "[]");
        db.insert("log_tbl", null, chat);

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(ctx, HistoryActivity.class)).setup().get();
        // listAdapter is set only once loading ends, so the progress and close button states are
        // checked after it.
        waitUntil(() -> history.listAdapter != null);
        assertEquals(View.GONE, history.progress.getVisibility());
        assertEquals(View.VISIBLE, history.closeButton.getVisibility());
        // newest first: Ben, then Anna
        assertEquals(2, history.listView.getAdapter().getCount());
        // Position 1 is Anna because Ben, inserted later, is listed first.
        View annaRow = history.listAdapter.getView(1, null, history.listView);
        assertEquals("Partner: Anna", text(annaRow, R.id.chat_history_list_item_header));
        assertEquals("Country: UK", text(annaRow, R.id.chat_history_list_item_info));

        history.listView.performItemClick(annaRow, 1, history.listAdapter.getItemId(1));
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(HistoryDetailActivity.class.getName(), open.getComponent().getClassName());
        // The id extra is read as an int and widened to compare with insert's long.
        assertEquals(annaId, open.getIntExtra("id", -1));

        HistoryDetailActivity detail = Robolectric.buildActivity(HistoryDetailActivity.class, open).setup().get();
        waitUntil(() -> detail.listView.getAdapter() != null);
        assertEquals(2, detail.listView.getAdapter().getCount());
        View line = detail.listView.getAdapter().getView(1, null, detail.listView);
        assertEquals("Me", text(line, android.R.id.text1));
        assertEquals("Hi there", text(line, android.R.id.text2));
        // a text line opens its translation
        detail.listView.performItemClick(line, 1, 1);
        Intent translate = shadowOf(detail).getNextStartedActivity();
        assertEquals(TranslateActivityV2.class.getName(), translate.getComponent().getClassName());
        assertEquals("Hi there", translate.getStringExtra("sentence"));
    }

    @Test
    public void historyEditModeDeletesARow() throws Exception {
        ContentValues chat = new ContentValues();
        chat.put("partner", "Anna");
        chat.put("conversation", "[]");
        // A single row keeps position 0 unambiguous and lets the count fall to 0 after delete.
        new AppDatabase(ctx, 1).database.insert("log_tbl", null, chat);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(ctx, HistoryActivity.class)).setup().get();
        waitUntil(() -> history.listAdapter != null);

        View row = history.listAdapter.getView(0, null, history.listView);
        View delete = row.findViewById(R.id.chat_history_list_item_delete);
        // The delete button starts hidden and closeButton switches to edit mode; the row is
        // rebound with getView to show it.
        assertEquals(View.INVISIBLE, delete.getVisibility());
        history.closeButton.performClick();
        // Passing the old row as convertView rebinds the same view, so delete still points at the
        // shown button.
        row = history.listAdapter.getView(0, row, history.listView);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The list empties first; the second wait opens the database again to check the row left
        // log_tbl too.
        waitUntil(() -> history.listAdapter.getCount() == 0);
        waitUntil(() -> android.database.DatabaseUtils.queryNumEntries(new AppDatabase(ctx, 1).database, "log_tbl") == 0);
    }

    @Test
    public void filterAsksForPremiumBehindTheBillingKeyCheck() throws Exception {
        ChatFilterActivity filter = Robolectric.buildActivity(ChatFilterActivity.class,
                new Intent(ctx, ChatFilterActivity.class)).setup().get();
        // the billing key is empty: a dialog that can't be cancelled, whose button closes the screen
        AlertDialog keyCheck = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Base64 must not be empty", shadowOf(keyCheck).getMessage().toString());
        assertFalse(shadowOf(keyCheck).isCancelable());

        // unpaid: a non-default filter asks for premium and stays off
        filter.memberOneToggle.performClick();
        AlertDialog upgrade = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(ctx.getString(R.string.text_warning_vip), shadowOf(upgrade).getMessage().toString());
        // The toggle reverts and the default member choice stays checked.
        assertFalse(filter.memberOneToggle.isChecked());
        assertTrue(filter.memberZeroToggle.isChecked());

        // paid (set by the test alone): the choice takes and is returned and kept
        RequestThrottle.getInstance(ctx).purchased = true;
        // Gender and age toggles behave as groups: picking the second gender clears the
        // all-genders toggle.
        filter.genderSecondToggle.performClick();
        filter.ageOneToggle.performClick();
        assertFalse(filter.genderAllToggle.isChecked());
        filter.findViewById(R.id.btnOk).performClick();
        ShadowActivity shadow = shadowOf(filter);
        // -1 is Activity.RESULT_OK; the extras carry the chosen gender, the default member and
        // age_max 20, and the age choice is saved under FILER_CHAT_AGE.
        assertEquals(-1, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(1, result.getIntExtra("gender", -1));
        assertEquals(0, result.getIntExtra("member", -1));
        assertEquals(20, result.getIntExtra("age_max", -1));
        assertEquals(1, ctx.getSharedPreferences("ANDROID_WEB_CHAT", Context.MODE_PRIVATE).getInt("FILER_CHAT_AGE", 0));

        // A fresh screen reads the saved choice back and shows the key-check dialog again; its
        // neutral button finishes the screen once the looper runs the click.
        ChatFilterActivity again = Robolectric.buildActivity(ChatFilterActivity.class,
                new Intent(ctx, ChatFilterActivity.class)).setup().get();
        assertTrue(again.genderSecondToggle.isChecked());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }

    @Test
    public void ratingReturnsTheStarsAsResultCode() {
        ChatRatingActivity rating = Robolectric.buildActivity(ChatRatingActivity.class,
                new Intent(ctx, ChatRatingActivity.class)).setup().get();
        // Each star view returns its number as the result code and finishes, so s4 gives 4.
        rating.findViewById(R.id.s4).performClick();
        assertEquals(4, shadowOf(rating).getResultCode());
        assertTrue(rating.isFinishing());

        ChatRatingActivity closed = Robolectric.buildActivity(ChatRatingActivity.class,
                new Intent(ctx, ChatRatingActivity.class)).setup().get();
        closed.findViewById(R.id.btnClose).performClick();
        // Close gives 0, equal to Activity.RESULT_CANCELED.
        assertEquals(0, shadowOf(closed).getResultCode());
        assertTrue(closed.isFinishing());
    }
}
