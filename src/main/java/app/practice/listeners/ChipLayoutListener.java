/*
 * Lays word chips into rows one per layout pass. After a chip has been laid out, its width plus
 * padding is added to the container's running offset. When that offset reaches the current row's
 * width, the chip is moved onto a freshly created row; otherwise a follow-up task is posted.
 */
package app.practice.listeners;

import android.os.Handler;
import android.view.ViewTreeObserver;

import app.game.DispatchTask;
import com.libs.practice.DragableContainer;

public final class ChipLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final WordChip chip;
    public final DragableContainer container;
    public final int position;

    public ChipLayoutListener(DragableContainer container, WordChip chip, int position) {
        this.container = container;
        this.chip = chip;
        this.position = position;
    }

    @Override
    public void onGlobalLayout() {
        // The listener unregisters itself first, so each chip's width is counted only once even
        // though later layout passes would call it again.
        this.chip.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (this.container.rowContainer == null) return;
        this.container.scrollOffset += this.chip.getWidth() + this.chip.padding;
        // Row is full: move the chip to a new row.
        if (this.container.scrollOffset >= this.container.rowContainer.getWidth()) {
            // Example: an offset of 300 plus a width of 80 and padding of 8 gives 388. Against a
            // 360-pixel row, the chip is taken out and addRow is run again from this chip's
            // position.
            this.container.rowContainer.removeView(this.chip);
            this.container.createContainer();
            this.container.addRow(position);
        } else {
            // new Handler() posts to the calling thread's looper; DispatchTask gets this listener
            // and code 16.
            new Handler().post(new DispatchTask(this, 16));
        }
    }
}
