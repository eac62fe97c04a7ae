/*
 * Runs delayed steps of the listening practice, picked by an action code. Code 0 replays the
 * current word, 2 and 3 play two different tones, and any unlisted code shows an update or
 * no-network icon. Code 1 advances to the next word. It clears the answer field, hides the answer
 * bar, and shows the results instead when the last entry has already been reached. Otherwise it
 * resets the chip container, fills it with the shuffled pieces of the new word, and updates the
 * header, counter and image. It then picks the answer font size and preloads the word's sound.
 */
package app.practice.listeners;

import app.background.AppUtils;
import app.background.ImageLoader;

import android.util.TypedValue;
import android.view.View;

import com.libs.entry.WordEntryBase;
import com.libs.entry.WordEntryPractice;
import com.libs.practice.DragableContainer;
import com.libs.practice.ListeningPracticeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class ListeningUpdateTask implements Runnable {

    public final ListeningPracticeActivity activity;
    public final int action;

    public ListeningUpdateTask(ListeningPracticeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }


    @Override
    public void run() {
        switch (action) {
            case 0: {
                ListeningPracticeActivity.playCurrentWord(this.activity);
                return;
            }
            case 1: {
                ListeningPracticeActivity activity = this.activity;
                // The flag is cleared before any early return, so it is reset however this step
                // ends.
                activity.scheduled = false;

                if (activity.isFinishing() || activity.practiceEntries == null) return;
                activity.answerInput.setText("");
                activity.answerBar.setVisibility(View.GONE);
                activity.footerView.setBackgroundResource(R.drawable.bottom_bar_bg);
                // Example: with 5 practice entries, index 4 is the last one, and 4 >= 4 shows the
                // results instead of advancing.
                if (activity.currentIndex >= activity.practiceEntries.size() - 1) {
                    activity.showResults();
                    return;
                }
                activity.currentIndex++;
                if (activity.currentIndex < 0 || activity.currentIndex > activity.practiceEntries.size() - 1) return;
                // Old chips, pieces, the current row and the chosen answers are all dropped. While
                // rowContainer is null, a pending ChipLayoutListener callback returns without
                // doing anything.
                activity.container.removeAllViews();
                activity.container.items = new ArrayList<>();
                activity.container.rowContainer = null;
                activity.answerViews.clear();
                WordEntryPractice practice = (WordEntryPractice) activity.practiceEntries.get(activity.currentIndex);
                // Split the word into pieces and shuffle them.
                DragableContainer container = activity.container;
                // Underscores are removed and whitespace runs are collapsed before splitting. For
                // example, "ice_cream  cake" becomes "icecream cake".
                String word = practice.getWord().replace("_", "");
                container.items = ImageLoader.splitWords(word.replaceAll("\\s+", " "));
                // A space in the first piece means the pieces are phrases, so full-size text is
                // turned off. An empty split falls to the else branch and turns it on.
                if (container.items.size() > 0 && ((String) container.items.get(0)).contains(" ")) {
                    container.fullSizeText = false;
                } else {
                    container.fullSizeText = true;
                }
                // The pieces are shuffled before addRow(0), so the chips are added in shuffled
                // order.
                Collections.shuffle(container.items);
                container.addRow(0);
                activity.headerText.setText(practice.getMeanNote());
                // The counter shows the zero-based index over the total, for example "2/5" on the
                // third of five entries.
                activity.subtitleView.setText(activity.currentIndex + "/" + activity.practiceEntries.size());
                if (activity.displayImage) {
                    // For purchasers, a file saved under my_images for this word is used before
                    // the entry's own image path. Everyone else sees the upgrade drawable.
                    if (activity.isPurchased) {
                        String imageUrl;
                        File image = ImageLoader.findExistingFile(activity, "my_images", practice.getWord());
                        if (image != null && image.exists()) {
                            imageUrl = image.getAbsolutePath();
                        } else {
                            imageUrl = practice.getImgPath_IncOnline(activity.isPurchased, activity, 300, activity.isKid);
                        }
                         ImageLoader.loadFirestoreImageWithGlide(activity.allowCrop, activity, imageUrl, activity.actionIcon, activity);
                    } else {
                        ImageLoader.loadRoundedImageResource(activity, AppUtils.getDrawableId(activity, "upgrade"), activity.actionIcon, activity);
                    }
                }
                ListeningPracticeActivity.fadeIn(activity.findViewById(R.id.control_panel));
                // Switch word font size.
                WordEntryBase currentEntry = activity.currentEntry();
                // A word containing a space gets the long-word size. A single word, or no current
                // entry at all, gets the medium size.
                if (currentEntry != null && currentEntry.getWord().contains(" ")) {
                    activity.answerInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_long_word));
                } else {
                    activity.answerInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_medium));
                }
                // Preload the sound.
                if (activity.isFinishing() || activity.practiceEntries == null) return;
                if (activity.currentIndex < 0 || activity.currentIndex > activity.practiceEntries.size() - 1) return;
                // The entry is fetched again under the same finishing and range guards before its
                // sound is preloaded.
                practice = (WordEntryPractice) activity.practiceEntries.get(activity.currentIndex);
                practice.preLoadSound(activity, null);
                return;
            }
            default: {
                ListeningPracticeActivity activity = this.activity;
                // Shows the "update" drawable when the network is available and "no_network"
                // otherwise.
                ImageLoader.loadRoundedImageResource(activity, AppUtils.getDrawableId(activity, AppUtils.isNetworkAvailable(activity) ? "update" : "no_network"), activity.actionIcon, activity);
                return;
            }
            case 2: {
                ListeningPracticeActivity activity = this.activity;
                if (!activity.isFinishing()) {
                    try {
                        // The tone is skipped once the activity is finishing, and failures to
                        // start it are ignored.
                        if (activity.tonePlayerA != null) activity.tonePlayerA.start();
                    } catch (Exception ignored) {}
                }
                return;
            }
            case 3: {
                ListeningPracticeActivity activity = this.activity;
                if (!activity.isFinishing()) {
                    try {
                        // Same as code 2 but with the second tone player; as the last case it
                        // needs no return.
                        if (activity.tonePlayerB != null) activity.tonePlayerB.start();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
}
