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

/**
 * Shared holder whose role is selected by {@link #kind}: word database access,
 * meaning caches and various callbacks.
 */
public final class WordDatabase implements ITimerCallback, w, X.b, m_2, C_2, g_2, p_2, k_2, h3_2 {
    /**
     * Line lists for levels 6 to 13, read on first use. The Lang lists are keyed by level only, so
     * they keep the language they were first read for until clearCaches runs. An empty list from a
     * missing file is cached too.
     */
    public static ArrayList cachedMeansLevel13En;
    public static ArrayList cachedMeansLevel6Lang;
    public static ArrayList cachedMeansLevel7Lang;
    public static ArrayList cachedMeansLevel8Lang;
    public static ArrayList cachedMeansLevel9Lang;
    public static ArrayList cachedMeansLevel10Lang;
    public static ArrayList cachedMeansLevel11Lang;
    public static ArrayList cachedMeansLevel12Lang;
    public static ArrayList cachedMeansLevel13Lang;
    public static ArrayList lessonNames;
    public static ArrayList cachedMeansLevel6En;
    public static ArrayList cachedMeansLevel7En;
    public static ArrayList cachedMeansLevel8En;
    public static ArrayList cachedMeansLevel9En;
    public static ArrayList cachedMeansLevel10En;
    public static ArrayList cachedMeansLevel11En;
    public static ArrayList cachedMeansLevel12En;
    /**
     * Selects the role. The context constructor uses 7, 25 and default (database). The other
     * constructors fix 3, 4, 5, 8, 9, 17, 20, 22, 23, and 26, 27 or default through the int
     * constructor.
     */
    public final int kind;
    public Object payload;
    public Object state;

    public WordDatabase(int kind, Object state, Object payload) {
        this.kind = kind;
        this.state = state;
        this.payload = payload;
    }

    /**
     * Drops every cached meaning list so the next lookup rereads the assets. It locks the same
     * interned literal as getAllWordsForLesson.
     */
    public static void clearCaches() {
        synchronized ("TextDBV2") {
            cachedMeansLevel6En = null;
            cachedMeansLevel7En = null;
            cachedMeansLevel8En = null;
            cachedMeansLevel9En = null;
            cachedMeansLevel10En = null;
            cachedMeansLevel11En = null;
            cachedMeansLevel12En = null;
            cachedMeansLevel13En = null;
            cachedMeansLevel6Lang = null;
            cachedMeansLevel7Lang = null;
            cachedMeansLevel8Lang = null;
            cachedMeansLevel9Lang = null;
            cachedMeansLevel10Lang = null;
            cachedMeansLevel11Lang = null;
            cachedMeansLevel12Lang = null;
            cachedMeansLevel13Lang = null;
        }
    }

    /**
     * Opens and closes a throwaway instance of kind 0, so this reports whether the database file
     * can be opened at all. It says nothing about other instances.
     */
    public static boolean isDatabaseOpen(Context context) {
        WordDatabase db = new WordDatabase(context, 0);
        SQLiteDatabase database = (SQLiteDatabase) db.state;
        boolean isOpen = database != null && database.isOpen();
        db.closeDatabase();
        return isOpen;
    }

