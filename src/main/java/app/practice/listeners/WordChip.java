/*
 * A chip view for one word piece: a frame with the cell background holding a centered label with
 * the word-button background. The padding value is reused as the label's inner padding and as the
 * frame's left margin. ChipLayoutListener also adds it after each chip's width when filling a row.
 */
package app.practice.listeners;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class WordChip extends FrameLayout {

    public final float textSize;
    public final TextView label;
    public final int padding;

    public WordChip(Context context) {
        super(context);
        this.padding = context.getResources().getDimensionPixelOffset(R.dimen.padding_length);
        int sizeMin = context.getResources().getDimensionPixelOffset(R.dimen.word_min_length);
        // The size is rounded to whole pixels and applied in px units below, so it is not scaled a
        // second time.
        this.textSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_middle_small);
        this.setBackgroundResource(R.drawable.cell_bg);
        this.label = new TextView(context);
        this.label.setTextColor(this.getResources().getColor(R.color.colorTextNormal));
        this.label.setBackgroundResource(R.drawable.word_button);
        this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        this.label.setMinimumWidth(sizeMin);
        this.label.setGravity(Gravity.CENTER);
        // Top padding is 5 px less than the other three sides.
        this.label.setPadding(this.padding, this.padding - 5, this.padding, this.padding);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the left margin is set, and it equals the padding, so consecutive chips are
        // separated by one padding width.
        layoutParams.setMargins(this.padding, 0, 0, 0);
        this.setLayoutParams(layoutParams);
        this.addView(this.label);
    }
}
