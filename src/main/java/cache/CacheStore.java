package cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * Keeps downloaded video lists in the "MY_REF_LONG" preferences, where LookupTask reads them back:
 * the category list under "CACHE_VIDEO_LIST" (id "") and each category's videos under
 * "CACHE_VIDEO_LIST" + id.
 */
public final class CacheStore {
    private CacheStore() {
    }

    /**
     * The word games' next entry: the one after current, wrapping to 0 after the last (current -1
     * gives 0), as NewFrogActivity.nextRound steps through its entries.
     */
    public static int nextIndex(List list, int current) {
        if (list == null || list.isEmpty()) return 0;
        return (current + 1) % list.size();
    }

    public static void saveVideoList(Context context, String id, String json) {
        if (context == null) return;
        SharedPreferences.Editor editor = context.getSharedPreferences("MY_REF_LONG", Context.MODE_PRIVATE).edit();
        editor.putString("CACHE_VIDEO_LIST" + (id == null ? "" : id), json);
        editor.apply();
    }
}
