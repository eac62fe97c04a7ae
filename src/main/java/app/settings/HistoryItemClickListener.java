/*
 * One item-click listener serves many lists. The owner is the activity, fragment or handler that
 * holds the list, and the kind says which type it is. Each branch casts the owner to that type and
 * reads the tapped row from the owner's own adapter or list, mostly checking the position against
 * its bounds first. The row then either changes the owner's state or opens another screen with the
 * row's data as extras.
 */
package app.settings;


import com.obtato.english.vocabulary.R;
import app.chat.HistoryItem;
import app.chat.HistoryListAdapter;
import app.dispatch.ActivityMessageHandler;
import app.remind.WordListFragment;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.AdapterView;

import com.obtato.english.vocabulary.EnterPronounceActivity;
import com.libs.BasePopupSearchActivity;
import com.libs.chat.HistoryActivity;
import com.libs.chat.HistoryDetailActivity;
import com.libs.entry.GameWordEntry;
import com.libs.entry.VideoCategoryEntry;
import com.libs.entry.VideoEntry;
import com.libs.entry.WordEntryPractice;
import com.libs.practice.GamePracticeActivity;
import com.libs.practice.ListeningPracticeActivity;
import com.libs.translate.TranslateActivityV2;
import com.libs.video.VideoListActivity;
import com.libs.video.VideoPlayActivity;
import com.evvibex.ConversationActivity;

import java.util.ArrayList;

import history.Constants;

/**
 * Row clicks of the app's lists, by kind: 0 a sound of the pronunciation grid, 1 a found word
 * (popup search), 2 a chat history row opens its transcript, 3 a transcript line opens its
 * translation, 4 and 5 a word of the practice results is played, 7 a video category opens its
 * videos, 8 a video opens the player, 9 a line of the conversation is played, 10 a remind word is
 * practised with the speech recognizer.
 */
