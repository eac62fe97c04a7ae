/*
 * Shows a word's name and, when not empty, its meaning in a list row; WordListAdapter sets both
 * text views before bind is called.
 */
package review;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libs.entry.GameWordEntry;

public final class ReviewItemView extends LinearLayout {

    public TextView nameView;
    public TextView meanView;

    public final void bind(GameWordEntry data) {
        nameView.setText(data.getName());
        
        String mean = data.getMean();
        // An empty meaning hides its view; getMean() must not return null or equals throws.
        if (data.getMean().equals("")) {
            meanView.setVisibility(GONE);
        } else {
            meanView.setVisibility(VISIBLE);
            meanView.setText(mean);
        }
    }

    public ReviewItemView(Context context) {
        super(context);
    }
}
