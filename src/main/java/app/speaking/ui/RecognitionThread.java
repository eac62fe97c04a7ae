/*
 * A worker thread that records from the recognizer's AudioRecord and feeds each buffer to the
 * PocketSphinx decoder. It stops when interrupted, when a read returns -1, or when a silence
 * countdown runs out. Every outcome is posted as an event to the recognizer's main-looper handler:
 * an ErrorEvent when recording or the utterance cannot start, a SpeechStateEvent when speech
 * begins or ends, a partial ResultEvent after each buffer, and a TimeoutEvent at the end. The
 * final result is not produced here. SpeechRecognizer2.finishRecognition interrupts and joins this
 * thread, then reads the hypothesis itself.
 */
package app.speaking.ui;

import android.media.AudioRecord;
import android.os.Handler;

import edu.cmu.pocketsphinx.PocketSphinxJNI;
import edu.cmu.pocketsphinx.SphinxBaseJNI;

import edu.cmu.pocketsphinx.Config;
import edu.cmu.pocketsphinx.Decoder;
import edu.cmu.pocketsphinx.Hypothesis;

import java.io.File;
import java.io.IOException;

public final class RecognitionThread extends Thread {
    public final SpeechRecognizer2 recognizer;
    /**
     * The timeout in samples, or -1 for no timeout. For example, 16000 Hz and 5000 ms give 80000
     * samples.
     */
    public final int maxSamples;
    /**
     * Counts down across buffers and is reset to maxSamples while the decoder is in speech, so
     * only a stretch without speech can run it out.
     */
    public int remainingSamples;

    public RecognitionThread(SpeechRecognizer2 recognizer, int timeoutMs) {
        this.recognizer = recognizer;
        this.maxSamples = timeoutMs != -1 ? (recognizer.sampleRate * timeoutMs) / 1000 : -1;
        this.remainingSamples = maxSamples;
    }

    @Override
    public final void run() {
        SpeechRecognizer2 recognizer = this.recognizer;
        IOException exception = new IOException("Failed to start recording. Microphone might be already in use.");
        try {
            recognizer.recorder.startRecording();
        } catch (Exception startException) {
            try {
                recognizer.recorder.release();
            } catch (Exception releaseException) {
            }
            recognizer.handler.post(new ErrorEvent(recognizer, exception));
            return;
        }
        AudioRecord recorder = recognizer.recorder;
        // State 1 is AudioRecord.RECORDSTATE_STOPPED. It means startRecording returned without the
        // recorder actually running, so the recorder is stopped and an error is posted.
        if (recorder.getRecordingState() == 1) {
            recorder.stop();
            recognizer.handler.post(new ErrorEvent(recognizer, exception));
            return;
        }
        Decoder decoder = recognizer.decoder;
        Config config = decoder.getConfig();
        // Deletes every file in the decoder's -rawlogdir before the utterance starts, so
        // afterwards the directory holds only files written during this utterance.
        String rawLogDir = SphinxBaseJNI.Config_getString(config.swigCPtr, config, "-rawlogdir");
        File dir = new File(rawLogDir);
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
        try {
            PocketSphinxJNI.Decoder_startUtt(decoder.swigCPtr, decoder);
        } catch (Exception e) {
            recorder.stop();
            IOException decoderException = new IOException("Decoder startUtt error. " + e.toString());
            recognizer.handler.post(new ErrorEvent(recognizer, decoderException));
            return;
        }
        int bufferLength = recognizer.bufferLength;
        short[] buffer = new short[bufferLength];
        // The starting speech state, so that a SpeechStateEvent is posted only when the state
        // changes.
        boolean inSpeech = PocketSphinxJNI.Decoder_getInSpeech(decoder.swigCPtr, decoder);
        // The first buffer is read and discarded.
        recorder.read(buffer, 0, bufferLength);
        while (true) {
            // With a timeout of -1 the sample check is skipped entirely.
            if (interrupted() || (maxSamples != -1 && remainingSamples <= 0)) {
                break;
            }
            int read = recorder.read(buffer, 0, bufferLength);
            // A read of -1 ends the loop. A read of zero decodes nothing and lowers the countdown
            // by zero.
            if (-1 == read) {
                break;
            }
            if (read > 0) {
                PocketSphinxJNI.Decoder_processRaw(decoder.swigCPtr, decoder, buffer, read, false, false);
                if (PocketSphinxJNI.Decoder_getInSpeech(decoder.swigCPtr, decoder) != inSpeech) {
                    inSpeech = PocketSphinxJNI.Decoder_getInSpeech(decoder.swigCPtr, decoder);
                    recognizer.handler.post(new SpeechStateEvent(recognizer, inSpeech));
                }
                if (inSpeech) {
                    // While in speech, the countdown restarts at the full timeout.
                    remainingSamples = maxSamples;
                }
                long ptr = PocketSphinxJNI.Decoder_hyp(decoder.swigCPtr, decoder);
                Hypothesis hypothesis;
                if (ptr == 0) {
                    hypothesis = null;
                } else {
                    hypothesis = new Hypothesis();
                    // Marks the wrapper as the owner of the native hypothesis, so the native
                    // object is freed along with the wrapper.
                    hypothesis.swigCMemOwn = true;
                    hypothesis.swigCPtr = ptr;
                }
                // A partial result is posted after every buffer that held data, even when the
                // hypothesis is null or unchanged.
                recognizer.handler.post(new ResultEvent(recognizer, hypothesis, false));
            }
            if (maxSamples != -1) {
                remainingSamples -= read;
            }
        }
        recorder.stop();
        PocketSphinxJNI.Decoder_endUtt(decoder.swigCPtr, decoder);
        // Drops any events still queued on the handler, including pending partial results, before
        // a timeout event can be posted.
        recognizer.handler.removeCallbacksAndMessages(null);
        // The timeout event is posted only when the countdown had run out by the time the loop
        // ended.
        if (maxSamples != -1 && remainingSamples <= 0) {
            recognizer.handler.post(new TimeoutEvent(recognizer, 1));
        }
    }
}
