// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.engine.handler;

/** Called once per frame with the seconds since the last frame. */
public interface IUpdateHandler {
    void onUpdate(float secondsElapsed);

    void reset();
}
