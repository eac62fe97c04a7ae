/*
 * Fills a list with GameWordEntry rows and reuses WordEntryView instances. Each entry's character
 * value picks the controls: 0 gives a numbered row with phonetic text and a favorite icon, 1 the
 * learner's line, and 2 another person's line with a play button. Stars light by count, and the
 * row speaker starts only while its entry is recording. The conversation click listener sets
 * speakingAllowed and calls clearRecordingStates, and the rows then redraw.
 */
package app.speaking.ui;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.libs.entry.GameWordEntry;
import com.dordalia.BaseActivityPro;
import com.dordalia.MySpeaker;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Adapter for a list of speaking items.
 */
public final class WordListAdapter extends BaseAdapter {
    /**
     * A value of -1 leaves every row unhighlighted, since positions start at 0.
     */
    public int selectedPosition = -1;
    /**
     * getView copies this into each row's enabled flag, so a change shows only once the rows
     * redraw.
     */
    public boolean speakingAllowed = true;
    public final Activity activity;
    /**
     * May be null; getCount swaps in an empty list, but getItem and getView expect it to be set.
     */
    public ArrayList items;
    /**
     * A value of -1, opaque white as ARGB, makes the selected row draw like any other.
     */
    public final int highlightColor;

    public WordListAdapter(BaseActivityPro activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
        this.highlightColor = activity.getResources().getColor(R.color.speaking_highlight);
    }

    /**
     * Clears every entry's recording flag and then notifies the list, so the rows redraw and stop
     * their speakers. A null list does nothing.
     */
    public final void clearRecordingStates() {
        ArrayList list = items;
        if (list == null) {
            return;
        }

        Iterator it = list.iterator();
        while (it.hasNext()) {
            ((GameWordEntry) it.next()).setRecording(false);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        if (items == null) {
            items = new ArrayList();
        }
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GameWordEntry entry = (GameWordEntry) items.get(position);
        WordEntryView view;
        // Reuse casts convertView, so every view this list recycles must be a WordEntryView.
        if (convertView == null) {
            view = new WordEntryView(this.activity);
        } else {
            view = (WordEntryView) convertView;
        }

        view.enabled = speakingAllowed;
        if (entry != null) {
            view.entry = entry;
            view.position = position;
            view.wordText.setText(entry.getName_display());
            view.phoneticText.setText(entry.getMean());
            view.meaningText.setText(entry.getPro());

            // Both buttons are hidden first because a recycled view keeps the previous row's
            // visibility; each branch shows what it needs.
            ImageView practiceButton = view.practiceButton;
            practiceButton.setVisibility(View.GONE);
            ImageView favoriteButton = view.favoriteButton;
            favoriteButton.setVisibility(View.GONE);
            TextView exampleText = view.exampleText;
            TextView translationText = view.translationText;
            View recordButton = view.recordButton;
            View actionButton = view.actionButton;
            int character = entry.getCharacter();
            if (character == 0) {


                recordButton.setVisibility(View.VISIBLE);
                exampleText.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                view.phoneticText.setVisibility(View.VISIBLE);
                // The number is 1-based, because position + 1 is added before the string: position
                // 0 shows "1".
                exampleText.setText(position + 1 + "");
                translationText.setVisibility(View.GONE);
                if (entry.getStar() > 0) {
                    practiceButton.setVisibility(View.VISIBLE);
                }

                favoriteButton.setVisibility(View.VISIBLE);
                if (entry.isFavorite()) {
                    favoriteButton.setImageResource(R.drawable.ic_favorite_on);
                } else {
                    favoriteButton.setImageResource(R.drawable.ic_favorite_off);
                }
            } else {
                // Character 1 is the learner's line, labeled "You speak", with no play button.
                character = entry.getCharacter();
                ImageView playButton = view.playButton;
                if (character == 1) {

                    recordButton.setVisibility(View.VISIBLE);
                    exampleText.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                    view.phoneticText.setVisibility(View.GONE);
                    view.wordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                    if (entry.getStar() > 0) {
                        practiceButton.setVisibility(View.VISIBLE);
                    }

                    playButton.setVisibility(View.GONE);
                    translationText.setVisibility(View.VISIBLE);
                    translationText.setText("You speak");


                } else {
                    // Any other character value leaves the remaining controls as they were.
                    if (entry.getCharacter() == 2) {
                        recordButton.setVisibility(View.GONE);
                        exampleText.setVisibility(View.GONE);
                        actionButton.setVisibility(View.VISIBLE);
                        view.phoneticText.setVisibility(View.GONE);
                        view.wordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
                        playButton.setVisibility(View.VISIBLE);
                        playButton.setImageResource(R.drawable.ic_speaking_play);
                        translationText.setVisibility(View.VISIBLE);
                        translationText.setText(entry.getPerson() + " speak");


                    }
                }
            }
            View contentView = view.findViewById(R.id.row_content);
            contentView.setVisibility(View.VISIBLE);
            // The star count sets five flags: a star of 3 selects star1 to star3 and clears star4
            // and star5.
            boolean filled = view.entry.getStar() >= 1;
            view.star1.setSelected(filled);
            filled = view.entry.getStar() >= 2;
            view.star2.setSelected(filled);
            filled = view.entry.getStar() >= 3;
            view.star3.setSelected(filled);
            filled = view.entry.getStar() >= 4;
            view.star4.setSelected(filled);
            filled = view.entry.getStar() >= 5;
            view.star5.setSelected(filled);


            MySpeaker speaker = view.speaker;
            if (entry.isRecording()) {
                speaker.startSpeaking();
            } else {
                speaker.stopSpeaking();
            }
        }

        // Rows that are not selected always stop their speaker, so a speaker started above keeps
        // running only on the selected row with a highlight color other than -1.
        if (this.selectedPosition == position) {
            if (this.highlightColor == -1) {
                view.wordText.setTextColor(view.defaultColor);
                view.speaker.stopSpeaking();
            } else {
                view.wordText.setTextColor(this.highlightColor);
            }
        } else {
            view.wordText.setTextColor(view.defaultColor);
            view.speaker.stopSpeaking();
        }

        return view;
    }

    @Override
    public final boolean isEnabled(int position) {
        // With no items no position is enabled; getCount also creates the list if it is null.
        if (this.getCount() <= 0) {
            return false;
        } else {
            return super.isEnabled(position);
        }
    }
}
