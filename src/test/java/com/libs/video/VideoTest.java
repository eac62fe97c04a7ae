/*
 * These Robolectric tests walk from the video category list to a category's videos and then to the
 * player, and also cover downloading and deleting a video, against the catalogue of a WebStandIn
 * server. Loaded lists are cached as JSON in the MY_REF_LONG preferences, under CACHE_VIDEO_LIST
 * for the categories and CACHE_VIDEO_LIST plus a category id for that category's videos. The tests
 * read these caches after loading, and the delete test seeds one instead of fetching. Setup clears
 * that cache and ImageLoader's static storage directories so every test starts without earlier
 * lists or files. idleUntil polls the main looper, follow turns the next started Intent into a
 * built activity, and click builds a row through the adapter before firing the list's item click.
 */
package com.libs.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.background.AppUtils;
import app.background.ImageLoader;
import app.background.RequestThrottle;

import config.WebHosts;

import server.WebStandIn;

import com.libs.common.ActivityDownloadLibs;
import com.libs.entry.VideoCategoryEntry;
import com.libs.entry.VideoEntry;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Video categories, lists and the player, from the stand-in server's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /** A list cached earlier under CACHE_VIDEO_LIST3 (the stand-in has no category 3). */
    static final String VIDEOS = "{\"data\":{\"items\":[{\"id\":\"42\",\"category_id\":\"3\",\"name\":\"At the market\"}]}}";

    /**
     * It runs at most 100 rounds of 100 ms of looper time plus 20 ms of real sleep, about two
     * seconds. It does not fail when done never holds; the next assertion does.
     */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Before
    public void theStandIn() throws Exception {
        // The server is started and its address is stored under WebHosts.PROPERTY before any
        // screen is built.
        System.setProperty(WebHosts.PROPERTY, WebStandIn.start(0));
        Context ctx = RuntimeEnvironment.getApplication();
        // English is chosen, so the category kept only for Vietnamese is left out of the list.
        ctx.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit().putString("LANGUAGE_CODE", "en").commit();
        // Clearing MY_REF_LONG removes the cached lists, so the screens ask the server. The delete
        // test writes its own entry after this.
        ctx.getSharedPreferences("MY_REF_LONG", Context.MODE_PRIVATE).edit().clear().commit();
        // This is reset to 0 in every test so that every test starts from the same network-check
        // state.
        AppUtils.INSTANCE.setLastNetworkCheck(0);
        // each test has new storage dirs: drop those the last one cached
        ImageLoader.rootDirs = null;
        ImageLoader.externalDirs = null;
    }

    /**
     * The Intent is popped, checked against cls, and then used to build that activity, so the
     * extras the screen set reach the next one. Unlike a polling helper, it expects the Intent to
     * be there already.
     */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static View click(ListView list, int position) {
        // With a null convertView, the adapter binds a new row, so the returned view shows what
        // the adapter gives that position.
        View row = list.getAdapter().getView(position, null, list);
        // The position doubles as the row id passed to the list's OnItemClickListener.
        list.performItemClick(row, position, position);
        return row;
    }

    @Test
    public void categoryOpensItsVideosAndAVideoPlays() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        VideoCategoryListActivity categories = Robolectric.buildActivity(VideoCategoryListActivity.class).setup().get();
        // A non-null adapter shows that the category list has loaded.
        idleUntil(() -> categories.adapter != null);
        // the stand-in's three categories less "16" (for Vietnamese only)
        assertEquals(2, categories.listView.getAdapter().getCount());
        // The fetched catalogue was cached under CACHE_VIDEO_LIST.
        assertTrue(ctx.getSharedPreferences("MY_REF_LONG", Context.MODE_PRIVATE).getString("CACHE_VIDEO_LIST", "").contains("Daily life"));
        // Row 0 is "Daily life". Clicking it starts that category's video list, whose cache key
        // below ends in its id, 1.
        assertEquals("Daily life", ((TextView) click(categories.listView, 0).findViewById(R.id.album)).getText().toString());

        VideoListActivity list = follow(categories, VideoListActivity.class);
        idleUntil(() -> list.adapter != null);
        // Category 1 has three videos on the server.
        assertEquals(3, list.listView.getAdapter().getCount());
        assertTrue(ctx.getSharedPreferences("MY_REF_LONG", Context.MODE_PRIVATE).getString("CACHE_VIDEO_LIST1", "").contains("Asking the way"));
        assertEquals("At the market", ((TextView) click(list.listView, 0).findViewById(R.id.album)).getText().toString());

        VideoPlayActivity player = follow(list, VideoPlayActivity.class);
        assertEquals("At the market", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        ShadowVideoView video = shadowOf(player.videoView);
        // The file name is category id, underscore, video id and ".mp4": category 1 and video 101
        // give 1_101.mp4.
        assertTrue(video.getVideoURIString().endsWith("/video.media.example/video/mp4/1_101.mp4"));
        // START shows that play was requested as soon as the player was set up.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // headphones unplugged: the video pauses
        ctx.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // idle() delivers the broadcast to the player's receiver before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
    }

    @Test
    public void thePlayersButtonDownloadsTheVideo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class);
        // The category is passed as an entry parsed from JSON, skipping the category screen.
        intent.putExtra("entry", new VideoCategoryEntry(new JSONObject("{\"id\":\"2\",\"name\":\"At school\"}")));
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        idleUntil(() -> list.adapter != null);
        // Row 1 is the category's second video, saved below as 2_202.mp4.
        click(list.listView, 1);
        VideoPlayActivity player = follow(list, VideoPlayActivity.class);
        // The image view is the player's download button; it asks for confirmation in a dialog.
        player.imageView.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityDownloadLibs download = follow(player, ActivityDownloadLibs.class);
        // The download screen finishes itself once the transfer ends.
        idleUntil(download::isFinishing);
        // 200 is the result code the download screen sets when it finishes successfully.
        assertEquals(200, shadowOf(download).getResultCode());
        File saved = new File(download.des);
        assertEquals("2_202.mp4", saved.getName());
        // The saved length equals the served file's length, so the whole file was written.
        assertEquals(new File("stubs/server/data/video.media.example/video/mp4/2_202.mp4").length(), saved.length());
        // The list's entry now finds its file on storage.
        assertTrue(((VideoEntry) list.items.get(1)).isFileExist());
    }

    @Test
    public void forPremiumTheBannerAreaHidesButTheListStays() throws Exception {
        // The purchased flag belongs to the throttle instance; finally restores it so later tests
        // see the banner area again.
        RequestThrottle.getInstance(RuntimeEnvironment.getApplication()).purchased = true;
        try {
            VideoCategoryListActivity categories = Robolectric.buildActivity(VideoCategoryListActivity.class).setup().get();
            // The parent of ad_holder is the view that is hidden, not ad_holder itself.
            assertEquals(View.GONE, ((View) categories.findViewById(R.id.ad_holder).getParent()).getVisibility());
            assertEquals(View.VISIBLE, categories.findViewById(R.id.root_holder).getVisibility());
        } finally {
            RequestThrottle.getInstance(RuntimeEnvironment.getApplication()).purchased = false;
        }
    }

    @Test
    public void aDownloadedVideoIsDeletedFromItsList() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The server has no category 3, so its list can only come from this cache.
        ctx.getSharedPreferences("MY_REF_LONG", Context.MODE_PRIVATE).edit().putString("CACHE_VIDEO_LIST3", VIDEOS).commit();
        // The name follows the category-underscore-id scheme: category 3 and video 42 give
        // 3_42.mp4.
        File file = ImageLoader.getCacheFile(ctx, ctx.getString(R.string.video_folder), "3_42.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the file's existence matters, so 300 zero bytes are enough.
            out.write(new byte[300]);
        }
        Intent intent = new Intent(ctx, VideoListActivity.class);
        intent.putExtra("entry", new VideoCategoryEntry(new JSONObject("{\"id\":\"3\",\"name\":\"Daily life\"}")));
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        idleUntil(() -> list.adapter != null);
        ListView rows = list.listView;
        // The single cached item gives one row.
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("At the market", ((TextView) row.findViewById(R.id.album)).getText().toString());
        // the saved video's button asks to delete it
        row.findViewById(R.id.arrow).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming deletes the file from the video folder.
        assertFalse(file.exists());
    }
}
