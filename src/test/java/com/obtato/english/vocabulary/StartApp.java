package com.obtato.english.vocabulary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app in its host (Robolectric) as a launcher would: the manifest's MAIN/LAUNCHER activity, then every
 * activity that the running screen starts, printing what each screen shows.
 *   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.click=view_id_name]
 * Not matched by Surefire's default includes, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        if (intent == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        String click = System.getProperty("start.click", "");
        for (int screen = 0; intent != null && screen < 5; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("== " + activity.getClass().getName());
            intent = waitForNextActivity(activity, 10_000);
            dump(activity.getWindow().getDecorView(), 1);
            if (intent == null && !click.isEmpty()) {
                int id = activity.getResources().getIdentifier(click, "id", ctx.getPackageName());
                View v = id == 0 ? null : activity.findViewById(id);
                if (v != null) {
                    System.out.println("-- click #" + click);
                    v.performClick();
                    click = "";
                    intent = waitForNextActivity(activity, 10_000);
                }
            }
        }
    }

    /** Runs the main looper (and lets background threads work) until the activity starts another one. */
    public static Intent waitForNextActivity(Activity activity, long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #").append(v.getId());
            }
        }
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
