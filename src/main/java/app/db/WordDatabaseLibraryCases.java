/*
 * One class plays many roles, chosen by which constructor built it, and keeps its data in two
 * untyped slots, payload and state, whose types differ per role. The roles include a grouped
 * linked map of pooled values, a per-key lock table, a cache of service availability codes and a
 * Gservices lookup with a versioned cache. Others cover database view, event and write helpers, a
 * WebSocket text sender, settings caching and marker files for crash reporting, transport backend
 * discovery from service metadata, and a name=value toString builder. Each method casts the slots
 * to the types its role needs, so it works only on an instance from the matching constructor. kind
 * is read only by toString.
 */
package app.db;

import A1.g_2;

import app.background.ImageLoader;
import app.dispatch.GameUpdateScene;
import app.reflect.LanguageUtils;
import app.res.ResourceUtils;
import R.Bomb;
import R.Enemy;
import R.GameController;
import R.Hook;
import app.jalverix.state.GameConstants;
import app.jalverix.state.GameResources;
import app.jalverix.state.GameSounds;
import app.util.StringUtils;

import P1.r_2;

import W.e;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Environment;
import android.util.Log;
import android.util.SparseIntArray;

import b2.k_2;

import c0.j_2;

import com.bumptech.glide.load.engine.bitmap_recycle.d;
import com.bumptech.glide.load.engine.bitmap_recycle.i_2;
import com.bumptech.glide.load.resource.bitmap.m_2;
import com.bumptech.glide.load.resource.bitmap.u_2;
import com.games.jalverix.GameJalveRixActivity;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.common.api.c;
import com.google.android.gms.internal.ads.Hu;
import com.google.android.gms.internal.ads.h3_2;
import com.google.android.gms.internal.ads.zzarn;
import com.google.android.gms.internal.measurement.A1_2;
import com.google.android.gms.internal.measurement.B1_2;
import com.google.android.gms.internal.measurement.C1_2;
import com.google.android.gms.internal.measurement.C_2;
import com.google.android.gms.internal.measurement.I1_2;
import com.google.android.gms.internal.measurement.j2_2;
import com.google.android.gms.internal.measurement.n_2;
import com.google.android.gms.internal.measurement.q;
import com.google.android.gms.internal.measurement.s;
import com.google.android.gms.internal.measurement.y1_2;
import com.google.android.gms.internal.measurement.z1_2;
import com.google.android.gms.internal.measurement.zzbv;
import com.google.android.gms.internal.measurement.zzgt;
import com.google.android.gms.measurement.internal.a1_2;
import com.google.common.util.concurrent.H_2;
import com.google.firebase.database.connection.p_2;
import com.google.firebase.database.core.B_2;
import com.google.firebase.database.core.h_2;
import com.google.firebase.database.core.view.Event$EventType;
import com.google.firebase.database.core.w;
import com.google.firebase.database.core.x_2;
import com.google.firebase.database.tubesock.WebSocketException;
import com.google.firebase.database.tubesock.f;
import com.obtato.english.vocabulary.entry.EntryProPlay;
import com.libs.entry.GameWordEntry;
import com.libs.entry.WordEntryBase;

import f2.t_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

import m0.s0_2;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.json.JSONException;
import org.json.JSONObject;

/* moved from WordDatabase: its library roles (Glide bitmap pool and key locks, Firebase database
 * and Crashlytics internals, Play services measurement/ads internals, datatransport backends, the
 * Objects.toStringHelper role), which call library internals under obfuscated names and which
 * nothing in the app creates. "WordDatabase" below is the original class; this file stays out. */
final class WordDatabaseLibraryCases implements w, X.b, m_2, C_2, g_2, p_2, k_2, h3_2 {
    /**
     * Role-dependent slot. In the pooled-map role it is the sentinel head node; in the lock role a
     * map from key to lock; elsewhere a socket, a list, a context or similar.
     */
    Object payload;
    /**
     * Second role-dependent slot. In the pooled-map role it maps each key to its node; in other
     * roles it holds a helper, a path or a lazily built backend map.
     */
    Object state;
    /**
     * Picks the format in toString: 3 for the name=value builder, 11 for the pooled-map dump,
     * anything else for Object's default.
     */
    int kind;

