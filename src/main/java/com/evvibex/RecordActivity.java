/*
 * Shows a dialog-sized recording screen for one word: it sets the window to 85% of the screen
 * width, shows the word from the "wordName" extra and starts a RecordTimer at once. The recorder
 * and timer fields are torn down the same way in onBackPressed, finish and onDestroy; each sets
 * them to null, so later passes skip work already done.
 */
package com.evvibex;

import com.obtato.english.vocabulary.R;
import app.game.ClickHandler;

import app.dispatch.ActivityMessageHandler;

import remind.RecordTimer;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class RecordActivity extends Activity {

    public String wordName;

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches on this activity unhandled.
        return false;
    }

    public TextView timerView;
    public int countdownSeconds = 3;

    public final Handler uiHandler = new Handler(new ActivityMessageHandler(this, 18));
    public MediaRecorder recorder;
    /**
     * Holds the value returned by start(), which is the timer itself, so teardown can cancel it.
     */
    public CountDownTimer countDownTimer;

    @Override
    public final void onBackPressed() {

        if (recorder != null) {

            try {
                // Release errors are swallowed so the timer is still cancelled and the back
                // navigation still proceeds.
                recorder.release();
            } catch (Exception e) {
                // ignore
            }

            recorder = null;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.record_activity);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Example: a 1080 px wide screen gives a 918 px wide window, with height wrapped to its
        // content.
        int dialogWidth = (int) (dm.widthPixels * 0.85);

        getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);

        timerView = findViewById(R.id.timerView);

        wordName = getIntent().getStringExtra("wordName");

        TextView nameView = findViewById(R.id.nameView);
        nameView.setText(wordName);

        findViewById(R.id.cancelAnswer).setOnClickListener(new ClickHandler(this, 19));

        // The timer starts as soon as the screen is created, before any user input.
        CountDownTimer timer = new RecordTimer(RecordActivity.this);

        countDownTimer = timer.start();
    }

    @Override
    public final void finish() {

        // Nulled after release, so a later onDestroy does not release the same recorder again.
        if (recorder != null) {

            try {
                recorder.release();
            } catch (Exception e) {
                // ignore
            }

            recorder = null;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        super.finish();
    }

    @Override
    protected void onDestroy() {

        // Also covers teardown without finish, such as rotation.
        if (recorder != null) {

            try {
                recorder.release();
            } catch (Exception e) {
                // ignore
            }

            recorder = null;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        super.onDestroy();
    }
}
