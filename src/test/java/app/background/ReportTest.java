package app.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.obtato.english.vocabulary.MainActivity;

import config.WebHosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.WebStandIn;

/** Error reports are written to the realtime database (stand-in), 5 s apart, 13 at most (count 0..12). */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    static final DatabaseReference REPORTS = FirebaseDatabase.getInstance().getReference("10/Unexpected");

    static Map<?, ?> waitFor(String tag) throws InterruptedException {
        for (int i = 0; i < 100 && REPORTS.child(tag).getValue() == null; i++) Thread.sleep(20);
        return (Map<?, ?>) REPORTS.child(tag).getValue();
    }

    /** The lines of the only report under tag (root version "1.0" → "10", date, time key). */
    static Map<?, ?> onlyReport(String tag) throws InterruptedException {
        Map<?, ?> byDate = waitFor(tag);
        assertNotNull("no report under " + tag, byDate);
        Map<?, ?> byTime = (Map<?, ?>) byDate.values().iterator().next();
        assertEquals(1, byTime.size());
        return (Map<?, ?>) byTime.values().iterator().next();
    }

    @Test
    public void mainWithoutTheWordDatabaseReportsIt() throws Exception {
        // this test's storage, where Splash has not copied the database (an earlier test's dirs may be cached)
        ImageLoader.rootDirs = null;
        ImageLoader.externalDirs = null;
        // Main also fetches the house ads: from the stand-in server
        System.setProperty(WebHosts.PROPERTY, WebStandIn.start(0));
        ImageLoader.sendCount = 0;
        ImageLoader.lastSendTime = 0;
        REPORTS.setValue(null, null);
        // started without Splash's copy of allword.db
        Robolectric.buildActivity(MainActivity.class).setup();
        Map<?, ?> lines = onlyReport("TextDBV2");
        assertEquals("MainActivity", lines.get("01"));
        assertEquals("openDatabase invalid size", lines.get("02"));
    }

    @Test
    public void reportsAreThrottled() throws Exception {
        ImageLoader.sendCount = 0;
        ImageLoader.lastSendTime = 0;
        REPORTS.setValue(null, null);
        android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        ImageLoader.writeLog(ctx, "First", "one");
        assertEquals("one", onlyReport("First").get("01"));
        // within 5 s: dropped
        ImageLoader.writeLog(ctx, "Second", "two");
        Thread.sleep(300);
        assertNull(REPORTS.child("Second").getValue());
        // 5 s later: written
        ImageLoader.lastSendTime -= 5000;
        ImageLoader.writeLog(ctx, "Third", "three");
        assertEquals("three", onlyReport("Third").get("01"));
        // after the 13th send: none
        ImageLoader.sendCount = 13;
        ImageLoader.lastSendTime = 0;
        ImageLoader.writeLog(ctx, "Fourth", "four");
        Thread.sleep(300);
        assertNull(REPORTS.child("Fourth").getValue());
    }
}
