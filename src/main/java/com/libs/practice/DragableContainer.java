/*
 * Holds a horizontal row of word chips inside a vertical layout. addRow creates the row on first
 * use, builds a WordChip for the string at the given index of items, sizes its text according to
 * fullSizeText, and attaches a click listener and a global-layout listener. Both listeners receive
 * this container and the chip, and the layout listener also receives the index. The host field
 * gives the container a back-reference to the practice activity.
 */
package com.libs.practice;

import app.ui2.ActionClickListener;

import app.practice.listeners.ChipLayoutListener;
import app.practice.listeners.WordChip;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class DragableContainer extends LinearLayout {

    public final Context context;
    public ListeningPracticeActivity host;
    public LinearLayout rowContainer;
    /**
     * Display strings for the chips; each element is cast to String when a chip is built.
     */
    public ArrayList items;
    /**
     * When false, chip text is shrunk to 80% of the chip's own text size.
     */
    public boolean fullSizeText = true;
    public static final int DEFAULT_INDEX;
    public float scrollOffset = 0;

    static {
        DEFAULT_INDEX = 0;
    }

    public DragableContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        removeAllViews();
        items = new ArrayList();
        rowContainer = null;
    }

    public final void addRow(int startIndex) {
        // An index past the end does nothing: with 3 items, startIndex 3 returns at once.
        if (startIndex > this.items.size() - 1) {
            return;
        }

        // The row is built on first use; later chips are appended to the same row.
        if (rowContainer == null) {
            createContainer();
        }

        WordChip chip = new WordChip(context);
        String displayText = (String) this.items.get(startIndex);
        final float textSize = chip.textSize;
        if (fullSizeText) {
            // The size is applied in raw pixels, so no extra density scaling happens on top of
            // chip.textSize.
            chip.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            chip.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.8f * textSize);
        }
        chip.label.setText(displayText);

        chip.setOnClickListener(new ActionClickListener(2, this, chip));
        chip.getViewTreeObserver().addOnGlobalLayoutListener(new ChipLayoutListener(this, chip, startIndex));

        this.rowContainer.addView(chip);
    }

    public final void createContainer() {
        LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Only a top margin is set, taken from a dimension resource, to space the row from what is
        // above it.
        layoutParams.setMargins(0, this.context.getResources()
                .getDimensionPixelOffset(R.dimen.button_word_vertical_margin), 0, 0);
        rowContainer = new LinearLayout(context);
        rowContainer.setLayoutParams(layoutParams);
        rowContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Disabling clipping lets chips draw outside the row's bounds.
        rowContainer.setClipChildren(false);
        rowContainer.setGravity(Gravity.CENTER);//dat giua
        addView(rowContainer);
        // Each new row starts with a scroll offset of zero.
        scrollOffset = 0;

    }
}
