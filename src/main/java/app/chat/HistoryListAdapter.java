/*
 * Feeds a list view with HistoryItem rows taken from an untyped ArrayList and cast on read. Each
 * row shows the item's title, subtitle and detail through formatted string resources. editMode,
 * flipped by HistoryClickListener, decides whether the row's delete button shows and is bound to
 * that item through ActionClickListener with code 1. A null list is treated as empty.
 */
package app.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ui2.ActionClickListener;
import com.libs.chat.R;

import java.util.ArrayList;

public final class HistoryListAdapter extends BaseAdapter {
    public final ArrayList items;
    public final LayoutInflater inflater;
    public final Context context;
    public boolean editMode = false;

    public HistoryListAdapter(Context context, ArrayList items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override // android.widget.Adapter
    public final HistoryItem getItem(int position) {
        ArrayList arrayList = this.items;
        // Returns null for a null list or a position at or past the end; getItemId then reports 0.
        if (arrayList == null || position >= arrayList.size()) {
            return null;
        }
        return (HistoryItem) arrayList.get(position);
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        ArrayList arrayList = this.items;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        HistoryItem historyItem = getItem(position);
        if (historyItem != null) {
            return historyItem.recordId;
        }
        return 0L;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        HistoryItem historyItem = getItem(position);
        // Recycled rows keep their old button state, so the visibility is set again on every call.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.chat_history_list_item, (ViewGroup) null);
        }
        // The hidden button still keeps its space, so the row layout does not shift when edit mode
        // changes.
        if (this.editMode) {
            convertView.findViewById(R.id.chat_history_list_item_delete).setVisibility(View.VISIBLE);
            // A new listener is bound on each call so the button acts on this row's item, not the
            // one a recycled view last showed.
            convertView.findViewById(R.id.chat_history_list_item_delete).setOnClickListener(new ActionClickListener(1, this, historyItem));
        } else {
            convertView.findViewById(R.id.chat_history_list_item_delete).setVisibility(View.INVISIBLE);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.chat_history_list_item_header);
        Context context = this.context;
        // Each text goes through a format string with the item's field as its argument.
        textView.setText(context.getString(R.string.chat_history_list_item_header_text, historyItem.title));
        ((TextView) convertView.findViewById(R.id.chat_history_list_item_info)).setText(context.getString(R.string.chat_history_list_item_info_text, historyItem.subtitle));
        ((TextView) convertView.findViewById(R.id.chat_history_list_item_duration)).setText(context.getString(R.string.chat_history_list_item_duration_text, historyItem.detail));
        return convertView;
    }

    @Override // android.widget.BaseAdapter, android.widget.ListAdapter
    public final boolean isEnabled(int position) {
        // An empty adapter reports every position disabled.
        if (getCount() == 0) {
            return false;
        }
        return super.isEnabled(position);
    }
}
