/* Stand-in for the pocketsphinx library's RecognitionListener: what the recognizer's events call. */
package edu.cmu.pocketsphinx;

import java.io.IOException;

public interface RecognitionListener {
    void onPartialResult(Hypothesis hypothesis);

    void onResult(Hypothesis hypothesis);

    void onError(IOException e);

    void onTimeout();
}
