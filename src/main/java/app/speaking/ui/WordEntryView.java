/*
 * A row view for one word entry, inflated from word_list_item_view, holding its text fields, star
 * images and control buttons. The constructor wires the row, record, play, practice and favorite
 * controls to ControlClickListener with codes 0 to 4. The listener then reads this view's public
 * fields (entry, enabled, position, activity, speaker) to act. entry is assigned from outside and
 * must be set before any click, because the listener uses it without a null check.
 */
package app.speaking.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libs.entry.GameWordEntry;
import com.dordalia.MySpeaker;
import com.obtato.english.vocabulary.R;

public final class WordEntryView extends LinearLayout {
    public final Activity activity;
    public final View actionButton;
    public final ImageView favoriteButton;
    public final TextView wordText;
    public final TextView phoneticText;
    public final ImageView playButton;
    public final View recordButton;
    public final ImageView practiceButton;
    public final TextView meaningText;
    public final TextView exampleText;
    public final TextView translationText;
    public final MySpeaker speaker;
    public final int defaultColor;
    public GameWordEntry entry;
    /**
     * Stays -1 until a position is assigned; it is what onPlayPosition receives.
     */
    public int position = -1;
    public final static int ZERO = 0;
    public final ImageView star1;
    public final ImageView star2;
    public final ImageView star3;
    public final ImageView star4;
    public final ImageView star5;
    /**
     * When false, blocks the row, record, play and practice actions; the favorite toggle ignores
     * it.
     */
    public boolean enabled;

    public WordEntryView(Activity activity) {
        super(activity);
        inflate(activity, R.layout.word_list_item_view, this);
        this.activity = activity;
        int idleColor = activity.getResources().getColor(R.color.st_win_red);
        this.defaultColor = activity.getResources().getColor(R.color.default_line);
        this.recordButton = findViewById(R.id.record_btn);
        this.actionButton = findViewById(R.id.downup);
        this.wordText = findViewById(R.id.word_text);
        this.phoneticText = findViewById(R.id.word_pho_text);
        this.meaningText = findViewById(R.id.word_meaning);
        this.exampleText = findViewById(R.id.word_example);
        this.translationText = findViewById(R.id.word_translate);
        this.playButton = findViewById(R.id.play);
        this.practiceButton = findViewById(R.id.voice_test);
        this.speaker = findViewById(R.id.speaker);
        // The speaker's idle color comes from a color resource, while its active and default
        // colors are both the fixed red 0xffe62e2e; updateState refreshes the view after the
        // changes.
        this.speaker.idleColor = idleColor;
        this.speaker.activeColor = 0xffe62e2e;
        this.speaker.updateState();
        this.speaker.defaultColor = 0xffe62e2e;
        this.speaker.updateState();
        this.speaker.updateState();
        findViewById(R.id.main_layout).setOnClickListener(new ControlClickListener(this, 0));
        recordButton.setOnClickListener(new ControlClickListener(this, 1));
        playButton.setOnClickListener(new ControlClickListener(this, 2));
        practiceButton.setOnClickListener(new ControlClickListener(this, 3));
        star1 = findViewById(R.id.star_1);
        star2 = findViewById(R.id.star_2);
        star3 = findViewById(R.id.star_3);
        star4 = findViewById(R.id.star_4);
        star5 = findViewById(R.id.star_5);
        favoriteButton = findViewById(R.id.favorite_btn);
        favoriteButton.setOnClickListener(new ControlClickListener(this, 4));
    }

    /**
     * Lets a RecognitionListener2 activity know that recording stopped; any other activity
     * receives no notice.
     */
    public static void stopRecording(WordEntryView view) {
    	
        if (view.activity instanceof RecognitionListener2) {
        	
            ((RecognitionListener2) view.activity).onRecordingStopped();
        }
    }
}
