/*
 * Drives the app's ad flow under Robolectric. Each test first sets WebHosts.PROPERTY to the
 * address WebStandIn.start(0) returns and resets the static state that ad showing reads. It then
 * walks the activities a user would see. startMain runs the launcher intent through Splash into
 * MainActivity and waits until the ad list lands in AppUtils.items, so every back-press test calls
 * it first. Those tests take the popup intent from Main's shadow, build PopupAdsActivity from it
 * and press its buttons, while the list test builds AdsListActivity on its own. How often each ad
 * was shown is kept in the MY_REF preferences, keyed by package name.
 */
package com.libs.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import ads.AdViewHolder;

import app.background.AppUtils;
import app.background.ImageLoader;
import app.background.RequestThrottle;

import com.libs.entry.AdEntry;
import com.obtato.english.vocabulary.MainActivity;
import com.obtato.english.vocabulary.Splash;
import com.obtato.english.vocabulary.StartApp;

import config.WebHosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;

import server.WebStandIn;

/** The house ads of the stand-in server (ad_popup_en.xml: grammar, listening, word puzzle). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Every test reads MY_REF and other preferences from this application, and the throttle
     * singleton is always reached with it.
     */
    Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void theStandIn() throws Exception {
        System.setProperty(WebHosts.PROPERTY, WebStandIn.start(0));
        // Static state outlives a test, so the last network check, the ad list, the throttle's
        // lastShownTime and its purchased flag are all reset. Each test then fetches and shows ads
        // as on a first run.
        AppUtils.INSTANCE.setLastNetworkCheck(0);
        AppUtils.items = new ArrayList<>();
        RequestThrottle.getInstance(ctx).lastShownTime = 0;
        RequestThrottle.getInstance(ctx).purchased = false;
        // each test has new storage dirs: drop those an earlier test cached
        ImageLoader.rootDirs = null;
        ImageLoader.externalDirs = null;
    }

    @After
    public void unpaid() {
        // The throttle is reached through getInstance, so a purchased flag left true by one test
        // would carry into the next.
        RequestThrottle.getInstance(ctx).purchased = false;
    }

    /**
     * Advances the main looper by 100 ms of virtual time, then sleeps 10 ms of real time so
     * background work such as the ad fetch can move on between polls.
     */
    static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(10);
    }

    /**
     * The data string is the failure message, so a mismatch prints the whole store address.
     */
    static void assertOpensTheStoreAt(Intent store, String pack) {
        assertNotNull(store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        assertTrue(store.getDataString(), store.getDataString().endsWith("details?id=" + pack));
    }

    /** Launcher → Splash → Main, which fetches the ad list into AppUtils.items. */
    MainActivity startMain() throws Exception {
        // Starting from the launcher intent gives Splash what a real launch gives it;
        // waitForNextActivity returns the intent Splash starts, waiting up to 10 000 ms.
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Intent next = StartApp.waitForNextActivity(Robolectric.buildActivity(Splash.class, launch).setup().get(), 10_000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Polls at most 100 times; if the list never fills, the count assertion on the next line
        // fails before any back-press check.
        for (int i = 0; i < 100 && AppUtils.items.isEmpty(); i++) idle();
        assertEquals(3, AppUtils.items.size());
        return main;
    }

    @Test
    public void backOnMainShowsAHouseAdThatInstallsOrSkips() throws Exception {
        MainActivity main = startMain();
        // With the throttle reset and nothing shown yet, back does not finish Main at once but
        // starts the popup for a result.
        main.onBackPressed();
        ShadowActivity.IntentForResult shown = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1114, shown.requestCode);
        // Showing grammar first raised its count from 0 to 1, so the first ad under its quota is
        // picked.
        assertEquals(1, ctx.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("com.example.grammar", 0));
        PopupAdsActivity popup = Robolectric.buildActivity(PopupAdsActivity.class, shown.intent).setup().get();
        assertEquals("Grammar Practice", ((TextView) popup.findViewById(R.id.txtTitle)).getText().toString());
        // Install opens the store page, returns 1 and closes the popup.
        popup.findViewById(R.id.btnInstall).performClick();
        assertOpensTheStoreAt(shadowOf(popup).getNextStartedActivity(), "com.example.grammar");
        assertEquals(1, shadowOf(popup).getResultCode());
        assertTrue(popup.isFinishing());
        // the popup closed: Main finishes the back press
        shadowOf(main).receiveResult(shown.intent, 1, null);
        assertTrue(main.isFinishing());

        // A second popup from the same intent checks skip; the loop drains anything already queued
        // so the null check below sees only what skip starts.
        PopupAdsActivity again = Robolectric.buildActivity(PopupAdsActivity.class, shown.intent).setup().get();
        while (shadowOf(again).getNextStartedActivity() != null) ;
        again.findViewById(R.id.btnSkip).performClick();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(0, shadowOf(again).getResultCode());
        assertTrue(again.isFinishing());
    }

    @Test
    public void anAdShownItsQuotaGivesWayAndPremiumShowsNone() throws Exception {
        // grammar was shown num_popup (3) times this round
        ctx.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit().putInt("com.example.grammar", 3).commit();
        MainActivity main = startMain();
        main.onBackPressed();
        // The chosen ad travels as the item_show_ad extra; with grammar at its quota, listening
        // comes next.
        AdEntry shown = (AdEntry) shadowOf(main).getNextStartedActivityForResult().intent.getSerializableExtra("item_show_ad");
        assertEquals("com.example.listening", shown.getPack());
        // Main stays open until the popup answers.
        assertFalse(main.isFinishing());

        // Zeroing lastShownTime means elapsed time cannot block the second popup, so only the
        // purchased flag differs.
        RequestThrottle.getInstance(ctx).lastShownTime = 0;
        RequestThrottle.getInstance(ctx).purchased = true;
        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
        // The loop above drained the first popup's intent, so a null here means this press started
        // none and Main finished directly.
        main.onBackPressed();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertTrue(main.isFinishing());
    }

    @Test
    public void moreAppsListsTheAdsAndOpensTheirStorePage() throws Exception {
        // LANGUAGE_CODE vi makes AdsListActivity fetch the Vietnamese list itself; items stays
        // null until it arrives.
        ctx.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit().putString("LANGUAGE_CODE", "vi").commit();
        AdsListActivity more = Robolectric.buildActivity(AdsListActivity.class).setup().get();
        for (int i = 0; i < 100 && more.items == null; i++) idle();
        // ad_popup_vi_v2.xml: two ads, between the list's header and footer spacers
        ListView list = more.listView;
        // Header at 0, ads at 1 and 2, footer at 3, so position 2 is the second ad, listening.
        assertEquals(2 + 2, list.getAdapter().getCount());
        AdViewHolder row = (AdViewHolder) list.getAdapter().getView(2, null, list);
        assertEquals("Luyện nghe", row.titleView.getText().toString());
        row.performClick();
        assertOpensTheStoreAt(shadowOf(more).getNextStartedActivity(), "com.example.listening");
        // Opening a store page leaves the list screen open.
        assertFalse(more.isFinishing());
    }
}
