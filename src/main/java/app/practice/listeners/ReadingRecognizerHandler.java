/*
 * Handler callback for the reading practice, with an action code fixed at construction. Code 0
 * stops the activity's speech recognizer if one exists, whatever the message holds. Any other code
 * finishes the activity. Returning false lets the Handler's own handleMessage run as well.
 */
package app.practice.listeners;

import android.os.Handler;
import android.os.Message;
import android.speech.SpeechRecognizer;

import com.libs.practice.ReadingPracticeActivity;

public final class ReadingRecognizerHandler implements Handler.Callback {

    public final int action;
    public final ReadingPracticeActivity activity;

    public ReadingRecognizerHandler(ReadingPracticeActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (this.action) {
            case 0: {
                SpeechRecognizer recognizer = this.activity.recognizer;
                if (recognizer != null) recognizer.stopListening();
                break;
            }
            default: {
                this.activity.finish();
            }
        }
        return false;
    }
}