public final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The owner's runtime type must match the kind: kind 8, for example, needs a
     * VideoListActivity, and a mismatch throws ClassCastException at the cast.
     */
    public final Object owner;
    public final int kind;

    public HistoryItemClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0: {
                EnterPronounceActivity activity = (EnterPronounceActivity) owner;
                // A tapped IPA symbol is written at the end of the pronunciation, which the edit
                // screen shows when it resumes (BaseEditWordActivity.pronunciation).
                if (activity.pronounceValues != null && position >= 0 && position < activity.pronounceValues.length) {
                    String symbol = activity.pronounceValues[position];
                    // The empty last cell deletes the last character.
                    if (symbol == null || symbol.equals("")) {
                        // The length guard stops substring from running on an empty string, where
                        // length minus one would be -1 and throw.
                        if (activity.pronounce.length() > 0) activity.pronounce = activity.pronounce.substring(0, activity.pronounce.length() - 1);
                    } else {
                        activity.pronounce = activity.pronounce + symbol;
                    }
                    activity.pronounceText.setText(activity.pronounce);
                    activity.pronounceText.setTextColor(activity.getResources().getColor(com.obtato.english.vocabulary.R.color.md_green_700));
                    com.libs.BaseEditWordActivity.pronunciation = activity.pronounce;
                }
                break;
            }
            case 1: {
                BasePopupSearchActivity activity = (BasePopupSearchActivity) owner;
                // With no adapter yet the tap is ignored; otherwise the row object must be a
                // GameWordEntry for the cast to succeed.
                Object entry = activity.resultAdapter == null ? null : activity.resultAdapter.getItem(position);
                if (entry != null) activity.onEntrySelected((GameWordEntry) entry);
                break;
            }
            case 2: {
                // For kind 2 the owner is an ActivityMessageHandler, not the activity itself; the
                // activity is reached through its target field.
                HistoryActivity activity = (HistoryActivity) ((ActivityMessageHandler) owner).target;
                HistoryListAdapter adapter = activity.listAdapter;
                HistoryItem item = adapter == null ? null : adapter.getItem(position);
                if (item != null) {
                    Intent intent = new Intent(activity, HistoryDetailActivity.class);
                    // The detail screen gets the row's recordId under "id" and opens the
                    // transcript of that record.
                    intent.putExtra("id", item.recordId);
                    activity.startActivity(intent);
                }
                break;
            }
            case 3: {
                HistoryDetailActivity activity = (HistoryDetailActivity) owner;
                if (activity.items == null || position < 0 || position >= activity.items.size()) return;
                // Rows of this list are cast to Constants; a null row, or one with an empty
                // message, falls through the check below without opening anything.
                Constants line = (Constants) activity.items.get(position);
                // Only text lines are translated; type 2 is a recorded voice message.
                if (line != null && line.message != null && !line.message.equals("") && line.type != 2) {
                    Intent intent = new Intent(activity, TranslateActivityV2.class);
                    intent.putExtra("isAllowCopy", true);
                    intent.putExtra("sentence", line.message);
                    activity.startActivity(intent);
                }
                break;
            }
            case 4: {
                GamePracticeActivity activity = (GamePracticeActivity) owner;
                // practiceEntry does the bounds check and the cast; a null result means there is
                // nothing to play.
                WordEntryPractice entry = practiceEntry(activity.resultAdapter == null ? null : (ArrayList) activity.resultAdapter.items, position);
                // When playSoundOnly returns true, the entry has handled its own sound. Only when
                // it returns false is the word spoken, through soundHelper here and through
                // ttsHelper in kind 5.
                if (entry != null && !entry.playSoundOnly(activity)) activity.soundHelper.speak(entry.getSoundWord());
                break;
            }
            case 5: {
                ListeningPracticeActivity activity = (ListeningPracticeActivity) owner;
                WordEntryPractice entry = practiceEntry(activity.adapter == null ? null : (ArrayList) activity.adapter.items, position);
                if (entry != null && !entry.playSoundOnly(activity)) activity.ttsHelper.speak(entry.getSoundWord());
                break;
            }
            case 7: {
                Activity activity = (Activity) owner;
                // The same owner serves as the Activity that starts the intent and as the
                // VideoCategoryListActivity that holds the rows.
                ArrayList items = ((com.libs.video.VideoCategoryListActivity) owner).items;
                if (items == null || position < 0 || position >= items.size()) return;
                Intent intent = new Intent(activity, VideoListActivity.class);
                intent.putExtra("entry", (VideoCategoryEntry) items.get(position));
                // The header colour is passed on as received; it is -1 when this screen was opened
                // without one.
                intent.putExtra("PUT_DATA_COLOR_HEADER", activity.getIntent().getIntExtra("PUT_DATA_COLOR_HEADER", -1));
                activity.startActivity(intent);
                break;
            }
            case 8: {
                VideoListActivity activity = (VideoListActivity) owner;
                if (activity.items == null || position < 0 || position >= activity.items.size()) return;
                VideoPlayActivity.start(activity, (VideoEntry) activity.items.get(position));
                break;
            }
            case 9: {
                ConversationActivity activity = (ConversationActivity) owner;
                if (activity.entries == null || position < 0 || position >= activity.entries.size()) return;
                // The index and entry are set before refresh, so the refreshed view marks the
                // tapped line.
                activity.currentIndex = position;
                activity.currentEntry = (GameWordEntry) activity.entries.get(position);
                ConversationActivity.refresh(activity);
                // Removing any pending message 0 cancels the timer left by a line played earlier,
                // so that old timer cannot pause this line early.
                activity.advanceHandler.removeMessages(0);
                activity.playAudio(activity.currentEntry.getStartTime());
                // Without a player after playAudio no timer is set, so the conversation does not
                // advance on its own.
                if (activity.player != null) {
                    // After the line's span the audio pauses and the next line is the user's turn
                    // (ConversationCallback kind 1).
                    activity.advanceHandler.sendEmptyMessageDelayed(0, activity.currentEntry.getEndTime() - activity.currentEntry.getStartTime());
                }
                break;
            }
            default: {
                WordListFragment fragment = (WordListFragment) owner;
                ArrayList entries = fragment.adapter == null ? null : fragment.adapter.entries;
                if (entries == null || position < 0 || position >= entries.size() || fragment.getActivity() == null) return;
                fragment.currentEntry = (GameWordEntry) entries.get(position);
                // Any value other than 1 is treated as no recognizer, so the dialog is shown and
                // nothing is recognized.
                if (WordListFragment.speechAvailable != 1) {
                    // No recognizer: offer the settings (DialogClickHandler kind 11), as
                    // ConversationActivity.showConfirmDialog does.
                    new android.app.AlertDialog.Builder(fragment.getActivity())
                            .setMessage(R.string.speaking_no_recognizer)
                            .setPositiveButton(fragment.getString(R.string.confirm_ok), new app.game.DialogClickHandler(fragment, 11))
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                    return;
                }
                // The result comes back to WordListFragment.onActivityResult as request 100.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                // The recognizer is asked for English free-form speech with a single best result,
                // and its prompt shows the word to say.
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en");
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, fragment.currentEntry.getName());
                try {
                    fragment.startActivityForResult(intent, 100);
                } catch (Exception e) {
                    // If the recognizer cannot be started, the exception is caught and the tap
                    // ends with a fresh availability check instead of a crash.
                    WordListFragment.checkSpeechAvailability(fragment.getActivity());
                }
                break;
            }
        }
    }

    /**
     * Shared by kinds 4 and 5: it returns null for a missing list or an out-of-range position, and
     * otherwise the row cast to WordEntryPractice.
     */
    private static WordEntryPractice practiceEntry(ArrayList items, int position) {
        if (items == null || position < 0 || position >= items.size()) return null;
        return (WordEntryPractice) items.get(position);
    }
}
