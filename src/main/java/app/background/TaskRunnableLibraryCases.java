/*
 * Runs one of six background steps chosen by kind, each fed one payload object and one boolean
 * flag. The steps push the flag into an ads signal object and a player-state object, reconcile the
 * measurement default-data-collection setting with its actual status, re-render a view with the
 * flag, or create and start a signal client. The constructor stores the triple unchanged, and run
 * casts payload to the type its case expects, so kind and payload type must be chosen together.
 */
package app.background;

import android.content.Context;

import android.view.View;
import android.widget.ImageView;
import com.google.android.gms.internal.ads.Az;
import com.google.android.gms.internal.ads.C_2;
import com.google.android.gms.internal.ads.Gi;
import com.google.android.gms.internal.ads.Ps;
import com.google.android.gms.internal.ads.fB;
import com.google.android.gms.internal.ads.g4;
import com.google.android.gms.internal.ads.ji;
import com.google.android.gms.internal.ads.jp;
import com.google.android.gms.internal.ads.xa;
import com.google.android.gms.measurement.internal.K_2;
import com.google.android.gms.measurement.internal.h0_2;
import com.google.android.gms.measurement.internal.z0_2;
import java.util.Map;
import java.util.concurrent.Executors;
import signals.SignalTask;

/**
 * Library cases moved out of TaskRunnable (kinds 1-5 and the default): Play-services ads and
 * measurement internals under obfuscated names, which the app never builds. TaskRunnable keeps
 * kind 0 (reminder alarms). The file stays out of the build so the lines still stand.
 */
final class TaskRunnableLibraryCases implements Runnable {
    /**
     * Chooses the case in run; values other than 1 to 5 fall to the default client-creation
     * branch.
     */
    public final int kind;
    public final Object payload;
    /**
     * The boolean that each case passes on or stores.
     */
    public final boolean flag;

    TaskRunnableLibraryCases(int kind, Object payload, boolean flag) {
        this.kind = kind;
        this.payload = payload;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Cases 1 and 2 only forward the flag to the payload.
            case 1:
                ((com.google.android.gms.ads.nonagon.signalgeneration.q) this.payload).e(this.flag, false);
                break;

            case 2:
                ((xa) this.payload).u(this.flag);
                break;

            // Updates a0 only when the flag differs from its current value. It then queues an Az
            // event under code 23 and flushes the listeners with b(), so repeating the same flag
            // notifies nobody.
            case 4: {
                C_2 owner = (C_2) this.payload;
                owner.getClass();
                int ignoredValue = Ps.a;
                fB state = owner.b.c;
                boolean enabled = this.flag;
                if (state.a0 != enabled) {
                    state.a0 = enabled;
                    Az az = new Az(enabled);
                    jp listeners = state.A;
                    listeners.c(23, az);
                    listeners.b();
                }
                break;
            }

            // Captures the effective status f() before the stored default P is overwritten, so the
            // two can be compared afterwards.
            case 5: {
                z0_2 service = (z0_2) this.payload;
                boolean wasEnabled = ((h0_2) service.c).f();
                h0_2 previousState = (h0_2) service.c;
                Boolean previousValue = previousState.P;
                boolean alreadySet = previousValue != null && previousValue.booleanValue();
                h0_2 targetState = (h0_2) service.c;
                Boolean requested = this.flag;
                targetState.P = requested;
                // A null P counts as false. Example: P is null and the flag is false, so
                // alreadySet is false, equals the request, and "already set" is logged.
                if (alreadySet == requested) {
                    K_2 logger = ((h0_2) service.c).x;
                    h0_2.e(logger);
                    logger.C.f(requested, "Default data collection state already set to");
                }
                // Stops quietly, after T(), only when f() changed and now equals the new default.
                // In every other case the mismatch line is logged first and T() still runs.
                if (((h0_2) service.c).f() != wasEnabled) {
                    boolean nowEnabled = ((h0_2) service.c).f();
                    h0_2 updatedState = (h0_2) service.c;
                    Boolean updatedValue = updatedState.P;
                    boolean defaultEnabled = false;
                    if (updatedValue != null && updatedValue.booleanValue()) {
                        defaultEnabled = true;
                    }
                    if (nowEnabled == defaultEnabled) {
                        service.T();
                        break;
                    }
                }
                K_2 statusLogger = ((h0_2) service.c).x;
                h0_2.e(statusLogger);
                statusLogger.z.h("Default data collection is different than actual status", this.flag, wasEnabled ? Boolean.TRUE : Boolean.FALSE);
                service.T();
                break;
            }

            case 3: {
                ji controller = (ji) this.payload;
                // Collects the view, both maps and the scale type from the controller and passes
                // them with the flag in one call to controller.l.m.
                View view = ((Gi) controller.u).b();
                Map firstMap = ((Gi) controller.u).m();
                Map secondMap = ((Gi) controller.u).n();
                ImageView.ScaleType scaleType = controller.j();
                boolean flagValue = this.flag;
                controller.l.m(null, view, firstMap, secondMap, flagValue, scaleType, 0);
                break;
            }

            // Prefers the application context when there is one. Client creation in g4.i runs
            // under the g4 class lock so concurrent tasks do not create clients at the same time.
            // A NullPointerException is reported with code 2027 and the milliseconds spent so far,
            // and it is not rethrown.
            default: {
                boolean flagValue = this.flag;
                SignalTask task = (SignalTask) this.payload;
                long currentTimeMillis = System.currentTimeMillis();
                try {
                    String str = task.config.key;
                    Context context2 = task.context;
                    Context applicationContext = context2.getApplicationContext();
                    if (applicationContext != null) {
                        context2 = applicationContext;
                    }
                    boolean option = task.option;
                    g4 client;
                    synchronized (g4.class) {
                        client = g4.i(str, context2, Executors.newCachedThreadPool(), flagValue, option);
                    }
                    client.l();
                    return;
                } catch (NullPointerException e) {
                    task.reporter.report(2027, System.currentTimeMillis() - currentTimeMillis, e);
                    return;
                }
            }
        }
    }
}
