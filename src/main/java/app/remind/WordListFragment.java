/*
 * Fragment that lists a lesson's words through WordListAdapter and grades spoken attempts.
 * onCreate builds the adapter from the entries passed in its arguments and starts a FragmentTask
 * with flag 0, which loads stored status on a worker thread and reports back through handler. When
 * the speech recognizer answers request 100, the first transcript is scored against currentEntry,
 * the entry's attempt count and star are updated, a FragmentTask with flag 1 saves it in the
 * background, and the list is redrawn. speechAvailable is static, so every instance shares it.
 */
package app.remind;

import com.obtato.english.vocabulary.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dispatch.ActivityMessageHandler;
import app.settings.HistoryItemClickListener;
import app.speaking.ui.SpeechRecognizer2;

import com.libs.entry.EntryProLesson;
import com.libs.entry.GameWordEntry;

import java.util.ArrayList;

public class WordListFragment extends Fragment {
    public WordListAdapter adapter;
    public GameWordEntry currentEntry;
    public final Handler handler = new Handler(new ActivityMessageHandler(this, 19));
    public EntryProLesson lesson;
    public ListView listView;
    public View rootView;
    // -1 unknown, 0 no speech recognizer, 1 speech recognizer present
    public static int speechAvailable = -1;

    /**
     * Asks the package manager for activities that handle ACTION_RECOGNIZE_SPEECH. A known 1 is
     * kept, while -1 or 0 triggers a new query, so a recognizer installed later is found on the
     * next resume.
     */
    public static void checkSpeechAvailability(FragmentActivity activity) {
        if (speechAvailable == -1 || speechAvailable == 0) {
            try {
                if (activity.getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() == 0) {
                    speechAvailable = 0;
                } else {
                    speechAvailable = 1;
                }
            } catch (Exception e) {
                speechAvailable = 0;
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 returns the speech recognition results
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (currentEntry != null && results != null && results.size() > 0 && getActivity() != null) {
                String heard = results.get(0);
                // The score is computed before the attempt counter goes up, so a first attempt is
                // scored with a count of 0.
                int score = SpeechRecognizer2.computeScore(currentEntry.getTrying(), 0, currentEntry.getName(), heard, getActivity().getPackageName());
                currentEntry.setTrying((byte) (currentEntry.getTrying() + 1));
                currentEntry.setStar(score);
                // The save reads currentEntry on another thread, so the new star and count must
                // already be set at this point.
                new Thread(new FragmentTask(this, 1)).start();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset so that the first onCreateView queries the package manager again.
        speechAvailable = -1;
        Bundle extras = getArguments();
        if (extras == null) {
            new EntryProLesson();
            // Without arguments, lesson stays null and no status load is started, which leaves an
            // empty list.
            adapter = new WordListAdapter(getActivity(), new ArrayList<GameWordEntry>());
        } else {
            extras.getBoolean("is_recent");
            lesson = (EntryProLesson) extras.getSerializable("entry");
            ArrayList<GameWordEntry> entries = (ArrayList<GameWordEntry>) extras.getSerializable("entries");
            adapter = new WordListAdapter(getActivity(), entries);
            new Thread(new FragmentTask(this, 0)).start();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_word_list, container, false);
        listView = rootView.findViewById(R.id.fragment_word_list_id);
        checkSpeechAvailability(getActivity());
        // The empty-state view reflects the adapter's count at the moment the view is created.
        if (adapter == null || adapter.getCount() == 0) {
            rootView.findViewById(R.id.has_no_item).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.has_no_item).setVisibility(View.GONE);
        }
        listView.setAdapter(adapter);
        adapter.itemClickListener = new HistoryItemClickListener(this, 10);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        if (adapter != null) {
            try {
                adapter.audioPlayer.shutdown();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        checkSpeechAvailability(getActivity());
        super.onResume();
    }
}
