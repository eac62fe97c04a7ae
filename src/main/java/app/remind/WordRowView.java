/*
 * Single row view for the reminder word list: it inflates the row layout into itself, keeps the
 * child views that WordListAdapter.getView fills in and wires each clickable part to a
 * RowClickListener kind. Its two handlers drive recording through RecordHandler: startHandler uses
 * kind 0 to start and stopHandler uses kind 1 to finish. The adapter sets entry and position on
 * each bind, and the listeners and handlers read them when they fire, so they act on the word the
 * row currently shows.
 */
package app.remind;

import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.libs.entry.GameWordEntry;

@SuppressWarnings("unused")
public final class WordRowView extends LinearLayout {
	public final Handler startHandler;
	public final Handler stopHandler;
	public final WordListAdapter adapter;
	public int position;
	
	public final View rowBackground;
	public final ImageView star1;
	public final ImageView star2;
	public final ImageView star3;
	public final ImageView star4;
	public final ImageView star5;
	public final TextView wordText;
	public final TextView pronunciationText;
	public final TextView meaningText;
	public final View recordLayout;
	public final LinearLayout recordingLayout;
	public final LinearLayout playLayout;
	public final ImageButton stopButton;

	public GameWordEntry entry;
	
	
	public WordRowView(WordListAdapter adapter, FragmentActivity activity) {
		super(activity);
		// Handler(Callback) binds to the looper of the constructing thread, so rows must be built
		// on a looper thread, such as the UI thread that getView runs on.
		this.startHandler = new Handler(new RecordHandler(this, 0));
		this.stopHandler = new Handler(new RecordHandler(this, 1));
		this.adapter = adapter;
		
		// Passing this as the root attaches the inflated layout to the row, so the later lookups
		// search inside it.
		var inflated = View.inflate(activity, R.layout.remind_word_row, this);
		this.rowBackground = inflated.findViewById(R.id.remind_row);
		this.star1 = inflated.findViewById(R.id.remind_star1);
		this.star2 = inflated.findViewById(R.id.remind_star2);
		this.star3 = inflated.findViewById(R.id.remind_star3);
		this.star4 = inflated.findViewById(R.id.remind_star4);
		this.star5 = inflated.findViewById(R.id.remind_star5);
		this.wordText = inflated.findViewById(R.id.remind_word);
		this.pronunciationText = inflated.findViewById(R.id.remind_pro);
		this.meaningText = inflated.findViewById(R.id.remind_meaning);
		inflated.findViewById(R.id.row_content).setOnClickListener(new RowClickListener(this, 0));
	
		this.recordLayout = inflated.findViewById(R.id.remind_record_layout);
		this.recordingLayout = inflated.findViewById(R.id.remind_recording_layout);
		this.playLayout = inflated.findViewById(R.id.remind_play_layout);
		this.stopButton = inflated.findViewById(R.id.remind_stop);
		inflated.findViewById(R.id.remind_play).setOnClickListener(new RowClickListener(this, 1));
		this.recordLayout.setOnClickListener(new RowClickListener(this, 2));
		this.stopButton.setOnClickListener(new RowClickListener(this, 3));
		inflated.findViewById(R.id.remind_play_record).setOnClickListener(new RowClickListener(this, 4));
		inflated.findViewById(R.id.remind_record_again).setOnClickListener(new RowClickListener(this, 5));
	}
}
