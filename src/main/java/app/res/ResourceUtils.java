package app.res;

import android.content.Context;

import com.obtato.english.vocabulary.R;

/**
 * Names as allword.db writes them.
 */
public final class ResourceUtils {
    /** The lesson name that word_tbl.lesson holds for a lesson number: the lesson word and the number. */
    public static String getLessonName(Context context, int lessonNumber) {
        return context.getString(R.string.lesson_word) + " " + lessonNumber;
    }
}