    /**
     * Walks backward from the node before the head, which is the end away from recently polled
     * keys, and returns the last value of the first node that still has one. Nodes found empty are
     * unlinked, removed from the key map, and their key's a() is called. Returns null once only
     * the head is left.
     */
    public Object removeLast() {
        d head = (d) this.payload;
        d last = head.d;
        while (!last.equals(head)) {
            Object removed = null;
            ArrayList values = last.b;
            int itemCount = values != null ? values.size() : 0;
            if (itemCount > 0) {
                removed = last.b.remove(itemCount - 1);
            }
            if (removed != null) {
                return removed;
            }
            d previous = last.d;
            // Splices the empty node out by joining its neighbours directly.
            previous.c = last.c;
            last.c.d = previous;
            HashMap keyToNode = (HashMap) this.state;
            i_2 key = last.a;
            keyToNode.remove(key);
            key.a();
            last = last.d;
        }
        return null;
    }

    /**
     * Encodes the text with the socket's charset and sends it with opcode 1, the WebSocket text
     * frame. The whole call holds the socket's lock so frames from different threads do not
     * interleave.
     */
    public final void writeStringBytes(String contents) {
        f tubeSock = (f) this.payload;
        synchronized (tubeSock) {
            tubeSock.e(contents.getBytes(f.m), (byte) 1);
        }
    }

    /**
     * Wraps a new view holder built from the query and both flags, together with the holder kept
     * in state, in a kind-24 WordDatabase.
     */
    public final WordDatabase createQueryView(f2.m_2 querySpec, boolean complete, boolean filtered) {
        return new WordDatabase(new com.google.firebase.database.core.view.a_2(querySpec, complete, filtered), 24,
                (com.google.firebase.database.core.view.a_2) this.state, false);
    }

    /**
     * Returns a cached code for the service number, where -1 means not cached. If a larger service
     * number is already cached with 0, this one is taken as 0 without asking. Example: the cache
     * holds {12:0}, so asking for 10 returns 0 and stores it. Otherwise the code comes from the
     * availability helper in state. Every result is cached.
     */
    public final int getCachedServiceId(Context context, c googleApi) {
        I0.w.i(context);
        I0.w.i(googleApi);
        int serviceNumber = googleApi.j();
        SparseIntArray cache = (SparseIntArray) this.payload;
        int cached = cache.get(serviceNumber, -1);
        if (cached != -1) {
            return cached;
        }
        int m = -1;
        for (int i = 0; i < cache.size(); i++) {
            int k = cache.keyAt(i);
            if (k > serviceNumber && cache.get(k) == 0) {
                m = 0;
                break;
            }
        }
        if (m == -1) {
            m = ((F0.d) this.state).c(context, serviceNumber);
        }
        cache.put(serviceNumber, m);
        return m;
    }

    /**
     * Requests other than q pass through unchanged. A q call is sent to the handler registered
     * under its name, or to the fallback handler in state when no handler has that name.
     */
    public final n_2 resolveRequest(Hu hu, n_2 request) {
        A1_2.g(hu);
        if (!(request instanceof q)) {
            return request;
        }
        q call = (q) request;
        ArrayList arguments = call.d;
        HashMap handlers = (HashMap) this.payload;
        String name = call.c;
        return (handlers.containsKey(name) ? (s) handlers.get(name) : (s) this.state).b(name, hu, arguments);
    }

