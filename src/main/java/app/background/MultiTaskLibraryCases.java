/*
 * Runs one of fifteen background steps, chosen by kind, for the Play-services ads and measurement
 * code. These cover a cache-entry fetch over a binder parcel, attribution error logging with a
 * click-URL ping, measurement event bundling and trigger-URI fetches, and load calls for app-open,
 * interstitial, rewarded and rewarded-interstitial ads. Each case reads its arguments from the
 * four Object slots, and what a slot holds depends on kind. A constructor and the case it sets up
 * must therefore agree on slot order, or the casts in run fail with ClassCastException. The
 * constructors shown set kinds 3, 5 and 10.
 */
package app.background;

import checks.Preconditions;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.internal.ads.B5;
import com.google.android.gms.internal.ads.Bk;
import com.google.android.gms.internal.ads.E5;
import com.google.android.gms.internal.ads.Em;
import com.google.android.gms.internal.ads.F5;
import com.google.android.gms.internal.ads.G5;
import com.google.android.gms.internal.ads.H5;
import com.google.android.gms.internal.ads.I5;
import com.google.android.gms.internal.ads.K6;
import com.google.android.gms.internal.ads.Lb;
import com.google.android.gms.internal.ads.N6;
import com.google.android.gms.internal.ads.Nl;
import com.google.android.gms.internal.ads.Pb;
import com.google.android.gms.internal.ads.Qe;
import com.google.android.gms.internal.ads.Sj;
import com.google.android.gms.internal.ads.T4;
import com.google.android.gms.internal.ads.V4;
import com.google.android.gms.internal.ads.Va;
import com.google.android.gms.internal.ads.Xa;
import com.google.android.gms.internal.ads.Zb;
import com.google.android.gms.internal.ads.a9;
import com.google.android.gms.internal.ads.fp;
import com.google.android.gms.internal.ads.lp;
import com.google.android.gms.internal.ads.mq;
import com.google.android.gms.internal.ads.up;
import com.google.android.gms.internal.ads.yo;
import com.google.android.gms.internal.ads.zc;
import com.google.android.gms.internal.ads.zzbcv;
import com.google.android.gms.internal.ads.zzbcy;
import com.google.android.gms.internal.measurement.T_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.D_2;
import com.google.android.gms.measurement.internal.Q0_2;
import com.google.android.gms.measurement.internal.U0_2;
import com.google.android.gms.measurement.internal.h0_2;
import com.google.android.gms.measurement.internal.l1_2;
import com.google.android.gms.measurement.internal.n1;
import com.google.android.gms.measurement.internal.t1_2;
import com.google.android.gms.measurement.internal.z0_2;
import com.google.android.gms.measurement.internal.zzbf;
import com.google.android.gms.measurement.internal.zzo;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReference;
import ads.LoadRequest;
import base.AdsSettings;
import callbacks.InterstitialLoadCallback;
import logging.Logger;
import play.services.AvailabilityHelper;
import query.QueryInfoCallback;
import shared.CacheClient;

/**
 * Library cases moved out of MultiTask (kinds 1-14 and the default, with their constructors):
 * Play-services ads and measurement internals under obfuscated names, which the app never builds.
 * MultiTask keeps kind 0 (the error report). The file stays out of the build so the lines still
 * stand.
 */
final class MultiTaskLibraryCases implements Runnable {
    /**
     * Selects the branch of run's switch; it is fixed when the object is built.
     */
    public final int kind;
    /**
     * Untyped argument slots whose meaning changes with kind, for example the callback in kind 5
     * but the Bundle of parameters in kind 10.
     */
    public final Object first;
    public final Object fourth;
    public final Object second;
    public final Object third;

    /**
     * Kind 3: logs the error against the owner's reporter and then pings clickUrl through the
     * reporter.
     */
    public MultiTaskLibraryCases(up owner, Throwable error, mq reporter, String clickUrl) {
        this.kind = 3;
        this.first = owner;
        this.second = error;
        this.third = reporter;
        this.fourth = clickUrl;
    }

