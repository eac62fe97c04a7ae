/*
 * Shows a word in a narrow dialog-style window and starts a RecordTimer from onCreate, with a
 * MediaRecorder field for the recording. Back, finish and destroy each release the recorder and
 * cancel the timer, swallowing release errors and nulling both fields, so whichever runs later
 * skips them.
 */
package com.elvetra.libs.speaking;

import callback.HandlerCallback;

import listener.BackClickListener;

import speech.RecordTimer;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.elvetra.libs.R;

public class RecordActivity extends Activity {

     public String wordName;
     public TextView statusText;
     public MediaRecorder recorder;
     public CountDownTimer recordTimer;
     public int recordSeconds = 3;

    /**
     * HandlerCallback mode 8 handles messages posted to this activity.
     */
    public final Handler handler = new Handler(new HandlerCallback(this, 8));

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// remove title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// layout
		setContentView(R.layout.record_activity);

        // set layout
        getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels*0.85), LayoutParams.WRAP_CONTENT);


        // status
        statusText = (TextView) findViewById(R.id.textSpeakingStatus);


        // get Word
		wordName = getIntent().getStringExtra("wordName");

        // Name
        ((TextView) findViewById(R.id.textWord)).setText(wordName);

        // close
        findViewById(R.id.buttonClose).setOnClickListener(new BackClickListener(this,5));


        // start
		recordTimer = new RecordTimer(this).start();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves touch events unconsumed by the activity.
		return false;
	}
	
	@Override
	public final void onBackPressed() {
		if(recorder != null) {
			try {
				recorder.release();
			} catch (Exception e) {
				
			}
			recorder = null;
		}
		
		if(recordTimer != null) {
			recordTimer.cancel();
			recordTimer = null;
		}
		super.onBackPressed();
	}
	
	@Override
	public final void finish() {
		if(recorder != null) {
			try {
				recorder.release();
			} catch (Exception e) {
				
			}
			recorder = null;
		}
		
		if(recordTimer != null) {
			recordTimer.cancel();
			recordTimer = null;
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if(recorder != null) {
			try {
				recorder.release();
			} catch (Exception e) {
				
			}
			recorder = null;
		}
		
		if(recordTimer != null) {
			recordTimer.cancel();
			recordTimer = null;
		}
		super.onDestroy();
	}
}
