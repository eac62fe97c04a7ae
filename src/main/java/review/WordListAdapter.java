/*
 * Lists either review words as ReviewItemView rows (mode 0) or chat lines in a two-line system
 * layout (mode 1). The no-argument constructor chooses mode 0 and leaves context and items for the
 * caller to set. Every adapter method branches on mode; getItem returns null outside the list's
 * bounds, and getItemId is the position.
 */
package review;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.libs.entry.GameWordEntry;

import java.util.ArrayList;

public final class WordListAdapter extends BaseAdapter {

    public final int mode;
    /**
     * Must be set before getView runs in mode 0, since new rows are built from it.
     */
    public Context context;
    public ArrayList items;

    @Override
    public final int getCount() {
        switch (mode) {
            case 0:
                if (items == null) {
                    // In mode 0 a missing list is replaced by an empty one, so later getItem and
                    // getView calls find a list instead of null.
                    items = new ArrayList();
                }
                return items.size();
            default:
                ArrayList<GameWordEntry> words = items;
                return words != null ? words.size() : 0;
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (mode) {
            case 0:
                // Out-of-range positions such as -1 or size return null instead of throwing; mode
                // 1 checks the same bounds.
                if (position < 0 || position > items.size() - 1) {
                    return null;
                }
                return items.get(position);
            default:
                return (position >= 0 && position < items.size()) ? items.get(position) : null;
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
                if (getCount() == 0) {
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
                ReviewItemView itemView = null;
                ReviewItemView item;
                // A position past the end of the list gets a null view.
                if (position >= items.size()) {
                    return itemView;
                }
                GameWordEntry data = (GameWordEntry) items.get(position);
                // A new row gets its layout and text view references before its first bind; bind
                // runs again below for both new and recycled rows.
                if (convertView == null) {
                    item = new ReviewItemView(context);
                    View root = View.inflate(context, R.layout.review_item_view, item);
                    item.nameView = root.findViewById(R.id.rvitemname);
                    item.meanView = root.findViewById(R.id.rvitemmean);
                    item.bind(data);
                } else {
                    item = (ReviewItemView) convertView;
                }
                item.bind(data);
                return item;
            default:
                // Mode 1 rows are the lines of one saved chat (HistoryDetailActivity): the
                // speaker's name over the message, the user's own lines tinted.
                history.Constants line = (history.Constants) items.get(position);
                View row = convertView;
                if (row == null) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflating against the parent with attach false gives the row its list layout
                    // parameters without adding it to the parent.
                    row = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
                }
                ((android.widget.TextView) row.findViewById(android.R.id.text1)).setText(line == null ? "" : line.fromName);
                ((android.widget.TextView) row.findViewById(android.R.id.text2)).setText(line == null ? "" : line.message);
                // Other lines get an explicit transparent background, so a recycled row that was
                // tinted loses the tint.
                row.setBackgroundColor(line != null && line.isSelf ? 0xFFE3F2FD : 0x00000000);
                return row;
        }
    }

    public WordListAdapter(Context context, ArrayList entries) {
        super();
        // The entries constructor is the only way to get mode 1.
        mode = 1;
        this.context = context;
        items = entries;
    }

    public WordListAdapter() {
        super();
        mode = 0;
    }
}
