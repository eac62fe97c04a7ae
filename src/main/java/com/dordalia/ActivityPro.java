/*
 * Shows a lesson's word list and lets the learner say each word, scoring each attempt with a
 * speech recognizer limited to the lesson's words. onCreate builds the list and a JSGF grammar of
 * every word name, then starts recognition once microphone permission is held. onWordStart starts
 * listening for one entry, and the recognizer then calls back onPartialResult, onResult, onTimeout
 * or onError. Scoring goes through evaluateSpeech, which stores the score as the entry's star,
 * saves the entry and refreshes the title count. Most callbacks lock on one shared string literal,
 * and state records the mode: 2 while listening, 3 while playing back, 0 otherwise.
 */
package com.dordalia;

import app.background.AppUtils;
import app.background.ImageLoader;
import app.reflect.LanguageUtils;
import app.speaking.ui.LessonItemView;
import app.speaking.ui.ProActivityClickListener;
import app.speaking.ui.ScoreHud;
import app.speaking.ui.SpeechRecognizer2;
import app.speaking.ui.StartOnPreparedListener;
import app.speaking.ui.WordListAdapter;

import app.ui.SwitchCallback;
import com.obtato.english.vocabulary.R;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.libs.entry.GameWordEntry;

import edu.cmu.pocketsphinx.Hypothesis;

import edu.cmu.pocketsphinx.PocketSphinxJNI;

import java.io.IOException;

import callbacks.SimpleStateCallback;

public class ActivityPro extends BaseActivityPro implements View.OnClickListener{

	public MediaPlayer mediaPlayer;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title is chosen by package name: two exact names first, then two substrings, with a
		// default for every other package.
		if (getPackageName().equals("elvetra.co.hoctienganhv2") ||  getPackageName().equals("elvetra.co.hoctienganh"))
			appTitle=getString(R.string.app_title_hta);
		else if (getPackageName().contains("phatam")) appTitle=getString(R.string.app_title_pa);
		else if (getPackageName().contains("tienganhlop13")) appTitle=getString(R.string.app_title_tahk);
		else appTitle=getString(R.string.app_title_if);
		setContentView(R.layout.activity_pro);

		// lesson and entries come from the base class; if either is null nothing below can be
		// built, so the screen closes before touching them.
		if (lesson==null || entries==null){
			finish();
			return;
		}