    /**
     * All cache access holds the gservices lock. The first call creates the map and registers a
     * content observer. Later, when flag a is true, every cache is cleared and a fresh version
     * object is made. The version is captured here so a value fetched outside the lock is stored
     * only if no clearing happened in the meantime.
     */
    public final Object getGservicesValue() {
        I1_2 holder = (I1_2) this.payload;
        String key = (String) this.state;
        ContentResolver contentResolver = ((Context) holder.d_2).getContentResolver();
        B1_2 gservices = z1_2.a;
        if (contentResolver == null) {
            gservices.getClass();
            throw new IllegalStateException("ContentResolver needed with GservicesDelegateSupplier.init()");
        }
        Object version;
        synchronized (gservices) {
            if (gservices.b == null) {
                gservices.a.set(false);
                gservices.b = new HashMap<>(16, 1.0F);
                gservices.g = new Object();
                contentResolver.registerContentObserver(y1_2.a, true, new C1_2(gservices, 0));
            } else if (gservices.a.getAndSet(false)) {
                gservices.b.clear();
                gservices.c.clear();
                gservices.d.clear();
                gservices.e.clear();
                gservices.f.clear();
                gservices.g = new Object();
                gservices.h = false;
            }
            version = gservices.g;
            if (gservices.b.containsKey(key)) {
                return (String) gservices.b.get(key);
            }
            // A key starting with a known prefix is answered only from the bulk load of all
            // prefixed keys. That load runs once until the next clearing, and keys already in maps
            // c to f are dropped from it. If the key is still missing, null is returned without a
            // single-key lookup.
            for (String prefix : gservices.i) {
                if (key.startsWith(prefix)) {
                    if (!gservices.h) {
                        String[] prefixes = gservices.i;
                        try {
                            j2_2 loader = gservices.j;
                            j2_2 filter = new j2_2(1);
                            loader.getClass();
                            HashMap fetched = j2_2.d(contentResolver, prefixes, filter);
                            if (!fetched.isEmpty()) {
                                Set keys = fetched.keySet();
                                keys.removeAll(gservices.c.keySet());
                                keys.removeAll(gservices.d.keySet());
                                keys.removeAll(gservices.e.keySet());
                                keys.removeAll(gservices.f.keySet());
                            }
                            if (!fetched.isEmpty()) {
                                if (gservices.b.isEmpty()) {
                                    gservices.b = fetched;
                                } else {
                                    gservices.b.putAll(fetched);
                                }
                            }
                            gservices.h = true;
                        } catch (zzgt e) {
                        }
                        if (gservices.b.containsKey(key)) {
                            return (String) gservices.b.get(key);
                        }
                    }
                    return null;
                }
            }
        }
        // Keys matching no prefix are read one at a time outside the lock. A zzgt failure returns
        // null and caches nothing.
        String value;
        try {
            gservices.j.getClass();
            value = j2_2.c(contentResolver, key);
        } catch (zzgt e) {
            return null;
        }
        if (value != null && value.equals(null)) {
            value = null;
        }
        // Skips caching when the version changed during the read, so a value read before an
        // invalidation is not kept after it.
        synchronized (gservices) {
            if (version == gservices.g) {
                gservices.b.put(key, value);
            }
        }
        return value;
    }

    /**
     * Registers the builder under the text of each of its actions. A later builder with the same
     * action name replaces the earlier one in the map.
     */
    public final void registerHandlers(s builder) {
        Iterator it = builder.a.iterator();
        while (it.hasNext()) {
            zzbv action = (zzbv) it.next();
            ((HashMap) this.payload).put(action.toString(), builder);
        }
    }

    /**
     * Replaces the listener while holding the payload object as the lock.
     */
    public final void setListener(s0_2 listener) {
        synchronized (this.payload) {
            this.state = listener;
        }
    }

    /**
     * When state holds a stored IOException, the bitmap (if any) is returned to the pool first and
     * the exception is then thrown unchecked through sneakyThrow. With no stored error nothing
     * happens.
     */
    @Override
    public final void a(Bitmap bitmap, com.bumptech.glide.load.engine.bitmap_recycle.b bitmapPool) {
        IOException exception = ((B.f) this.state).d;
        if (exception != null) {
            if (bitmap != null) {
                bitmapPool.e(bitmap);
            }
            throw WordDatabase.sneakyThrow(exception);
        }
    }

    /**
     * Builds a key from the two path strings only when sourcePath is not null, and otherwise
     * passes null. The views the B_2 returns for that key are then handed to the listener.
     */
    @Override
    public final void b(String sourcePath, String path) {
        com.google.firebase.database.f key;
        if (sourcePath != null) {
            key = com.google.firebase.database.f.a(sourcePath, path);
        } else {
            key = null;
        }
        List views = ((B_2) this.payload).c(key);
        h_2 listener = (h_2) this.state;
        listener.c.f(views);
    }

