/*
 * Builds the two fragments of MainActivity's pager and hands each new fragment back to the
 * activity through one of its fields, so the activity can reach the live pages.
 */
package app.settings;

import app.lesson.LessonCatalog;
import app.lesson.LessonListFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obtato.english.vocabulary.MainActivity;
import com.obtato.english.vocabulary.R;

/**
 * MainActivity's two pages: 0 lists the classes read from allword.db (LessonCatalog), 1 the
 * favourite words (LessonListFragment of type 2, opened at the word an alarm names).
 */
public final class MainPagerAdapter extends FragmentPagerAdapter {
    public final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, FragmentManager fragmentManager) {
        // With this behaviour only the page on screen is resumed; the other page is held at
        // started.
        super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return activity.getString(position == 0 ? R.string.main_tab_classes : R.string.favorite_word_title);
    }

    @Override
    public final Fragment getItem(int position) {
        if (position == 0) {
            LessonCatalog catalog = new LessonCatalog();
            // The catalog is stored as the activity's permission manager. If the pager builds the
            // page again, this field is overwritten with the newer instance.
            activity.permissionManager = catalog;
            return catalog;
        }
        LessonListFragment favorites = new LessonListFragment();
        Bundle args = new Bundle();
        args.putInt("type", 2);
        // The alarm item id is read when the fragment is built; a later change in the activity
        // does not reach a fragment that already exists.
        args.putInt("item_id_alarm", activity.alarmItemId);
        favorites.setArguments(args);
        activity.pagerAdapter = favorites;
        return favorites;
    }
}
