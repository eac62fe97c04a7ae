// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

/**
 * AndEngine's EngineOptions also holds touch, render and wake-lock options; this stub keeps only
 * camera, orientation, policy and audio.
 */
public class EngineOptions {
    private final boolean mFullscreen;
    private final ScreenOrientation mScreenOrientation;
    private final IResolutionPolicy mResolutionPolicy;
    private final Camera mCamera;
    private final AudioOptions mAudioOptions = new AudioOptions();

    public EngineOptions(boolean fullscreen, ScreenOrientation screenOrientation, IResolutionPolicy resolutionPolicy,
            Camera camera) {
        mFullscreen = fullscreen;
        mScreenOrientation = screenOrientation;
        mResolutionPolicy = resolutionPolicy;
        mCamera = camera;
    }

    public boolean isFullscreen() {
        return mFullscreen;
    }

    public ScreenOrientation getScreenOrientation() {
        return mScreenOrientation;
    }

    public IResolutionPolicy getResolutionPolicy() {
        return mResolutionPolicy;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public AudioOptions getAudioOptions() {
        return mAudioOptions;
    }
}
