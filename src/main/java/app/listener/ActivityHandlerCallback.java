/*
 * Handler callback whose type picks the work for a review screen: 0 finishes it, 1 clicks play
 * when the screen is stopped and not finishing, and any other value advances the pager one page
 * and requeues message 0 on secondaryHandler.
 */
package app.listener;


import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.reflect.LanguageUtils;

import com.libs.ReviewActivityApp;

public final class ActivityHandlerCallback implements Handler.Callback {

    public final ReviewActivityApp app;

    public final int type;

    public ActivityHandlerCallback(ReviewActivityApp app, int type) {
        this.type = type;
        this.app = app;
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message msg) {
        // Every branch returns false, so the Handler's own handleMessage still runs afterwards.
        switch (this.type) {
            case 0:
                this.app.finish();
                return false;
            case 1:
                if (!app.isFinishing() && app.stopped) {
                    app.playButton.performClick();
                    return false;
                }
                return false;
            default:
                // Clears any queued message 0 first so that at most one advance stays pending.
                app.secondaryHandler.removeMessages(0);
                if (!app.stopped) {
                    return false;
                }
                int currentItem = app.viewPager.getCurrentItem();
                // On the last page currentItem becomes -1, so the pager wraps to page 0.
                if (currentItem == app.pagerAdapter.entries.size() - 1) {
                    currentItem = -1;
                }
                app.viewPager.setCurrentItem(currentItem + 1);
                // The auto-play delay plus 2 seconds, in ms: a delay of 3 gives 5000.
                int delay = (LanguageUtils.getAutoPlayDelay(app) + 2) * 1000;
                // After a wrap with auto-repeat off, no new message is queued and play is clicked
                // instead.
                if (currentItem != -1 || app.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getBoolean("ReviewSettingAutoRepeat", false) || ! app.stopped) {
                    app.secondaryHandler.sendEmptyMessageDelayed(0, delay);
                    return false;
                }
                app.playButton.performClick();
                return false;
        }
    }
}
