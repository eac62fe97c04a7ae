package app.listener;


import com.obtato.english.vocabulary.R;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import app.reflect.LanguageUtils;
import com.libs.ReviewActivityApp;
import com.libs.SettingReviewActivity;

/**
 * One class serves three buttons, chosen by action: 0 closes the review screen, 1 toggles play and
 * stop, and any other value opens the review settings.
 */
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
                ReviewActivityApp app0 = app;
                // A true stopped flag goes with a pending message 0 on secondaryHandler; clearing
                // the flag also removes that message.
                if (app0.stopped) {
                    app0.playButton.setImageResource(R.drawable.ic_conversation_play);
                    app0.stopped = false;
                    app0.secondaryHandler.removeMessages(0);
                    return;
                }
                app0.playButton.setImageResource(R.drawable.ic_conversation_pause);
                app0.stopped = true;
                Handler secondaryHandler = app0.secondaryHandler;
                int reviewSpeed = LanguageUtils.getReviewSpeed(app0);
                // The delay is the review speed plus two seconds, so a speed of 1 waits 3000 ms.
                secondaryHandler.sendEmptyMessageDelayed(0, (reviewSpeed + 2) * 1000L);
                return;
            default:
                Context context = app;
                context.startActivity(new Intent(context, SettingReviewActivity.class));
                return;
        }
    }
}
