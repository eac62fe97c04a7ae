/*
 * Records microphone audio into one named file and plays it back. start builds a MediaRecorder
 * that writes 3GPP AMR-NB to the path from FileUtils.getFile, and stop returns that path.
 * playSoundRecorded finds the same name with FileUtils.findFile, plays it and returns its duration
 * in milliseconds. stop keeps mRecorder set, so a new recording needs release before start.
 */
package com.elvetra.libs.chat;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;

import com.elvetra.libs.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;

/**
 * Records to and plays back one named file under .elvetra/chat. Playback methods lock on this
 * object, but the recording methods do not.
 */
public class Recorder {
	private MediaRecorder mRecorder = null;
	private String output = "";
	boolean isRecording = false;

	String name;
	Context context;

	public Recorder(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	/**
	 * Returns 0 without a recorder; otherwise returns MediaRecorder's peak amplitude since the
	 * previous call.
	 */
	public double getAmplitude() {
		if (mRecorder != null)
			return (mRecorder.getMaxAmplitude());
		else
			return 0;

	}

	public boolean isRecording() {
		return isRecording;
	}

	private MediaPlayer mp3Sound;

	/**
	 * Reuses the player after reset; any failure releases it and sets it to null, so the method
	 * then returns 0.
	 */
	public int playSoundRecorded() {
		synchronized (this) {
			try {
				if (mp3Sound != null) {
					mp3Sound.reset();
				} else {
					mp3Sound = new MediaPlayer();
				}
				File file = FileUtils.findFile(context, ".elvetra" + File.separator + "chat", name);
				if(file!=null){
					FileInputStream fis = new FileInputStream(file);
		
					mp3Sound.setDataSource(fis.getFD());
		
					fis.close();
		
		
					mp3Sound.prepare();
					mp3Sound.start();
				}
			} catch (Exception e) {
				if (mp3Sound != null)
					mp3Sound.release();
				mp3Sound = null;
			}
		}
		if (mp3Sound != null)
			return mp3Sound.getDuration();
		else
			return 0;
	}

	public void release() {
		synchronized (this) {

			if (mp3Sound != null) {
				try {
					mp3Sound.release();
				} catch (Exception e) {
				}
	
				mp3Sound = null;
			}
		}
		
		if (mRecorder != null) {
			try {
				mRecorder.release();
			} catch (Exception e) {
			}
			
			mRecorder = null;
		}
	}

	public void setRecording(boolean isRecording) {
		this.isRecording = isRecording;
	}

	/**
	 * Acts only when no recorder exists. A missing file or a failed prepare or start releases the
	 * recorder and leaves isRecording false.
	 */
	public void start() {
		if (mRecorder == null) {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			
			File file = FileUtils.getFile(context, ".elvetra", "chat", name);
			if(file!=null){
				output = file.getAbsolutePath();
				
				mRecorder.setOutputFile(output);
				try {
					mRecorder.prepare();
					mRecorder.start();
					setRecording(true);
				} catch (Exception e) {
					mRecorder.release();
					mRecorder = null;
				}
			} else {
				mRecorder.release();
				mRecorder = null;
			}
		}
	}

	/**
	 * Returns the last output path even if nothing recorded, which is "" before any start.
	 */
	public String stop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (Exception e) {
			}
		}
		setRecording(false);
		return output;
	}

	public void stopPlayRecorded() {
		synchronized (this) {
			try {
				if (mp3Sound != null)
					mp3Sound.release();
			} catch (Exception e) {
			}
			mp3Sound = null;
		}
	}
	
	/**
	 * Deletes entries directly inside the chat directory under external storage and does not enter
	 * subdirectories; a missing directory means nothing happens.
	 */
	public static void clearAllFile() {
        File fListDir = new File(Environment.getExternalStorageDirectory() + File.separator + ".elvetra" + File.separator + "chat");
        if (fListDir.isDirectory()) {
            String[] children = fListDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(fListDir, children[i]).delete();
            }
        }
    }
	
	/**
	 * Uses the same lookup as playSoundRecorded.
	 */
	public static boolean checkFileExist(Context context, String filename) {
        return FileUtils.findFile(context, ".elvetra" + File.separator + "chat", filename) != null;
    }
}
