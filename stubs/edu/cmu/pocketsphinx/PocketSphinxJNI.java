/*
 * Stand-in for the pocketsphinx library's JNI binding (edu.cmu.pocketsphinx.PocketSphinxJNI).
 * Speech recognition is a device/native service that is not rebuilt here: this plain Java
 * stand-in keeps the handle-based calls that app/speaking/ui and com/dordalia make, consumes the
 * audio they read from AudioRecord (written to -rawlogdir as 16-bit little-endian raw, one file
 * per utterance, as the decoder's raw log does), marks speech by the level of that audio, and
 * gives as hypothesis the phrase set with setHypothesis(), or none while none is set.
 */
package edu.cmu.pocketsphinx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

public class PocketSphinxJNI {
    /** Native handles: each pointer value names one config map, decoder or hypothesis text. */
    static final HashMap<Long, Object> handles = new HashMap<>();
    static long nextHandle = 1;
    static volatile String hypothesis;

    /** Sets the phrase that decoders give as hypothesis once they have heard audio; null for none. */
    public static void setHypothesis(String phrase) {
        hypothesis = phrase;
    }

    static synchronized long put(Object value) {
        long handle = nextHandle++;
        handles.put(handle, value);
        return handle;
    }

    static synchronized Object get(long handle) {
        return handles.get(handle);
    }

    static final class DecoderState {
        long configPtr;
        final HashMap<String, String> searches = new HashMap<>();
        String search;
        boolean inUtt;
        boolean inSpeech;
        long samples;
        int uttCount;
        OutputStream rawLog;
        long hypPtr;
    }

    static DecoderState state(long ptr) {
        Object value = get(ptr);
        if (!(value instanceof DecoderState)) throw new RuntimeException("Invalid decoder pointer");
        return (DecoderState) value;
    }

    public static long Decoder_defaultConfig() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("-samprate", 16000.0);
        return put(params);
    }

    public static long new_Decoder__SWIG_1(long configPtr, Config config) {
        if (!(get(configPtr) instanceof HashMap)) throw new RuntimeException("Decoder_init returned null");
        DecoderState decoder = new DecoderState();
        // The decoder keeps a copy of the config, as the native decoder does.
        decoder.configPtr = put(new HashMap<>((HashMap<?, ?>) get(configPtr)));
        return put(decoder);
    }

    public static long Decoder_getConfig(long ptr, Decoder decoder) {
        return state(ptr).configPtr;
    }

    public static void Decoder_setJsgfString(long ptr, Decoder decoder, String name, String jsgf) {
        state(ptr).searches.put(name, jsgf);
    }

    public static void Decoder_setSearch(long ptr, Decoder decoder, String name) {
        DecoderState d = state(ptr);
        if (!d.searches.containsKey(name)) throw new RuntimeException("Decoder_setSearch returned -1");
        d.search = name;
    }

    public static void Decoder_startUtt(long ptr, Decoder decoder) {
        DecoderState d = state(ptr);
        if (d.inUtt) throw new RuntimeException("Decoder_startUtt returned -1");
        d.inUtt = true;
        d.inSpeech = false;
        d.samples = 0;
        d.uttCount++;
        Object dir = ((HashMap<?, ?>) get(d.configPtr)).get("-rawlogdir");
        if (dir != null) {
            try {
                File folder = new File(dir.toString());
                folder.mkdirs();
                d.rawLog = new FileOutputStream(new File(folder, String.format("%09d.raw", d.uttCount)));
            } catch (IOException e) {
                d.rawLog = null;
            }
        }
    }

    public static int Decoder_processRaw(long ptr, Decoder decoder, short[] data, int size, boolean noSearch, boolean fullUtt) {
        DecoderState d = state(ptr);
        if (!d.inUtt) throw new RuntimeException("Decoder_processRaw returned -1");
        long sum = 0;
        byte[] bytes = new byte[size * 2];
        for (int i = 0; i < size; i++) {
            sum += Math.abs(data[i]);
            bytes[2 * i] = (byte) data[i];
            bytes[2 * i + 1] = (byte) (data[i] >> 8);
        }
        // Speech is marked while the mean level of a block is above about 1.5% of full scale.
        d.inSpeech = size > 0 && sum / size > 500;
        d.samples += size;
        if (d.rawLog != null) {
            try {
                d.rawLog.write(bytes);
            } catch (IOException e) {
                d.rawLog = null;
            }
        }
        return size;
    }

    public static boolean Decoder_getInSpeech(long ptr, Decoder decoder) {
        return state(ptr).inSpeech;
    }

    public static void Decoder_endUtt(long ptr, Decoder decoder) {
        DecoderState d = state(ptr);
        d.inUtt = false;
        d.inSpeech = false;
        if (d.rawLog != null) {
            try {
                d.rawLog.close();
            } catch (IOException e) {
            }
            d.rawLog = null;
        }
    }

    /** 0 while no audio was heard in the utterance or no phrase is set, else a hypothesis handle. */
    public static long Decoder_hyp(long ptr, Decoder decoder) {
        DecoderState d = state(ptr);
        String phrase = hypothesis;
        if (d.samples == 0 || phrase == null) return 0;
        // One handle per decoder, pointing at the phrase of its latest hypothesis.
        synchronized (PocketSphinxJNI.class) {
            if (d.hypPtr == 0) d.hypPtr = put(phrase);
            else handles.put(d.hypPtr, phrase);
        }
        return d.hypPtr;
    }

    public static String Hypothesis_hypstr_get(long ptr, Hypothesis hypothesis) {
        Object value = get(ptr);
        return value instanceof String ? (String) value : null;
    }
}
