/*
 * Launches the app's launcher activity, waits for Splash to start Main and finish, then builds
 * Main and waits for its list to fill from the copied word database.
 */
package com.obtato.english.vocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashCopiesTheWordDatabaseAndEndsOnMainListingItsClasses() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();

        // This polls the looper in 100 ms steps, for up to 10 s, until a start is recorded.
        Intent next = StartApp.waitForNextActivity(splash, 10_000);
        assertNotNull("Splash started no screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView classes = main.findViewById(R.id.list_view);
        // The list fills asynchronously. waitForNextActivity only serves here to run the looper
        // 100 ms per round, for up to 10 s.
        for (int waited = 0; classes.getChildCount() == 0 && waited < 10_000; waited += 100) {
            StartApp.waitForNextActivity(main, 100);
        }
        // allword.db's lesson_tbl holds classes 6, 7 and 13
        assertEquals(3, classes.getAdapter().getCount());
        // Rows follow the table's order, so row 0 is class 6.
        TextView title = classes.getChildAt(0).findViewById(R.id.class_title);
        assertTrue(title.getText().toString(), title.getText().toString().startsWith("Class 6"));
    }
}
