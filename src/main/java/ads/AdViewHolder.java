package ads;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.background.ImageLoader;

import com.libs.entry.AdEntry;

/**
 * One row of the "more apps" list (review/EntryListAdapter mode 0): the row view itself, holding
 * its title, description, icon and button, and the ad it shows.
 */
public final class AdViewHolder extends LinearLayout {
    public final Activity activity;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView thumbView;
    public ImageView closeButton;
    public AdEntry entry;

    public AdViewHolder(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public final void bind(AdEntry ad) {
        this.entry = ad;
        titleView.setText(ad.getAppname());
        subtitleView.setText(ad.getShort_des() != null && !ad.getShort_des().equals("") ? ad.getShort_des() : ad.getDes());
        ImageLoader.loadFirestoreImageWithGlide(activity, "https://download.example" + ad.getIcon(), thumbView, null);
    }
}
