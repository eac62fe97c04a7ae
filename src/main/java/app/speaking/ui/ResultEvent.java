/*
 * Delivers a decoder hypothesis to the PocketSphinx listener as either a partial or a final
 * result. For a final hypothesis with non-empty text, it also copies the last listed raw audio
 * file from the decoder's -rawlogdir. The copy goes into a directory whose path has "audio"
 * replaced by "my_audio", and is named after the recognizer's utteranceId. The listener is always
 * called before the copy, and any failure during the copy is caught and ignored.
 */
package app.speaking.ui;

import edu.cmu.pocketsphinx.PocketSphinxJNI;
import edu.cmu.pocketsphinx.SphinxBaseJNI;

import events.RecognitionEvent;

import io.fileutil.StreamUtils;

import edu.cmu.pocketsphinx.Config;
import edu.cmu.pocketsphinx.Decoder;
import edu.cmu.pocketsphinx.Hypothesis;
import edu.cmu.pocketsphinx.RecognitionListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class ResultEvent extends RecognitionEvent {
    public final Hypothesis hypothesis;
    public final boolean isFinal;
    public final SpeechRecognizer2 recognizer;

    public ResultEvent(SpeechRecognizer2 recognizer, Hypothesis hypothesis, boolean isFinal) {
        super(recognizer, 1);
        this.recognizer = recognizer;
        this.hypothesis = hypothesis;
        this.isFinal = isFinal;
    }

    @Override
    public final void execute(RecognitionListener listener) {
        // Partial results stop here; only final results trigger the audio copy.
        if (!this.isFinal) {
            listener.onPartialResult(hypothesis);
            return;
        }
        listener.onResult(hypothesis);
        if (hypothesis != null) {
            String body = PocketSphinxJNI.Hypothesis_hypstr_get(hypothesis.swigCPtr, hypothesis);
            if (body != null && !body.equals("")) {
                Decoder decoder = this.recognizer.decoder;
                Config config = decoder.getConfig();
                // Every occurrence of "audio" anywhere in the path is replaced, not only the last
                // directory name.
                String rawLogDir = SphinxBaseJNI.Config_getString(config.swigCPtr, config, "-rawlogdir").replace("audio", "my_audio");
                File dir = new File(rawLogDir);
                // The copy runs only if the target directory exists or can be created.
                if (dir.exists() || dir.mkdirs()) {
                    FileInputStream in = null;
                    OutputStream out = null;
                    try {
                        Config sourceConfig = decoder.getConfig();
                        String sourceLogDir = SphinxBaseJNI.Config_getString(sourceConfig.swigCPtr, sourceConfig, "-rawlogdir");
                        File sourceDir = new File(sourceLogDir);
                        String path = "";
                        if (sourceDir.isDirectory()) {
                            File[] files = sourceDir.listFiles();
                            if (files != null && files.length > 0) {
                                // Takes the last file from listFiles. If there are no files, path
                                // stays empty, opening it throws, and the catch below absorbs the
                                // error.
                                path = files[files.length - 1].getAbsolutePath();
                            }
                        }
                        in = new FileInputStream(path);
                        // When no utterance id is set, the recognized text becomes the file name;
                        // for example, hypothesis "HELLO" gives HELLO.raw.
                        if (recognizer.utteranceId == null || recognizer.utteranceId.equals("")) {
                            recognizer.utteranceId = body;
                        }
                        out = new FileOutputStream(rawLogDir + File.separator + recognizer.utteranceId + ".raw");
                        StreamUtils.copy(in, out);
                    } catch (Exception e) {
                        // Any failure ends the copy silently; streams opened so far are closed
                        // below.
                        e.toString();
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }
}
