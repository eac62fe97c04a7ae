package app.speaking.ui;

import events.RecognitionEvent;

import edu.cmu.pocketsphinx.RecognitionListener;

/**
 * Posted only when the decoder's in-speech flag changes; inSpeech holds the new value.
 */
public final class SpeechStateEvent extends RecognitionEvent {
    public final boolean inSpeech;

    public SpeechStateEvent(SpeechRecognizer2 recognizer, boolean inSpeech) {
        super(recognizer, 1);
        this.inSpeech = inSpeech;
    }

    // Speech start and end need no handling; only the listener is checked.
    @Override
    public final void execute(RecognitionListener listener) {
        if (this.inSpeech) {
            listener.getClass();
        } else {
            listener.getClass();
        }
    }
}
