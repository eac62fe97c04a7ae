/*
 * Feeds speech recognizer callbacks into ReadingPracticeActivity. It shows the speaker view when
 * the recognizer is ready. It collects non-empty recognized strings from both partial and final
 * results into the activity's recognizedResults. On final results or an error, it evaluates the
 * attempt and stops listening.
 */
package app.practice.listeners;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.view.View;

import com.libs.practice.ReadingPracticeActivity;
import com.dordalia.BaseVoiceLayout;

import java.util.ArrayList;
import java.util.List;

public final class ReadingRecognitionListener implements RecognitionListener {

    public final ReadingPracticeActivity activity;

    public ReadingRecognitionListener(ReadingPracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReadyForSpeech(Bundle bundle) {
        activity.speaker.setVisibility(View.VISIBLE);
        BaseVoiceLayout layout = activity.speaker;
        // The state is set before updateState so the view redraws with it.
        layout.state = 2;
        layout.updateState();
    }

    @Override
    public final void onBeginningOfSpeech() {
    }

    @Override
    public final void onRmsChanged(float v) {
    }

    @Override
    public final void onBufferReceived(byte[] bytes) {
    }

    @Override
    public final void onEndOfSpeech() {
        // This only stops listening; evaluation waits for onResults or onError.
        activity.stopListening();
    }

    @Override
    public final void onPartialResults(Bundle bundle) {
        // results_recognition is the key SpeechRecognizer uses for its result lists. Null and
        // empty strings are skipped, and entries from partial and final callbacks collect in the
        // same list without deduplication.
        List<String> partialResults = bundle.getStringArrayList("results_recognition");
        if (partialResults != null) {
            for (String s : partialResults) {
                if ((s != null) && !s.isEmpty()) {
                    activity.recognizedResults.add(s);
                }
            }
        }
    }

    @Override
    public final void onEvent(int eventType, Bundle bundle) {
    }

    @Override
    public final void onError(final int error) {
        // The error code is not consulted; the attempt is judged on whatever results arrived
        // before the error.
        ReadingPracticeActivity.evaluateAttempt(activity);
        activity.stopListening();
    }

    @Override
    public final void onResults(Bundle bundle) {
        ArrayList<String> results = bundle.getStringArrayList("results_recognition");
        if (results != null) {
            for (String str : results) {
                if (str != null && !str.isEmpty()) {
                    activity.recognizedResults.add(str);
                }
            }
        }

        // Results are appended before evaluateAttempt so the evaluation sees them.
        ReadingPracticeActivity.evaluateAttempt(activity);
        ReadingPracticeActivity.updateStarViews(activity);
        activity.stopListening();
    }
}
