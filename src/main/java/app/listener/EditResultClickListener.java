/*
 * Click handler for the text editing screen: mode 0 returns the trimmed input and any other mode
 * cancels. Both paths finish the activity.
 */
package app.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.libs.ActivityEdittext;

public final class EditResultClickListener implements View.OnClickListener {

    public final ActivityEdittext activity;
    public final int mode;

    public EditResultClickListener(ActivityEdittext activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                Intent intent = new Intent();
                ActivityEdittext activity = this.activity;
                String input = activity.inputField.getText().toString().trim();
                // Unchanged text counts as no edit, so only a trimmed value that differs is sent
                // back with RESULT_OK; an unchanged value gives RESULT_CANCELED with an empty
                // intent.
                if (!activity.initialText.equals(input)) {
                    intent.putExtra("result_data", input);
                    // Also copies every extra of the launching intent into the result, after
                    // result_data has been set.
                    intent.putExtras(activity.getIntent());
                    activity.setResult(Activity.RESULT_OK, intent);
                } else {
                    activity.setResult(Activity.RESULT_CANCELED, intent);
                }
                activity.finish();
                break;
            default:
                activity = this.activity;
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
        }
    }
}
