/*
 * Before each test, starts the server from WebStandIn and sets WebHosts.PROPERTY to the address it
 * returns, so the app's web calls go there. The tests drive the house-ad download from Main, the
 * translation LookupTask and the account calls of User. Each of these replies through a Handler on
 * the main looper. The helpers poll by advancing the looper 50 ms and sleeping 20 ms, so
 * background threads get real time to finish.
 */
package webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.background.AppUtils;

import com.libs.entry.AdEntry;
import com.libs.entry.Mean;
import com.libs.entry.TranslateEntry;
import com.libs.entry.WebserviceMess;
import com.libs.entry_account.User;
import com.libs.entry_account.UserData;
import com.obtato.english.vocabulary.MainActivity;
import com.obtato.english.vocabulary.Splash;
import com.obtato.english.vocabulary.StartApp;

import config.WebHosts;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.WebStandIn;

/**
 * The setting "vocabulary.server" points the app's web calls at the stand-in server (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
public class WebServerTest {

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        // @Before runs before every test, so each test reaches a server started for it.
        System.setProperty(WebHosts.PROPERTY, WebStandIn.start(0));
    }

    @Test
    public void mainDownloadsTheHouseAdListFromTheServerAndParsesIt() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // Splash runs first, so Main starts from the intent Splash produces.
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        Intent next = StartApp.waitForNextActivity(splash, 10_000);
        // Emptying AppUtils.items before Main starts lets the loop tell a finished download from
        // older contents. It polls up to 100 rounds of about 100 ms.
        AppUtils.items = new ArrayList<>();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int i = 0; i < 100 && AppUtils.items.isEmpty(); i++) StartApp.waitForNextActivity(main, 100);

        // ad_popup_en.xml of the stand-in: three ads, "des" with a literal \n
        List<AdEntry> ads = AppUtils.items;
        // The literal \n in des comes back as a real line break, and the icon path stays relative.
        assertEquals(3, ads.size());
        assertEquals("com.example.grammar", ads.get(0).getPack());
        assertEquals("Practise English grammar with short quizzes.\nTen minutes a day.", ads.get(0).getDes());
        assertEquals("/ad/icon/puzzle.png", ads.get(2).getIcon());
    }

    @Test
    public void translationFallsBackFromTheDictionarySourceToMyMemory() throws Exception {
        // A bare Activity is enough as the context for LookupTask.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a single word: the first source answers; a phrase: only the JSON source does
        assertEquals("bạn bè", lookup(activity, "friend").getMain());
        assertEquals("cảm ơn", lookup(activity, "thank you").getMain());
    }

    /**
     * Sends one en-to-vi request (message id 7) through LookupTask on the thread pool. The
     * main-looper handler keeps msg.obj, a WebserviceMess whose data is the Mean. The wait is 200
     * rounds of about 70 ms, roughly 14 s.
     */
    private static Mean lookup(Activity activity, String word) throws InterruptedException {
        TranslateEntry entry = new TranslateEntry();
        entry.setWord(word);
        entry.setFrom("en");
        entry.setTo("vi");
        WebserviceMess request = new WebserviceMess();
        request.setMessId(7);
        request.setData(entry);
        Object[] result = new Object[1];
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            result[0] = msg.obj;
            return true;
        });
        new LookupTask(activity, handler, request).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        for (int i = 0; i < 200 && result[0] == null; i++) idle();
        assertNotNull("no reply for " + word, result[0]);
        return (Mean) ((WebserviceMess) result[0]).getData();
    }

    @Test
    public void accountFindsTheUserKeepsTheBackupAndEndsTheTokenOnLogout() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // the stand-in's accounts.txt knows google user g-100001 as "Mai Tran"
        UserData data = new UserData("g-100001", "M. T.", "mai.tran@example.com", "", 1, 2, "", 0);
        // Login fills the UserData passed in: status 1, the server's user id and full name in
        // place of the local ones, and 120 coins.
        User user = new User(data);
        Message[] reply = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            // Message.obtain copies the message because the looper recycles it after dispatch,
            // which would clear arg1 and obj before await reads them.
            reply[0] = Message.obtain(msg);
            return true;
        });

        user.loginKalaSocial("android", "session", handler);
        await(reply);
        assertEquals(1, data.userStatus);
        assertEquals("1001", data.userId);
        assertEquals("Mai Tran", data.fullname);
        assertEquals(120, data.coin);

        // The backup is posted and then fetched back, and both replies carry arg1 200.
        user.backupPostData(ctx, false, handler);
        assertEquals(200, await(reply).arg1);
        user.backupGetData(ctx, handler);
        assertEquals("the server's copy is restored", 200, await(reply).arg1);

        // Logout ends the token, so the next fetch replies with arg1 1 and the server's text
        // "Invalid access token".
        user.logout(handler);
        await(reply);
        user.backupGetData(ctx, handler);
        Message ended = await(reply);
        assertEquals(1, ended.arg1);
        assertEquals("Invalid access token", ended.obj);
    }

    /**
     * Waits up to 200 rounds, then returns the message and clears the slot, so the next await
     * waits for a new reply.
     */
    private static Message await(Message[] reply) throws InterruptedException {
        for (int i = 0; i < 200 && reply[0] == null; i++) idle();
        assertNotNull("no reply", reply[0]);
        Message got = reply[0];
        reply[0] = null;
        return got;
    }

    /**
     * Advancing the looper 50 ms delivers posted replies. The 20 ms sleep gives background threads
     * real time.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(20);
    }
}
