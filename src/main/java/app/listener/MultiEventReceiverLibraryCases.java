/*
 * Handles broadcasts with a receiver whose branch is picked by the integer type fixed at
 * construction, each branch casting the shared target to its own class. Types 2 and 3 forward to a
 * method on the target, type 4 turns the active network into a numeric code for Vq.d, and type 5
 * passes non-sticky intents to Xa.j. Type 6 relays the intent to receivers in Rq.g whose filter
 * matches its action, and type 7 keeps a user-present flag. Any other type updates a
 * NetworkConnectivityMonitor and, on reconnection, calls into image requests that are not yet
 * done.
 */
package app.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;
import app.loader.ImageRequestTracker;
import app.network.NetworkConnectivityMonitor;
import app.screen.ScreenState;
import app.util.CollectionUtils;
import com.google.android.gms.internal.ads.Ps;
import com.google.android.gms.internal.ads.Rq;
import com.google.android.gms.internal.ads.Vq;
import com.google.android.gms.internal.ads.Xa;
import com.google.android.gms.internal.ads.ZA;
import com.google.android.gms.internal.ads.bC;
import com.google.android.gms.internal.ads.c5;
import com.google.android.gms.internal.ads.fC;
import com.google.android.gms.internal.ads.qq;
import com.google.android.gms.internal.ads.y4;
import com.google.android.gms.internal.measurement.I1_2;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Library cases moved out of MultiEventReceiver (types 2-7 and the default): Play-services ads,
 * screen-state and Glide connectivity-monitor receivers on obfuscated library internals, which the
 * app never builds. The file stays out of the build so the lines still stand.
 */
final class MultiEventReceiverLibraryCases extends BroadcastReceiver {

    /**
     * Values 2 to 7 pick their own branch and every other value falls to the default branch, so
     * the target passed alongside must be the class that branch casts to, or onReceive throws
     * ClassCastException.
     */
    public final int type;
    public final Object target;

