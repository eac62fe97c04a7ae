/*
 * List adapter for the reminder word rows: it binds each GameWordEntry into a recycled WordRowView
 * and owns what the rows share, namely the activity, a TtsHelper for word audio, the optional item
 * click listener and the one MediaRecorder in use. A row shows its recording layout while the
 * entry is recording. Otherwise it shows play or record, depending on a boolean in the MY_REF
 * preferences that markRecorded sets. getDelay and playRecording serve the row handlers, which
 * time the automatic stop and play back the cached file.
 */
package app.remind;

import app.util.StringUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentActivity;

import app.background.ImageLoader;
import app.background.TtsHelper;
import app.settings.HistoryItemClickListener;

import com.libs.entry.GameWordEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public final class WordListAdapter extends BaseAdapter {
	public static final int ZERO;
	public final FragmentActivity activity;
	/**
	 * Holds GameWordEntry items; getItem and getView cast each one.
	 */
	public final ArrayList entries;
	public final TtsHelper audioPlayer;
	public HistoryItemClickListener itemClickListener;
	/**
	 * Null when no recording is active; RecordHandler creates or resets it, and both stop paths
	 * release it and set it back to null.
	 */
	public MediaRecorder recorder;
	
	
	static {
		ZERO = 0;
	}
	
	public WordListAdapter(FragmentActivity activity, ArrayList entries) {
		this.itemClickListener = null;
		this.activity = activity;
		this.entries = entries;
		this.audioPlayer = new TtsHelper(activity);
	}
	
	/**
	 * Stop and playback delay in ms: 3000 plus 200 per character of the trimmed name, so "dog
	 * house" gives 3000 + 9 × 200 = 4800; a null entry or an empty name gives 3000.
	 */
	public static int getDelay(GameWordEntry word){
		if (word == null)
			return 3000;
		else {
			var name = word.getName();
			if (name.equals(""))
				return 3000;
			else {
				return 3000 + name.trim().length() * 200;
			}
		}
	}
	
	/**
	 * Normalizes the name like the recording file name but without the slash step, so "Ice-Cream"
	 * stores key IS_RECORDED_EXAMPLEice_cream, and getView rebuilds the same key. commit writes
	 * synchronously before returning.
	 */
	public static void markRecorded(FragmentActivity activity, String name) {
		var editor = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();

		String normalized = name.trim();
		normalized = normalized.toLowerCase(Locale.getDefault());
		if (normalized.contains(" "))
			normalized = normalized.replace(" ", "_");
		
		if (normalized.contains("-"))
			normalized = normalized.replace("-", "_");
		
		editor.putBoolean("IS_RECORDED_EXAMPLE".concat(normalized), true);
		
		editor.commit();
	}
	

	@Override
	public final int getCount() {
		ArrayList entries = this.entries;
		int count = 0;
		// A null list reports zero rows.
		if (entries == null)
			count = 0;
		else {
			count = entries.size();
		}
		return count;
	}

	@Override
	public final Object getItem(int pos) {
		return (GameWordEntry) this.entries.get(pos);
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	public final void playRecording(String name) {
		String fileName = name.trim();
		fileName = fileName.toLowerCase(Locale.getDefault());
		if (fileName.contains(" "))
			fileName = fileName.replace(" ", "_");
		
		if (fileName.contains("-"))
			fileName = fileName.replace("-", "_");
		
		if (fileName.contains("/"))
			fileName = fileName.replace("/", "_");
		fileName = StringUtils.appendSuffix(fileName, ".mp3");
		// If no cached file exists for the name, nothing is played.
		File file = ImageLoader.findExistingFile(activity, "record", fileName);
		if (file != null){
			ImageLoader.playSound(activity, file.getAbsolutePath());
		}
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		var entry = (GameWordEntry) this.entries.get(pos);
		WordRowView view;
		if (convertView == null)
			view = new WordRowView(this, this.activity);
		else
			view = (WordRowView) convertView;
		
		// Entry and position are reset on every bind, because convertView may be a row last used
		// for another word.
		view.entry = entry;
		view.position = pos;
		boolean recording = entry.isRecording();
		View recordLayout = view.recordLayout;
		View playLayout = view.playLayout;
		View recordingLayout = view.recordingLayout;
		
		if (recording) {
			recordLayout.setVisibility(View.GONE);
			playLayout.setVisibility(View.GONE);
			
			recordingLayout.setVisibility(View.VISIBLE);
		}
		else {
			Context activity = view.adapter.activity;
			String key = entry.getName();
			SharedPreferences prefs = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
			key = key.trim();
			key = key.toLowerCase(Locale.getDefault());
			if (key.contains(" "))
				key = key.replace(" ", "_");
			
			if (key.contains("-"))
				key = key.replace("-", "_");
			key = "IS_RECORDED_EXAMPLE".concat(key);
			boolean isRecorded = prefs.getBoolean(key, false);
			if (isRecorded) {
				recordLayout.setVisibility(View.GONE);
				playLayout.setVisibility(View.VISIBLE);
			}
			else {
				recordLayout.setVisibility(View.VISIBLE);
				playLayout.setVisibility(View.GONE);
			}
			recordingLayout.setVisibility(View.GONE);
		}
		
		// Position 0 counts as even, so the first row takes the even color.
		boolean evenRow = pos % 2 == 0;
		View rowBackground = view.rowBackground;
		if (evenRow) {
			rowBackground.setBackgroundResource(R.color.remind_row_even);
		}
		else {
			rowBackground.setBackgroundResource(R.color.remind_row_odd);
		}
		
		// Numbering is one-based, so position 0 shows as "1. " followed by the name.
		view.wordText.setText((pos + 1) + ". " + entry.getName());
		view.pronunciationText.setText(entry.getPro());
		view.meaningText.setText(entry.getMean());
		
		// All five stars are cleared first because a recycled row keeps the previous word's stars.
		// A star value of 3 then lights stars one to three, 5 or more lights all five, and 0 or
		// less lights none.
		view.star1.setImageResource(R.drawable.ic_remind_star_off);
		view.star2.setImageResource(R.drawable.ic_remind_star_off);
		view.star3.setImageResource(R.drawable.ic_remind_star_off);
		view.star4.setImageResource(R.drawable.ic_remind_star_off);
		view.star5.setImageResource(R.drawable.ic_remind_star_off);
		
		if (entry.getStar() > 0) {
			view.star1.setImageResource(R.drawable.ic_remind_star_on);
		}
		
		if (entry.getStar() > 1) {
			view.star2.setImageResource(R.drawable.ic_remind_star_on);
		}
		
		if (entry.getStar() > 2) {
			view.star3.setImageResource(R.drawable.ic_remind_star_on);
		}
		
		if (entry.getStar() > 3) {
			view.star4.setImageResource(R.drawable.ic_remind_star_on);
		}
		
		if (entry.getStar() > 4) {
			view.star5.setImageResource(R.drawable.ic_remind_star_on);
		}
		return view;
	}
}
