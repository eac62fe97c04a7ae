/*
 * Implements Ko with five constructors; each one fixes kind and fills some of index, owner and
 * timeOffset. zza branches on kind. Kind 1 turns each Vl of a B1_2 group into a Bundle, including
 * span data from Spanned text and a PNG of any bitmap. It marshals the list and group.c through a
 * Parcel, feeds the bytes to output, and passes a computed time and index on. Every other kind
 * casts items to KB and calls k with owner, index and timeOffset.
 */
package app.text;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Spanned;

import com.google.android.gms.internal.ads.B1_2;
import com.google.android.gms.internal.ads.F1_2;
import com.google.android.gms.internal.ads.Hm;
import com.google.android.gms.internal.ads.IB;
import com.google.android.gms.internal.ads.KB;
import com.google.android.gms.internal.ads.Ko;
import com.google.android.gms.internal.ads.Mt;
import com.google.android.gms.internal.ads.Pm;
import com.google.android.gms.internal.ads.Vl;
import com.google.android.gms.internal.ads.fn;
import com.google.android.gms.internal.ads.kr;
import com.google.android.gms.internal.ads.ry;
import com.google.android.gms.internal.ads.wm;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

public final class BundleWriter implements Ko {
    /**
     * Set by the constructors: 0 for URL, 1 for F1_2, 2 for ry, 3 for IB and 4 for the no-arg one.
     * Only 1 has its own branch in zza.
     */
    public final int kind;
    public int index;
    /**
     * Its type depends on kind, and zza casts it to match: F1_2 for kind 1, IB otherwise.
     */
    public Object owner;
    /**
     * In kind 1, this is added to the group timestamp only when output.h.q is Long.MAX_VALUE.
     */
    public long timeOffset;

    public BundleWriter() {
        this.kind = 4;
    }

    public BundleWriter(IB source, int index, long timeOffsetUs, long sampleMaxTimestampUs) {
        this.kind = 3;
        this.owner = source;
        this.index = index;
        this.timeOffset = timeOffsetUs;
    }

    public BundleWriter(int i, URL url, long offset) {
        this.kind = 0;
        this.index = i;
        this.owner = url;
        this.timeOffset = offset;
    }

    public BundleWriter(F1_2 output, long offset, int i) {
        this.kind = 1;
        this.owner = output;
        this.timeOffset = offset;
        this.index = i;
    }

    public BundleWriter(ry source) {
        this.kind = 2;
        // getClass() throws NullPointerException for a null source; the object itself is not
        // stored.
        source.getClass();
    }

    @Override
    public void zza(Object items) {
        switch (kind) {
            case 1:
                B1_2 group = (B1_2) items;
                F1_2 output = (F1_2) owner;
                Mt.A(output.h);
                Collection collection = group.a;
                ArrayList bundles = new ArrayList(collection.size());
                Collection<Vl> collect = collection;
                for (Vl vl : collect) {
                    // A null element throws NullPointerException here, before any Bundle is built.
                    vl.getClass();
                    Bundle bundle = new Bundle();
                    CharSequence charSequence = vl.a;
                    if (charSequence != null) {
                        bundle.putCharSequence(Vl.p, charSequence);
                        if (charSequence instanceof Spanned) {
                            Spanned spanned = (Spanned) charSequence;
                            String str = wm.a;
                            ArrayList arrayList = new ArrayList();
                            // Every span of each type across the whole text goes to wm.a with its
                            // own code: 1 for Pm with a string and an int, 2 for fn with three
                            // ints, 3 for Hm with no extra Bundle.
                            for (Pm pm : spanned.getSpans(0, spanned.length(), Pm.class)) {
                            	pm.getClass();
                                Bundle bundle2 = new Bundle();
                                bundle2.putString(Pm.c, pm.a);
                                bundle2.putInt(Pm.d, pm.b);
                                arrayList.add(wm.a(spanned, pm, 1, bundle2));
                            }
                            for (fn fnSpan : spanned.getSpans(0, spanned.length(), fn.class)) {
                            	fnSpan.getClass();
                                Bundle bundle3 = new Bundle();
                                bundle3.putInt(fn.d, fnSpan.a);
                                bundle3.putInt(fn.e, fnSpan.b);
                                bundle3.putInt(fn.f, fnSpan.c);
                                arrayList.add(wm.a(spanned, fnSpan, 2, bundle3));
                            }
                            for (Hm hm : spanned.getSpans(0, spanned.length(), Hm.class)) {
                                arrayList.add(wm.a(spanned, hm, 3, null));
                            }
                            // The span list key is written only when at least one span was found.
                            if (!arrayList.isEmpty()) {
                                bundle.putParcelableArrayList(Vl.q, arrayList);
                            }
                        }
                    }
                    bundle.putSerializable(Vl.r, vl.b);
                    bundle.putSerializable(Vl.s, vl.c);
                    bundle.putFloat(Vl.u, vl.e);
                    bundle.putInt(Vl.v, vl.f);
                    bundle.putInt(Vl.w, vl.g);
                    bundle.putFloat(Vl.x, vl.h);
                    bundle.putInt(Vl.y, vl.i);
                    bundle.putInt(Vl.z, vl.l);
                    bundle.putFloat(Vl.A, vl.m);
                    bundle.putFloat(Vl.B, vl.j);
                    bundle.putFloat(Vl.C, vl.k);
                    // These two values are fixed and do not come from vl.
                    bundle.putBoolean(Vl.E, false);
                    bundle.putInt(Vl.D, -16777216);
                    bundle.putInt(Vl.F, vl.n);
                    bundle.putFloat(Vl.G, vl.o);
                    Bitmap bitmap = vl.d;
                    if (bitmap != null) {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // PNG is lossless, so Bitmap.compress ignores the quality of 0; Mt.X
                        // receives whether compression succeeded.
                        Mt.X(bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream));
                        bundle.putByteArray(Vl.t, byteArrayOutputStream.toByteArray());
                    }
                    bundles.add(bundle);
                }
                Bundle bundle4 = new Bundle();
                bundle4.putParcelableArrayList("c", bundles);
                bundle4.putLong("d", group.c);
                // marshall() returns the parcel's bytes as an array, which stays usable after
                // recycle() returns the Parcel to the pool.
                Parcel obtain = Parcel.obtain();
                obtain.writeBundle(bundle4);
                byte[] marshall = obtain.marshall();
                obtain.recycle();
                int length = marshall.length;
                // The same byte length goes to krVar.g and to output.a.f, and later to output.a.a.
                kr krVar = output.c;
                krVar.g(length, marshall);
                output.a.f(length, krVar);
                long timestamp = group.b;
                long j = this.timeOffset;
                // For this sentinel timestamp, the time stays at timeOffset and Mt.X gets whether
                // output.h.q is Long.MAX_VALUE.
                if (timestamp == -9223372036854775807L) {
                    Mt.X(output.h.q == Long.MAX_VALUE);
                } else {
                    long sampleTime;
                    long q = output.h.q;
                    // With q at Long.MAX_VALUE, timeOffset 1000 and timestamp 500 give 1500;
                    // otherwise the time is q + timestamp and timeOffset is unused.
                    if (q == Long.MAX_VALUE) {
                        sampleTime = j + timestamp;
                    } else {
                        sampleTime = timestamp + q;
                    }
                    j = sampleTime;
                }
                output.a.a(j, this.index, length, 0, null);
                break;
            // Kinds 0, 2, 3 and 4 all land here; items must be a KB and owner an IB, or a
            // ClassCastException is thrown.
            default: {
                ((KB) items).k((IB) owner, index, timeOffset);
            }
        }
    }
}
