/*
 * An event that calls the listener's onTimeout when executed; RecognitionThread posts it with kind
 * 1 when the silence countdown runs out.
 */
package app.speaking.ui;

import events.RecognitionEvent;

import edu.cmu.pocketsphinx.RecognitionListener;

public final class TimeoutEvent extends RecognitionEvent {
    @Override
    public final void execute(RecognitionListener listener) {
        listener.onTimeout();
    }

	public TimeoutEvent(Object recognizer, int kind) {
		super(recognizer, kind);
	}
}
