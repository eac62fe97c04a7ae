/*
 * Wraps a row view that has no bound data or listeners.
 */
package app.lesson;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View v) {
        super(v);
    }
}
