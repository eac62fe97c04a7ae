package app.settings;

import androidx.viewpager.widget.ViewPager;

import com.obtato.english.vocabulary.MainActivity;

/**
 * Follows MainActivity's pages: the selected page goes to MainActivity.pageToShow, which the
 * favourites list reads (page 1) to drop a word removed from the favourites at once.
 */
public final class TabListener implements ViewPager.OnPageChangeListener {
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        MainActivity.pageToShow = position;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
