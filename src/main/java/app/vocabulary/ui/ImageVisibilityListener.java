/*
 * Glide request listener that ties a view's visibility to the outcome of an image load: the view
 * is hidden on failure and shown when the image is ready. Kind 0 acts on a word row's speaker
 * icon, which may be null and is checked first. Any other kind acts on the image item's image
 * view.
 */
package app.vocabulary.ui;

import app.layout.ImageItemLayout;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obtato.english.vocabulary.layout.WordLayoutItem;

public final class ImageVisibilityListener implements RequestListener<Drawable> {

    public final int kind;
    public final LinearLayout layout;

    public ImageVisibilityListener(LinearLayout layout, int kind) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        switch (this.kind) {
            case 0:
                ImageView imageSpeaker = ((WordLayoutItem)this.layout).speakerIconView;
                if (imageSpeaker != null) {
                    imageSpeaker.setVisibility(View.GONE);
                }
                break;
            default:
                ImageItemLayout imageLayout = (ImageItemLayout) this.layout;
                // GONE rather than INVISIBLE, so the failed image takes no layout space.
                imageLayout.imageView.setVisibility(View.GONE);
                break;
        }
        // Returning false lets Glide go on with its normal handling of the target, such as showing
        // an error drawable.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        switch (this.kind) {
            case 0:
                ImageView imageSpeaker = ((WordLayoutItem)this.layout).speakerIconView;
                if (imageSpeaker != null) {
                    imageSpeaker.setVisibility(View.VISIBLE);
                }
                break;
            default:
                ImageItemLayout imageLayout = (ImageItemLayout) this.layout;
                imageLayout.imageView.setVisibility(View.VISIBLE);
                break;
        }
        // False again, so Glide still sets the loaded drawable on the target after the visibility
        // change.
        return false;
    }
}