    /**
     * Throws ClassCastException when the reference already holds a value. Otherwise it runs a new
     * r_2 for the task's connection on the task's executor.
     */
    @Override
    public final void c(I1_2 task) {
        if (((AtomicReference) this.state).get() != null) {
            throw new ClassCastException();
        }
        r_2 callable = new r_2((com.google.firebase.database.connection.f) task.f_2, 6);
        ((b2.b) task.d_2).execute(callable);
    }

    /**
     * Logs the URL kept in payload with the error text, then completes the listener in state with
     * null.
     */
    @Override
    public final void d(zzarn error) {
        String errorMessage = error.toString();
        String message = "Failed to load URL: " + (String) this.payload + "\n" + errorMessage;
        p0.g_2.i(message);
        ((o0.l_2) this.state).a(null);
    }

    /**
     * Works on a copy made by p(), so the original builder in payload keeps no trace of this
     * request, which is added under the name in state.
     */
    @Override
    public final Hu e(n_2 adRequest) {
        Hu builder = ((Hu) this.payload).p();
        builder.x((String) this.state, adRequest);
        return builder;
    }

    /**
     * Adds "key=value" to the list that toString kind 3 joins. Example: appendParam("id", 5)
     * followed by appendParam("name", "x") on an instance built around a Foo prints "Foo{id=5,
     * name=x}".
     */
    public final void appendParam(String key, Object value) {
        String entry = StringUtils.concat(key, "=", String.valueOf(value));
        ((ArrayList) this.payload).add(entry);
    }

    /**
     * Builds a new c0.h_2 on every call, each with a fresh client and helper, the default
     * endpoint, the value payload supplies at call time, and the object in state.
     */
    @Override
    public final Object get() {
        com.google.firebase.database.tubesock.c client = new com.google.firebase.database.tubesock.c();
        com.google.firebase.database.core.view.k_2 helpers = new com.google.firebase.database.core.view.k_2();
        c0.a_2 defaultEndpoint = c0.a_2.f;
        Object urlResource = ((e) this.payload).get();
        return new c0.h_2(client, helpers, defaultEndpoint, (j_2) urlResource, (f3.a_2) this.state);
    }

    /**
     * Sets f to the length of array c while holding the task's lock.
     */
    @Override
    public final void i() {
        u_2 task = (u_2) this.payload;
        synchronized (task) {
            task.f = task.c.length;
        }
    }

    /**
     * Creates an empty marker file in the store's directory. If the file already exists
     * createNewFile only returns false, and an IOException is logged rather than thrown.
     */
    public final void createMarkerFile() {
        String filename = (String) this.payload;
        try {
            T1.d fileStore = (T1.d) this.state;
            fileStore.getClass();
            new File((File) fileStore.f, filename).createNewFile();
        } catch (IOException e) {
            Log.e("FirebaseCrashlytics", "Error creating marker: ".concat(filename), e);
        }
    }

