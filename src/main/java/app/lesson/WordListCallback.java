/*
 * Applies the result of a background word load to a LessonListFragment when it arrives on the
 * handler. Messages are dropped once the fragment is detached. Otherwise the empty view is hidden,
 * and then the adapter is either created and attached on the first load or has its items replaced
 * in place. After the empty state is refreshed, a DispatchTask with code 8 is scheduled 1.5 s
 * later when itemId is positive.
 */
package app.lesson;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.game.DispatchTask;

import com.libs.entry.WebserviceMess;
import com.libs.entry.WordEntryBase;

import java.util.ArrayList;

public final class WordListCallback implements Handler.Callback {
    public final LessonListFragment fragment;

    public WordListCallback(LessonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        LessonListFragment fragment = this.fragment;
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return false;
        }
        if (fragment.emptyView != null) {
            fragment.emptyView.setVisibility(View.GONE);
        }
        WebserviceMess messObj = (WebserviceMess) msg.obj;
        if (messObj == null || messObj.getData() == null) {
            return false;
        }
        ArrayList<WordEntryBase> words = (ArrayList<WordEntryBase>) messObj.getData();
        if (fragment.adapter == null) {
            fragment.adapter = new WordListAdapter(fragment, words);
            fragment.recyclerView.setAdapter(fragment.adapter);
        } else {
            if (words == null) {
                words = new ArrayList<>();
            }
            fragment.adapter.items.clear();
            fragment.adapter.items.addAll(words);
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.updateEmptyState();
        if (fragment.itemId > 0) {
            new Handler().postDelayed(new DispatchTask(this, 8), 1500L);
        }
        // Every path returns false, so Handler still goes on to its own handleMessage after this
        // callback.
        return false;
    }
}
