/*
 * Plays one video passed in the entry extra, from its saved file when that exists or otherwise
 * from the address returned by getUrl_low, inside a VideoView with standard media controls. A
 * receiver for the audio-becoming-noisy broadcast is built in the constructor, registered at the
 * top of onCreate and unregistered in onDestroy, so it stays live for the screen's whole life even
 * when onCreate exits early. Static helpers open the player directly, or ask the user to confirm
 * playing over the network first.
 */
package com.libs.video;

import app.background.AppUtils;
import app.background.ImageLoader;
import app.dispatch.ActivityMessageHandler;
import app.game.DismissClickListener;
import app.game.DispatchTask;
import app.listener.MultiEventReceiver;

import review.DialogClickListener;

import notification.NotificationChannelFactory;

import listeners.DialogOkListener;
import listeners.VideoControlClickListener;
import listeners.VideoPreparedListener;
import app.ui.SwitchCallback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.view.ViewCompat;

import com.libs.entry.VideoEntry;

public class VideoPlayActivity extends Activity{
	public VideoView videoView;
	public ImageView imageView;
	public View loadingView;
	public VideoEntry entry;
	public static final int DEFAULT_COLOR=0;

	public VideoPlayActivity() {
		Handler handler=new Handler(new ActivityMessageHandler(this,15));
		// The receiver is built here so the final field is set before onCreate registers it.
		noisyReceiver = new MultiEventReceiver(this, 1);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The hardware volume keys adjust media volume while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		// From API 33 registration goes through registerReceiverCompat; older versions use the
		// plain registerReceiver.
		if (Build.VERSION.SDK_INT>=33) NotificationChannelFactory.registerReceiverCompat(this,noisyReceiver, noisyFilter);
		else registerReceiver(noisyReceiver, noisyFilter);

		entry=(VideoEntry) getIntent().getSerializableExtra("entry");
		// A missing entry closes the screen before any layout is set.
		if (entry==null) {
			super.finish();
			return;
		}

		setContentView(R.layout.activity_video_play);
		int color = getIntent().getIntExtra("PUT_DATA_COLOR_HEADER", -1);
		if (color==-1) color=getColor(R.color.primaryDark);
		findViewById(R.id.root_holder).setBackgroundColor(color);

		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.header_bar), new SwitchCallback(15));
		TextView tvTitle=findViewById(R.id.tv_title);
		tvTitle.setText(entry.getName());
		tvTitle.setSingleLine(false);
		((TextView)findViewById(R.id.tv_sumary)).setText(entry.getSize_file_string());

		imageView=findViewById(R.id.iv_video_play);
		imageView.setOnClickListener(new VideoControlClickListener(this,0));

		videoView=findViewById(R.id.video_view);
		loadingView=findViewById(R.id.loading_view);
		findViewById(R.id.iv_back).setOnClickListener(new VideoControlClickListener(this,1));

		// With no local copy and no network, a dialog is shown and onCreate stops here, with no
		// video source and no banner.
		if (!entry.isFileExist() && !AppUtils.isNetworkAvailable(this)){
			AlertDialog.Builder builder =new AlertDialog.Builder(this);
			builder.setMessage(R.string.no_network);
			builder.setPositiveButton(android.R.string.ok, new DialogOkListener(this,1));
			builder.show();
			return;
		}
		String videoUrl=entry.getUrl_low();

		// The controller is anchored to the video view and drives it, so its play, pause and seek
		// bar act on this video.
		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		mediaController.setMediaPlayer(videoView);
		videoView.setMediaController(mediaController);

		videoView.setOnPreparedListener(new VideoPreparedListener(this,0));
		try {
			// A local file takes priority. The URL is used only when no file exists and URLUtil
			// accepts it, and it passes through WebHosts.resolve first.
			if (entry.isFileExist()){
				videoView.setVideoPath(entry.getFile_path());
			}
			else if (URLUtil.isValidUrl(videoUrl)){
				videoView.setVideoURI(Uri.parse(config.WebHosts.resolve(videoUrl)));
			}
			else {
				// With neither source usable, the error dialog and banner are shown and playback
				// never starts.
				AlertDialog.Builder builder =new AlertDialog.Builder(this);
				builder.setTitle(R.string.an_error);
				builder.setMessage(R.string.video_url_invalid);
				builder.setPositiveButton(android.R.string.ok, new DialogOkListener(this,0));
				builder.show();
				ImageLoader.loadBannerAd(this,(ViewGroup)findViewById(R.id.ad_holder));
				return;
			}

		}catch (Exception e){
			// Any exception from setting the path or URI gets the same error dialog as an invalid
			// URL.
			AlertDialog.Builder builder =new AlertDialog.Builder(this);
			builder.setTitle(R.string.an_error);
			builder.setMessage(R.string.video_url_invalid);
			builder.setPositiveButton(android.R.string.ok, new DialogOkListener(this,0));
			builder.show();
			ImageLoader.loadBannerAd(this,(ViewGroup)findViewById(R.id.ad_holder));
			return;
		}

		// start may come before preparation ends; VideoView keeps the request and begins once the
		// source is prepared.
		videoView.start();

		ImageLoader.loadBannerAd(this,(ViewGroup)findViewById(R.id.ad_holder));
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void onDestroy() {
		// Exceptions are swallowed so super.onDestroy always runs.
		try {
			unregisterReceiver(noisyReceiver);
		}
		catch (Exception e){}
		super.onDestroy();
	}

	@Override
	public final void onResume() {
		// A DispatchTask runs half a second after every resume.
		new Handler().postDelayed(new DispatchTask(this,20),500);
		super.onResume();
	}

	/**
	 * Final and set in the constructor, so the same instance is both registered and unregistered.
	 */
	public final MultiEventReceiver noisyReceiver;

	/**
	 * Opens the player for the entry (the list's click, ClickHandler 11).
	 */
	public static void start(Activity activity, VideoEntry entry){
		// The entry travels as a Serializable extra under the key that onCreate reads back.
		Intent intent=new Intent(activity, VideoPlayActivity.class);
		intent.putExtra("entry", entry);
		activity.startActivity(intent);
	}

	/**
	 * When offline it shows a toast instead of a dialog. Otherwise it asks for confirmation: OK
	 * hands the entry to a DialogClickListener with mode 3, and Cancel dismisses the dialog.
	 */
	public static void showPlayDialog(final Context context, final VideoEntry entry){
		if (!AppUtils.isNetworkAvailable(context)){
			ImageLoader.showToast(context,R.string.no_network);
			return;
		}

		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setMessage(R.string.message_video_play_from_internet);
		builder.setPositiveButton(android.R.string.ok,new DialogClickListener(context,entry,3));
		builder.setNegativeButton(android.R.string.cancel,new DismissClickListener(16));
		builder.show();
	}
}
