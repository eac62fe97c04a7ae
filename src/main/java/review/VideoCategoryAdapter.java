/*
 * Lists video categories in the download-row layout, numbering rows from 1 and showing each
 * category's name, video count and optional description while hiding the arrow and the thumbnail.
 * Rows are inflated from the parent's context; the constructor also sets a static inflater shared
 * by all instances.
 */
package review;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.libs.entry.VideoCategoryEntry;

import java.util.ArrayList;

public final class VideoCategoryAdapter extends BaseAdapter {

    public static LayoutInflater inflater;
    public final ArrayList categories;

    @Override
    public final int getCount() {
        ArrayList<VideoCategoryEntry> cats = categories;
        // A null list counts as empty, which also makes isEnabled return false for every position.
        return cats == null ? 0 : cats.size();
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final boolean isEnabled(int position) {
        if (getCount() == 0) {
            return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        VideoCategoryEntry category = (VideoCategoryEntry) categories.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_download_row, null);
        }
        TextView nameText = (TextView) convertView.findViewById(R.id.album);
        TextView countText = (TextView) convertView.findViewById(R.id.albumcount);
        TextView descText = (TextView) convertView.findViewById(R.id.des);
        TextView indexText = (TextView) convertView.findViewById(R.id.NUM);
        indexText.setText("" + (position + 1));
        nameText.setText(category.getName());
        // The total is joined with " Videos", so 12 shows as "12 Videos".
        countText.setText(category.getTotal_video() + " Videos");
        if (category.getDescription() == null || category.getDescription().equals("")) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            descText.setText(category.getDescription());
        }
        // This layout also carries an arrow and a thumbnail, and every row hides both here.
        ImageView arrowView = (ImageView) convertView.findViewById(R.id.arrow);
        arrowView.setVisibility(View.GONE);
        ImageView listImageView = (ImageView) convertView.findViewById(R.id.list_image);
        listImageView.setVisibility(View.GONE);
        return convertView;
    }

    public VideoCategoryAdapter(Activity activity, ArrayList entries) {
        categories = entries;
        inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
