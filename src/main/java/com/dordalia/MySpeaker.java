/*
 * Extends the voice button with start and stop actions that move state between 1 and 0 and refresh
 * the look. Pending delayed work lives on Handlers.
 */
package com.dordalia;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import app.dispatch.ActivityMessageHandler;
import worker.WorkerTask;

public class MySpeaker extends BaseVoiceLayout {

    public int speakCount = 0;

    public final void startSpeaking() {

        state = 1;
        updateState();
        // The no-argument Handler binds to the calling thread's Looper, so WorkerTask runs on that
        // thread after 1000 ms.
        new Handler().postDelayed(new WorkerTask(this), 1000);
    }

    public final void stopSpeaking() {
        speakCount++;

        // Drops any queued message with what = 1 so a pending timeout cannot fire after stopping.
        timeoutHandler.removeMessages(1);

        state = 0;
        updateState();
    }

    /**
     * A field initializer, so it runs after the BaseVoiceLayout constructor; it is still null
     * during that constructor.
     */
    public final Handler timeoutHandler = new Handler(new ActivityMessageHandler(this, 16));

    public MySpeaker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
