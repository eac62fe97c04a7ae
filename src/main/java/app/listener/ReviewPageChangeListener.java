/*
 * Reacts to the review pager settling on a new page. It refreshes the page indicator and, when the
 * ReviewSettingSound preference is on, schedules a DispatchTask for the flash card shown on that
 * page. The scroll progress and scroll state callbacks are ignored.
 */
package app.listener;


import android.content.Context;
import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import app.game.DispatchTask;
import com.libs.ReviewActivityApp;
import review.FlashCardView;

public final class ReviewPageChangeListener implements ViewPager.OnPageChangeListener {
    public final ReviewActivityApp app;

    public ReviewPageChangeListener(ReviewActivityApp app) {
        this.app = app;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Skipped once the activity is finishing, so no indicator update or sound is queued for a
        // closing screen.
        if (!app.isFinishing()) {
            app.updatePageIndicator();
            if (app.viewPager != null) {
                // The preference is read on every page change with a default of false, so a change
                // made in the settings screen applies from the next page.
                boolean isSoundOn = app.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getBoolean("ReviewSettingSound", false);
                FlashCardView card;
                // Cards are found by a tag equal to their page position, boxed as an Integer. If
                // no view matches, nothing is queued.
                if (isSoundOn && (card = (FlashCardView) app.viewPager.findViewWithTag(position)) != null) {
                    // The Handler binds to the calling thread's looper. The task, built with the
                    // card and 10, runs 200 ms later.
                    new Handler().postDelayed(new DispatchTask(card, 10), 200L);
                }
            }
        }
    }
}
