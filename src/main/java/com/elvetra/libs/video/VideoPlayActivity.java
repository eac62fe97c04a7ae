/*
 * Plays one video, passed as a serialized VideoEntry under "entry". A local file is preferred;
 * otherwise the low-quality URL is streamed through a VideoView with a MediaController. A receiver
 * for ACTION_AUDIO_BECOMING_NOISY is registered at the start of onCreate and unregistered in
 * onDestroy. With no local file and no network, or with neither a file nor a valid URL, a dialog
 * replaces playback. onResume posts a ResumeRunnable after 500 ms. The static confirmPlay checks
 * the network and asks the user to confirm before ConfirmListener takes the entry.
 */
package com.elvetra.libs.video;

import callbacks.HandlerCallback;

import videolist.ConfirmListener;
import videolist.CancelListener;

import compat.ReceiverCompat;

import actions.ResumeRunnable;

import helpers.WordSplitter;
import helpers.ActivityTheme;

import videoplayer.AudioNoisyReceiver;
import videoplayer.DialogClickListener;
import videoplayer.PlayerClickListener;
import videoplayer.PreparedListener;

import android.app.Activity;
import android.app.AlertDialog;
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

import com.elvetra.libs.entry.VideoEntry;

public class VideoPlayActivity extends Activity {

	public VideoEntry video;

	public VideoView videoView;
	public View emptyView;

    public ImageView fullscreenButton;



    /**
     * Built in the constructor, so it already exists when onCreate registers it and when onDestroy
     * unregisters it.
     */
    public final AudioNoisyReceiver noisyReceiver;

    public VideoPlayActivity() {
        new Handler(new HandlerCallback(this, 14));
        noisyReceiver = new AudioNoisyReceiver(this, 0);
    }

    @Override
    public final void finish() {
        super.finish();

    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        if (Build.VERSION.SDK_INT>=33) {
            ReceiverCompat.registerReceiver(this, noisyReceiver, intentFilter);
        }else {
            registerReceiver(noisyReceiver, intentFilter);
        }

        // The receiver is registered before this check, so even an early exit relies on onDestroy
        // to unregister it.
        video = (VideoEntry)getIntent().getSerializableExtra("entry");
        if (video==null) {
            super.finish();
            return;
        }

        setContentView(2131492926);

        int mainColor = getIntent().getIntExtra("PUT_DATA_COLOR_HEADER", -1);
        if (mainColor==-1) mainColor = getResources().getColor(2131099887);

        findViewById(2131296499).setBackgroundColor(mainColor);

        ActivityTheme.applyStatusBarColor(this, mainColor);

        TextView title = (TextView)findViewById(2131296918);
        title.setText(video.getName());
        title.setSingleLine(false);

        TextView size = (TextView)findViewById(2131296946);
        size.setText(video.getSize_file_string());


        fullscreenButton = (ImageView)findViewById(2131296542);
        fullscreenButton.setOnClickListener(new PlayerClickListener(this, 0));

        videoView = (VideoView)findViewById(2131296954);
        emptyView = findViewById(2131296733);

        findViewById(2131296517).setOnClickListener(new PlayerClickListener(this, 1));

        // With no local copy and no network there is nothing to play. Only the dialog is shown:
        // the player is not set up and no banner loads.
        if (!video.isFileExist() && !ActivityTheme.isNetworkAvailable(this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(2131689699);
            dialog.setPositiveButton(android.R.string.ok, new DialogClickListener(this, 1));
            dialog.show();
            return;

        }

        String url_low = video.getUrl_low();


        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new PreparedListener(this, 0));
        // Play the downloaded file if present, otherwise stream the low-quality URL
        try {
            // Any failure to set a source lands in the catch and shows an error dialog. This
            // includes the explicit throw when url_low is not a valid URL.
            if (video.isFileExist()) {
                videoView.setVideoPath(video.getFile_path());
            }else if (URLUtil.isValidUrl(url_low)) {
                Uri uri = Uri.parse(url_low);
                videoView.setVideoURI(uri);
            }else {
                throw new Exception();
            }
        }catch (Exception e){
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(2131689706);
            dialog.setMessage(2131689692);
            dialog.setPositiveButton(android.R.string.ok, new DialogClickListener(this, 0));
            dialog.show();
            ViewGroup g = (ViewGroup)findViewById(2131296614);
            // The banner is loaded on the error path too, so the ad area is filled whichever way
            // onCreate ends.
            WordSplitter.showBanner(this, g);
            return;
        }
        // VideoView accepts start before the source is prepared and begins playback once
        // preparation completes.
        videoView.start();

        ViewGroup g = (ViewGroup)findViewById(2131296614);
        WordSplitter.showBanner(this, g);

	}

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onResume() {


        // onResume runs on the main thread, so this Handler posts there. The 500 ms delay makes
        // ResumeRunnable run after the resume has completed.
        Handler handler = new Handler();
        handler.postDelayed(new ResumeRunnable(this, 13), 500);
        super.onResume();


    }

    /**
     * Static, so any activity can start this flow. Without a network it shows a message and stops;
     * otherwise OK passes the entry to ConfirmListener and Cancel goes to CancelListener.
     */
    public static void confirmPlay(final Activity a, final VideoEntry entry){
        if (!ActivityTheme.isNetworkAvailable(a)){
            WordSplitter.showMessage(a, 2131689699);
            return;
        }

        AlertDialog.Builder b = new AlertDialog.Builder(a);
        b.setMessage(2131689674);

        b.setPositiveButton(android.R.string.ok, new ConfirmListener(a, entry, 4));
        b.setNegativeButton(android.R.string.cancel, new CancelListener(10));

        b.show();
    }

    @Override
    public final void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The empty catch lets teardown still reach super.onDestroy.
        try {
            unregisterReceiver(noisyReceiver);
        }catch (Exception e){}
        super.onDestroy();
    }

}
