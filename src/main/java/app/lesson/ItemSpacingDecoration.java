/*
 * Adds a fixed 5 px offset above and below every RecyclerView item, so neighbouring rows end up 10
 * px apart, and sets no side offsets.
 */
package app.lesson;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public ItemSpacingDecoration() {
        super();
        spacing = 5;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = spacing;
        outRect.bottom = spacing;
    }
}