		// The bookmark button is shown and wired only when the caller passes allow_delete as true;
		// the default hides it.
		if (getIntent().getBooleanExtra("allow_delete",false)) {
			findViewById(R.id.btn_bookmark).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_bookmark).setOnClickListener(new ProActivityClickListener(this,0));
		}
		else findViewById(R.id.btn_bookmark).setVisibility(View.GONE);

		int backgroundColor = getIntent().getIntExtra("color", getColor(R.color.bg_640));
		View container=findViewById(R.id.root_holder);
		container.setBackgroundColor(backgroundColor);
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.header_bar), new SwitchCallback(16));

		findViewById(R.id.iv_back).setOnClickListener(new ProActivityClickListener(this,1));
		findViewById(R.id.iv_voice).setVisibility(View.GONE);

		listView = findViewById(R.id.lv_entries);
		listView.setCacheColorHint(0);
		listView.setBackgroundColor(getColor(R.color.text_160));

		View headerView;
		boolean showHeader=getIntent().getBooleanExtra("display_header",false);
		// An empty list or a false display_header gives a small spacer instead of the lesson
		// header, so the header buttons exist only when the header is shown.
		if (entries.size()==0 || !showHeader) headerView= AppUtils.createSpacerView(this,4);
		else {
			headerView =new LessonItemView(this,lesson);
			headerView.findViewById(R.id.btn_all).setOnClickListener(this);
			headerView.findViewById(R.id.btn_learned).setOnClickListener(this);
			headerView.findViewById(R.id.btn_new).setOnClickListener(this);
			// A lesson id of -1 hides the description and the category row in the header.
			if (lesson.getId()==-1){
				((LessonItemView)headerView).description.setVisibility(View.GONE);
				headerView.findViewById(R.id.category_container).setVisibility(View.GONE);
			}
		}
		// The 100-unit footer spacer leaves empty room after the last word.
		listView.addHeaderView(headerView);
		View footerView=AppUtils.createSpacerView(this,100);
		listView.addFooterView(footerView);

		adapter = new WordListAdapter(this, entries);
		listView.setAdapter(adapter);

		if (getActionBar()!=null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		titleView=findViewById(R.id.tv_title);

		updateTitle();

		// JSGF grammar listing every word of the lesson
		if (entries!=null && entries.size()!=0){
			StringBuilder builder=new StringBuilder("#JSGF V1.0;\n");
			builder.append("grammar menu;\n");
			// The first name is appended on its own so the loop can prefix each further name with
			// a bar; for normalized names cat and dog the grammar is "#JSGF V1.0;\ngrammar
			// menu;\npublic <item> = cat | dog ; \n".
			String firstItem=SpeechRecognizer2.normalize(((GameWordEntry) entries.get(0)).getName());
			builder.append("public <item> = " + firstItem);
			for (int i = 1; i < entries.size(); i++) {
				String item=SpeechRecognizer2.normalize(((GameWordEntry) entries.get(i)).getName());
				builder.append(" | " + item);
			}
			builder.append(" ; \n");
			grammar= builder.toString();
		}
		else {
			// An empty grammar only occurs with no entries, and in that case recognition is not
			// started below.
			grammar= "";
		}

		if (entries.size()==0){
			findViewById(R.id.ic_note).setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		else {
			ImageLoader.loadBannerAd(this,(ViewGroup)findViewById(R.id.ad_holder));

			// Without RECORD_AUDIO a permission request with code 1 is made and startRecognition
			// is not called here.
			int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.RECORD_AUDIO);
			if (permissionCheck!= PackageManager.PERMISSION_GRANTED)
				ActivityCompat.requestPermissions (ActivityPro.this, new String[]{Manifest.permission.RECORD_AUDIO},1);
			else startRecognition();

		}
	}

	@Override
	public final boolean onWordStart(GameWordEntry entry){
		synchronized ("BaseActivityPro"){
			if (entry==null || entry.getName().equals("")) return false;
			if (recognizer!=null) {
				state=2;
				final Handler handler=new Handler();
				handler.postDelayed(new ScoreHud(this,2),500);

				currentEntry=entry;
				String word=entry.getName();
				int timeout=computeTimeout(word);

				return recognizer.startRecognition(timeout,entry.getName());
			}
			else {
				ImageLoader.showTitledDialog(getString(R.string.an_error),getString(R.string.recognize_init_failed),this);
			}
			return false;
		}
	}

	@Override
	public final void onRecordingStopped() {
		synchronized ("BaseActivityPro"){
			attemptCount++;
			state=0;

			if (playbackTask!=null){
				// An interrupt failure is swallowed so the flags below are still reset.
				if (playbackTask.thread!=null) try {playbackTask.thread.interrupt();} catch (Exception e){}
				playbackTask.running=false;
				playbackTask.thread=null;
			}
			if (recognizer!=null) recognizer.finishRecognition();
			if (adapter!=null) {
				adapter.selectedPosition=-1;
				adapter.clearRecordingStates();
			}
		}
	}

	@Override
	public final void onResult(Hypothesis result) {
		if (isFinishing()) return;
		state=0;

		if (currentEntry==null || adapter==null) return;

		currentEntry.setRecording(false);
		String transcript="";
		int score=-1;
		// A null hypothesis leaves the score at -1, so it counts as a failure without calling
		// evaluateSpeech and nothing is saved. A score of 0 also plays the wrong sound and shows
		// the try-again toast, while any positive score plays the correct sound.
		if (result!=null){
			transcript= PocketSphinxJNI.Hypothesis_hypstr_get(result.swigCPtr, result);
			score=evaluateSpeech(transcript);
		}
		if (score<=0) {
			// Sound errors are ignored so feedback failures never block the list refresh below.
			try {
				if (wrongSound!=null) wrongSound.start();
			}
			catch (Exception e){}

			Toast.makeText(this,R.string.try_again,Toast.LENGTH_LONG).show();
		}
		else {
			try {
				if (correctSound!=null)  correctSound.start();
			}catch (Exception e){}
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onWordEntryUpdated(GameWordEntry entry) {
		onRecordingStopped();

		if (entry==null) return;

		if (getPackageName().equals("com.elvetra.tienganhlop13")){
			String mp3=entry.getMp3();
			String word=entry.getName();
			if (mp3==null || mp3.equals("")) return;

			try{
				// reset() makes the player reusable; if it throws, the player is released and
				// recreated.
				if (mediaPlayer!=null) mediaPlayer.reset();
			}
			catch (Exception e){
				try {mediaPlayer.release();} catch (Exception e2){}
				mediaPlayer=null;
			}
			// Covers both the first call and the case where the old player was released just
			// above.
			if (mediaPlayer==null) mediaPlayer=new MediaPlayer();
			try{
				if (getPackageName().equals("com.elvetra.tienganhlop13")) {
					// try-with-resources closes the asset descriptor once setDataSource has read
					// its offset and length.
					try (AssetFileDescriptor afd = getAssets().openFd(mp3)) {
						mediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
					}
				}
				else mediaPlayer.setDataSource(mp3);

				mediaPlayer.setOnPreparedListener(new StartOnPreparedListener());
				// prepareAsync returns at once, and the prepared listener takes over from there.
				mediaPlayer.prepareAsync();
			}
			catch (Exception e){audioHelper.speak(word);}
		}
		else entry.playAudio(this,audioHelper);
	}

	@Override
	public final void onPartialResult(Hypothesis result) {
		synchronized ("BaseActivityPro"){
			if (result==null) return;
			String transcript= PocketSphinxJNI.Hypothesis_hypstr_get(result.swigCPtr, result);

			if (currentEntry==null || !currentEntry.getName().contains(" ")){
				if (transcript!=null && transcript.length()>0){
					if (recognizer!=null) recognizer.finishRecognition();
				}
			}
		}
	}

	@Override
	public final void onRecordingProgress(int amp) {
	}

	@Override
	public final void updateTitle(){
		if (entries==null) return;
		int count=countStarred();
		String summary="";
		String name=lesson.getName();

		if (lesson.getId()==1401 || lesson.getId()<0){
			summary=new StringBuilder().append(name).append(" (").append(entries.size()).append(")").toString();
		}
		else summary=new StringBuilder().append(name).append(" (").append(count).append("/").append(entries.size()).append(")").toString();

		titleView.setText(summary);
		if (getActionBar()!=null)	setTitle(titleView.getText());
	}

	/**
	 * Counts entries whose star is above 2; it returns 0 for a null or empty list.
	 */
	public final int countStarred(){
		if (entries==null) return 0;
		int count=0;
		for (int i=0;i<entries.size();i++) if (((GameWordEntry) entries.get(i)).getStar()>2) count++;
		return count;
	}
	@Override
	public final void onPlayPosition(int position) {
		onRecordingStopped();
		if (entries==null || position>(entries.size()-1)) return;
		state=3;
		playRecording(((GameWordEntry) entries.get(position)).getName(),new SimpleStateCallback(13));
	}

	@Override
	public final void onError(IOException e) {
		if (isFinishing()) return;
		synchronized ("BaseActivityPro"){
			if (currentEntry==null || adapter==null || recognizer==null) return;

			currentEntry.setRecording(false);
			adapter.notifyDataSetChanged();
			String message=e.getMessage();
			recognizer.finishRecognition();
		}
	}

	@Override
	public final void onTimeout() {
		if (isFinishing()) return;
		synchronized ("BaseActivityPro"){
			if (currentEntry==null || adapter==null || recognizer==null) return;

			currentEntry.setRecording(false);
			evaluateSpeech("");
			adapter.notifyDataSetChanged();
			recognizer.finishRecognition();
		}
	}

	public final static int DEFAULT_COLOR=0;

	@Override
	public final void onClick(View v) {
		if (getPackageName().equals("com.elvetra.phatamtienganh")){
			Intent intent=new Intent("start_practice");
			intent.setPackage(getPackageName());
			intent.putExtra("entries",entries);
			intent.putExtra("lesson",lesson);
			if (v.getId()==R.id.btn_all) intent.putExtra("id",1);
			else if (v.getId()==R.id.btn_learned) intent.putExtra("id",2);
			else if (v.getId()==R.id.btn_new) intent.putExtra("id",3);
			sendBroadcast(intent);
		}

	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Respond to the action bar's Up/Home button
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (!LanguageUtils.isPremium(this)) {
			long time=System.currentTimeMillis();
			if (time%4L!=0) ImageLoader.showInterstitialAd(this);
		}
	}

	@Override
	public void onDestroy() {
		// The player is released before super.onDestroy, with errors ignored, and the field is
		// cleared so nothing can reach a released player.
		if (mediaPlayer!=null) {
			try {mediaPlayer.release();} catch (Exception e){}
			mediaPlayer=null;
		}
		super.onDestroy();
	}

	/**
	 * Requires currentEntry to be set. The score is computed from the try count before this
	 * attempt, the current starred count, the word, the transcript and the package name. Then
	 * tries go up by one, the score becomes the star, the entry is saved and the title is
	 * recounted, so a score above 2 adds one to the count when the old star was 2 or less.
	 */
	public final int evaluateSpeech(String transcript){
		String name=currentEntry.getName();
		byte tries=currentEntry.getTrying();
		int score=SpeechRecognizer2.computeScore(tries,countStarred(),name,transcript,getPackageName());

		// The byte cast wraps, so after 127 tries the count becomes -128.
		currentEntry.setTrying((byte)(currentEntry.getTrying()+1));
		currentEntry.setStar(score);
		database.saveWord(currentEntry);

		if (getPackageName().equals("com.elvetra.phatamtienganh")){
			isFinishing();
		}

		updateTitle();
		return score;
	}
}
