/*
 * Seek bar listener for a review screen that moves the pager only when the user lifts their
 * finger; progress changes during the drag are ignored.
 */
package app.listener;

import android.widget.SeekBar;

import com.libs.ReviewActivityApp;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final ReviewActivityApp activity;

    public ProgressSeekListener(ReviewActivityApp activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is used directly as the page index, and the jump is not animated.
        this.activity.viewPager.setCurrentItem(seekBar.getProgress(), false);
    }
}