    /**
     * Maps a lesson name to its 1-based number, or 0 when nothing matches. The name list is built
     * once, from the context of the first call; synchronized keeps two callers from both filling
     * it.
     */
    public static synchronized int findLessonId(Context context, String lessonName) {
        if (lessonNames == null) {
            lessonNames = new ArrayList();
            // Index i-1 holds lesson i.
            for (int i = 1; i <= 50; i++) {
                lessonNames.add(ResourceUtils.getLessonName(context, i));
            }
        }
        for (int i = 1; i <= 50; i++) {
            if (((String) lessonNames.get(i - 1)).equals(lessonName)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Levels 6 to 13 only; any other level gives null, which getAllWordsForLesson treats as no
     * translation. This method has no lock of its own.
     */
    public static ArrayList getCachedMeansEn(Context context, int level) {
        switch (level) {
            case 6:
                if (cachedMeansLevel6En == null) {
                    cachedMeansLevel6En = readMeanFile(context, level, "en");
                }
                return cachedMeansLevel6En;
            case 7:
                if (cachedMeansLevel7En == null) {
                    cachedMeansLevel7En = readMeanFile(context, level, "en");
                }
                return cachedMeansLevel7En;
            case 8:
                if (cachedMeansLevel8En == null) {
                    cachedMeansLevel8En = readMeanFile(context, level, "en");
                }
                return cachedMeansLevel8En;
            case 9:
                if (cachedMeansLevel9En == null) {
                    cachedMeansLevel9En = readMeanFile(context, level, "en");
                }
                return cachedMeansLevel9En;
            case 10:
                if (cachedMeansLevel10En == null) {
                    cachedMeansLevel10En = readMeanFile(context, level, "en");
                }
                return cachedMeansLevel10En;
            case 11:
                if (cachedMeansLevel11En == null) {
                    cachedMeansLevel11En = readMeanFile(context, level, "en");
                }
                return cachedMeansLevel11En;
            case 12:
                if (cachedMeansLevel12En == null) {
                    cachedMeansLevel12En = readMeanFile(context, level, "en");
                }
                return cachedMeansLevel12En;
            case 13:
                if (cachedMeansLevel13En == null) {
                    cachedMeansLevel13En = readMeanFile(context, level, "en");
                }
                return cachedMeansLevel13En;
            default:
                return null;
        }
    }

    /**
     * The lang argument is only used on the first read for a level.
     */
    public static ArrayList getCachedMeansForLang(Context context, int level, String lang) {
        switch (level) {
            case 6:
                if (cachedMeansLevel6Lang == null) {
                    cachedMeansLevel6Lang = readMeanFile(context, level, lang);
                }
                return cachedMeansLevel6Lang;
            case 7:
                if (cachedMeansLevel7Lang == null) {
                    cachedMeansLevel7Lang = readMeanFile(context, level, lang);
                }
                return cachedMeansLevel7Lang;
            case 8:
                if (cachedMeansLevel8Lang == null) {
                    cachedMeansLevel8Lang = readMeanFile(context, level, lang);
                }
                return cachedMeansLevel8Lang;
            case 9:
                if (cachedMeansLevel9Lang == null) {
                    cachedMeansLevel9Lang = readMeanFile(context, level, lang);
                }
                return cachedMeansLevel9Lang;
            case 10:
                if (cachedMeansLevel10Lang == null) {
                    cachedMeansLevel10Lang = readMeanFile(context, level, lang);
                }
                return cachedMeansLevel10Lang;
            case 11:
                if (cachedMeansLevel11Lang == null) {
                    cachedMeansLevel11Lang = readMeanFile(context, level, lang);
                }
                return cachedMeansLevel11Lang;
            case 12:
                if (cachedMeansLevel12Lang == null) {
                    cachedMeansLevel12Lang = readMeanFile(context, level, lang);
                }
                return cachedMeansLevel12Lang;
            case 13:
                if (cachedMeansLevel13Lang == null) {
                    cachedMeansLevel13Lang = readMeanFile(context, level, lang);
                }
                return cachedMeansLevel13Lang;
            default:
                return null;
        }
    }

    /**
     * True for "vi", whose meanings come from the database. For other languages it is true only
     * when mean/<level>/mean_<lang>.txt opens; any failure counts as absent.
     */
    public static boolean hasMeanFile(Context context, int level) {
        if (context == null) {
            return false;
        }
        String lang = LanguageUtils.getLanguage(context);
        if (lang.equals("vi")) {
            return true;
        }
        try {
            // Level 7 with "fr" opens "mean/7/mean_fr.txt".
            InputStream stream = context.getAssets().open("mean/" + level + "/mean_" + lang + ".txt");
            try {
                stream.close();
            } catch (IOException ignored) {
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns one entry per line, so list index equals line number. Lines after the first are
     * trimmed and lowercased in the default locale. A missing file gives an empty list without
     * logging; other errors are logged and keep the lines read so far.
     */
    public static ArrayList readMeanFile(Context context, int level, String lang) {
        ArrayList result = new ArrayList();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(context.getAssets().open("mean/" + level + "/mean_" + lang + ".txt")));
            String text = bf.readLine();
            if (text != null) {
                // strip the byte order mark
                if (text.charAt(0) == 65279) {
                    text = text.substring(1);
                }
                result.add(text);
            }
            while (true) {
                text = bf.readLine();
                if (text == null) {
                    break;
                }
                result.add(text.trim().toLowerCase(Locale.getDefault()));
            }
        } catch (Exception e) {
            if (!(e instanceof FileNotFoundException)) {
                ImageLoader.logError(context, "TextDBV2", "readMean readLine\n" + e.toString());
            }
        }
        // The reader is closed here on both paths, since the catch above does not rethrow.
        if (bf != null) {
            try {
                bf.close();
            } catch (Exception e) {
                ImageLoader.logError(context, "TextDBV2", "readMean close reader\n" + e.toString());
            }
        }
        return result;
    }

    /**
     * Takes one pooled value from the least recently used end. It walks from the tail (head.d)
     * toward head and returns the last value of the first group that has one. Each empty group it
     * passes is unlinked, dropped from the key map, and its key gets a(). It returns null once
     * only head is left.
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
            // The neighbours are relinked around the empty node, but the node keeps its own d, so
            // last.d below still steps to the previous group.
            d previous = last.d;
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
     * Byte 1 is the WebSocket text-frame opcode. Locking the socket object keeps frames from
     * several callers from interleaving.
     */
    public final void writeStringBytes(String contents) {
        f tubeSock = (f) this.payload;
        synchronized (tubeSock) {
            tubeSock.e(contents.getBytes(f.m), (byte) 1);
        }
    }

    /**
     * Mirrors the paths listed in assets/sync/assets.lst into the cache directory. Each path has a
     * sibling <path>.md5 asset whose first line is its checksum. A file is copied when its
     * checksum differs from the cached manifest or the file is missing. Cached paths no longer
     * listed are deleted. The cache directory is returned.
     */
    public final File syncAssetsToDisk() throws IOException {
        String name;
        File cacheDir = (File) this.state;
        List<String> entriesToCopy = new ArrayList();
        List<String> entriesToDelete = new ArrayList();
        Map<String, String> upstreamChecksums = new HashMap();
        InputStream inputStream = ((AssetManager) this.payload).open(new File("sync", "assets.lst").getPath());
        List<String> upstreamEntries = new ArrayList();
        BufferedReader upstreamReader = new BufferedReader(new InputStreamReader(inputStream));
        while (true) {
            name = upstreamReader.readLine();
            if (name != null) {
                upstreamEntries.add(name);
            } else {
                for (String path : upstreamEntries) {
                    String checksumFile = StringUtils.concat(path, ".md5");
                    upstreamChecksums.put(path, new BufferedReader(new InputStreamReader(((AssetManager) this.payload).open(new File("sync", checksumFile).getPath()))).readLine());
                }
                // A missing or unreadable cached manifest leaves this empty, so every listed file
                // is copied.
                Map<String, String> downstreamChecksums = Collections.EMPTY_MAP;
                try {
                    Map<String, String> tempDownstream = new HashMap();
                    List<String> entries = new ArrayList();
                    BufferedReader buf = new BufferedReader(new InputStreamReader(new FileInputStream(new File(cacheDir, "assets.lst"))));
                    while (true) {
                        String line = buf.readLine();
                        if (line != null) {
                            entries.add(line);
                        } else {
                            for (String entry : entries) {
                                // Each manifest line is "path checksum". Only the first two
                                // space-separated parts are used, so paths must not contain
                                // spaces.
                                String[] parts = entry.split(" ");
                                tempDownstream.put(parts[0], parts[1]);
                            }
                            downstreamChecksums = tempDownstream;
                            break;
                        }
                    }
                } catch (IOException e) {
                }

                // Determine what to do with each entry
                for (Map.Entry<String, String> e : upstreamChecksums.entrySet()) {
                    if (!((String) e.getValue()).equals(downstreamChecksums.get(e.getKey())) || !new File(cacheDir, e.getKey()).exists()) {
                        entriesToCopy.add(e.getKey());
                    } else {
                        Log.i("b", "Skipping asset " + e.getKey() + ": checksums are equal");
                    }
                }

                // Find any downstream entries that are no longer upstream
                entriesToDelete.addAll(downstreamChecksums.keySet());
                entriesToDelete.removeAll(upstreamChecksums.keySet());

                // Copy modified/new entries upstream -> downstream
                for (String path : entriesToCopy) {
                    InputStream src = ((AssetManager) this.payload).open(new File("sync", path).getPath());
                    File dst = new File(cacheDir, path);
                    dst.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(dst);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = src.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        // A zero-length read falls back to a single-byte read, which blocks until
                        // data or end of stream, so the loop cannot spin on zero.
                        if (read == 0) {
                            read = src.read();
                            if (read < 0) {
                                break;
                            }
                            out.write(read);
                        } else {
                            out.write(buffer, 0, read);
                        }
                    }
                    out.close();
                    Log.i("b", String.format("Copying asset %s to %s", new Object[]{path, dst}));
                }

                // Delete obsolete downstream entries
                for (String path : entriesToDelete) {
                    File file = new File(cacheDir, path);
                    file.delete();
                    Log.i("b", String.format("Removing asset %s", new Object[]{file}));
                }

                // Write downstream manifest file
                File manifestFile = new File(cacheDir, "assets.lst");
                PrintWriter manifestWriter = new PrintWriter(new FileOutputStream(manifestFile));
                for (Map.Entry<String, String> e : upstreamChecksums.entrySet()) {
                    manifestWriter.format("%s %s\n", new Object[]{e.getKey(), e.getValue()});
                }
                manifestWriter.close();

                return cacheDir;
            }
        }
    }

    public final WordDatabase createQueryView(f2.m_2 querySpec, boolean complete, boolean filtered) {
        return new WordDatabase(new com.google.firebase.database.core.view.a_2(querySpec, complete, filtered), 24,
                (com.google.firebase.database.core.view.a_2) this.state, false);
    }

    /**
     * Caches F0.d.c per service number, with -1 as the miss marker. If any cached service with a
     * higher number already resolved to 0, this one is stored as 0 without calling c. Example:
     * with {5:0} cached, asking for 3 gives 0 directly, while asking for 7 calls c.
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
     * Requests that are not a q pass through unchanged. A q's name c picks a handler from
     * registerHandlers, or the s in state when none matches.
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
     * Reads one key through the shared cache in z1_2.a. The content observer registered on first
     * use sets flag a; the next read then clears every map, sets h to false and replaces g with a
     * new version object. Keys that start with a prefix in i are answered only from one bulk
     * prefix fetch per version, tracked by h. Other keys are queried one at a time outside the
     * lock.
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
                // Capacity 16 with load factor 1.0 resizes after the 16th entry rather than the
                // 12th.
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
                                // Removing from keySet() removes those entries from fetched
                                // itself, so values already held in maps c to f are not
                                // overwritten by the merge below.
                                Set keys = fetched.keySet();
                                keys.removeAll(gservices.c.keySet());
                                keys.removeAll(gservices.d.keySet());
                                keys.removeAll(gservices.e.keySet());
                                keys.removeAll(gservices.f.keySet());
                            }
                            if (!fetched.isEmpty()) {
                                // An empty cache is replaced by the fetched map instead of being
                                // copied into.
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
                    // For a key under a known prefix, a miss in the bulk-fetched map returns null
                    // without a single-key query, even when h was already true.
                    return null;
                }
            }
        }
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
        synchronized (gservices) {
            // A single-key answer is stored only if g is still the version seen before the query.
            // A value read while the cache was reset is still returned, but it is not cached.
            if (version == gservices.g) {
                gservices.b.put(key, value);
            }
        }
        return value;
    }

    /**
     * Each action's string form maps to this builder; a later builder for the same action replaces
     * the earlier one.
     */
    public final void registerHandlers(s builder) {
        Iterator it = builder.a.iterator();
        while (it.hasNext()) {
            zzbv action = (zzbv) it.next();
            ((HashMap) this.payload).put(action.toString(), builder);
        }
    }

    /**
     * Locks the Object that the kind 26 constructor puts in payload.
     */
    public final void setListener(s0_2 listener) {
        synchronized (this.payload) {
            this.state = listener;
        }
    }

    @Override
    public final void a(Bitmap bitmap, com.bumptech.glide.load.engine.bitmap_recycle.b bitmapPool) {
        IOException exception = ((B.f) this.state).d;
        if (exception != null) {
            if (bitmap != null) {
                bitmapPool.e(bitmap);
            }
            throw sneakyThrow(exception);
        }
    }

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

    @Override
    public final void c(I1_2 task) {
        // A value already set in the reference makes this throw ClassCastException before anything
        // is submitted.
        if (((AtomicReference) this.state).get() != null) {
            throw new ClassCastException();
        }
        r_2 callable = new r_2((com.google.firebase.database.connection.f) task.f_2, 6);
        ((b2.b) task.d_2).execute(callable);
    }

    @Override
    public final void d(zzarn error) {
        String errorMessage = error.toString();
        // The URL in payload is logged with the error, then the state listener gets null.
        String message = "Failed to load URL: " + (String) this.payload + "\n" + errorMessage;
        p0.g_2.i(message);
        ((o0.l_2) this.state).a(null);
    }

    @Override
    public final Hu e(n_2 adRequest) {
        Hu builder = ((Hu) this.payload).p();
        builder.x((String) this.state, adRequest);
        return builder;
    }

    /**
     * Adds "key=value" for the kind 3 toString; a null value prints as "null".
     */
    public final void appendParam(String key, Object value) {
        String entry = StringUtils.concat(key, "=", String.valueOf(value));
        ((ArrayList) this.payload).add(entry);
    }

    @Override
    public final Object get() {
        com.google.firebase.database.tubesock.c client = new com.google.firebase.database.tubesock.c();
        com.google.firebase.database.core.view.k_2 helpers = new com.google.firebase.database.core.view.k_2();
        c0.a_2 defaultEndpoint = c0.a_2.f;
        Object urlResource = ((e) this.payload).get();
        return new c0.h_2(client, helpers, defaultEndpoint, (j_2) urlResource, (f3.a_2) this.state);
    }

    /**
     * After the first call state is null, so later calls do nothing. A failed close is logged and
     * state is still cleared.
     */
    public final void closeDatabase() {
        SQLiteDatabase db = (SQLiteDatabase) this.state;
        if (db != null) {
            try {
                db.close();
            } catch (Exception e) {
                ImageLoader.logError((Context) this.payload, "TextDBV2", "closeDatabase\n" + e.toString());
            }
            this.state = null;
        }
    }

    @Override
    public final void i() {
        u_2 task = (u_2) this.payload;
        synchronized (task) {
            task.f = task.c.length;
        }
    }

    /**
     * An existing file is left as it is; an IO failure is only logged.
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
                // expires_at is put into the JSON before writing, so the cached copy carries its
                // own expiry. A failed write is only logged and does not stop the later steps.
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
     * For one event type, takes the matching changes sorted by comparator f. For each registration
     * that accepts the type, it adds one event per change. All types except VALUE and
     * CHILD_REMOVED are rebuilt with a previousName looked up in indexedNode.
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
                        // indexedNode must be indexed by priority or by the index held in state;
                        // any other index throws.
                        if (!index.equals(priorityIndex) && !index.equals((f2.l_2) this.state)) {
                            throw new IllegalArgumentException("Index not available in IndexedNode!");
                        }
                        indexedNode.a();
                        boolean usesFallback = I0.w.n(indexedNode.d, f2.m_2.g);
                        f2.c childKey = change.d;
                        f2.c previousName;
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
     * Reads the metadata of the TransportBackendDiscovery service once and caches a name-to-class
     * map in state. A value "a, b" under key "backend:x.Y" gives {"a":"x.Y","b":"x.Y"}. If the
     * metadata cannot be read, an empty map is cached and never retried.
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
                    // 128 is PackageManager.GET_META_DATA; without it metaData would be null.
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
                        // Limit -1 keeps empty pieces, such as those in "a,,b,", and the isEmpty
                        // check below drops them.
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
        String className = (String) ((Map) this.state).get(name);
        if (className == null) {
            return null;
        }
        try {
            // The named class needs an accessible no-argument constructor. Every reflective
            // failure is logged and gives null.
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

    @Override
    public final void onTimePassed(TimerHandler pTimerHandler) {
        GameJalveRixActivity activity = (GameJalveRixActivity) this.state;
        if (activity.levelController.level >= 8 && activity.lives != 0) {
            int mode = GameJalveRixActivity.DEFAULT_MODE;
            GameSounds sounds = activity.sounds;
            GameUpdateScene scene = activity.scene;
            GameJalveRixActivity gameActivity = activity.activity;
            VertexBufferObjectManager vbom = activity.getVertexBufferObjectManager();
            GameResources resources = activity.textures;
            int[] intArray = activity.scoreSteps;
            ArrayList words = activity.wordEntries;
            GameController controller = new GameController();
            controller.scene = scene;
            controller.activity = gameActivity;
            controller.soundPlayer = sounds;
            controller.tileBuffer = intArray;
            controller.finished = false;
            controller.result = Boolean.FALSE;
            controller.playing = Boolean.TRUE;
            controller.scored = false;
            controller.hookY = 870.0f;
            controller.dropStep = GameConstants.dropStep;
            controller.bombActive = true;
            controller.hookHit = false;
            controller.uiFaded = false;
            float[] scales = GameConstants.laneOffsets;
            // pick a lane different from the previous one
            controller.level = GameController.randomInt(0, intArray.length - 1);
            while (controller.level == GameConstants.mode) {
                controller.level = GameController.randomInt(0, controller.tileBuffer.length - 1);
            }
            GameConstants.mode = controller.level;
            controller.swingAmount = controller.tileBuffer[controller.level];
            controller.swingOffset = scales[GameController.randomInt(0, 4)];
            String questionString = "";
            if (words != null && words.size() != 0) {
                controller.wordEntry = (GameWordEntry) words.get(new Random().nextInt(words.size()));
                String name = controller.wordEntry.getName();
                questionString = name;
                // sometimes show a misspelled or reordered word instead of the real one
                if (System.currentTimeMillis() % 3L != 0L && name.length() > 2) {
                    char[] specials = new char[]{')', '('};
                    boolean hasBracket = false;
                    for (int i = 0; i < 2; i++) {
                        if (name.indexOf(specials[i]) > 0) {
                            hasBracket = true;
                            break;
                        }
                    }
                    if (!hasBracket) {
                        if (name.contains(" ")) {
                            // Dots are dropped before splitting, and a trailing dot is added back
                            // afterwards. For example, "go home." becomes "home go.".
                            String[] parts = name.replace(".", "").split(" ");
                            int index1 = GameController.randomInt(0, parts.length - 1);
                            int index2 = GameController.randomInt(0, parts.length - 1);
                            if (index1 != index2) {
                                String tmp = parts[index1];
                                parts[index1] = parts[index2];
                                parts[index2] = tmp;
                                String newname = "";
                                for (String part : parts) {
                                    newname = StringUtils.concat(newname, part, " ");
                                }
                                if (name.endsWith(".")) {
                                    newname = newname.trim() + ".";
                                }
                                questionString = newname.trim();
                            }
                        } else if (name.length() > 2) {
                            // A word of exactly three letters only ever gets the inserted-letter
                            // change.
                            int levelChallenge = name.length() <= 3 ? 1 : GameController.randomInt(1, 3);
                            if (levelChallenge == 1) {
                                int indexOriginal = GameController.randomInt(0, name.length() - 1);
                                char replace = (char) GameController.randomInt(97, 122);
                                // The text becomes one letter longer: "cat" with index 1 and 'x'
                                // gives "cxat".
                                questionString = name.substring(0, indexOriginal) + replace + name.substring(indexOriginal, name.length());
                            } else if (levelChallenge == 2) {
                                char[] dup = name.toCharArray();
                                int indexOriginal = GameController.randomInt(0, name.length() - 1);
                                int indexReplace = GameController.randomInt(0, name.length() - 1);
                                while (indexOriginal == indexReplace) {
                                    indexReplace = GameController.randomInt(0, name.length() - 1);
                                }
                                char tmp = dup[indexOriginal];
                                dup[indexOriginal] = dup[indexReplace];
                                dup[indexReplace] = tmp;
                                questionString = new String(dup);
                            } else if (levelChallenge == 3) {
                                int indexOriginal = GameController.randomInt(0, name.length() - 1);
                                char replace = (char) GameController.randomInt(97, 122);
                                char[] dup = name.toCharArray();
                                // The random letter can equal the original one, leaving the word
                                // unchanged; hookReleased then stays true.
                                dup[indexOriginal] = replace;
                                questionString = new String(dup);
                            }
                        }
                    }
                }
                // With no words, the hint text stays empty and hookReleased keeps its default.
                controller.hookReleased = questionString.equals(name);
            }
            Hook hook = new Hook(controller, controller.swingAmount, controller.hookY, resources.hookTexture, vbom);
            controller.hook = hook;
            // The bomb starts 10 units left of the hook's x.
            float bombX = controller.swingAmount - 10.0F;
            Bomb bomb = controller.bomb = new Bomb(bombX, scene, gameActivity, vbom, resources);
            Enemy enemy = new Enemy(hook.getX(), scene, gameActivity, vbom, resources);
            controller.enemy = enemy;
            // The hint text is centred horizontally on the hook, 50 units off its vertical middle,
            // and holds at most 200 characters.
            Text hintText = new Text(hook.getWidth() / 2.0f, (hook.getHeight() / 2.0f) + 50.0f, resources.font, "", 200, vbom);
            controller.hintText = hintText;
            hintText.setText(questionString);
            controller.swingDirection = true;
            Entity bombSprite = bomb.sprite;
            bombSprite.setVisible(false);
            AnimatedSprite enemySprite = enemy.sprite;
            enemySprite.setVisible(false);
            bomb.landed = false;
            enemy.gone = false;
            hook.setX(controller.swingAmount);
            enemySprite.setX(controller.swingAmount);
            bombSprite.setX(controller.swingAmount);
            hook.attachChild(hintText);
            ((Scene) controller.scene).registerTouchArea(hook);
            ((Scene) controller.scene).attachChild(hook);
            ((Scene) bomb.textureRegions).attachChild(bombSprite);
            ((Scene) enemy.textureRegions).attachChild(enemySprite);
            enemySprite.animate(70L);
            activity.entities.add(controller);
            ((GameUpdateScene) this.payload).sortChildren();
        }
    }

    /**
     * Finds or creates the group for the key, moves it next to head as most recently used, and
     * removes its last value. It returns null when the group has no values. When the group already
     * exists, the map keeps its first key and the passed key gets a().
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
     * Returns null unless the holder's flag c is set.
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
            // Gives "Name{a=1, b=2}", with the parts added in appendParam order.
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
            // Gives "GroupedLinkedMap( {k1:2}, {k2:0} )" from most to least recently used. The
            // trailing ", " is cut only when some group was printed.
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
     * Loads every word of the level with num_correct >= 0 in id order, then keeps those whose
     * lesson name maps to lessonId. Rows whose lesson name matches no lesson get lesson id 0.
     * Without an open database the result is an empty list.
     */
    public final ArrayList getAllWordsForLesson(int level, int lessonId) {
        ArrayList wordList = new ArrayList();
        if ((SQLiteDatabase) this.state != null) {
            Cursor cursor = null;
            String query = StringUtils.surround(level, "SELECT * FROM word_tbl where cls=", " AND num_correct >= 0 order by id asc");
            try {
                cursor = ((SQLiteDatabase) this.state).rawQuery(query, null);
            } catch (Exception e) {
                ImageLoader.logError((Context) this.payload, "TextDBV2", "getAllWord rawQuery\n" + e.toString());
            }
            if (cursor != null) {
                try {
                    while (true) {
                        if (!cursor.moveToNext()) {
                            break;
                        }
                        EntryProPlay entry = new EntryProPlay();
                        entry.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        entry.setName(cursor.getString(cursor.getColumnIndex("word")));
                        entry.setPro(cursor.getString(cursor.getColumnIndex("pro")));
                        entry.setWordType(cursor.getString(cursor.getColumnIndex("type")));
                        // A null meaning column throws here. The catch below then ends the loop
                        // and keeps the words read so far.
                        entry.setMean(cursor.getString(cursor.getColumnIndex("meaning")).toLowerCase(Locale.getDefault()));
                        entry.setMp3(cursor.getString(cursor.getColumnIndex("mp3")));
                        entry.setNum_correct(cursor.getInt(cursor.getColumnIndex("num_correct")));
                        entry.setExample_en(cursor.getString(cursor.getColumnIndex("example_en")));
                        entry.setExample_vi(cursor.getString(cursor.getColumnIndex("example_vi")));
                        entry.setLesson(cursor.getString(cursor.getColumnIndex("lesson")));
                        // The lesson name is resolved for each row, so the first call also builds
                        // the 50-entry lesson name list.
                        entry.setLesson_id(findLessonId((Context) this.payload, entry.getLesson()));
                        entry.setCate_id(level);
                        wordList.add(entry);
                    }
                } catch (Exception e2) {
                    ImageLoader.logError((Context) this.payload, "TextDBV2", "getAllWord\n" + e2.toString());
                }
                try {
                    cursor.close();
                } catch (Exception e4) {
                    ImageLoader.logError((Context) this.payload, "TextDBV2", "getAllWord close cursor\n" + e4.toString());
                }
                Context context = (Context) this.payload;
                if (context != null) {
                    String lang = LanguageUtils.getLanguage(context);
                    // For "vi" the meaning and Vietnamese example from the database are kept.
                    // Every other language clears both, then refills only the meaning from the
                    // asset files.
                    if (!lang.equals("vi")) {
                        ArrayList cachedMeansEn;
                        ArrayList cachedMeansLang;
                        // Both lists are read under the literal that clearCaches also locks, so a
                        // reset cannot fall between the English read and the translated read.
                        synchronized ("TextDBV2") {
                            cachedMeansEn = getCachedMeansEn(context, level);
                            cachedMeansLang = getCachedMeansForLang(context, level, lang);
                        }
                        Iterator it = wordList.iterator();
                        while (it.hasNext()) {
                            EntryProPlay item = (EntryProPlay) it.next();
                            item.setMean("");
                            item.setExample_vi("");
                        }
                        // translations are matched to words by their line in the English file
                        if (!(cachedMeansEn == null || cachedMeansLang == null || cachedMeansEn.size() != cachedMeansLang.size())) {
                            Iterator it2 = wordList.iterator();
                            while (it2.hasNext()) {
                                EntryProPlay word = (EntryProPlay) it2.next();
                                for (int i = 0; i < cachedMeansEn.size(); i++) {
                                    if (word.getName().equals(cachedMeansEn.get(i))) {
                                        word.setMean((String) cachedMeansLang.get(i));
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Filtering by lesson runs after translation, so the whole level is translated even when
        // one lesson is asked for.
        ArrayList<WordEntryBase> filteredWords = new ArrayList();
        Iterator it3 = wordList.iterator();
        while (it3.hasNext()) {
            WordEntryBase entryBase = (EntryProPlay) it3.next();
            if (entryBase.getLesson_id() == lessonId) {
                filteredWords.add(entryBase);
            }
        }
        return filteredWords;
    }

    /**
     * The error is handed to the connection's executor i instead of being handled on the socket's
     * thread.
     */
    public void onSocketError(WebSocketException e) {
        ((com.google.firebase.database.connection.s) this.state).i.execute(new H_2(this, 2, e, false));
    }

    /**
     * A new group is linked just before head, at the least recently used end that removeLast scans
     * first. An existing group keeps its place; only pollPooledItem reorders groups.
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
     * Decrements the holder count for the key. It throws IllegalStateException when no holder is
     * recorded, or when the map held a different entry than expected. At zero the entry is removed
     * from the map and offered back to the pool.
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
                    // The pool keeps at most 10 spare entries; an 11th released one is just
                    // dropped.
                    if (pool.a.size() < 10) {
                        pool.a.offer(removed);
                    }
                }
            }
        }
        // Unlocking happens after leaving this monitor, so a thread blocked on the lock never
        // waits while this object is held.
        safeKeyPair.a.unlock();
    }

    public WordDatabase(int kind, boolean flag) {
        this.kind = kind;
    }

    public WordDatabase(Object payload, int kind, Object state, boolean flag) {
        this.kind = kind;
        this.payload = payload;
        this.state = state;
    }

    public WordDatabase(a1_2 basePicker) {
        this.kind = 17;
        this.state = basePicker;
    }

    public WordDatabase(Object obj) {
        this.kind = 3;
        I0.w.i(obj);
        this.state = obj;
        this.payload = new ArrayList();
    }

    public WordDatabase(F0.d availability) {
        this.kind = 4;
        this.payload = new SparseIntArray();
        I0.w.i(availability);
        this.state = availability;
    }

    /**
     * The default branch builds the head node and key map used by the pool methods and by the kind
     * 11 toString.
     */
    public WordDatabase(int kind) {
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
     * The reference starts empty; c() throws once it holds a value.
     */
    public WordDatabase(K1.q qVar) {
        this.kind = 8;
        this.payload = qVar;
        this.state = new AtomicReference();
        qVar.a(new D.c(this, 5));
    }

    public WordDatabase(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            case 7:
                this.state = null;
                this.payload = context;
                return;
            case 25: {
                File externalFilesDir = context.getExternalFilesDir(null);
                // Unavailable external storage throws the IOException unchecked out of the
                // constructor.
                if (externalFilesDir == null) {
                    throw sneakyThrow(new IOException("cannot get external files dir, external storage state is " + Environment.getExternalStorageState()));
                }
                this.state = new File(externalFilesDir, "sync");
                this.payload = context.getAssets();
                return;
            }
            default:
                File file;
                this.state = null;
                if (context != null) {
                    this.payload = context;
                    synchronized ("TextDBV2") {
                        file = ImageLoader.getDataFile(context, "data", "allword.db");
                    }
                    if (file != null) {
                        // A file shorter than 2332672 bytes is reported and not opened, leaving
                        // state null.
                        if (file.length() < 2332672L) {
                            ImageLoader.reportError(context, "TextDBV2", "openDatabase invalid size\n" + file.getAbsolutePath() + "\n#" + file.length());
                        } else {
                            try {
                                // Flags 17 are OPEN_READONLY (1) plus NO_LOCALIZED_COLLATORS (16).
                                this.state = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, 17);
                            } catch (Exception e) {
                                ImageLoader.reportError(context, "TextDBV2", "openDatabase\n" + e.toString() + "\n" + file.getAbsolutePath() + "\n#" + file.length());
                            }
                        }
                    }
                }
                return;
        }
    }

    public WordDatabase(com.google.firebase.database.core.view.i_2 view) {
        this.kind = 23;
        this.payload = view;
        this.state = view.b.e;
    }

    /**
     * A null app logs and throws before anything else is stored.
     */
    public WordDatabase(com.google.firebase.g_2 firebaseApp) {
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

    public WordDatabase(com.google.firebase.database.connection.s connection, f tubeSock) {
        this.kind = 20;
        this.state = connection;
        this.payload = tubeSock;
        // Registers this instance as the socket's c, so socket callbacks such as onSocketError
        // reach it.
        tubeSock.c = this;
    }

    /**
     * Leaves "Unity" with its version, "Flutter" with a null state, or both null. Unity is
     * detected by a string resource, Flutter by an asset.
     */
    public WordDatabase(I1_2 appInfo) {
        this.kind = 5;
        int resourceId = com.google.firebase.crashlytics.internal.common.e.d((Context) appInfo.d_2,
                "com.google.firebase.crashlytics.unity_version", "string");
        Context context = (Context) appInfo.d_2;
        if (resourceId != 0) {
            this.payload = "Unity";
            String version = context.getResources().getString(resourceId);
            this.state = version;
            String message = StringUtils.join("Unity Editor version is: ", version);
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", message, null);
            }
        } else {
            if (context.getAssets() != null) {
                boolean hasFlutterAssets = true;
                try {
                    // Only the asset's presence matters, so the stream is closed at once.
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

    public WordDatabase(boolean flag, List writeIds, com.google.firebase.database.core.g_2 path) {
        this.kind = 22;
        this.payload = writeIds;
        this.state = path;
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast is unchecked and the original exception propagates
        // unchanged. The RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
