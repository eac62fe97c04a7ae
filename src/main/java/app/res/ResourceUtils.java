package app.res;

import android.content.Context;

import com.obtato.english.vocabulary.R;

/**
 * Names as allword.db writes them.
 */
public final class ResourceUtils {
    /** The lesson name that word_tbl.lesson holds for lesson number i: the lesson word and i. */
    public static String getLessonName(Context context, int i) {
        return context.getString(R.string.lesson_word) + " " + i;
    }
}
