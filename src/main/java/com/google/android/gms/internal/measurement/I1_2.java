package com.google.android.gms.internal.measurement;

import app.speaking.ui.StateCallback;

import com.dordalia.BaseActivityPro;

/**
 * The app's end-of-playback callback under the name its callers use (BaseActivityPro kind 9,
 * called through ActivityMessageHandler kind 17 when a recording has played): the music volume
 * goes back to the level saved before the boost, then the step's callback runs.
 */
public final class I1_2 {
    public final int kind;
    public final BaseActivityPro activity;
    public final StateCallback callback;

    public I1_2(int kind, BaseActivityPro activity, StateCallback callback) {
        this.kind = kind;
        this.activity = activity;
        this.callback = callback;
    }

    public final void g() {
        try {
            activity.audioManager.setStreamVolume(3, activity.savedVolume, 0);
        } catch (Exception e) {
        }
        if (callback != null) {
            callback.onDone();
        }
    }
}
