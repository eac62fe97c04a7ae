/*
 * Handles a back click for either practice screen. Action 0 casts the stored activity to the
 * listening practice and any other code casts it to the reading practice, then calls
 * onBackPressed. The code must match the activity passed in, or the cast throws
 * ClassCastException.
 */
package app.practice.listeners;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.libs.practice.ListeningPracticeActivity;
import com.libs.practice.ReadingPracticeActivity;

public final class PracticeBackListener implements View.OnClickListener {
    public final int action;
    public final AppCompatActivity activity;

    public PracticeBackListener(AppCompatActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppCompatActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                ((ListeningPracticeActivity) activity).onBackPressed();
                return;
            }
            default: {
                ((ReadingPracticeActivity) activity).onBackPressed();
            }
        }
    }
}
