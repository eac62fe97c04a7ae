// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;

/**
 * Runs the game clock on the main looper: while started, every frame (about 60 a second) it runs
 * the engine's update handlers and then the scene's update with the seconds since the last frame.
 * Touches reach the scene in camera coordinates.
 */
public class Engine {
    public static final long FRAME_MILLIS = 16;

    private final EngineOptions mEngineOptions;
    private final Camera mCamera;
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private SoundManager mSoundManager;
    private MusicManager mMusicManager;
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
    /**
     * Ticks are posted to the Android main looper, so game updates and UI share one thread;
     * AndEngine runs its updates on its own update thread instead.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Scene mScene;
    private boolean mRunning;
    private long mLastTick;
    private float mSecondsElapsedTotal;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            float seconds = (now - mLastTick) / 1000f;
            mLastTick = now;
            onUpdate(seconds);
            if (mRunning) {
                mHandler.postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public Engine(EngineOptions engineOptions) {
        mEngineOptions = engineOptions;
        mCamera = engineOptions.getCamera();
        if (engineOptions.getAudioOptions().needsSound()) {
            mSoundManager = new SoundManager(5);
        }
        if (engineOptions.getAudioOptions().needsMusic()) {
            mMusicManager = new MusicManager();
        }
    }

    public EngineOptions getEngineOptions() {
        return mEngineOptions;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public FontManager getFontManager() {
        return mFontManager;
    }

    public SoundManager getSoundManager() {
        if (mSoundManager == null) {
            throw new IllegalStateException("Sound is not enabled in the EngineOptions.");
        }
        return mSoundManager;
    }

    public MusicManager getMusicManager() {
        if (mMusicManager == null) {
            throw new IllegalStateException("Music is not enabled in the EngineOptions.");
        }
        return mMusicManager;
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(Scene scene) {
        mScene = scene;
    }

    public void registerUpdateHandler(IUpdateHandler updateHandler) {
        mUpdateHandlers.add(updateHandler);
    }

    public boolean unregisterUpdateHandler(IUpdateHandler updateHandler) {
        return mUpdateHandlers.remove(updateHandler);
    }

    /** Runs the job on the main looper, where the clock runs, after the current frame. */
    public void runOnUpdateThread(Runnable runnable) {
        // Posts to the main looper behind any pending messages; AndEngine instead queues the job
        // on its update thread for the next update.
        mHandler.post(runnable);
    }

    public boolean isRunning() {
        return mRunning;
    }

    public float getSecondsElapsedTotal() {
        return mSecondsElapsedTotal;
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mLastTick = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTick, FRAME_MILLIS);
        }
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    /** One frame of the given length. */
    public void onUpdate(float secondsElapsed) {
        mSecondsElapsedTotal += secondsElapsed;
        for (IUpdateHandler handler : new ArrayList<>(mUpdateHandlers)) {
            handler.onUpdate(secondsElapsed);
        }
        if (mScene != null) {
            mScene.onUpdate(secondsElapsed);
        }
    }

    /** Hands a touch in camera coordinates to the scene. */
    public boolean onTouchEvent(TouchEvent touchEvent) {
        return mScene != null && mScene.onSceneTouchEvent(touchEvent);
    }

    public void onDestroy() {
        stop();
        if (mSoundManager != null) {
            mSoundManager.releaseAll();
            mSoundManager.getSoundPool().release();
        }
        if (mMusicManager != null) {
            mMusicManager.releaseAll();
        }
        mTextureManager.onDestroy();
        mFontManager.onDestroy();
    }
}
