/*
 * Shows the app's classes in a ListView. onCreateView gives the adapter an empty list. Each
 * onResume starts a DataLoadTask for message 2 on the thread pool, and its result comes back
 * through handler to handleMessage. handleMessage swaps in the new list and shows the empty text
 * when the list has no classes.
 */
package app.lesson;

import app.task.DataLoadTask;
import app.ui2.MultiTypeAdapter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.libs.entry.WebserviceMess;
import com.obtato.english.vocabulary.R;

import java.util.ArrayList;

/**
 * MainActivity's first page: the classes of allword.db with their progress, one
 * MultiTypeAdapter row (type 0) each. Reloaded by DataLoadTask message 2 on every resume.
 */
public class LessonCatalog extends Fragment implements Handler.Callback {
    public ListView listView;
    public View emptyView;
    public MultiTypeAdapter adapter;
    /**
     * The Handler binds to the looper of the thread that constructs the fragment, so handleMessage
     * runs on that thread.
     */
    public final Handler handler = new Handler(this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_lesson_catalog, container, false);
        adapter = new MultiTypeAdapter();
        adapter.activity = getActivity();
        adapter.items = new ArrayList();
        listView = root.findViewById(R.id.list_view);
        emptyView = root.findViewById(R.id.empty_text);
        listView.setAdapter(adapter);
        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();
        WebserviceMess mess = new WebserviceMess();
        mess.setMessId(2);
        new DataLoadTask(getActivity(), handler, mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        WebserviceMess result = (WebserviceMess) msg.obj;
        // Returning false leaves a message unhandled when it is not 2, carries no result, arrives
        // after the fragment detaches, or arrives before the view exists.
        if (msg.what != 2 || result == null || !isAdded() || adapter == null) {
            return false;
        }
        // Null data counts as no classes, so the list clears and the empty text appears.
        ArrayList classes = result.getData() == null ? new ArrayList() : (ArrayList) result.getData();
        adapter.items = classes;
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(classes.isEmpty() ? View.VISIBLE : View.GONE);
        return true;
    }
}
