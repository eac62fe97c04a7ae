/*
 * Wraps an IOException raised during recognition and passes it to the listener's onError when
 * executed. The base event receives the recognizer and kind 1.
 */
package app.speaking.ui;

import events.RecognitionEvent;

import edu.cmu.pocketsphinx.RecognitionListener;

import java.io.IOException;

public final class ErrorEvent extends RecognitionEvent {
    public final IOException error;

    public ErrorEvent(SpeechRecognizer2 recognizer, IOException exception) {
        super(recognizer, 1);
        this.error = exception;
    }

    @Override
    public final void execute(RecognitionListener listener) {
        listener.onError(this.error);
    }
}
