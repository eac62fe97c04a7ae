package com.obtato.english.vocabulary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Locale;

/**
 * Starts the app in its host (Robolectric) as a launcher would: the manifest's MAIN/LAUNCHER activity, then every
 * activity that the running screen starts, printing what each screen shows. start.click names views to click in turn,
 * each by its id name or its text, on the screen or dialog in front ("back" presses Back); a row of a list is clicked
 * as a list item. Permission requests are answered as a user tapping Allow.
 * start.device gives the device's settings as resource qualifiers (vi-rVN: a device in Vietnamese).
 *   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.click=name,name,...] [-Dstart.device=vi-rVN]
 * Not matched by Surefire's default includes, so `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.DeviceBack.class)
public class StartApp {

    /**
     * Back as a device gives it to a screen with a screen below it: Activity.onBackPressed pops a fragment or else
     * ends the screen by finishAfterTransition(), which runs the screen's own finish(). Robolectric's ends it without.
     */
    @Implements(Activity.class)
    public static class DeviceBack extends ShadowActivity {
        @RealObject Activity real;

        @Implementation
        protected void onBackPressed() {
            android.app.FragmentManager fragments = real.getFragmentManager();
            if (fragments.isStateSaved() || !fragments.popBackStackImmediate()) real.finishAfterTransition();
        }
    }

    @Test
    public void start() throws Exception {
        String device = System.getProperty("start.device");
        if (device != null) {
            // the device's settings as resource qualifiers, such as its language: vi-rVN
            RuntimeEnvironment.setQualifiers("+" + device);
            Locale.setDefault(RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0));
        }
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        if (intent == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        ArrayDeque<String> clicks = new ArrayDeque<>();
        for (String c : System.getProperty("start.click", "").split(",")) if (!c.isBlank()) clicks.add(c.trim());
        ArrayDeque<Activity> callers = new ArrayDeque<>();
        ArrayDeque<Intent> started = new ArrayDeque<>();
        Activity activity = null;
        for (int step = 0; step < 40; step++) {
            if (intent != null) {
                if (activity != null) {
                    callers.push(activity);
                    started.push(intent);
                }
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                System.out.println("== " + activity.getClass().getName());
            } else if (activity.isFinishing() && !callers.isEmpty()) {
                // back to the screen that started this one, with its result
                Activity caller = callers.pop();
                shadowOf(caller).receiveResult(started.pop(), shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
                activity = caller;
                if (activity.isFinishing()) continue;
                System.out.println("== back to " + activity.getClass().getName());
            } else {
                break;
            }
            intent = waitForNextActivity(activity, 10_000);
            if (intent == null && allowPermissions(activity)) intent = waitForNextActivity(activity, 10_000);
            dumpFront(activity);
            while (intent == null && !activity.isFinishing() && !clicks.isEmpty()) {
                Dialog dialog = frontDialog(activity);
                if (clicks.peek().equals("back")) {
                    System.out.println("-- " + clicks.poll());
                    if (dialog != null) dialog.onBackPressed();
                    else activity.onBackPressed();
                } else {
                    View v = find((dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView(), clicks.peek());
                    if (v == null) throw new AssertionError("nothing shown is named " + clicks.peek());
                    System.out.println("-- click " + clicks.poll());
                    click(v);
                }
                intent = waitForNextActivity(activity, 10_000);
                if (intent == null && allowPermissions(activity)) intent = waitForNextActivity(activity, 10_000);
                if (intent == null) dumpFront(activity);
            }
        }
    }

    /** The first shown view whose id name is the given one, or whose text is it or begins with it and a space. */
    static View find(View v, String name) {
        if (v.getVisibility() != View.VISIBLE) return null;
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (text.equals(name) || text.startsWith(name + " ")) return v;
        try {
            if (v.getId() > 0 && v.getResources().getResourceEntryName(v.getId()).equals(name)) return v;
        } catch (Resources.NotFoundException e) {
            // an id made at run time
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view: the nearest clickable one of it and its parents takes the click, else the list row that holds it. */
    static void click(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.isClickable()) {
                p.performClick();
                return;
            }
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int position = list.getPositionForView(p);
                list.performItemClick(p, position, list.getItemIdAtPosition(position));
                return;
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

    /** Answers the permissions that the activity asked for as a user tapping Allow would; true if it asked. */
    static boolean allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked == null || asked == lastAnswered) return false;
        lastAnswered = asked;
        System.out.println("-- allow " + String.join(", ", asked.requestedPermissions));
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        return true;
    }

    static ShadowActivity.PermissionsRequest lastAnswered;

    /** The dialog that the activity shows over itself, or null. */
    static Dialog frontDialog(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        Context owner = dialog.getContext();
        while (owner instanceof ContextWrapper && owner != activity) owner = ((ContextWrapper) owner).getBaseContext();
        return owner == activity ? dialog : null;
    }

    /** Prints the screen and the dialog shown over it. */
    static void dumpFront(Activity activity) {
        dump(activity.getWindow().getDecorView(), 1);
        Dialog dialog = frontDialog(activity);
        if (dialog != null) dump(dialog.getWindow().getDecorView(), 1);
    }

    static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() > 0) {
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
