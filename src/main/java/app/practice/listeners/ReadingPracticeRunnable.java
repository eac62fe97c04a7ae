/*
 * Runnable that does one of three jobs for ReadingPracticeActivity, chosen by type. Type 0 loads
 * the stored status of the practice queue's words from the database. Type 1 advances to the next
 * word and refreshes the screen, or shows the results after the last word. Any other value shows a
 * placeholder image depending on network access. The runnable works directly on the activity's
 * public fields, so currentIndex, practiceQueue and currentEntry are state it shares with the
 * activity.
 */
package app.practice.listeners;

import app.background.AppUtils;
import app.background.ImageLoader;
import app.db.AppDatabase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.libs.entry.WordEntryPractice;
import com.libs.practice.ReadingPracticeActivity;

import java.io.File;
import java.util.ArrayList;

public final class ReadingPracticeRunnable implements Runnable {

    public final ReadingPracticeActivity activity;
    public final int type;

    public ReadingPracticeRunnable(ReadingPracticeActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // The database is created on first use and reused afterwards.
                if (activity.database == null) {
                    activity.database = new AppDatabase(activity, 2);
                }
                // Status for the whole queue is loaded with the current lesson's id and category
                // id, so lesson and practiceQueue must be set before this runs.
                activity.database.loadWordStatus((ArrayList) activity.practiceQueue, activity.lesson.getId(), activity.lesson.getCate_id());
                break;
            case 1:
                // pending is cleared even when the activity is finishing or has no queue.
                activity.pending = false;
                if (!activity.isFinishing()) {
                    ArrayList<WordEntryPractice> queue = activity.practiceQueue;
                    if (queue != null) {
                        // Reaching the last index ends the session. With five words and
                        // currentIndex 4, 4 >= 4 shows the results, while currentIndex 3 advances
                        // to 4. An empty queue with currentIndex -1 also gives -1 >= -1 and shows
                        // the results.
                        if (activity.currentIndex >= queue.size() - 1) {
                            activity.showResults();
                        } else {
                            activity.currentIndex++;
                            int nextIndex = activity.currentIndex;
                            // Guards the lookup against an index that is still below 0 after the
                            // increment, for example when starting from -2.
                            if (nextIndex >= 0 && nextIndex <= activity.practiceQueue.size() - 1) {
                                WordEntryPractice entry = activity.practiceQueue.get(activity.currentIndex);
                                activity.currentEntry = entry;
                                activity.wordView.setText(entry.getWord());
                                activity.noteView.setText(entry.getProAndTypeForDisplay());
                                TextView noteView = activity.noteView;
                                // The note row is hidden when the entry's note text is empty.
                                noteView.setVisibility(noteView.getText().length() > 0 ? View.VISIBLE : View.GONE);
                                activity.progressBar.setMax(activity.practiceQueue.size());
                                // Progress is 1-based: the first word (index 0) shows 1 out of the
                                // queue size.
                                activity.progressBar.setProgress(activity.currentIndex + 1);
                                if (activity.showImage) {
                                    File customImage;
                                    // Purchased users get their own image or the online one;
                                    // everyone else gets the upgrade drawable instead.
                                    if (activity.isPurchased) {
                                        ImageView recordButtonImage = activity.recordButtonImage;
                                        // Looks for a file named after the word under the
                                        // my_images location.
                                        customImage = ImageLoader.findExistingFile(activity, "my_images", entry.getWord());
                                        // A locally stored image takes precedence over the online one
                                        String imageUrl = customImage != null && customImage.exists()
                                                ? customImage.getAbsolutePath()
                                                : entry.getImgPath_IncOnline(activity.isPurchased, activity, 300, activity.isKid);
                                        ImageLoader.loadFirestoreImageWithGlide(activity.allowCrop, activity, imageUrl, recordButtonImage, activity);
                                    } else {
                                        ImageLoader.loadRoundedImageResource(activity, AppUtils.getDrawableId(activity, "upgrade"), activity.recordButtonImage, activity);
                                    }
                                }
                                ReadingPracticeActivity.fadeIn(activity.findViewById(R.id.reading_control_panel));
                                // The sound for the entry now shown is preloaded, after
                                // re-checking the finishing state and the bounds against the
                                // queue.
                                if (!activity.isFinishing()) {
                                    ArrayList<WordEntryPractice> preloadQueue = activity.practiceQueue;
                                    if (preloadQueue != null) {
                                        int index = activity.currentIndex;
                                        if (index >= 0 && index <= preloadQueue.size() - 1) {
                                            preloadQueue.get(activity.currentIndex).preLoadSound(activity, null);
                                        }
                                    }
                                }
                                ReadingPracticeActivity.updateStarViews(activity);
                            }
                        }
                    }
                }
                break;
            default:
                // Other types show the update image in the record button when the network is
                // available, and the no_network image otherwise.
                ImageLoader.loadRoundedImageResource(activity,
                        AppUtils.getDrawableId(activity, AppUtils.isNetworkAvailable(activity) ? "update" : "no_network"),
                        activity.recordButtonImage,
                        activity);
                break;
        }
    }
}
