package app.suggest;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A practice result row (MultiTypeAdapter type 2): its layout is inflated into it, and it keeps
 * the word and meaning views for reuse.
 */
public final class ViewHolder extends LinearLayout {
    public TextView word;
    public TextView mean;

    public ViewHolder(AppCompatActivity activity) {
        super(activity);
    }
}