    /**
     * Blocks until the settings fetch on the executor finishes. A null result skips caching and
     * publishing entirely. Otherwise the JSON gets expires_at from the parsed settings and is
     * written to the cache file, with write errors logged and the writer closed in finally. The
     * instance id is then saved to preferences, and the parsed settings are published to h and to
     * the current value of i. The returned task is always already completed with null.
     */
    @Override
    public final A1.s k(Object unused) throws InterruptedException, ExecutionException, JSONException {
        JSONObject settings = (JSONObject) ((com.google.firebase.crashlytics.internal.concurrency.d) this.payload).c_2.c
                .submit(new androidx.work.impl.utils.a_2(this, 2)).get();
        FileWriter cacheWriter = null;
        if (settings != null) {
            com.google.firebase.crashlytics.internal.settings.b controller = (com.google.firebase.crashlytics.internal.settings.b) this.state;
            com.google.firebase.crashlytics.internal.settings.a_2 parsedSettings = controller.c.y(settings);
            long expiresAt = parsedSettings.c;
            E0.h_2 cacheIo = controller.e;
            cacheIo.getClass();
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null);
            }
            try {
                settings.put("expires_at", expiresAt);
                cacheWriter = new FileWriter((File) cacheIo.d);
                cacheWriter.write(settings.toString());
                cacheWriter.flush();
            } catch (Exception exception) {
                Log.e("FirebaseCrashlytics", "Failed to cache settings", exception);
            } finally {
                com.google.firebase.crashlytics.internal.common.e.b(cacheWriter, "Failed to close settings writer.");
            }
            com.google.firebase.crashlytics.internal.settings.b.d("Loaded settings: ", settings);
            String instanceId = controller.b.f;
            SharedPreferences.Editor editor = controller.a.getSharedPreferences("com.google.firebase.crashlytics", 0)
                    .edit();
            editor.putString("existing_instance_identifier", instanceId);
            editor.apply();
            controller.h.set(parsedSettings);
            ((A1.i_2) controller.i.get()).d(parsedSettings);
        }
        return H.a_2.f(null);
    }

    /**
     * Keeps only the changes of the given type and sorts them with the view comparator. It then
     * emits one event per matching registration. VALUE and CHILD_REMOVED changes pass unchanged;
     * every other type gets the name of its preceding child looked up from the indexed node.
     */
    public void collectEvents(ArrayList events, Event$EventType eventType, ArrayList changes, List registrations, f2.m_2 indexedNode) {
        ArrayList viewCacheEvents = new ArrayList();
        for (com.google.firebase.database.core.view.c change : (ArrayList<com.google.firebase.database.core.view.c>) changes) {
            if (change.a.equals(eventType)) {
                viewCacheEvents.add(change);
            }
        }
        Collections.sort(viewCacheEvents, new com.google.firebase.database.core.view.f(this));
        for (com.google.firebase.database.core.view.c change : (ArrayList<com.google.firebase.database.core.view.c>) viewCacheEvents) {
            for (com.google.firebase.database.core.f registration : (List<com.google.firebase.database.core.f>) registrations) {
                if (registration.g(eventType)) {
                    com.google.firebase.database.core.view.c event;
                    if (!change.a.equals(Event$EventType.VALUE) && !change.a.equals(Event$EventType.CHILD_REMOVED)) {
                        t_2 childNode = change.b.c;
                        f2.n_2 priorityIndex = f2.n_2.c_2;
                        f2.l_2 index = indexedNode.f;
                        // The preceding-child lookup needs the node indexed by priority or by the
                        // index kept in state, and any other index throws
                        // IllegalArgumentException.
                        if (!index.equals(priorityIndex) && !index.equals((f2.l_2) this.state)) {
                            throw new IllegalArgumentException("Index not available in IndexedNode!");
                        }
                        indexedNode.a();
                        boolean usesFallback = I0.w.n(indexedNode.d, f2.m_2.g);
                        f2.c childKey = change.d;
                        f2.c previousName;
                        // When the node's d equals f2.m_2.g, the predecessor comes from c.b0.
                        // Otherwise it is searched in d's tree with a probe built from the child's
                        // key and node, and null means no predecessor.
                        if (usesFallback) {
                            previousName = indexedNode.c.b0(childKey);
                        } else {
                            Y1.f indexed = indexedNode.d;
                            f2.r_2 probe = new f2.r_2(childKey, childNode);
                            f2.r_2 entry = (f2.r_2) indexed.c.g(probe);
                            previousName = entry != null ? entry.a : null;
                        }
                        event = new com.google.firebase.database.core.view.c(change.a, change.b, change.d, previousName, change.c);
                    } else {
                        event = change;
                    }
                    events.add(registration.b(event, (com.google.firebase.database.core.view.i_2) this.payload));
                }
            }
        }
    }

    /**
     * The backend map is built on the first call and kept in state even when empty, so missing
     * metadata is not looked up again. A metadata key "backend:com.x.Factory" with value "cct,
     * gcs" maps both "cct" and "gcs" to "com.x.Factory". Flag 128 is PackageManager.GET_META_DATA,
     * which is what makes metaData available.
     */
    public final CctBackendFactory createBackendFactory(String name) {
        if (((Map) this.state) == null) {
            Context context = (Context) this.payload;
            BaseBundle metadata;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                    metadata = null;
                } else {
                    ServiceInfo info = packageManager.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), 128);
                    if (info != null) {
                        metadata = info.metaData;
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                        metadata = null;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("BackendRegistry", "Application info not found.");
                metadata = null;
            }
            Map originalMap;
            String packageName;
            if (metadata == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                originalMap = Collections.EMPTY_MAP;
            } else {
                Map<String, String> backendProviders = new HashMap();
                for (String key : metadata.keySet()) {
                    Object value = metadata.get(key);
                    if ((value instanceof String) && key.startsWith("backend:")) {
                        String[] backends = ((String) value).split(",", -1);
                        for (String backend : backends) {
                            packageName = backend.trim();
                            if (!packageName.isEmpty()) {
                                backendProviders.put(packageName, key.substring("backend:".length()));
                            }
                        }
                    }
                }
                originalMap = backendProviders;
            }
            this.state = originalMap;
        }
        // A name with no entry returns null. Any reflection failure while creating the factory
        // through its no-argument constructor is logged and also returns null.
        String className = (String) ((Map) this.state).get(name);
        if (className == null) {
            return null;
        }
        try {
            return (CctBackendFactory) Class.forName(className).asSubclass(CctBackendFactory.class).getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (ClassNotFoundException e2) {
            Log.w("BackendRegistry", "Class " + className + " is not found.", e2);
            return null;
        } catch (IllegalAccessException e3) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e3);
            return null;
        } catch (InstantiationException e4) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", e4);
            return null;
        } catch (NoSuchMethodException e5) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e5);
            return null;
        } catch (InvocationTargetException e6) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(className), e6);
            return null;
        }
    }

    /**
     * A write whose id is in the excluded list never matches. Any other write matches when f
     * relates its path and the stored path in either order.
     */
    @Override
    public final boolean o(Object write) {
        x_2 userWrite = (x_2) write;
        userWrite.getClass();
        Long writeId = userWrite.a;
        if (!((List) this.payload).contains(writeId)) {
            com.google.firebase.database.core.g_2 writePath = userWrite.b;
            com.google.firebase.database.core.g_2 path = (com.google.firebase.database.core.g_2) this.state;
            if (writePath.f(path) || path.f(writePath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the node for the key and creates and maps it on first use. When the node already
     * exists the passed wrapper's a() is called, since the node keeps its own key. The node is
     * then moved to just after the head, the most recently used end, and its last value is removed
     * and returned, or null if it has none.
     */
    public final Object pollPooledItem(i_2 keyWrapper) {
        HashMap keyToNode = (HashMap) this.state;
        d node = (d) keyToNode.get(keyWrapper);
        if (node == null) {
            node = new d(keyWrapper);
            keyToNode.put(keyWrapper, node);
        } else {
            keyWrapper.a();
        }
        // unlink the node and move it to the front of the list
        node.d.c = node.c;
        node.c.d = node.d;
        d nextNode = ((d) this.payload).c;
        node.c = nextNode;
        node.d = (d) this.payload;
        nextNode.d = node;
        node.d.c = node;
        ArrayList values = node.b;
        int itemCount = values != null ? values.size() : 0;
        if (itemCount > 0) {
            return node.b.remove(itemCount - 1);
        }
        return null;
    }

    /**
     * Returns the node held by the view holder only when its c flag is true, otherwise null.
     */
    public final t_2 getViewCache() {
        com.google.firebase.database.core.view.a_2 viewHolder = (com.google.firebase.database.core.view.a_2) this.state;
        if (viewHolder.c) {
            return ((f2.m_2) viewHolder.f).c;
        }
        return null;
    }

    @Override
    public final String toString() {
        int i;
        switch (this.kind) {
            // Joins the name=value pieces from appendParam with ", " between them and braces
            // around, after the simple class name of the object in state.
            case 3:
                StringBuilder data = new StringBuilder(100);
                data.append(this.state.getClass().getSimpleName());
                data.append('{');
                List<String> pieceStrings = (ArrayList) this.payload;
                int pieceCount = pieceStrings.size();
                for (i = 0; i < pieceCount; i++) {
                    data.append((String) pieceStrings.get(i));
                    if (i < pieceCount - 1) {
                        data.append(", ");
                    }
                }
                data.append('}');
                return data.toString();
            // Lists each node from the head forward as {key:count}, then trims the trailing ", ".
            // Example output: "GroupedLinkedMap( {k1:2}, {k2:0} )". With no nodes the result is
            // "GroupedLinkedMap(  )".
            case 11:
                boolean hasAtLeastOneItem = false;
                StringBuilder builder = new StringBuilder("GroupedLinkedMap( ");
                for (d current = ((d) this.payload).c; !current.equals((d) this.payload); current = current.c) {
                    hasAtLeastOneItem = true;
                    builder.append('{');
                    builder.append(current.a);
                    builder.append(':');
                    builder.append(current.b != null ? current.b.size() : 0);
                    builder.append("}, ");
                }
                if (hasAtLeastOneItem) {
                    builder.delete(builder.length() - 2, builder.length());
                }
                builder.append(" )");
                return builder.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Passes the socket error to the connection's executor so it is handled off the socket thread.
     */
    public void onSocketError(WebSocketException e) {
        ((com.google.firebase.database.connection.s) this.state).i.execute(new H_2(this, 2, e, false));
    }

    /**
     * A new key's node is linked just before the head, the end that removeLast tries first. An
     * existing key reuses its node after calling a() on the passed wrapper. The value list is
     * created when first needed and the value is appended.
     */
    public void putPooledItem(i_2 keyWrapper, Object value) {
        HashMap keyToNode = (HashMap) this.state;
        d node = (d) keyToNode.get(keyWrapper);
        if (node == null) {
            node = new d(keyWrapper);
            node.d = node;
            // link the new node at the end of the list
            d head = (d) this.payload;
            node.d = head.d;
            node.c = head;
            head.d = node;
            node.d.c = node;
            keyToNode.put(keyWrapper, node);
        } else {
            keyWrapper.a();
        }
        if (node.b == null) {
            node.b = new ArrayList<>();
        }
        node.b.add(value);
    }

    /**
     * Decrements the key's holder count while holding this object's lock, and throws if the count
     * is already below 1. At zero the entry is removed, checked to be the same lock object, and
     * offered back to the pool, which keeps at most 10. The key's lock itself is unlocked only
     * after leaving the synchronized block. Example: two holders, so the first release leaves 1
     * and the second removes the entry.
     */
    public final void releaseLock(String key) {
        l.b safeKeyPair;
        synchronized (this) {
            Object lock = ((HashMap) this.payload).get(key);
            J3.m_2.c(lock, "Argument must not be null");
            safeKeyPair = (l.b) lock;
            int interestedThreads = safeKeyPair.b;
            if (interestedThreads < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + key
                        + ", interestedThreads: " + safeKeyPair.b);
            }
            if ((safeKeyPair.b = interestedThreads - 1) == 0) {
                l.b removed = (l.b) ((HashMap) this.payload).remove(key);
                if (!removed.equals(safeKeyPair)) {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + safeKeyPair
                            + ", but actually removed: " + removed + ", safeKey: " + key);
                }
                l.c pool = (l.c) this.state;
                synchronized (pool.a) {
                    if (pool.a.size() < 10) {
                        pool.a.offer(removed);
                    }
                }
            }
        }
        safeKeyPair.a.unlock();
    }

    /**
     * Kind 17, which keeps only the given picker in state.
     */
    public WordDatabaseLibraryCases(a1_2 basePicker) {
        this.kind = 17;
        this.state = basePicker;
    }

    /**
     * Kind 3, the toString builder: state holds the object whose simple class name heads the
     * output, and payload collects the pieces.
     */
    public WordDatabaseLibraryCases(Object obj) {
        this.kind = 3;
        I0.w.i(obj);
        this.state = obj;
        this.payload = new ArrayList();
    }

    /**
     * Kind 4: an empty availability cache with the availability helper in state.
     */
    public WordDatabaseLibraryCases(F0.d availability) {
        this.kind = 4;
        this.payload = new SparseIntArray();
        I0.w.i(availability);
        this.state = availability;
    }

    /**
     * Kind 26 keeps only a lock object for setListener. Kind 27 is the lock table with an empty
     * pool. Every other kind, including 11, gets the grouped map: a sentinel head node in payload
     * and an empty key-to-node map in state.
     */
    public WordDatabaseLibraryCases(int kind) {
        this.kind = kind;
        switch (kind) {
            case 26:
                this.payload = new Object();
                return;
            case 27:
                this.payload = new HashMap();
                this.state = new l.c(0);
                return;
            default:
                this.payload = new d(null);
                this.state = new HashMap();
                return;
        }
    }

    /**
     * Kind 8: at construction it registers a D.c wrapping this object with the given q.
     */
    public WordDatabaseLibraryCases(K1.q qVar) {
        this.kind = 8;
        this.payload = qVar;
        this.state = new AtomicReference();
        qVar.a(new D.c(this, 5));
    }

    /**
     * Kind 23: keeps the view and takes from it the index that collectEvents accepts besides
     * priority.
     */
    public WordDatabaseLibraryCases(com.google.firebase.database.core.view.i_2 view) {
        this.kind = 23;
        this.payload = view;
        this.state = view.b.e;
    }

    /**
     * Kind 9: logs a banner of error lines and throws when no app is given. Otherwise it keeps the
     * app and its a field.
     */
    public WordDatabaseLibraryCases(com.google.firebase.g_2 firebaseApp) {
        this.kind = 9;
        new HashSet();
        this.state = firebaseApp;
        if (firebaseApp == null) {
            Log.e("FirebaseDatabase", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            Log.e("FirebaseDatabase", "ERROR: You must call FirebaseApp.initializeApp() before using Firebase Database.");
            Log.e("FirebaseDatabase", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            throw new RuntimeException("You need to call FirebaseApp.initializeApp() before using Firebase Database.");
        }
        firebaseApp.b();
        this.payload = firebaseApp.a;
    }

    /**
     * Kind 20: sets itself as the socket's c, so the socket can reach the connection kept in
     * state.
     */
    public WordDatabaseLibraryCases(com.google.firebase.database.connection.s connection, f tubeSock) {
        this.kind = 20;
        this.state = connection;
        this.payload = tubeSock;
        tubeSock.c = this;
    }

    /**
     * Kind 5 decides the platform once at construction. It is "Unity" with the version string when
     * the version resource exists, and "Flutter" with no version when the asset opens. Otherwise
     * both slots are null.
     */
    public WordDatabaseLibraryCases(I1_2 appInfo) {
        this.kind = 5;
        int resourceId = com.google.firebase.crashlytics.internal.common.e.d((Context) appInfo.d_2,
                "com.google.firebase.crashlytics.unity_version", "string");
        Context context = (Context) appInfo.d_2;
        if (resourceId != 0) {
            this.payload = "Unity";
            String version = context.getResources().getString(resourceId);
            this.state = version;
            String message = StringUtils.join("Unity Editor version is: ", version).toString();
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", message, null);
            }
        } else {
            if (context.getAssets() != null) {
                boolean hasFlutterAssets = true;
                try {
                    InputStream stream = context.getAssets().open("flutter_assets/NOTICES.Z");
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException e) {
                    hasFlutterAssets = false;
                }
                if (hasFlutterAssets) {
                    this.payload = "Flutter";
                    this.state = null;
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Development platform is: Flutter", null);
                    }
                    return;
                }
            }
            this.payload = null;
            this.state = null;
        }
    }

    /**
     * Kind 22: the write ids go in payload as the exclusion list read by o(), and the path goes in
     * state.
     */
    public WordDatabaseLibraryCases(boolean flag, List writeIds, com.google.firebase.database.core.g_2 path) {
        this.kind = 22;
        this.payload = writeIds;
        this.state = path;
    }
}
