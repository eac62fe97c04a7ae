/*
 * A fragment that shows either one lesson's words or the favorite words in a RecyclerView and
 * reloads them in the background each time it resumes. The type argument picks the source: type 1
 * reads a serialized lesson from the arguments and sends message id 4 with it, while any other
 * value builds a placeholder lesson named from a string resource and sends id 6. DataLoadTask
 * carries the message and reports back through the handler built around WordListCallback. A
 * TtsHelper is created on attach and shut down on detach.
 */
package app.lesson;

import app.background.TtsHelper;
import app.task.DataLoadTask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtato.english.vocabulary.R;
import com.obtato.english.vocabulary.entry.LessonEntry;
import com.libs.entry.WebserviceMess;

import java.util.ArrayList;

public class LessonListFragment extends Fragment {
    public WordListAdapter adapter;
    public LessonEntry lesson;
    public TextView emptyText;
    public View emptyView;
    public RecyclerView recyclerView;
    /**
     * Set to -1 by the constructor and then replaced in onCreate by the item_id_alarm argument,
     * which reads as 0 when absent; the adapter highlights the row whose entry id equals it.
     */
    public int itemId;
    public final Handler handler;
    public int type;
    public TtsHelper ttsHelper;

    public LessonListFragment() {
        this.itemId = -1;
        this.handler = new Handler(new WordListCallback(this));
    }

    /**
     * Shows the empty text when the adapter's list is null or empty and hides it otherwise; it
     * returns early when there is no activity or it is finishing, so a closing screen's views are
     * left alone.
     */
    public final void updateEmptyState() {
        if (this.getActivity() == null || this.getActivity().isFinishing()) {
            return;
        }
        int size = 0;
        ArrayList items = this.adapter.items;
        if (items != null) {
            size = items.size();
        }
        if (size > 0) {
            this.emptyText.setVisibility(View.GONE);
        } else {
            this.emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAttach(Context context) {
        this.ttsHelper = new TtsHelper(this.getActivity());
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing type argument reads as 1, the single-lesson mode.
        this.type = this.getArguments().getInt("type", 1);
        this.itemId = this.getArguments().getInt("item_id_alarm");
        if(this.type == 1) {
            this.lesson = (LessonEntry) this.getArguments().getSerializable("entry");
            // Without a lesson the hosting activity is told to finish, but onCreate itself still
            // returns normally.
            if(this.lesson == null) {
                this.getActivity().finish();
            }
        } else {
            this.lesson = new LessonEntry();
            this.lesson.setName(this.getString(R.string.favorite_word_title));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so layout params on its root element are not
        // applied.
        View v = inflater.inflate(R.layout.fragment_lesson_list_2, null);
        this.recyclerView = v.findViewById(R.id.recyclerview);
        this.recyclerView.addItemDecoration(new ItemSpacingDecoration());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        this.recyclerView.setLayoutManager(layoutManager);
        this.emptyView = v.findViewById(R.id.empty_view);
        this.emptyText = v.findViewById(R.id.empty_text);
        return v;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        TtsHelper tts = this.ttsHelper;
        if(tts != null) {
            tts.shutdown();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // No load starts while the fragment is detached or its activity is finishing.
        if (this.isAdded() && this.getActivity() != null && !this.getActivity().isFinishing()) {
            WebserviceMess mess = new WebserviceMess();
            if(this.type == 1) {
                mess.setMessId(4);
                mess.setData(this.lesson);
            } else {
                mess.setMessId(6);
            }
                // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of
                // queueing on the default serial executor.
                DataLoadTask task = new DataLoadTask(this.getActivity(), this.handler, mess);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
    }

}
