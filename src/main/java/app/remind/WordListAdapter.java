package app.remind;

import app.util.StringUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.background.ImageLoader;
import app.background.TtsHelper;
import app.settings.HistoryItemClickListener;

import com.libs.entry.GameWordEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * List adapter over GameWordEntry items. All rows share one MediaRecorder held in recorder.
 */
public final class WordListAdapter extends BaseAdapter {
	public static final int ZERO;
	public final FragmentActivity activity;
	public final ArrayList entries;
	public final TtsHelper audioPlayer;
	public HistoryItemClickListener itemClickListener;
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
	 * Returns 3000 ms for a null entry or an empty trimmed name, otherwise 3000 + 200 ms per
	 * character. For example, "cat" gives 3600.
	 */
	public static int getDelay(GameWordEntry word){
		if (word == null)
			return 3000;
		else {
			var name = word.getName();
			var compare = "";
			if (name.equals(compare))
				return 3000;
			else {
				name = word.getName();
				name = name.trim();
				var length = name.length();
				return 3000 + length * 200;
			}
		}
	}
	
	/**
	 * The key is "IS_RECORDED_EXAMPLE" plus the lowercased, trimmed name, with spaces and hyphens
	 * turned into underscores. getView builds the same key to read the flag back.
	 */
	public static void markRecorded(FragmentActivity activity, String name) {
		var tag = "MY_REF";
		int mode = Context.MODE_PRIVATE;
		var pref = activity.getSharedPreferences(tag, mode);
		var editor = pref.edit();

		String mName = name.trim();
		mName = mName.toLowerCase(Locale.getDefault());
		boolean contains = mName.contains(" ");
		if (contains)
			mName = mName.replace(" ", "_");
		
		contains = mName.contains("-");
		if (contains)
			mName = mName.replace("-", "_");
		
		var k = "IS_RECORDED_EXAMPLE".concat(mName);
		boolean v = true;
		editor.putBoolean(k, v);
		
		// commit() writes synchronously before returning.
		editor.commit();
	}
	

	@Override
	public final int getCount() {
		ArrayList entries = this.entries;
		int count = 0;
		// A null list counts as empty.
		if (entries == null)
			count = 0;
		else {
			int size = entries.size();
			count = size;
		}
		return count;
	}

	@Override
	public final Object getItem(int pos) {
		var e = (GameWordEntry) this.entries.get(pos);
		return e;
	}

	@Override
	public final long getItemId(int pos) {
		// The position doubles as the item id.
		long id = pos;
		return id;
	}

	/**
	 * Uses the same file-name rules as recording. When no file is found, nothing happens.
	 */
	public final void playRecording(String str0) {
		String mName = str0.trim();
		mName = mName.toLowerCase(Locale.getDefault());
		boolean contains = mName.contains(" ");
		if (contains)
			mName = mName.replace(" ", "_");
		
		contains = mName.contains("-");
		if (contains)
			mName = mName.replace("-", "_");
		
		contains = mName.contains("/");
		if (contains)
			mName = mName.replace("/", "_");
		mName = StringUtils.appendSuffix(mName, ".mp3");
		var subRecord = "record";
		var activity = this.activity;
		File f = ImageLoader.findExistingFile(activity, subRecord, mName);
		if (f != null){
			activity = this.activity;
			String path = f.getAbsolutePath();
			ImageLoader.playSound(activity, path);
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
		
		// Rows are reused, so the entry and position must be reset on every call.
		view.entry = entry;
		view.position = pos;
		boolean recording = entry.isRecording();
		View mRecordLayout = view.recordLayout;
		View mPlayLayout = view.playLayout;
		View mRecordingLayout = view.recordingLayout;
		
		// An active recording takes precedence over the stored recorded flag.
		if (recording) {
			mRecordLayout.setVisibility(View.GONE);
			mPlayLayout.setVisibility(View.GONE);
			
			mRecordingLayout.setVisibility(View.VISIBLE);
		}
		else {
			Context activity = view.adapter.activity;
			var alphabet = entry.getName();
			String $ALPHABET = alphabet;
			SharedPreferences myRef = activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
			$ALPHABET = $ALPHABET.trim();
			$ALPHABET = $ALPHABET.toLowerCase(Locale.getDefault());
			boolean contains = $ALPHABET.contains(" ");
			if (contains)
				$ALPHABET = $ALPHABET.replace(" ", "_");
			
			contains = $ALPHABET.contains("-");
			if (contains)
				$ALPHABET = $ALPHABET.replace("-", "_");
			$ALPHABET = "IS_RECORDED_EXAMPLE".concat($ALPHABET);
			boolean isRecorded = myRef.getBoolean($ALPHABET, false);
			int visibility;
			if (isRecorded) {
				mRecordLayout.setVisibility(View.GONE);
				mPlayLayout.setVisibility(View.VISIBLE);
			}
			else {
				visibility = 0;
				mRecordLayout.setVisibility(visibility);
				visibility = 8;
				mPlayLayout.setVisibility(visibility);
			}
			visibility = 8;
			mRecordingLayout.setVisibility(visibility);
		}
		
		// Even and odd rows get alternating backgrounds.
		boolean bIsEveRow = pos % 2 == 0;
		View mRowBackground = view.rowBackground;
		if (bIsEveRow) {
			int backgroundId = R.color.remind_row_even;
			mRowBackground.setBackgroundResource(backgroundId);
		}
		else {
			int backgroundId = R.color.remind_row_odd;
			mRowBackground.setBackgroundResource(backgroundId);
		}
		
		// Displayed numbering is 1-based, so position 0 shows "1. word".
		int position = pos + 1;
		String word = position + ". " + entry.getName();
		TextView $WORD = view.wordText;
		String str = word;
		$WORD.setText(str);
		str = entry.getPro();
		TextView $TEXTVIEW = view.pronunciationText;
		$TEXTVIEW.setText(str);
		str = entry.getMean();
		$TEXTVIEW = view.meaningText;
		$TEXTVIEW.setText(str);
		
		// All five stars are reset first because a reused row may still show old stars. A star
		// count of 3 then fills the first three, and values above 5 fill all five.
		ImageView star = view.star1;
		int res = R.drawable.ic_remind_star_off;
		star.setImageResource(res);
		star = view.star2;
		res = R.drawable.ic_remind_star_off;
		star.setImageResource(res);
		star = view.star3;
		res = R.drawable.ic_remind_star_off;
		star.setImageResource(res);
		star = view.star4;
		res = R.drawable.ic_remind_star_off;
		star.setImageResource(res);
		star = view.star5;
		res = R.drawable.ic_remind_star_off;
		star.setImageResource(res);
		
		int starNum = entry.getStar();
		if (starNum > 0) {
			star = view.star1;
			res = R.drawable.ic_remind_star_on;
			star.setImageResource(res);
		}
		
		starNum = entry.getStar();
		if (starNum > 1) {
			star = view.star2;
			res = R.drawable.ic_remind_star_on;
			star.setImageResource(res);
		}
		
		starNum = entry.getStar();
		if (starNum > 2) {
			star = view.star3;
			res = R.drawable.ic_remind_star_on;
			star.setImageResource(res);
		}
		
		starNum = entry.getStar();
		if (starNum > 3) {
			star = view.star4;
			res = R.drawable.ic_remind_star_on;
			star.setImageResource(res);
		}
		starNum = entry.getStar();
		
		if (starNum > 4) {
			star = view.star5;
			res = R.drawable.ic_remind_star_on;
			star.setImageResource(res);
		}
		return view;
	}
}
