/*
 * Handles clicks on the conversation screen, and the kind fixed at construction picks the action.
 * Kind 0 closes the activity. Kind 1 opens the settings screen with the person names. Any other
 * kind moves the static BaseActivityPro.state between 0 and 1, or stops recording. It reads and
 * changes the activity's entries, attemptCount, adapter and playButton, and the shared static
 * state.
 */
package app.speaking.ui;

import android.content.Intent;
import android.view.View;

import app.background.ImageLoader;
import com.libs.SettingSpeakingConversationActivity;
import com.libs.entry.GameWordEntry;
import com.dordalia.ActivityProConversation;
import com.dordalia.BaseActivityPro;

public final class ConversationButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final ActivityProConversation conversation;

    public ConversationButtonClickListener(
        ActivityProConversation conversation, int kind) {
        this.kind = kind;
        this.conversation = conversation;
    }

    @Override
    public final void onClick(View view) {
        ActivityProConversation activity = conversation;
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1: {
                // When BaseActivityPro.isIdle() is false, the play button's own click handler runs
                // first, before the settings screen opens.
                if (!BaseActivityPro.isIdle()) {
                    activity.playButton.performClick();
                }

                // If entries is null or has fewer than two items, nothing opens and attemptCount
                // stays as it was.
                if (activity.entries == null || activity.entries.size() < 2) {
                    break;
                }

                // Raising attemptCount makes any ConversationCompletionListener,
                // ConversationDelayedTask or ConversationStep created earlier skip its callback,
                // because each compares its saved count with this field.
                activity.attemptCount = activity.attemptCount + 1;
                // With fewer than two persons the array keeps trailing nulls. With more than two,
                // toArray returns a new, larger array.
                String[] names = (String[]) activity.persons.toArray(new String[2]);
                Intent intent =
                    new Intent(activity, SettingSpeakingConversationActivity.class);
                intent.putExtra("persons", names);
                activity.startActivity(intent);
                break;
            }
            default: {
                int state = BaseActivityPro.state;
                // States 2 and 3 skip the toggle and only call onRecordingStopped.
                if (state != 2 && state != 3) {
                    // State 1 returns to 0: rows may speak again and the button shows the play
                    // icon.
                    if (state == 1) {
                        BaseActivityPro.state = 0;
                        activity.adapter.speakingAllowed = true;
                        activity.playButton.setImageResource(R.drawable.ic_conversation_play);
                        activity.onRecordingStopped();
                    } else {
                        if (activity.entries != null) {
                            int totalStudentLines = 0;
                            int starredStudentLines = 0;
                            for (int i = 0; i < activity.entries.size(); ++i) {

                                GameWordEntry entry = (GameWordEntry) activity.entries.get(i);
                                if (entry.getCharacter() == 1) {
                                    totalStudentLines++;
                                    if (entry.getStar() > 0) {
                                        starredStudentLines++;
                                    }
                                }
                            }

                            // This uses integer division. With 5 student lines, 5 / 2 is 2, so 3
                            // starred lines are needed. With no student lines, 0 > 0 fails and the
                            // message appears.
                            if (starredStudentLines > totalStudentLines / 2) {
                                // Entering state 1 selects item 0, turns off row speaking and
                                // clears every recording flag before the button shows pause.
                                BaseActivityPro.state = 1;
                                ActivityProConversation.selectItem(
                                    activity, 0);
                                WordListAdapter adapter = activity.adapter;
                                adapter.speakingAllowed = false;
                                adapter.clearRecordingStates();
                                activity.playButton.setImageResource(R.drawable.ic_conversation_pause);
                                break;
                            }
                        }

                        // Reached when entries is null or too few student lines have a star; the
                        // break above skips it otherwise.
                        ImageLoader.showMessageDialog(activity, R.string.practice_more_first);
                    }
                } else {
                    activity.onRecordingStopped();
                }
                break;
            }
        }
    }
}
