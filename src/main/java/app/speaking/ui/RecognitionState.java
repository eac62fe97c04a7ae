/*
 * A plain holder for recognition state: a main handler, an audio buffer with a count, a worker
 * thread and a running flag. All fields are public and unsynchronized.
 */
package app.speaking.ui;

import android.os.Handler;

import com.google.android.gms.internal.measurement.I1_2;

import java.nio.ShortBuffer;

public final class RecognitionState {
    public I1_2 statsSink;
    public Handler mainHandler;
    public int bufferCount;
    public ShortBuffer audioBuffer;
    public Thread thread;
    public boolean running;
}
