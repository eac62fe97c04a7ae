/*
 * Shows a practice screen's results when a dialog button is pressed. Action 0 treats the stored
 * activity as the listening practice and any other code as the reading practice. The dialog and
 * the button index are ignored, so every button given this listener shows results. A code that
 * does not match the activity's type throws ClassCastException at the cast.
 */
package app.practice.listeners;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.libs.practice.ListeningPracticeActivity;
import com.libs.practice.ReadingPracticeActivity;

public final class PracticeDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final AppCompatActivity activity;

    public PracticeDialogListener(AppCompatActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppCompatActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                ((ListeningPracticeActivity) activity).showResults();
                return;
            }
            default: {
                ((ReadingPracticeActivity) activity).showResults();
            }
        }
    }
}
