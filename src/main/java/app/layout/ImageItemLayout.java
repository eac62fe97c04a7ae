package app.layout;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row that shows a loaded picture in imageView (ImageVisibilityListener hides it when loading
 * fails and shows it when the picture arrives).
 */
public class ImageItemLayout extends LinearLayout {
    public ImageView imageView;

    public ImageItemLayout(Context context) {
        super(context);
    }
}
