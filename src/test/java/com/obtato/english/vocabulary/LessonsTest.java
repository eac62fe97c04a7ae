/*
 * These Robolectric tests reach the vocabulary screens as a user does, starting from the launcher
 * Intent. Splash leads to MainActivity's class list, class 6 opens LessonListActivity, and lesson
 * 1 opens LessonDetailActivity, with example, favourites, word-editing, settings and help screens
 * branching off. The helpers build on one another: startMain, then openClass6, then openLesson1.
 * Each uses follow, which waits for the next started Intent and builds that activity. Favourites
 * live in AppDatabase's remind list, which remind() seeds and reminded() reads directly, apart
 * from the screens. installPack lays out the files of class 6's audio pack so the lesson list
 * starts no download; only the tests that need the network start WebStandIn themselves. The tall
 * h1200dp screen lets every row lay out as a child, which the child-count waits depend on.
 */
package com.obtato.english.vocabulary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.background.ImageLoader;
import app.db.AppDatabase;

import config.WebHosts;
import server.WebStandIn;

import com.astuetz.PagerSlidingTabStrip;
import com.games.GameHomeActivity;
import com.libs.ActivityEdittext;
import com.libs.common.ActivityDownloadLibs;
import com.obtato.english.vocabulary.entry.EntryProPlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** The lessons and words screens, each reached from the launcher as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class LessonsTest {
    /**
     * The Robolectric application, through which preferences, storage and the package manager are
     * reached.
     */
    Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void vietnameseChosen() {
        ImageLoader.rootDirs = ImageLoader.externalDirs = null; // storage dirs the process caches; a new test has new ones
        // The notification permission is granted before any screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // the language the user picks in the chooser: meanings come from allword.db, look-up is offered
        ctx.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit().putString("LANGUAGE_CODE", "vi").commit();
    }

    /** Runs the main looper, letting background tasks work, until cond holds (30 s at most). */
    static void until(BooleanSupplier cond) throws InterruptedException {
        // The loop stops silently at the deadline, and the caller's next assertion reports what
        // failed. The 10 ms real sleep lets worker threads run between looper steps.
        for (long end = System.currentTimeMillis() + 30_000; !cond.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Starts, as the app does, the screen that `from` starts next. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) throws InterruptedException {
        // A one-element array lets the lambda keep the Intent it pops.
        Intent[] next = new Intent[1];
        // Every getNextStartedActivity call removes the Intent it returns, so the first non-null
        // one must be stored here.
        until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The message names the screen that failed to start anything.
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), next[0]);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        // setup() takes the new screen through create, start and resume.
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    /** Launcher → Splash (copies allword.db to storage) → MainActivity listing the classes. */
    MainActivity startMain() throws Exception {
        // The package's launch Intent is the one Splash is built with, as the launcher would start
        // it.
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        MainActivity main = follow(Robolectric.buildActivity(Splash.class, launch).setup().get(), MainActivity.class);
        ListView classes = main.findViewById(R.id.list_view);
        // MainActivity fills its list in the background, so the test waits until the three class
        // rows are laid out.
        until(() -> classes.getChildCount() == 3);
        return main;
    }

    /** The audio pack of class 6 as its download leaves it: 50 files in data/6_v1/audio. */
    void installPack() throws Exception {
        // The pack goes under the first storage root ImageLoader reports, at
        // .EnglishVocabulary/data/6_v1/audio.
        File audio = new File((File) ImageLoader.getStorageRoots(ctx).get(0), ".EnglishVocabulary/data/6_v1/audio");
        audio.mkdirs();
        // Empty files 0.mp3 to 49.mp3 are written; the download test expects the same 50 entries
        // after unpacking.
        for (int i = 0; i < 50; i++) new File(audio, i + ".mp3").createNewFile();
    }

    static RecyclerView loaded(Activity a, int id, int rows) throws InterruptedException {
        RecyclerView list = a.findViewById(id);
        // getChildCount counts only laid-out rows, so this waits for at least that many to be
        // bound.
        until(() -> list.getChildCount() >= rows);
        return list;
    }

    /**
     * Each matching text is followed by '|', so the words "a" and "b" give "a|b|". Rows without a
     * TextView under that id, such as a header row, add nothing, which is why five children can
     * yield four words.
     */
    static String texts(ViewGroup list, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        }
        return sb.toString();
    }

    /** Main → class 6 row → LessonListActivity. */
    LessonListActivity openClass6() throws Exception {
        return openClass6(startMain());
    }

    static LessonListActivity openClass6(MainActivity main) throws Exception {
        ((ListView) main.findViewById(R.id.list_view)).getChildAt(0).findViewById(R.id.class_slide_line).performClick();
        return follow(main, LessonListActivity.class);
    }

    /** … → lesson 1 row → LessonDetailActivity with its header row and four words. */
    LessonDetailActivity openLesson1() throws Exception {
        installPack();
        return openLesson1(startMain());
    }

    static LessonDetailActivity openLesson1(MainActivity main) throws Exception {
        LessonListActivity lessons = openClass6(main);
        // Row 0 of the lesson list is lesson 1; its content area opens the lesson.
        loaded(lessons, R.id.recycler_view, 2).getChildAt(0).findViewById(R.id.lesson_content).performClick();
        LessonDetailActivity detail = follow(lessons, LessonDetailActivity.class);
        loaded(detail, R.id.recyclerview, 5);
        return detail;
    }

    /** The favourites page of Main (its second tab), after `rows` rows show. */
    RecyclerView favourites(MainActivity main, int rows) throws Exception {
        ((PagerSlidingTabStrip) main.findViewById(R.id.tabs)).tabsContainer.getChildAt(1).performClick();
        // The row count includes the header row, so one reminded word needs two rows.
        return loaded(main, R.id.recyclerview, rows);
    }

    ArrayList<EntryProPlay> reminded() {
        // The database is opened per call and closed after the read.
        AppDatabase db = new AppDatabase(ctx, 0);
        ArrayList<EntryProPlay> list = db.getRemindList();
        db.close();
        return list;
    }

    void remind(String word, String mean) {
        EntryProPlay e = new EntryProPlay();
        // Id 1, category 6 and the pronunciation "/frend/" are stored with the word.
        e.setId(1);
        e.setCate_id(6);
        e.setName(word);
        e.setMean(mean);
        e.setPro("/frend/");
        AppDatabase db = new AppDatabase(ctx, 0);
        // The database is closed right after the write.
        db.addRemind(e);
        db.close();
    }

    @Test
    public void classRowListsItsLessons() throws Exception {
        installPack();
        LessonListActivity lessons = openClass6();
        RecyclerView list = loaded(lessons, R.id.recycler_view, 2);
        // Only the two lessons of class 6 show, in this order.
        assertEquals("Lesson 1 - My friends|Lesson 2 - My house|", texts(list, R.id.title));
        assertTrue(((TextView) lessons.findViewById(R.id.title)).getText().toString().startsWith("Class 6"));
        // A null Intent means the lesson list found the pack and started no download.
        assertNull("the pack on storage is not downloaded again", shadowOf(lessons).getNextStartedActivity());
    }

    @Test
    public void classWithoutItsAudioPackDownloadsIt() throws Exception {
        // Only this test needs the server, because without installPack the pack must be fetched.
        System.setProperty(WebHosts.PROPERTY, WebStandIn.start(0));
        LessonListActivity lessons = openClass6();
        // The lesson list starts the download on its own when the pack is missing.
        ActivityDownloadLibs download = follow(lessons, ActivityDownloadLibs.class);
        until(download::isFinishing);
        // 200 is the code the download screen sets when it succeeds.
        assertEquals(200, shadowOf(download).getResultCode());
        // The result is handed back to the lesson list by hand so that its result handling runs.
        shadowOf(lessons).receiveResult(download.getIntent(), 200, null);
        // The lesson list confirms with a toast after unpacking.
        assertEquals(ctx.getString(R.string.dialog_title_download), ShadowToast.getTextOfLatestToast());
        // unpacked beside the zip, where the lesson list looks for the pack
        assertEquals(50, new File(new File(download.des).getParent(), "6_v1/audio").list().length);
    }

    @Test
    public void lessonRowAddsItsWordsToTheFavourites() throws Exception {
        installPack();
        // Row 1 is lesson 2, whose words are kitchen, bedroom, sofa and messy.
        View row = loaded(openClass6(), R.id.recycler_view, 2).getChildAt(1);
        // move_icon is clicked before remind_icon, as a user does on this row.
        row.findViewById(R.id.move_icon).performClick();
        row.findViewById(R.id.remind_icon).performClick();
        // Confirming the dialog adds all the lesson's words.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The words are added in the background, so the test waits until all four are stored.
        until(() -> reminded().size() == 4);
        ArrayList<String> names = new ArrayList<>();
        for (EntryProPlay e : reminded()) names.add(e.getName());
        // containsAll ignores order, and the message lists the names actually found.
        assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("kitchen", "bedroom", "sofa", "messy")));
    }

    @Test
    public void lessonRowStartsTheGamesWithItsWords() throws Exception {
        installPack();
        // With no saved language, the game icon must show the language chooser first.
        ctx.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit().remove("LANGUAGE_CODE").commit();
        LessonListActivity lessons = openClass6();
        loaded(lessons, R.id.recycler_view, 2).getChildAt(0).findViewById(R.id.game_icon).performClick();
        // no language yet: the chooser comes first, and the pick goes on to the games
        ListView languages = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Picking item 1 saves a language and goes on to the games.
        languages.performItemClick(languages.getChildAt(1), 1, 1);
        GameHomeActivity games = follow(lessons, GameHomeActivity.class);
        // The games receive lesson 1's four words.
        assertEquals(4, ((ArrayList<?>) games.getIntent().getSerializableExtra("entries")).size());
    }

    @Test
    public void lessonRowListsItsWords() throws Exception {
        LessonDetailActivity detail = openLesson1();
        RecyclerView words = detail.findViewById(R.id.recyclerview);
        // The header row has no name view, so only the four words appear.
        assertEquals("friend|kind|funny|share|", texts(words, R.id.name));
        assertEquals("bạn bè|tốt bụng|vui tính|chia sẻ|", texts(words, R.id.mean));
        // The title adds the learning progress, 0% for a new lesson.
        assertEquals("Lesson 1 - My friends - 0%", ((TextView) detail.findViewById(R.id.title)).getText().toString());
    }

    @Test
    @Config(qualifiers = "vi-rVN-h1200dp")
    public void vietnameseDeviceShowsVietnameseMeaningsUnasked() throws Exception {
        // No language is saved, but the device locale is Vietnamese.
        ctx.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit().remove("LANGUAGE_CODE").commit();
        LessonDetailActivity detail = openLesson1();
        // No chooser dialog was shown; the locale alone chose the meanings.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("bạn bè|tốt bụng|vui tính|chia sẻ|", texts(detail.findViewById(R.id.recyclerview), R.id.mean));
    }

    @Test
    public void languagePickedInSettingsGivesTheWordsTheirMeanings() throws Exception {
        installPack();
        MainActivity main = startMain();
        // Thai, and then Japanese, are picked in settings on the same MainActivity.
        assertEquals("เพื่อน|ใจดี|ตลก|แบ่งปัน|", meaningsAfterPicking(main, "ไทย"));
        assertEquals("友達|親切な|面白い|分け合う|", meaningsAfterPicking(main, "日本語"));
    }

    /** Main → settings → language row → `language` → back → class 6 → lesson 1: its meanings. */
    static String meaningsAfterPicking(MainActivity main, String language) throws Exception {
        // delete_view is the button that opens settings from the main screen.
        main.findViewById(R.id.delete_view).performClick();
        SettingActivity settings = follow(main, SettingActivity.class);
        settings.findViewById(R.id.languageLayout).performClick();
        ListView languages = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < languages.getCount(); i++) {
            // The language is found by its shown name; a null view is enough for the item click.
            if (languages.getItemAtPosition(i).toString().equals(language)) languages.performItemClick(null, i, i);
        }
        // The settings row now shows the picked language.
        assertEquals(language, ((TextView) settings.findViewById(R.id.languageText)).getText().toString());
        // Settings is finished before the same MainActivity opens class 6 again.
        settings.finish();
        // Each call clicks through the class and lesson rows again, so the new meanings are
        // reloaded.
        return texts(openLesson1(main).findViewById(R.id.recyclerview), R.id.mean);
    }

    @Test
    public void wordRowPlaysTheWord() throws Exception {
        // Row 0 is the header, so row 1 holds "friend".
        RecyclerView words = openLesson1().findViewById(R.id.recyclerview);
        // no recording of the word in the pack: text-to-speech says it once the engine is ready
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // The shadow engine never initialises itself, so onInit is called with SUCCESS by hand.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The play icon is clicked again each round until the engine records "friend".
        until(() -> { words.getChildAt(1).findViewById(R.id.xem).performClick(); return "friend".equals(shadowOf(tts).getLastSpokenText()); });
        assertEquals("friend", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void wordRowMarksAndUnmarksAFavourite() throws Exception {
        RecyclerView words = openLesson1().findViewById(R.id.recyclerview);
        // Row 2 is "kind"; hoc is its star.
        View star = words.getChildAt(2).findViewById(R.id.hoc);
        star.performClick();
        // The first click adds the word to the remind list.
        assertEquals("kind", reminded().get(0).getName());
        star.performClick();
        // The second click removes it again.
        assertTrue(reminded().isEmpty());
    }

    @Test
    public void wordRowOpensItsExample() throws Exception {
        LessonDetailActivity detail = openLesson1();
        ((RecyclerView) detail.findViewById(R.id.recyclerview)).getChildAt(1).findViewById(R.id.xoa).performClick();
        ExampleActivity example = follow(detail, ExampleActivity.class);
        // The example sentence and its Vietnamese translation are both shown.
        assertEquals("She is my best friend.", ((TextView) example.findViewById(R.id.english_example_text_view)).getText().toString());
        assertEquals("Cô ấy là bạn thân nhất của tôi.", ((TextView) example.findViewById(R.id.viet_example_text_view)).getText().toString());
        // a tap on the English example fetches its audio from the server (message 11) before playing it
        System.setProperty(WebHosts.PROPERTY, WebStandIn.start(0));
        // The fetched audio is saved in the app's data directory, named after the word.
        File audio = new File(ctx.getApplicationInfo().dataDir, "friend.mp3");
        example.findViewById(R.id.english_example_text_view).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        // The test waits until the file has content, which shows the fetch finished.
        until(() -> audio.length() > 0);
        assertTrue(audio.length() > 0);
        example.findViewById(R.id.button_close).performClick();
        // The close button finishes the example screen.
        assertTrue(example.isFinishing());
    }

    @Test
    public void wordRowLooksTheWordUpInTheDictionaryApp() throws Exception {
        // the Vietnamese dictionary app that the look-up hands the word to is installed
        PackageInfo dictionary = new PackageInfo();
        dictionary.packageName = "com.vn.dic.e.v.ui";
        dictionary.versionCode = 1;
        // The package manager now reports this package as installed, so the look-up goes to it.
        shadowOf(ctx.getPackageManager()).installPackage(dictionary);
        LessonDetailActivity detail = openLesson1();
        ((RecyclerView) detail.findViewById(R.id.recyclerview)).getChildAt(1).findViewById(R.id.ko_dau).performClick();
        Intent lookUp = shadowOf(detail).getNextStartedActivity();
        // The look-up is an Intent with the dictionary app's action and the word as an extra.
        assertEquals("com.vn.dic.e.v.ui.quick.act", lookUp.getAction());
        assertEquals("friend", lookUp.getStringExtra("word"));
    }

    @Test
    public void favouritesPageListsTheRemindedWords() throws Exception {
        remind("friend", "bạn bè");
        // The page lists the header row and the one seeded word.
        RecyclerView list = favourites(startMain(), 2);
        // The header row has no name view, so only "friend" is read.
        assertEquals("friend|", texts(list, R.id.name));
    }

    @Test
    public void favouriteRowEditsTheWord() throws Exception {
        remind("friend", "bạn bè");
        MainActivity main = startMain();
        // Row 1 is the seeded word; ko_dau_view opens it in the editor.
        favourites(main, 2).getChildAt(1).findViewById(R.id.ko_dau_view).performClick();
        EditWordActivity edit = follow(main, EditWordActivity.class);
        ((EditText) edit.findViewById(R.id.edit_mean)).setText("người bạn");
        edit.findViewById(R.id.edit_save).performClick();
        assertTrue(edit.isFinishing());
        // Saving writes the new meaning over the stored one.
        assertEquals("người bạn", reminded().get(0).getMean());
    }

    @Test
    public void favouritesHeaderAddsAWord() throws Exception {
        MainActivity main = startMain();
        // With no favourites, the header is the only row, and its add button opens an empty
        // editor.
        favourites(main, 1).getChildAt(0).findViewById(R.id.btn_add).performClick();
        EditWordActivity add = follow(main, EditWordActivity.class);
        ((EditText) add.findViewById(R.id.edit_name)).setText("garden");
        ((EditText) add.findViewById(R.id.edit_mean)).setText("khu vườn");
        add.findViewById(R.id.edit_save).performClick();
        assertEquals("garden", reminded().get(0).getName());
        // A word added from favourites is stored with category id 1400.
        assertEquals(1400, reminded().get(0).getCate_id());
    }

    @Test
    public void pronunciationEditorWritesTheTappedSymbols() throws Exception {
        remind("friend", "bạn bè");
        MainActivity main = startMain();
        favourites(main, 2).getChildAt(1).findViewById(R.id.ko_dau_view).performClick();
        EditWordActivity edit = follow(main, EditWordActivity.class);
        // edit_icon opens the pronunciation editor for the word.
        edit.findViewById(R.id.edit_icon).performClick();
        EnterPronounceActivity pro = follow(edit, EnterPronounceActivity.class);
        GridView grid = pro.findViewById(R.id.content_grid_view);
        // The first symbol in the grid is tapped.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The editor starts from the stored pronunciation without its slashes, so "/frend/"
        // becomes "frend", followed by the tapped symbol.
        String written = "frend" + pro.pronounceValues[0];
        assertEquals(written, ((TextView) pro.findViewById(R.id.pronounce_text_view)).getText().toString());
        pro.findViewById(R.id.arrow_back_view).performClick();
        // onResume is called directly so the editor re-reads the pronunciation the other screen
        // wrote.
        edit.onResume();
        assertEquals(written, ((TextView) edit.findViewById(R.id.edit_pro)).getText().toString());
    }

    @Test
    public void searchResultOpensTheWordToAdd() throws Exception {
        // startMain runs first, so Splash has prepared the word data the search reads.
        startMain();
        // no screen of the app starts the search popup: it is started by its Intent
        PopupSearchActivity search = Robolectric.buildActivity(PopupSearchActivity.class,
                new Intent(ctx, PopupSearchActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.edit_word)).setText("fr");
        ListView results = search.findViewById(R.id.list_word);
        // "fr" matches exactly one word, so the list shows one result.
        until(() -> results.getChildCount() == 1);
        results.performItemClick(results.getChildAt(0), 0, 0);
        EditWordActivity add = follow(search, EditWordActivity.class);
        // A search result opens the editor in add mode, filled in with the found word.
        assertTrue(add.isAddMode);
        assertEquals("friend", ((EditText) add.findViewById(R.id.edit_name)).getText().toString());
    }

    @Test
    public void textDialogReturnsTheEditedTextOnly() throws Exception {
        // no screen of the app starts the text dialog: it is started by its Intent
        Intent start = new Intent(ctx, ActivityEdittext.class).putExtra("title", "Name").putExtra("data", "Tom");
        ActivityEdittext dialog = Robolectric.buildActivity(ActivityEdittext.class, start).setup().get();
        ((EditText) dialog.findViewById(R.id.editText)).setText(" Tim ");
        // The button with id apply is labelled Cancel.
        Button cancel = dialog.findViewById(R.id.apply);
        assertEquals("Cancel", cancel.getText().toString());
        cancel.performClick();
        // Cancel returns RESULT_CANCELED even though the text was changed.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());

        dialog = Robolectric.buildActivity(ActivityEdittext.class, start).setup().get();
        Button ok = dialog.findViewById(R.id.btnSetFont);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        // The text still equals "Tom" from the extra, so OK also cancels.
        assertEquals("unchanged text", Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());

        dialog = Robolectric.buildActivity(ActivityEdittext.class, start).setup().get();
        ((EditText) dialog.findViewById(R.id.editText)).setText(" Tim ");
        dialog.findViewById(R.id.btnSetFont).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The changed text " Tim " comes back trimmed to "Tim" under result_data.
        assertEquals("Tim", shadowOf(dialog).getResultIntent().getStringExtra("result_data"));
    }

    @Test
    public void settingsHelpShowsTheHelpPage() throws Exception {
        MainActivity main = startMain();
        // delete_view opens settings from the main screen.
        main.findViewById(R.id.delete_view).performClick();
        SettingActivity settings = follow(main, SettingActivity.class);
        settings.findViewById(R.id.helpImage).performClick();
        HelpActivity help = follow(settings, HelpActivity.class);
        // The help screen loads its page from the app's assets.
        assertEquals("file:///android_asset/activity_help.html", shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The help screen stays open after loading.
        assertFalse(help.isFinishing());
    }
}
