/*
 * Feeds a ListView from one list, and every adapter method branches on mode. Ad rows are
 * AdViewHolder views that bind an AdEntry and carry close and open click listeners. Video rows
 * show the name, size, optional description and icon, plus a download-or-started button whose tag
 * holds the VideoEntry. getItem and getItemId both return the position, so callers look up entries
 * in dataList themselves.
 */
package review;

import ads.AdClickListener;
import ads.AdViewHolder;
import app.background.ImageLoader;
import app.game.ClickHandler;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.libs.entry.AdEntry;
import com.libs.entry.VideoEntry;

import java.util.ArrayList;

/**
 * Mode 0 shows AdEntry rows; any other mode shows VideoEntry rows. The static inflater is shared
 * by all instances and is set only by the mode-1 constructor; rows are inflated from the activity.
 */
public final class EntryListAdapter extends BaseAdapter {

    public static LayoutInflater inflater;
    public final Activity activity;
    /**
     * Raw list whose element type follows mode; a null list counts as empty in getCount.
     */
    public final ArrayList dataList;
    public final int mode;

    @Override
    public final int getCount() {
        switch (mode) {
            case 0:
                ArrayList<AdEntry> ads = dataList;
                if (ads == null) {
                    return 0;
                }
                return ads.size();
            default:
                ArrayList<VideoEntry> videos = dataList;
                if (videos == null) {
                    return 0;
                }
                return videos.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (mode) {
            case 0:
                return position;
            default:
                return position;
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (mode) {
            case 0:
                return position;
            default:
                return position;
        }
    }

    @Override
    public final boolean isEnabled(int position) {
        switch (mode) {
            case 0:
                // With three ads, positions 0 and 4 are disabled and 1 to 3 defer to the base
                // class; getCount is checked first, so dataList.size() is never reached on a null
                // list.
                if (getCount() == 0 || position == 0 || position == dataList.size() + 1) {
                    return false;
                }
                return super.isEnabled(position);
            default:
                if (getCount() == 0) {
                    return false;
                }
                return super.isEnabled(position);
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0:
                AdViewHolder holder;
                // The entry is fetched before any view work, so position must lie inside dataList.
                AdEntry ad = (AdEntry) dataList.get(position);
                if (convertView == null) {
                    // The holder is itself the row view: the layout is inflated into it, and a
                    // recycled convertView is later cast straight back to AdViewHolder.
                    holder = new AdViewHolder(activity);
                    View root = View.inflate(activity, R.layout.app_item_view, holder);
                    holder.titleView = root.findViewById(R.id.app_title);
                    holder.subtitleView = root.findViewById(R.id.app_description);
                    holder.thumbView = root.findViewById(R.id.app_preview);
                    holder.closeButton = root.findViewById(R.id.exitadbutton);
                    // Click listeners are attached only when the holder is created; a recycled
                    // holder keeps them and is just bound to the new ad.
                    holder.closeButton.setOnClickListener(new AdClickListener(holder,0));
                    holder.bind(ad);
                    root.setOnClickListener(new AdClickListener(holder,1));
                } else {
                    holder = (AdViewHolder) convertView;
                    holder.bind(ad);
                }
                return holder;
            default:
                VideoEntry video = (VideoEntry) dataList.get(position);
                if (convertView == null) {
                    // Inflating with a null parent leaves the row unattached, and the layout
                    // parameters of the XML root are not applied.
                    convertView = LayoutInflater.from(activity).inflate(R.layout.review_download_row,null);
                }
                TextView nameText = (TextView) convertView.findViewById(R.id.album);
                TextView countText = (TextView) convertView.findViewById(R.id.albumcount);
                TextView descText = (TextView) convertView.findViewById(R.id.des);
                TextView indexText = (TextView) convertView.findViewById(R.id.NUM);
                // Row numbers are 1-based: position 0 shows 1.
                indexText.setText("" + (position + 1));
                ImageView thumbView = (ImageView) convertView.findViewById(R.id.list_image);
                ImageView actionButton = (ImageView) convertView.findViewById(R.id.arrow);
                // The VideoEntry is stored as the button's tag for the ClickHandler built with
                // this adapter and 11.
                actionButton.setTag(video);
                actionButton.setOnClickListener(
                    new ClickHandler(this,11)
                );
                nameText.setText(video.getName());
                countText.setText(video.getSize_file_string());
                // A null or empty description collapses its text view, so no blank space is left
                // in the row.
                if (video.getDescription() == null || video.getDescription().equals("")) {
                    descText.setVisibility(View.GONE);
                } else {
                    descText.setText(video.getDescription());
                    descText.setVisibility(View.VISIBLE);
                }
                // Icon paths of length 0 or 1 hide the thumbnail; longer ones are appended to the
                // fixed download host and loaded with Glide.
                if (video.getIcon().length() > 1) {
                    String iconUrl = "https://download.example" + video.getIcon();
                    ImageLoader.loadFirestoreImageWithGlide(activity, iconUrl, thumbView, null);
                    thumbView.setVisibility(View.VISIBLE);
                } else {
                    thumbView.setVisibility(View.GONE);
                }
                if (video.isFileExist()) {
                    actionButton.setImageResource(R.drawable.btn_started);
                } else {
                    actionButton.setImageResource(R.drawable.btn_download);
                }
                return convertView;
        }
    }

    public EntryListAdapter(Activity activity, ArrayList entries, int mode) {
        super();
        this.mode = mode;
        switch (mode) {
            case 1:
                this.activity = activity;
                dataList = entries;
                inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                break;
            default:
                this.activity = activity;
                dataList = entries;
                break;
        }
    }
}
