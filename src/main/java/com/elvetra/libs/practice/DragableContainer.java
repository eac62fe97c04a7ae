/*
 * Turns the strings in words into WordChip views and packs them into horizontal rows added to this
 * container. addWordView creates the first row on demand and appends each chip to the current row,
 * while createRow adds a fresh row and resets rowOffset to zero. Each chip gets a click action and
 * a global layout listener that both receive this container and the chip.
 */
package com.elvetra.libs.practice;

import com.elvetra.libs.R;

import listeners.ClickAction;

import wordpractice.ChipLayoutListener;
import wordpractice.WordChip;
import wordpractice.WordChipListener;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class DragableContainer extends LinearLayout
{
    public static final int DEFAULT_INDEX = 0;
    public ArrayList words;
    public LinearLayout row = null;
    public float rowOffset = 0f;
    public final Context context;
    public WordChipListener listener;

    public DragableContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        removeAllViews();
        words = new ArrayList();
        row = null;
    }

    /**
     * An index past the end of words is ignored: with three words, i = 3 returns before any row or
     * chip is created.
     */
    public final void addWordView(int i)
    {
        if (i > words.size() - 1)
            return;
        if (row == null)
            createRow();
        WordChip wordView = new WordChip(context);

        String word = (String) words.get(i);
        wordView.textView.setText(word);
        wordView.setOnClickListener(new ClickAction(1, this, wordView));
        wordView.getViewTreeObserver().addOnGlobalLayoutListener(new ChipLayoutListener(this, wordView, i));
        row.addView(wordView);
    }

    public final void createRow()
    {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and gravity 17 below is Gravity.CENTER, so
        // each row spans the full width and centres its chips.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        int topMargin = context.getResources().getDimensionPixelOffset(R.dimen.button_word_vertical_margin);
        layoutParams.setMargins(0, topMargin, 0, 0);
        row = new LinearLayout(context);
        row.setLayoutParams(layoutParams);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setClipChildren(false);
        row.setGravity(17);
        this.addView(row);
        rowOffset = 0.0f;
    }
}
