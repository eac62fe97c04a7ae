/*
 * Hosts a LessonFragment that shows a lesson's entries, passing it the intent's "entries" list and
 * "entry" lesson, and asks for RECORD_AUDIO, closing if it is refused. finish is overridden to
 * show a waiting ProgressDialog and start a background thread running ResumeRunnable mode 12; the
 * real Activity.finish is reached only through callSuperFinish and superFinish. The up button and
 * a refused permission both go through the overridden finish.
 */
package com.elvetra.libs.speaking;

import listener.BackClickListener;

import task.ResumeRunnable;

import util.ActivityTheme;

import speech.LessonFragment;

import util.WordSplitter;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elvetra.libs.R;
import com.elvetra.libs.entry.EntryProLesson;

import java.util.ArrayList;

public class SpeakingActivity extends AppCompatActivity {
		
	public ImageView headerImage;
	public ViewGroup bannerContainer;
	public EntryProLesson lessonEntry;

	public ProgressDialog progressDialog = null;
	
	// Calls Activity.finish() without showing the waiting dialog
	public static void callSuperFinish(SpeakingActivity activity) {
		// Static entry point so code outside the class can reach the private superFinish.
		activity.superFinish();
	}
	
	@Override
	public final void finish() {

		String msg = getString(R.string.waiting);

		// show waiting dialog
		if(!this.isFinishing() && (progressDialog == null || !progressDialog.isShowing())) {
			ProgressDialog dialog = null;
			// If the dialog cannot be built it stays null, and the background thread still starts
			// without it.
			try {
				dialog = new ProgressDialog(this);
			} catch (Exception e) {
			}
			if(dialog != null) {
				progressDialog = dialog;
				progressDialog.setMessage(msg);
				// Cancelable means back dismisses the dialog, but the thread already queued keeps
				// running.
				progressDialog.setCancelable(true);
				progressDialog.show();
			}
		}

		// => run
		new Thread(new ResumeRunnable(this, 12)).start();

	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		// super
		super.onCreate(savedInstanceState);
		
		// layout
		setContentView(R.layout.speaking_activity);

		// volume mode
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// get actionbar
        if(getActionBar() != null) {
        	getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        
		// theme
		ActivityTheme.applyTheme(this);
				
		// initial views
		headerImage = (ImageView) findViewById(R.id.imageHeaderLeft);
		
		// color header
		int dataColorHeader = getIntent().getIntExtra("PUT_DATA_COLOR_HEADER", -1);
    	// -1 marks a missing extra, so opaque white (also -1 as an int) cannot be passed as a
    	// header color.
    	if(dataColorHeader != -1)
    		findViewById(R.id.layoutHeader).setBackgroundColor(dataColorHeader);
    	
    	// Get Lesson from intent to show detail
		lessonEntry = (EntryProLesson) getIntent().getExtras().getSerializable("entry");
		
        final TextView titleText = (TextView) findViewById(R.id.textTitleHeader);
        
        // Set title of lesson
        if(lessonEntry == null) {
        	titleText.setText(getString(R.string.str_results));
        }else {
            titleText.setText(lessonEntry.getMean());
        }
        
        // Back button
        headerImage.setOnClickListener(new BackClickListener(this, 6));
		
        // Get All Entries
        final ArrayList entries = (ArrayList) getIntent().getExtras().getSerializable("entries");
    	
        // Add fragment
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = new LessonFragment();
        Bundle fragmentData = new Bundle();
        fragmentData.putBoolean("is_recent", false);
        fragmentData.putSerializable("entries", entries);
        fragmentData.putSerializable("entry", (EntryProLesson) lessonEntry);
        fragment.setArguments(fragmentData);
        // replace removes any fragment already in frameContent, so a recreated activity holds a
        // single LessonFragment.
        transaction.replace(R.id.frameContent, fragment, "fragment");
        transaction.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
        
        // Banner
        bannerContainer = (ViewGroup)findViewById(R.id.bannerContainer);
        WordSplitter.loadBanner(this, bannerContainer);
        
    	// check permission
		if(ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			
		    // request the permission
		    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 10);
		}
	}
	
	@Override
	public final void onDestroy() { 
		super.onDestroy();
	}
	
	@Override
	public final void onPause() { 
		super.onPause();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			finish();
		}
		// Returns true for every item, so all menu selections count as handled.
		return true;
	}

	// check permission
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if(requestCode == 10) {

			// no permission
			if(grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				finish();
			}
		}
	}

	private void superFinish() {
		// Calls Activity.finish directly, bypassing the waiting dialog and thread in the override.
		super.finish();
	}
}
