/*
 * Holds a row view and a public WordLayoutItem slot that callers fill in after construction, since
 * the constructor leaves it null.
 */
package app.lesson;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obtato.english.vocabulary.layout.WordLayoutItem;

public final class WordLayoutViewHolder extends RecyclerView.ViewHolder {
    public WordLayoutItem wordLayout;

    public WordLayoutViewHolder(View view) {
        super(view);
    }
}
