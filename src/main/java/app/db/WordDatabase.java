/*
 * Opens a word database from a cached file, reads a level's words from it and, for languages other
 * than "vi", replaces their meanings with lines from per-language asset text files that are cached
 * in static lists. It also copies changed asset files into external storage by comparing checksum
 * manifests, and, as a timer callback, spawns one word challenge into the game scene. The `kind`
 * value given to the `(Context, int)` constructor decides what `state` and `payload` hold, and
 * each method casts them to the types it needs. Static caches are shared by all instances and
 * guarded by locking on the interned "TextDBV2" literal, so every block that locks that literal
 * excludes the others. The database role is used by constructing it with a context, querying, then
 * calling `closeDatabase`.
 */
package app.db;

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


import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.games.jalverix.GameJalveRixActivity;
import com.obtato.english.vocabulary.entry.EntryProPlay;
import com.libs.entry.GameWordEntry;
import com.libs.entry.WordEntryBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Shared holder whose role is selected by {@link #kind}: word database access,
 * meaning caches and various callbacks.
 */
public final class WordDatabase implements ITimerCallback {
    /**
     * Lazily loaded meaning lines for levels 6 to 13. Null means not loaded yet, and `clearCaches`
     * resets them to null.
     */
    public static ArrayList cachedMeansLevel13En;
    /**
     * The per-language caches are keyed only by level, so each one keeps the language it was first
     * read in until `clearCaches` runs.
     */
    public static ArrayList cachedMeansLevel6Lang;
    public static ArrayList cachedMeansLevel7Lang;
    public static ArrayList cachedMeansLevel8Lang;
    public static ArrayList cachedMeansLevel9Lang;
    public static ArrayList cachedMeansLevel10Lang;
    public static ArrayList cachedMeansLevel11Lang;
    public static ArrayList cachedMeansLevel12Lang;
    public static ArrayList cachedMeansLevel13Lang;
    /**
     * Lesson names for lessons 1 to 50, where lesson i is stored at index i - 1. The list is built
     * once by `findLessonId` and never cleared.
     */
    public static ArrayList lessonNames;
    public static ArrayList cachedMeansLevel6En;
    public static ArrayList cachedMeansLevel7En;
    public static ArrayList cachedMeansLevel8En;
    public static ArrayList cachedMeansLevel9En;
    public static ArrayList cachedMeansLevel10En;
    public static ArrayList cachedMeansLevel11En;
    public static ArrayList cachedMeansLevel12En;
    /**
     * The `(Context, int)` constructor switches on this value. Case 7 keeps only the context, case
     * 25 prepares the sync role, and any other value opens the database.
     */
    public final int kind;
    /**
     * Holds the Context in the database role, the AssetManager in the sync role (kind 25), or the
     * scene whose children `onTimePassed` re-sorts.
     */
    public Object payload;
    /**
     * Holds the open SQLiteDatabase or null, the sync target directory, or the game activity read
     * by `onTimePassed`.
     */
    public Object state;

    /**
     * Stores the three values as given and opens nothing. This is the form used when the instance
     * serves as the timer callback.
     */
    public WordDatabase(int kind, Object state, Object payload) {
        this.kind = kind;
        this.state = state;
        this.payload = payload;
    }

    /**
     * Runs under the same lock that `getAllWordsForLesson` holds while loading caches, so a clear
     * cannot interleave with a load. The next lookup rereads the asset files, which is how a
     * language change takes effect.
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
     * Kind 0 falls into the constructor's default branch, which tries to open the database. The
     * method returns false when the context is null, the file is missing or too small, or opening
     * fails, and it always closes the handle before returning.
     */
    public static boolean isDatabaseOpen(Context context) {
        WordDatabase db = new WordDatabase(context, 0);
        SQLiteDatabase database = (SQLiteDatabase) db.state;
        boolean isOpen = database != null && database.isOpen();
        db.closeDatabase();
        return isOpen;
    }

    /**
     * Synchronized on the class, so the first call builds the name list exactly once. It returns
     * the 1-based position of an exactly equal name, for example 3 when the name equals the third
     * entry, and 0 when nothing matches or `lessonName` is null.
     */
    public static synchronized int findLessonId(Context context, String lessonName) {
        if (lessonNames == null) {
            lessonNames = new ArrayList();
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
     * Levels outside 6 to 13 return null. Because `readMeanFile` returns an empty list rather than
     * null for a missing file, that empty list is cached and the file is not retried until
     * `clearCaches`. Callers that need consistency hold the "TextDBV2" lock.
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
     * The `lang` argument only matters on the first load for a level. Later calls return the
     * cached list whatever language they pass.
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
     * "vi" reports true without touching the assets because its meanings come straight from the
     * database. For other languages the asset is opened and closed only to test that it exists,
     * and any exception means false.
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
     * Entry i of the result is line i of the file, which is what lets English and translated files
     * be paired by index. A missing file yields an empty list, and other errors yield whatever
     * lines were read before the failure.
     */
    public static ArrayList readMeanFile(Context context, int level, String lang) {
        ArrayList result = new ArrayList();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("mean/" + level + "/mean_" + lang + ".txt")));
            String text = reader.readLine();
            if (text != null) {
                // strip the byte order mark
                if (text.charAt(0) == 65279) {
                    text = text.substring(1);
                }
                // The first line is kept as read, without trimming or lowercasing, unlike every
                // later line.
                result.add(text);
            }
            while (true) {
                text = reader.readLine();
                if (text == null) {
                    break;
                }
                // Later lines are trimmed and lowercased with the default locale, so the name
                // comparison in `getAllWordsForLesson` matches only lowercase, unpadded text.
                result.add(text.trim().toLowerCase(Locale.getDefault()));
            }
        } catch (Exception e) {
            // A missing file is expected for languages without translations, so only other
            // failures are logged.
            if (!(e instanceof FileNotFoundException)) {
                ImageLoader.writeLog(context, "TextDBV2", "readMean readLine\n" + e.toString());
            }
        }
        // Runs on both the success and failure paths, so the asset stream is released either way.
        if (reader != null) {
            try {
                reader.close();
            } catch (Exception e) {
                ImageLoader.writeLog(context, "TextDBV2", "readMean close reader\n" + e.toString());
            }
        }
        return result;
    }

    /**
     * Needs a kind 25 instance, where `state` is the target directory and `payload` the
     * AssetManager. Upstream paths come from `sync/assets.lst`, one per line, and each path's
     * checksum is the first line of `sync/<path>.md5`. The local manifest has lines of the form
     * "path checksum". Changed or missing files are copied, files that left the upstream list are
     * deleted, and the manifest is rewritten last, so a failed copy leaves the old manifest in
     * place and the next run retries.
     */
    public final File syncAssetsToDisk() throws IOException {
        String upstreamLine;
        File cacheDir = (File) this.state;
        List<String> entriesToCopy = new ArrayList();
        List<String> entriesToDelete = new ArrayList();
        Map<String, String> upstreamChecksums = new HashMap();
        // A missing upstream list or checksum file throws IOException to the caller before
        // anything on disk changes.
        InputStream inputStream = ((AssetManager) this.payload).open(new File("sync", "assets.lst").getPath());
        List<String> upstreamEntries = new ArrayList();
        BufferedReader upstreamReader = new BufferedReader(new InputStreamReader(inputStream));
        while (true) {
            upstreamLine = upstreamReader.readLine();
            if (upstreamLine != null) {
                upstreamEntries.add(upstreamLine);
            } else {
                upstreamReader.close();
                for (String path : upstreamEntries) {
                    String checksumFile = StringUtils.concat(path, ".md5");
                    BufferedReader checksumReader = new BufferedReader(new InputStreamReader(((AssetManager) this.payload).open(new File("sync", checksumFile).getPath())));
                    try {
                        upstreamChecksums.put(path, checksumReader.readLine());
                    } finally {
                        checksumReader.close();
                    }
                }
                // Stays empty if the local manifest cannot be read, so every upstream entry is
                // copied and nothing is deleted.
                Map<String, String> downstreamChecksums = Collections.EMPTY_MAP;
                try {
                    Map<String, String> tempDownstream = new HashMap();
                    List<String> entries = new ArrayList();
                    BufferedReader downstreamReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(cacheDir, "assets.lst"))));
                    while (true) {
                        String line = downstreamReader.readLine();
                        if (line != null) {
                            entries.add(line);
                        } else {
                            downstreamReader.close();
                            for (String entry : entries) {
                                // Splits on a single space: the first field is the path and the
                                // second is the checksum, matching the format written at the end
                                // of this method.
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
                    // Example: upstream "a.png" has checksum X but the manifest says Y, so it is
                    // copied. If the checksums are equal but the file was removed from disk, it is
                    // also copied.
                    if (!e.getValue().equals(downstreamChecksums.get(e.getKey())) || !new File(cacheDir, e.getKey()).exists()) {
                        entriesToCopy.add(e.getKey());
                    } else {
                        Log.i("b", "Skipping asset " + e.getKey() + ": checksums are equal");
                    }
                }

                // Find any downstream entries that are no longer upstream
                entriesToDelete.addAll(downstreamChecksums.keySet());
                // Example: the local manifest lists {a, b} and upstream lists {a, c}, so only b is
                // deleted.
                entriesToDelete.removeAll(upstreamChecksums.keySet());

                // Copy modified/new entries upstream -> downstream
                for (String path : entriesToCopy) {
                    InputStream src = ((AssetManager) this.payload).open(new File("sync", path).getPath());
                    try {
                        File dst = new File(cacheDir, path);
                        // Creates nested directories so that paths with subfolders can be written.
                        dst.getParentFile().mkdirs();
                        OutputStream out = new FileOutputStream(dst);
                        try {
                            byte[] buffer = new byte[1024];
                            while (true) {
                                int read = src.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                // A zero-byte read falls back to a single-byte read, which either
                                // returns a byte or -1 for end of stream.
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
                        } finally {
                            out.close();
                        }
                        Log.i("b", String.format("Copying asset %s to %s", new Object[]{path, dst}));
                    } finally {
                        src.close();
                    }
                }

                // Delete obsolete downstream entries
                for (String path : entriesToDelete) {
                    File file = new File(cacheDir, path);
                    // The result of `delete` is ignored. The rewritten manifest no longer lists
                    // the path either way.
                    file.delete();
                    Log.i("b", String.format("Removing asset %s", new Object[]{file}));
                }

                // Write downstream manifest file
                File manifestFile = new File(cacheDir, "assets.lst");
                // Rebuilt entirely from the upstream checksums, so it reflects exactly what was
                // just synced.
                PrintWriter manifestWriter = new PrintWriter(new FileOutputStream(manifestFile));
                for (Map.Entry<String, String> e : upstreamChecksums.entrySet()) {
                    manifestWriter.format("%s %s\n", new Object[]{e.getKey(), e.getValue()});
                }
                manifestWriter.close();

                return cacheDir;
            }
        }
    }

    /**
     * Meaningful only in the database role. Clearing `state` makes repeated calls do nothing and
     * makes `getAllWordsForLesson` return an empty list afterwards.
     */
    public final void closeDatabase() {
        SQLiteDatabase db = (SQLiteDatabase) this.state;
        if (db != null) {
            try {
                db.close();
            } catch (Exception e) {
                ImageLoader.writeLog((Context) this.payload, "TextDBV2", "closeDatabase\n" + e.toString());
            }
            this.state = null;
        }
    }

    @Override
    public final void onTimePassed(TimerHandler pTimerHandler) {
        // Spawns a challenge only when the selected level index is at least 8 and lives are not
        // zero. It builds a GameController with reset flags, picks a lane and a word, may distort
        // the word, creates the hook, bomb and enemy, attaches them to the scene, registers the
        // controller in the activity's entity list, and re-sorts the scene held in `payload`.
        GameJalveRixActivity activity = (GameJalveRixActivity) this.state;
        if (activity.levelController.selectedIndex >= 8 && activity.lives != 0) {
            GameSounds sounds = activity.sounds;
            GameUpdateScene scene = activity.scene;
            GameJalveRixActivity gameActivity = activity.activity;
            VertexBufferObjectManager vbom = activity.getVertexBufferObjectManager();
            GameResources resources = activity.textures;
            int[] lanePositions = activity.scoreSteps;
            ArrayList words = activity.entries;
            GameController controller = new GameController();
            controller.textureRegions = scene;
            controller.activity = gameActivity;
            controller.soundPlayer = sounds;
            controller.tileBuffer = lanePositions;
            controller.finished = false;
            controller.result = Boolean.FALSE;
            controller.playing = Boolean.TRUE;
            controller.scored = false;
            controller.hookY = 870.0f;
            controller.dropStep = GameConstants.speedScale;
            controller.bombActive = true;
            controller.hookHit = false;
            controller.uiFaded = false;
            // pick a lane different from the previous one
            controller.level = GameController.randomInt(0, lanePositions.length - 1);
            // `GameConstants.mode` holds the previous lane, and redrawing stops once a different
            // index comes up. With a single lane equal to that value the loop cannot end, so
            // `scoreSteps` needs at least two entries.
            while (controller.level == GameConstants.mode) {
                controller.level = GameController.randomInt(0, controller.tileBuffer.length - 1);
            }
            GameConstants.mode = controller.level;
            controller.swingAmount = controller.tileBuffer[controller.level];
            controller.swingOffset = GameConstants.laneOffsets[GameController.randomInt(0, 4)];
            String questionString = "";
            if (words != null && words.size() != 0) {
                // Only runs when the word list is non-empty. Otherwise the hint is empty and
                // `hookReleased` keeps its default.
                controller.wordEntry = (GameWordEntry) words.get(new Random().nextInt(words.size()));
                String name = controller.wordEntry.getName();
                questionString = name;
                // sometimes show a misspelled or reordered word instead of the real one
                if (System.currentTimeMillis() % 3L != 0L && name.length() > 2) {
                    char[] specials = new char[]{')', '('};
                    boolean hasBracket = false;
                    for (int i = 0; i < 2; i++) {
                        // Names with a bracket after the first character are shown unchanged. A
                        // bracket at index 0 does not count because `indexOf` must be greater than
                        // 0.
                        if (name.indexOf(specials[i]) > 0) {
                            hasBracket = true;
                            break;
                        }
                    }
                    if (!hasBracket) {
                        if (name.contains(" ")) {
                            // Example: "go to bed." loses its dot and becomes [go, to, bed].
                            // Swapping indices 0 and 2 gives "bed to go", and the trailing dot is
                            // restored as "bed to go.". If both random indices are equal, the name
                            // is shown unchanged.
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
                            // Three-letter words always use the insertion variant. Longer words
                            // pick one of the three variants at random.
                            int levelChallenge = name.length() <= 3 ? 1 : GameController.randomInt(1, 3);
                            if (levelChallenge == 1) {
                                int indexOriginal = GameController.randomInt(0, name.length() - 1);
                                char replace = (char) GameController.randomInt(97, 122);
                                // Inserts a random character before the chosen index, so the text
                                // grows by one character. For example "cat" with index 1 and 'x'
                                // becomes "cxat".
                                questionString = name.substring(0, indexOriginal) + replace + name.substring(indexOriginal, name.length());
                            } else if (levelChallenge == 2) {
                                char[] dup = name.toCharArray();
                                int indexOriginal = GameController.randomInt(0, name.length() - 1);
                                int indexReplace = GameController.randomInt(0, name.length() - 1);
                                // Redraws until the two positions differ. Swapping equal letters,
                                // such as the two o's in "book", still yields the original word.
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
                                // Overwrites one character, which can happen to be the same letter
                                // as before.
                                dup[indexOriginal] = replace;
                                questionString = new String(dup);
                            }
                        }
                    }
                }
                // True exactly when the shown text equals the real word, including when a
                // distortion happened to reproduce it.
                controller.hookReleased = questionString.equals(name);
            }
            // The hook is placed at the lane's x position and `hookY` of 870. The bomb starts 10
            // units left of that lane.
            Hook hook = new Hook(controller, controller.swingAmount, controller.hookY, resources.boxRegion, vbom);
            controller.hook = hook;
            float bombX = controller.swingAmount - 10.0F;
            Bomb bomb = controller.bomb = new Bomb(bombX, scene, gameActivity, vbom, resources);
            Enemy enemy = new Enemy(hook.getX(), scene, gameActivity, vbom, resources);
            controller.enemy = enemy;
            // The hint sits 50 units above the hook's centre and has room for at most 200
            // characters.
            Text hintText = new Text(hook.getWidth() / 2.0f, (hook.getHeight() / 2.0f) + 50.0f, resources.titleFont, "", 200, vbom);
            controller.hintText = hintText;
            hintText.setText(questionString);
            controller.swingDirection = true;
            Entity bombSprite = bomb.sprite;
            // The bomb and enemy start hidden with their state flags reset, and all three pieces
            // are aligned to the chosen lane's x.
            bombSprite.setVisible(false);
            AnimatedSprite enemySprite = enemy.sprite;
            enemySprite.setVisible(false);
            bomb.landed = false;
            enemy.gone = false;
            hook.setX(controller.swingAmount);
            enemySprite.setX(controller.swingAmount);
            bombSprite.setX(controller.swingAmount);
            hook.attachChild(hintText);
            ((Scene) controller.textureRegions).registerTouchArea(hook);
            ((Scene) controller.textureRegions).attachChild(hook);
            ((Scene) bomb.textureRegions).attachChild(bombSprite);
            ((Scene) enemy.textureRegions).attachChild(enemySprite);
            // Starts the enemy animation with 70 ms per frame.
            enemySprite.animate(70L);
            // Registers the controller in the activity's `entities` list.
            activity.entities.add(controller);
            ((GameUpdateScene) this.payload).sortChildren();
        }
    }

    /**
     * Reads every row of the level with `num_correct >= 0`, ordered by id, then for non-"vi"
     * languages replaces meanings from the cached asset files. It finally keeps only the requested
     * lesson, or every word when `lessonId` is negative. A closed or unopened database gives an
     * empty list.
     */
    public final ArrayList getAllWordsForLesson(int level, int lessonId) {
        ArrayList wordList = new ArrayList();
        if ((SQLiteDatabase) this.state != null) {
            Cursor cursor = null;
            String query = StringUtils.surround(level, "SELECT * FROM word_tbl where cls=", " AND num_correct >= 0 order by id asc");
            try {
                // A failed query is logged and leaves the cursor null, which produces an empty
                // result.
                cursor = ((SQLiteDatabase) this.state).rawQuery(query, null);
            } catch (Exception e) {
                ImageLoader.writeLog((Context) this.payload, "TextDBV2", "getAllWord rawQuery\n" + e.toString());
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
                        // Meanings are lowercased with the default locale. Any exception inside
                        // this loop ends it and keeps the rows read so far.
                        entry.setMean(cursor.getString(cursor.getColumnIndex("meaning")).toLowerCase(Locale.getDefault()));
                        entry.setMp3(cursor.getString(cursor.getColumnIndex("mp3")));
                        entry.setNum_correct(cursor.getInt(cursor.getColumnIndex("num_correct")));
                        entry.setExample_en(cursor.getString(cursor.getColumnIndex("example_en")));
                        entry.setExample_vi(cursor.getString(cursor.getColumnIndex("example_vi")));
                        entry.setLesson(cursor.getString(cursor.getColumnIndex("lesson")));
                        // Turns the stored lesson name into 1 to 50, or 0 when unknown. Such words
                        // are kept only for a `lessonId` of 0 or a negative `lessonId`.
                        entry.setLesson_id(findLessonId((Context) this.payload, entry.getLesson()));
                        entry.setCate_id(level);
                        wordList.add(entry);
                    }
                } catch (Exception e) {
                    ImageLoader.writeLog((Context) this.payload, "TextDBV2", "getAllWord\n" + e.toString());
                }
                try {
                    cursor.close();
                } catch (Exception e) {
                    ImageLoader.writeLog((Context) this.payload, "TextDBV2", "getAllWord close cursor\n" + e.toString());
                }
                Context context = (Context) this.payload;
                if (context != null) {
                    String lang = LanguageUtils.getLanguage(context);
                    // For other languages, meanings and Vietnamese examples are blanked first, so
                    // a word with no translation ends up with an empty meaning.
                    if (!lang.equals("vi")) {
                        ArrayList cachedMeansEn;
                        ArrayList cachedMeansLang;
                        // Both lists are fetched under the lock shared with `clearCaches`, so the
                        // pair comes from one consistent load.
                        synchronized ("TextDBV2") {
                            cachedMeansEn = getCachedMeansEn(context, level);
                            cachedMeansLang = getCachedMeansForLang(context, level, lang);
                        }
                        Iterator clearIterator = wordList.iterator();
                        while (clearIterator.hasNext()) {
                            EntryProPlay item = (EntryProPlay) clearIterator.next();
                            item.setMean("");
                            item.setExample_vi("");
                        }
                        // translations are matched to words by their line in the English file
                        if (!(cachedMeansEn == null || cachedMeansLang == null || cachedMeansEn.size() != cachedMeansLang.size())) {
                            Iterator translateIterator = wordList.iterator();
                            while (translateIterator.hasNext()) {
                                EntryProPlay word = (EntryProPlay) translateIterator.next();
                                for (int i = 0; i < cachedMeansEn.size(); i++) {
                                    // The exact, case-sensitive name is searched linearly for each
                                    // word, so the cost is words times lines.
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
        // Filtering by lesson runs after translation (a negative lessonId keeps the whole level), so the whole level is translated even when
        // one lesson is asked for.
        ArrayList<WordEntryBase> filteredWords = new ArrayList();
        // The cast to EntryProPlay relies on the loop above having added only that type.
        Iterator filterIterator = wordList.iterator();
        while (filterIterator.hasNext()) {
            WordEntryBase entryBase = (EntryProPlay) filterIterator.next();
            if (lessonId < 0 || entryBase.getLesson_id() == lessonId) {
                filteredWords.add(entryBase);
            }
        }
        return filteredWords;
    }

    /**
     * Sets only `kind`, leaving `state` and `payload` null.
     */
    public WordDatabase(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Stores all three values as given and opens nothing.
     */
    public WordDatabase(Object payload, int kind, Object state, boolean flag) {
        this.kind = kind;
        this.payload = payload;
        this.state = state;
    }

    /**
     * Chooses the role from `kind` and fills `state` and `payload` to match.
     */
    public WordDatabase(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            // Kind 7 keeps the context without opening the database.
            case 7:
                this.state = null;
                this.payload = context;
                return;
            case 25: {
                // This directory is null when external storage is unavailable. The IOException is
                // then thrown without a throws clause by way of `sneakyThrow`.
                File externalFilesDir = context.getExternalFilesDir(null);
                if (externalFilesDir == null) {
                    throw sneakyThrow(new IOException("cannot get external files dir, external storage state is " + Environment.getExternalStorageState()));
                }
                // The "sync" subfolder is the target directory that `syncAssetsToDisk` fills and
                // returns.
                this.state = new File(externalFilesDir, "sync");
                this.payload = context.getAssets();
                return;
            }
            default:
                File file;
                // Any failure below leaves `state` null, which `getAllWordsForLesson` and
                // `isDatabaseOpen` treat as no database.
                this.state = null;
                if (context != null) {
                    this.payload = context;
                    synchronized ("TextDBV2") {
                        // The lookup runs under the shared lock, serialising it with the cache
                        // operations.
                        file = ImageLoader.getCacheFile(context, "data", "allword.db");
                    }
                    if (file != null) {
                        // Files shorter than this byte count are logged and not opened.
                        if (file.length() < 2332672L) {
                            ImageLoader.writeLog(context, "TextDBV2", "openDatabase invalid size\n" + file.getAbsolutePath() + "\n#" + file.length());
                        } else {
                            try {
                                this.state = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, 17);
                            } catch (Exception e) {
                                ImageLoader.writeLog(context, "TextDBV2", "openDatabase\n" + e.toString() + "\n" + file.getAbsolutePath() + "\n#" + file.length());
                            }
                        }
                    }
                }
                return;
        }
    }

    // Throws a checked exception without declaring it.
    static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
