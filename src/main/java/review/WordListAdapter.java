package review;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.libs.entry.GameWordEntry;

import java.util.ArrayList;

/**
 * mode is 0 for the no-arg constructor, where items and context start null, and 1 for the two-arg
 * constructor.
 */
public final class WordListAdapter extends BaseAdapter {

    public final int mode;
    public Context context;
    public ArrayList items;

    @Override
    public final int getCount() {
        switch (mode) {
            case 0:
                // In mode 0 the list is created lazily, so getCount returns 0 before any data
                // arrives. Mode 1 reports 0 for a null list without creating one.
                if (items == null) {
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
                // A position outside the list returns null instead of throwing.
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
                // When the list is empty, every row is disabled.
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
                // A position past the end yields a null view.
                if (position >= items.size()) {
                    return itemView;
                }
                GameWordEntry data = (GameWordEntry) items.get(position);
                // A new row inflates the layout into itself and caches both text views. A recycled
                // view must be a ReviewItemView from this adapter. Either way it is rebound to the
                // current entry.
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
                if (items.get(position) == null) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    throw null;
                }
                throw new ClassCastException();
        }
    }

    public WordListAdapter(Context context, ArrayList entries) {
        mode = 1;
        super();
        this.context = context;
        items = entries;
    }

    public WordListAdapter() {
        mode = 0;
        super();
    }
}
