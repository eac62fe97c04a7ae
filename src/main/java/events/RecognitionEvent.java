package events;

import app.speaking.ui.SpeechRecognizer2;

import edu.cmu.pocketsphinx.RecognitionListener;

/**
 * An event of the recognizer, posted to its main-looper handler: run() hands it to every
 * listener in the recognizer's resultSet.
 */
public abstract class RecognitionEvent implements Runnable {
    public final SpeechRecognizer2 recognizer;
    public final int kind;

    public RecognitionEvent(Object recognizer, int kind) {
        this.recognizer = (SpeechRecognizer2) recognizer;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A copy, so a listener may leave the set while the event is delivered.
        for (Object listener : this.recognizer.resultSet.toArray()) {
            execute((RecognitionListener) listener);
        }
    }

    public abstract void execute(RecognitionListener listener);
}
