/*
 * Handles the review screen's buttons: action 0 closes the screen, 1 switches between playing and
 * paused, and any other value opens SettingReviewActivity.
 */
package app.listener;


import com.obtato.english.vocabulary.R;
import android.content.Intent;
import android.view.View;

import app.reflect.LanguageUtils;
import com.libs.ReviewActivityApp;
import com.libs.SettingReviewActivity;

public final class ReviewClickListener implements View.OnClickListener {
    public final int action;
    public final ReviewActivityApp app;

    public ReviewClickListener(ReviewActivityApp app, int action) {
        this.action = action;
        this.app = app;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                app.finish();
                return;
            case 1:
                // When stopped is true, this shows the play icon, clears stopped and removes any
                // pending message 0. Otherwise it shows the pause icon, sets stopped and queues
                // message 0 after the review speed plus two seconds, so a speed of 1 waits 3000
                // ms.
                if (app.stopped) {
                    app.playButton.setImageResource(R.drawable.ic_conversation_play);
                    app.stopped = false;
                    app.secondaryHandler.removeMessages(0);
                    return;
                }
                app.playButton.setImageResource(R.drawable.ic_conversation_pause);
                app.stopped = true;
                int reviewSpeed = LanguageUtils.getReviewSpeed(app);
                app.secondaryHandler.sendEmptyMessageDelayed(0, (reviewSpeed + 2) * 1000L);
                return;
            default:
                app.startActivity(new Intent(app, SettingReviewActivity.class));
                return;
        }
    }
}
