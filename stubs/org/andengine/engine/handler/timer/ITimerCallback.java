// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
    void onTimePassed(TimerHandler timerHandler);
}