    /**
     * Kind 5: the slot order differs from the parameter order. The callback goes to first, the
     * event to second, the service to third and the app id to fourth, which is where case 5 reads
     * them.
     */
    public MultiTaskLibraryCases(AppMeasurementDynamiteService appMeasurementDynamiteService, T_2 callback, zzbf event, String appId) {
        this.kind = 5;
        this.first = callback;
        this.second = event;
        this.fourth = appId;
        this.third = appMeasurementDynamiteService;
    }

    /**
     * Kind 10: the Bundle of event parameters is kept in first and the event name in second,
     * matching the casts in case 10.
     */
    public MultiTaskLibraryCases(n1 owner, String appId, String eventName, Bundle params) {
        this.kind = 10;
        this.fourth = appId;
        this.second = eventName;
        this.first = params;
        this.third = owner;
    }
    /**
     * Copies the slots into locals once, so every case reads the same four values.
     */
    public final void run() {
        Object second = this.second;
        Object fourth = this.fourth;
        Object third = this.third;
        Object first = this.first;
        switch (this.kind) {
            // Hands the same Sj to two calls, one with each deque, labelled "to" and "of".
            case 1: {
                com.google.android.gms.ads.nonagon.signalgeneration.u_2 signals = (com.google.android.gms.ads.nonagon.signalgeneration.u_2) first;
                Sj sj = (Sj) fourth;
                signals.b(sj, (ArrayDeque) second, "to");
                signals.b(sj, (ArrayDeque) third, "of");
                return;
            }
            // Fetches one cache entry through the client's remote service. On success the result
            // gets a readable stream plus the entry's flags. On any failure the result gets the
            // error and the cache connection is dropped.
            case 2: {
                up cache = (up) first;
                E5 client = (E5) fourth;
                zc result = (G5) third;
                try {
                    T4 service = (F5) client.u();
                    boolean alternateCall = client.E();
                    zzbcy request = (zzbcy) second;
                    zzbcv entry;
                    // Both branches build the same request parcel and differ only in the
                    // transaction code: 2 when client.E() is true, otherwise 1. The reply is
                    // recycled once the entry has been read from it.
                    if (alternateCall) {
                        Parcel data = service.F2();
                        V4.c(data, request);
                        Parcel reply = service.A3(data, 2);
                        entry = (zzbcv) V4.a(reply, zzbcv.CREATOR);
                        reply.recycle();
                    } else {
                        Parcel data = service.F2();
                        V4.c(data, request);
                        Parcel reply = service.A3(data, 1);
                        entry = (zzbcv) V4.a(reply, zzbcv.CREATOR);
                        reply.recycle();
                    }
                    // An entry whose a() is false has no contents. It is reported as a
                    // RuntimeException rather than thrown, and the connection is released.
                    if (!entry.a()) {
                        result.b(new RuntimeException("No entry contents."));
                        CacheClient.disconnect((CacheClient) cache.g);
                        return;
                    }
                    ParcelFileDescriptor.AutoCloseInputStream stream = entry.Q0();
                    H5 input = new H5(cache, stream);
                    // Probes one byte to learn whether the stream is empty. If read() throws, read
                    // stays -1, so the finally block closes the stream before the exception
                    // reaches the catch below.
                    int read = -1;
                    try {
                        read = input.read();
                    } finally {
                        if (read == -1) {
                            stream.close();
                        }
                    }
                    // An empty stream (read of -1) becomes an IOException, which the catch turns
                    // into a reported failure and a disconnect.
                    if (read == -1) {
                        throw new IOException("Unable to read from cache.");
                    }
                    // Pushes the probed byte back so the consumer of I5 still sees the stream from
                    // its first byte.
                    input.unread(read);
                    boolean downloaded;
                    // Reads d and g while holding the entry's own lock, since other threads may
                    // update them.
                    synchronized (entry) {
                        downloaded = entry.d;
                    }
                    boolean cacheHit = entry.f();
                    long length;
                    synchronized (entry) {
                        length = entry.g;
                    }
                    boolean prefetched = entry.b();
                    result.a(new I5(input, downloaded, cacheHit, length, prefetched));
                    return;
                } catch (IOException | RemoteException e) {
                    Logger.warn("Unable to obtain a cache service instance.", e);
                    result.b(e);
                    CacheClient.disconnect((CacheClient) cache.g);
                    return;
                }
            }
            // Flag r9 chooses between two reporters: Xa.f for full logging under
            // "AttributionReporting" and Xa.c for sampled logging under
            // "AttributionReportingSampled". The chosen one is stored on the Qe before use. In
            // both cases the click URL is then pinged with a null second argument.
            case 3: {
                K6 flag = N6.r9;
                boolean enabled = (Boolean) AdsSettings.instance.flags.get(flag);
                if (enabled) {
                    Qe qe = (Qe) ((up) first).g;
                    qe.i = Xa.f(qe.a);
                    ((Qe) ((up) first).g).i.a("AttributionReporting.registerSourceAndPingClickUrl", (Throwable) second);
                } else {
                    Qe qe = (Qe) ((up) first).g;
                    qe.h = Xa.c(qe.a);
                    ((Qe) ((up) first).g).h.a("AttributionReportingSampled.registerSourceAndPingClickUrl", (Throwable) second);
                }
                ((mq) third).a((String) fourth, null);
                return;
            }
            case 4: {
                // the value is not used
                Object ignored = ((Zb) first).p;
                // Passes the fourth, second and third slots to Em.c; the first slot is only read.
                Em.c((lp) fourth, (fp) second, (Nl) third);
                return;
            }
            // A nonzero status from checkAvailability means the service cannot take the event. In
            // that case the callback receives an empty byte array at once and nothing is queued.
            case 5: {
                AppMeasurementDynamiteService appMeasurementDynamiteService = (AppMeasurementDynamiteService) third;
                Q0_2 measurement = yo.f(appMeasurementDynamiteService.c);
                com.bumptech.glide.load.engine.bitmap_recycle.a_2 service = measurement.r();
                int status = AvailabilityHelper.checkAvailability(((h0_2) service.c).c, 12451000);
                T_2 callback = (T_2) first;
                if (status != 0) {
                    measurement.i().x.g("Not bundling data. Service unavailable or out of date");
                    measurement.r().Q(callback, new byte[0]);
                    return;
                }
                zzbf event = (zzbf) second;
                String appId = (String) fourth;
                // With the service available, the bundling work is queued on the measurement
                // object as a MultiTask built with kind 9, carrying the event, app id and
                // callback.
                measurement.B(new MultiTask(measurement, event, appId, callback, 9, false));
                return;
            }
            // Builds a U0_2 from the reference, both strings and the target from L(false), and
            // queues it on the measurement object rather than running it here.
            case 6: {
                z0_2 owner = (z0_2) third;
                Q0_2 measurement = yo.f(((h0_2) owner.c));
                zzo target = measurement.L(false);
                AtomicReference reference = (AtomicReference) first;
                String firstText = (String) fourth;
                String secondText = (String) second;
                measurement.B(new U0_2(measurement, reference, firstText, secondText, target));
                return;
            }
            case 7: {
                Q0_2 measurement = yo.f(((AppMeasurementDynamiteService) third).c);
                measurement.B(new U0_2(measurement, (String) fourth, (String) second, measurement.L(false), (T_2) first));
                return;
            }
            // All work runs while holding the reference's monitor. The notify in the finally block
            // wakes a thread waiting on it whether the URIs were fetched, no service was
            // connected, or the call threw. In the last two cases the reference keeps its old
            // value.
            case 8: {
                AtomicReference reference = (AtomicReference) first;
                synchronized (reference) {
                    try {
                        Q0_2 measurement = (Q0_2) third;
                        D_2 service = measurement.g;
                        if (service != null) {
                            reference.set(service.N((Bundle) second, (zzo) fourth));
                            measurement.K();
                        } else {
                            measurement.i().u.g("Failed to get trigger URIs; not connected to service");
                        }
                    } catch (RemoteException e) {
                        ((Q0_2) third).i().u.f(e, "Failed to get trigger URIs; remote exception");
                    } finally {
                        reference.notify();
                    }
                }
                return;
            }
            // bundled stays null unless the service answers. The finally block delivers it to the
            // callback in every case, so a failure arrives as null, while case 5's unavailable
            // path sends an empty array.
            case 9: {
                T_2 callback = (T_2) second;
                Q0_2 measurement = (Q0_2) third;
                byte[] bundled = null;
                try {
                    D_2 service = measurement.g;
                    if (service != null) {
                        bundled = service.i3((zzbf) first, (String) fourth);
                        measurement.K();
                    } else {
                        measurement.i().u.g("Discarding data. Failed to send event to service to bundle");
                    }
                } catch (RemoteException e) {
                    measurement.i().u.f(e, "Failed to send event to the service to bundle");
                } finally {
                    measurement.r().Q(callback, bundled);
                }
                return;
            }
            // Builds the event with origin "auto" and the current wall-clock time, checks that it
            // is not null, and then hands it to the service with the app id.
            case 10: {
                n1 owner = (n1) third;
                t1_2 utils = owner.b.c0();
                l1_2 service = owner.b;
                service.d().getClass();
                zzbf event = utils.F((String) second, (Bundle) first, "auto", System.currentTimeMillis(), false);
                Preconditions.checkNotNull(event);
                service.s(event, (String) fourth);
                return;
            }
            // Cases 11, 12, 14 and the default share one pattern: start a load for one ad format
            // with the request's info and callback. An IllegalStateException is logged through
            // Xa.c under a tag naming the format and is not rethrown.
            case 11: {
                Context context = (Context) first;
                String adUnitId = (String) fourth;
                LoadRequest request = (LoadRequest) second;
                Bk callback = (Bk) third;
                try {
                    new B5(context, adUnitId, request.info, callback).d();
                    return;
                } catch (IllegalStateException e) {
                    Xa.c(context).a("AppOpenAd.load", e);
                    return;
                }
            }
            case 12: {
                Context context = (Context) first;
                String adUnitId = (String) fourth;
                LoadRequest request = (LoadRequest) second;
                InterstitialLoadCallback callback = (InterstitialLoadCallback) third;
                try {
                    new a9(context, adUnitId).c(request.info, callback);
                    return;
                } catch (IllegalStateException e) {
                    Xa.c(context).a("InterstitialAd.load", e);
                    return;
                }
            }
            case 13: {
                // the value is not used
                Object ignored = Va.p;
                // Requests query info for the given ad format. There is no catch here, so an
                // exception from this load reaches run's caller.
                new Va((Context) first, 0, (AdFormat) fourth, ((LoadRequest) second).info).p((QueryInfoCallback) third);
                return;
            }
            case 14: {
                Context context = (Context) first;
                String adUnitId = (String) fourth;
                LoadRequest request = (LoadRequest) second;
                Bk callback = (Bk) third;
                try {
                    new Lb(context, adUnitId).b(request.info, callback);
                    return;
                } catch (IllegalStateException e) {
                    Xa.c(context).a("RewardedAd.load", e);
                    return;
                }
            }
            default: {
                Context context = (Context) first;
                String adUnitId = (String) fourth;
                LoadRequest request = (LoadRequest) second;
                Bk callback = (Bk) third;
                try {
                    new Pb(context, adUnitId).b(request.info, callback);
                    return;
                } catch (IllegalStateException e) {
                    Xa.c(context).a("RewardedInterstitialAd.load", e);
                    return;
                }
            }
        }
    }
}
