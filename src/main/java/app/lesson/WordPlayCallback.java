/*
 * Fills WordPlayFragment's list from a message whose obj holds a WebserviceMess. The first message
 * creates an AdapterHost and sets it on the recycler view, and later ones replace the adapter's
 * items in place and notify it.
 */
package app.lesson;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.libs.entry.WebserviceMess;

import java.util.ArrayList;

/**
 * Shows the lessons that DataLoadTask message 3 loaded in WordPlayFragment: the first result
 * creates the adapter, later ones (each resume) refresh its items.
 */
public final class WordPlayCallback implements Handler.Callback {
    public final WordPlayFragment fragment;

    public WordPlayCallback(WordPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        WordPlayFragment fragment = this.fragment;
        // A detached fragment or a null recyclerView leaves the message unhandled, so no view is
        // touched.
        if (!fragment.isAdded() || fragment.getActivity() == null || fragment.recyclerView == null) {
            return false;
        }
        WebserviceMess messObj = (WebserviceMess) msg.obj;
        // A null message object or null data counts as an empty list, which makes the empty view
        // show.
        ArrayList lessons = messObj == null || messObj.getData() == null ? new ArrayList() : (ArrayList) messObj.getData();
        if (fragment.adapterHost == null) {
            fragment.adapterHost = new AdapterHost(fragment, lessons);
            fragment.recyclerView.setAdapter(fragment.adapterHost);
        } else {
            fragment.adapterHost.items.clear();
            fragment.adapterHost.items.addAll(lessons);
            fragment.adapterHost.notifyDataSetChanged();
        }
        if (fragment.emptyView != null) {
            fragment.emptyView.setVisibility(lessons.size() == 0 ? View.VISIBLE : View.GONE);
        }
        return false;
    }
}