    MultiEventReceiverLibraryCases(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (this.type) {
            case 2:
                ((y4) this.target).c();
                break;
            case 3:
                ((c5) this.target).c(3);
                break;
            case 4:
                {
                    int type;
                    // A missing ConnectivityManager yields code 0, the same code used when a
                    // SecurityException is thrown.
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                    // Starts at 6 so that cellular subtypes not listed below, such as 0, 16 or 19,
                    // are reported as 6.
                    int cellularType = 6;
                    if (connectivityManager == null) {
                        type = 0;
                    } else {
                        try {
                            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                            // No active network, or one that is not connected, is reported as 1.
                            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                                type = 1;
                            } else {
                                int networkType = activeNetworkInfo.getType();
                                // Types 0, 4 and 5 are the mobile network types, so the subtype
                                // decides the code. For example, subtype 1 or 2 gives 3, subtype
                                // 13 gives 5 and subtype 18 gives 2.
                                if (networkType == 0 || networkType == 4 || networkType == 5) {
                                    switch (activeNetworkInfo.getSubtype()) {
                                        case 1:
                                        case 2:
                                            cellularType = 3;
                                            break;
                                        case 3:
                                        case 4:
                                        case 5:
                                        case 6:
                                        case 7:
                                        case 8:
                                        case 9:
                                        case 10:
                                        case 11:
                                        case 12:
                                        case 14:
                                        case 15:
                                        case 17:
                                            cellularType = 4;
                                            break;
                                        case 13:
                                            cellularType = 5;
                                            break;
                                        case 18:
                                            cellularType = 2;
                                            break;
                                        case 20:
                                            // Subtype 20 gives 9 only when Ps.a is at least 29,
                                            // and 0 otherwise.
                                            if (Ps.a >= 29) {
                                                cellularType = 9;
                                            } else {
                                                cellularType = 0;
                                            }
                                            break;
                                    }
                                    type = cellularType;
                                } else if (networkType != 1) {
                                    // Network type 6 maps to 5, type 9 maps to 7, and any other
                                    // non-mobile type except 1 maps to 8. Type 1 maps to 2 in the
                                    // next branch.
                                    type = networkType != 6 ? networkType != 9 ? 8 : 7 : 5;
                                } else {
                                    type = 2;
                                }
                            }
                        } catch (SecurityException unused) {
                            type = 0;
                        }
                    }
                    int sdkInt = Ps.a;
                    Vq instance = (Vq) this.target;
                    // Only code 5 with Ps.a at least 31 goes through TelephonyManager. A callback
                    // built on the Vq instance is registered on the main executor and then
                    // unregistered straight away, and code 5 itself is not passed to Vq.d on this
                    // path.
                    if (sdkInt >= 31 && type == 5) {
                        try {
                            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                            // throw null raises a NullPointerException, which the RuntimeException
                            // handler below catches, so a missing TelephonyManager still ends in
                            // Vq.d(instance, 5).
                            if (telephonyManager == null) throw null;
                            qq callback = new qq(instance);
                            telephonyManager.registerTelephonyCallback(context.getMainExecutor(), callback);
                            telephonyManager.unregisterTelephonyCallback(callback);
                        } catch (RuntimeException unused2) {
                            Vq.d(instance, 5);
                        }
                    } else {
                        Vq.d(instance, type);
                    }
                }
                break;
            case 5:
                // Skips the sticky broadcast delivered at registration, so only intents that
                // arrive later reach owner.j.
                if (!isInitialStickyBroadcast()) {
                    Xa owner = (Xa) this.target;
                    bC result = bC.c(context, intent, (ZA) owner.x, (fC) owner.w);
                    owner.j(result);
                }
                break;
            case 6:
                Rq registry = (Rq) this.target;
                // Matching receivers are gathered into a list before any is called. A receiver
                // that changes registry.g from onReceive, on this thread, which already holds the
                // reentrant lock, therefore does not disturb the map iteration.
                synchronized (registry) {
                    ArrayList receivers = new ArrayList();
                    for (Map.Entry<BroadcastReceiver, IntentFilter> entry : ((WeakHashMap<BroadcastReceiver, IntentFilter>) registry.g).entrySet()) {
                        // Only the action is compared. For example, a filter holding one action
                        // receives an intent with that action and no other.
                        if (entry.getValue().hasAction(intent.getAction())) {
                            receivers.add(entry.getKey());
                        }
                    }
                    int size = receivers.size();
                    for (int index = 0; index < size; index++) {
                        ((BroadcastReceiver) receivers.get(index)).onReceive(context, intent);
                    }
                }
                break;
            case 7:
                // Actions other than these two leave userPresent unchanged.
                if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
                    ((ScreenState) this.target).userPresent = true;
                } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                    ((ScreenState) this.target).userPresent = false;
                }
                break;
            default:
                NetworkConnectivityMonitor monitor = (NetworkConnectivityMonitor) this.target;
                // The old value is kept so the listener is notified only when checkConnected gives
                // a different result. A repeated broadcast with no change does nothing more.
                boolean wasConnected = monitor.connected;
                ((NetworkConnectivityMonitor) this.target).connected = NetworkConnectivityMonitor.checkConnected(context);
                if (wasConnected != ((NetworkConnectivityMonitor) this.target).connected) {
                    // Level 3 is Log.DEBUG, so the message is built only when debug logging is
                    // enabled for this tag.
                    if (Log.isLoggable("ConnectivityMonitor", 3)) {
                        Log.d("ConnectivityMonitor", "connectivity changed, isConnected: " + ((NetworkConnectivityMonitor) this.target).connected);
                    }
                    NetworkConnectivityMonitor changedMonitor = (NetworkConnectivityMonitor) this.target;
                    I1_2 listener = changedMonitor.listener;
                    // Only a change to connected reaches the request loop. On a change to
                    // disconnected, listener.getClass() runs, which throws NullPointerException if
                    // listener is null.
                    if (changedMonitor.connected) {
                        com.bumptech.glide.g_2 lock = (com.bumptech.glide.g_2) listener.f_2;
                        synchronized (lock) {
                            ImageRequestTracker tracker = (ImageRequestTracker) listener.d_2;
                            // The loop walks the result of CollectionUtils.snapshot rather than
                            // tracker.requests directly, while holding the lock taken above.
                            Iterator it = CollectionUtils.snapshot((Set) tracker.requests).iterator();
                            while (it.hasNext()) {
                                com.bumptech.glide.request.e request = (com.bumptech.glide.request.e) ((com.bumptech.glide.request.b) it.next());
                                // Requests for which h() or g() returns true are left alone. Every
                                // other request gets e() and then one of the two calls below.
                                if (!request.h() && !request.g()) {
                                    request.e();
                                    // While the tracker is paused, c() is not called and the
                                    // request is appended to pendingRequests instead.
                                    if (tracker.paused) {
                                        ((ArrayList) tracker.pendingRequests).add(request);
                                    } else {
                                        request.c();
                                    }
                                }
                            }
                        }
                    } else {
                        listener.getClass();
                    }
                }
                break;
        }
    }
}
