/*
 * Routes clicks from the controls of one WordEntryView using an action code fixed at construction:
 * 0 for the row itself, 1 for record, 2 for play, 3 for practice, and any other code for the
 * favorite toggle. Actions 1 to 3 share one guard. They do nothing while the view is not enabled.
 * When BaseActivityPro.isIdle() returns false, they clear the entry's recording flag, tell the
 * activity that recording stopped, and return. The activity is reached only when it implements
 * RecognitionListener2.
 */
package app.speaking.ui;

import android.os.Handler;
import android.view.View;

import app.game.DispatchTask;

import com.dordalia.BaseActivityPro;
import com.obtato.english.vocabulary.R;

public final class ControlClickListener implements View.OnClickListener {
    public final int action;
    public final WordEntryView owner;

    public ControlClickListener(WordEntryView owner, int action) {
        this.action = action;
        this.owner = owner;
    }
	
    @Override
    public final void onClick(View v) {
        WordEntryView view = this.owner;
        switch (this.action) {
            case 0:
                if (view.enabled) {
                    // A row click forwards to the play button when the entry's character is
                    // neither 1 nor 0, and to the record button when it is 0 or 1. A disabled view
                    // ignores the click entirely.
                    if (view.entry.getCharacter() != 1) {
                    	 if (view.entry.getCharacter() != 0) {
                    		 view.playButton.performClick();
                    		 return;
                    	 }
                    }
                    
                    view.recordButton.performClick();
                }
                break;
            case 1:
            	if (view.enabled == false)
            	{
            		return;
            	}
            	
            	if(!BaseActivityPro.isIdle())
            	{
            		view.entry.setRecording(false);
            		WordEntryView.stopRecording(view);
            		return;
            	}
            	
                // Flips the recording flag. Turning it on asks the activity through onWordStart
                // whether the speaker view should start. Turning it off notifies the activity
                // through stopRecording.
                view.entry.setRecording(!view.entry.isRecording());
                if (view.entry.isRecording()) {
                    if (view.activity instanceof RecognitionListener2) {
                    	boolean play = ((RecognitionListener2) view.activity).onWordStart(view.entry);
                    	if (play) {
                    		view.speaker.startSpeaking();	
                    	}
                    	
                    }
                } else {
                    WordEntryView.stopRecording(this.owner);
                }
                break;
            case 2:
            	if (view.enabled == false)
            	{
            		return;
            		}
            	if(!BaseActivityPro.isIdle())
            	{
            		view.entry.setRecording(false);
            		WordEntryView.stopRecording(view);
            		return;
            	}
            	if (view.activity instanceof RecognitionListener2) {
					// Posts a DispatchTask with code 24 after 100 ms on a Handler tied to the
					// current thread's looper. The work itself happens in that task, not here.
					new Handler().postDelayed(new DispatchTask(this, 24), 100);
				}
                
                break;
            case 3:
            	
            	if (view.enabled == false)
            	{
            		return;
            	}
            	if(!BaseActivityPro.isIdle())
            	{
            		view.entry.setRecording(false);
            		WordEntryView.stopRecording(view);
            		return;
            	}            	
                // Passes the view's list position to the activity. The position is -1 if it was
                // never assigned.
                if (view.activity instanceof RecognitionListener2) {
                    ((RecognitionListener2) view.activity).onPlayPosition(view.position);
                }
                break;
            default:
            	// Any other code toggles the favorite flag, swaps the star image to match, and
            	// saves the entry through updateItSelfToFavDB. This path skips both the enabled
            	// check and the idle check.
            	view.entry.setFavorite(!view.entry.isFavorite());
            	if (view.entry.isFavorite()) {
            		view.favoriteButton.setImageResource(R.drawable.star_1);
            	} else {
            		view.favoriteButton.setImageResource(R.drawable.star_0);
            	}
            	view.entry.updateItSelfToFavDB(view.activity);
            	break;
        }
    }
}
