/* Stand-in for the pocketsphinx library's RecognitionListener (renamed package sphinx): what the recognizer's events call. */
package sphinx;

import java.io.IOException;

public interface RecognitionListener {
    void onPartialResult(Hypothesis hypothesis);

    void onResult(Hypothesis hypothesis);

    void onError(IOException e);

    void onTimeout();
}
