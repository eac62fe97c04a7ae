/*
 * Packs several unrelated helpers into one class whose four generic fields change meaning with the
 * constructor used, so each method works only on an instance built by its matching constructor.
 * The track-list method reads the support array, callback and flag from the first constructor.
 * flush and getFile use a cache and an entry. getString and setString keep a lazily read
 * SharedPreferences string keyed by delegate, and canSpatialize asks the Spatializer held in
 * delegate. Casting a field that a different constructor filled throws ClassCastException, so
 * methods and constructors must be paired exactly.
 */
package audio;

import I0.w;
import P1.d;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.Spatializer;
import android.net.Uri;

import com.google.android.gms.internal.ads.As;
import com.google.android.gms.internal.ads.Ps;
import com.google.android.gms.internal.ads.WD;
import com.google.android.gms.internal.ads.XD;
import com.google.android.gms.internal.ads.Y2_2;
import com.google.android.gms.internal.ads.ZA;
import com.google.android.gms.internal.ads.Zg;
import com.google.android.gms.internal.ads.bE;
import com.google.android.gms.internal.ads.d2_2;
import com.google.android.gms.internal.ads.eE;
import com.google.android.gms.internal.ads.hE;
import com.google.android.gms.internal.ads.zzarn;
import com.google.android.gms.internal.ads.zzgbc;
import com.google.android.gms.internal.measurement.P1_2;
import com.google.android.gms.measurement.internal.V_2;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public final class SettingsStore implements eE {
    /**
     * Holds, depending on the constructor, the formatSupports array, a V_2 service, a T1.d owner,
     * a cache, a request or a string; the Spatializer and Context constructors leave it null.
     */
    public Object source;
    /**
     * Holds the callback, the cached preference string, an AtomicReference, a boolean array, a
     * config or a string, depending on the constructor.
     */
    public Object value;
    /**
     * Means, depending on the constructor: the enabled switch, whether getString has already read,
     * whether an immersive level is reported, or the internal switch.
     */
    public boolean flag;
    /**
     * Final, so fixed at construction: params, Spatializer, application context, preference key,
     * an AtomicMarkableReference, a cache entry, a target or a Uri; null for the request
     * constructor.
     */
    public final Object delegate;

    public SettingsStore(hE params, bE callback, boolean enabled, int[] formatSupports) {
        this.delegate = params;
        this.value = callback;
        this.flag = enabled;
        this.source = formatSupports;
    }

    /**
     * Builds one XD per track of group, in index order. Each XD gets that track's entry from
     * supports, the callback and flag from the first constructor, and one WD shared by all tracks.
     * group.a is the track count, and supports must have at least that many entries or the read
     * throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public zzgbc a(int rendererIndex, Zg group, int[] supports) {
        hE params = (hE) this.delegate;
        WD predicate = new WD(params);
        int formatSupport = ((int[]) this.source)[rendererIndex];
        Object[] items = new Object[4];
        int length = group.a;
        int index = 0;
        int count = 0;
        while (index < length) {
            int support = supports[index];
            XD trackInfo = new XD(rendererIndex, group, index, (bE) this.value, support, this.flag, predicate);
            int capacity = items.length;
            int newCount = count + 1;
            // The array starts with four slots and grows only when full: with six tracks the fifth
            // add finds capacity 4 below newCount 5 and copies into an array sized by As.d(4, 5),
            // keeping the first four items.
            if (capacity < newCount) {
                items = Arrays.copyOf(items, As.d(capacity, newCount));
            }
            items[count] = trackInfo;
            index++;
            count = newCount;
        }
        // Only the first count slots are handed on, so spare capacity is not included; an empty
        // group gives count 0.
        return zzgbc.zzj(items, count);
    }

    /**
     * Passes this editor and false to the static g.d.a together with the cache held in source;
     * requires the cache constructor.
     */
    public void flush() throws IOException {
        g.d.a((g.d) this.source, this, false);
    }

    public File getFile() {
        File file;
        // Locks on the cache object, so the owner check, the flag write and the directory creation
        // form one step against other code synchronizing on the same cache.
        synchronized ((g.d) this.source) {
            g.c entry = (g.c) this.delegate;
            // Only the editor currently recorded in entry.f may fetch the file; any other,
            // including one that has been replaced, gets IllegalStateException.
            if (entry.f != this) {
                throw new IllegalStateException();
            }
            if (!entry.e) {
                ((boolean[]) this.value)[0] = true;
            }
            file = entry.d[0];
            // Recreates the directory c if it is missing before the file path is returned.
            if (!((g.d) this.source).c.exists()) {
                ((g.d) this.source).c.mkdirs();
            }
        }
        return file;
    }

    /**
     * Builds a P1_2 bound to this store, the key and the boxed default, tagged 0; the boolean and
     * string builders differ only in the default's type and their tags, 2 and 3.
     */
    public P1_2 putLong(String key, long defaultValue) {
        Long boxed = defaultValue;
        Object registry = P1_2.g;
        return new P1_2(this, key, boxed, 0);
    }

    public P1_2 putString(String key, String defaultValue) {
        Object registry = P1_2.g;
        return new P1_2(this, key, defaultValue, 3);
    }

    public P1_2 putBoolean(String key, boolean defaultValue) {
        Boolean boxed = defaultValue;
        Object registry = P1_2.g;
        return new P1_2(this, key, boxed, 2);
    }

    // Reads the stored string once and caches it.
    public String getString() {
        // The flag records that the read happened, so a missing key, which yields null, is cached
        // too and not read again.
        if (!flag) {
            flag = true;
            value = ((V_2) source).A().getString((String) delegate, null);
        }
        return (String) value;
    }

    public void setString(String newValue) {
        SharedPreferences.Editor edit = ((V_2) source).A().edit();
        edit.putString((String) delegate, newValue);
        // apply updates the preferences in memory at once and writes them to disk in the
        // background; value is set right after, so the next getString returns the new string
        // without another read.
        edit.apply();
        value = newValue;
    }

    /**
     * Returns false without asking the Spatializer when Ps.o finds no mask for the channel count.
     * Otherwise it builds a format with that mask and, when known, the sample rate, and asks
     * whether the attributes taken from ZA can be spatialized with it.
     */
    public boolean canSpatialize(d2_2 format, ZA attributes) {
        boolean isEac3Joc = "audio/eac3-joc".equals(format.m);
        int channelCount = format.z;
        // For audio/eac3-joc a count of 16 is looked up as 12; other counts and formats use
        // format.z as it is.
        if (isEac3Joc && channelCount == 16) {
            channelCount = 12;
        }
        int channelMaskValue = Ps.o(channelCount);
        if (channelMaskValue == 0) {
            return false;
        }
        AudioFormat.Builder channelMask = new AudioFormat.Builder().setEncoding(2).setChannelMask(channelMaskValue);
        int sampleRate = format.A;
        // A rate of -1 leaves the sample rate unset on the builder instead of passing -1.
        if (sampleRate != -1) {
            channelMask.setSampleRate(sampleRate);
        }
        return ((Spatializer) this.delegate).canBeSpatialized((AudioAttributes) attributes.a().d, channelMask.build());
    }

    public SettingsStore(Spatializer spatializer) {
        this.delegate = spatializer;
        // flag is true when the device reports any immersive audio level other than 0.
        this.flag = spatializer.getImmersiveAudioLevel() != 0;
    }

    public SettingsStore(Context context) {
        // Keeps only the application context, so the instance does not hold on to an activity
        // context.
        this.delegate = context.getApplicationContext();
    }

    public SettingsStore(V_2 service, String key) {
        source = service;
        w.e(key);
        delegate = key;
    }

    public SettingsStore(T1.d owner, boolean internal) {
        this.source = owner;
        this.value = new AtomicReference<>(null);
        this.flag = internal;
        // Built with 8192 when internal is true and 1024 otherwise, and wrapped unmarked so the
        // mark can later be changed atomically together with the reference.
        d keys = new d(internal ? 8192 : 1024);
        this.delegate = new AtomicMarkableReference<>(keys, false);
    }

    public SettingsStore(g.d cache, g.c entry) {
        this.source = cache;
        this.delegate = entry;
        // Allocates one flag per cache value slot (cache.v) only when entry.e is false; getFile
        // relies on this when it sets slot 0.
        this.value = entry.e ? null : new boolean[cache.v];
    }

    public SettingsStore(Object target, Y2_2 config) {
        this.flag = false;
        this.delegate = target;
        this.value = config;
        this.source = null;
    }

    public SettingsStore(zzarn request) {
        this.flag = false;
        this.delegate = null;
        this.value = null;
        this.source = request;
    }

    public SettingsStore(Uri uri, String first, String second, boolean enabled, boolean ignored) {
        this.delegate = uri;
        this.value = first;
        this.source = second;
        this.flag = enabled;
    }
}
