// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The game's activity. onCreate asks for the engine options and makes the engine; the first resume
 * creates the game (onCreateResources, onCreateScene, onPopulateScene) and every resume starts the
 * clock (onResumeGame); pause stops it (onPauseGame); destroy frees the resources. The content view
 * is a plain surface that maps its touches onto the camera (y up) and hands them to the scene.
 */
public abstract class BaseGameActivity extends Activity {
    protected Engine mEngine;
    private View mSurface;
    private boolean mGameCreated;
    private boolean mGamePaused = true;

    public abstract EngineOptions onCreateEngineOptions();

    public abstract void onCreateResources();

    public abstract Scene onCreateScene();

    public void onPopulateScene(Scene scene) {
    }

    public Engine onCreateEngine(EngineOptions engineOptions) {
        return new Engine(engineOptions);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EngineOptions engineOptions = onCreateEngineOptions();
        mEngine = onCreateEngine(engineOptions);
        ScreenOrientation orientation = engineOptions.getScreenOrientation();
        if (orientation == ScreenOrientation.PORTRAIT_FIXED) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == ScreenOrientation.LANDSCAPE_FIXED) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mSurface = new View(this);
        mSurface.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return onSurfaceTouch(view, event);
            }
        });
        setContentView(mSurface);
    }

    private boolean onSurfaceTouch(View view, MotionEvent event) {
        Camera camera = mEngine.getCamera();
        float sx = view.getWidth() > 0 ? camera.getWidth() / view.getWidth() : 1;
        float sy = view.getHeight() > 0 ? camera.getHeight() / view.getHeight() : 1;
        float x = camera.getXMin() + event.getX() * sx;
        float y = camera.getYMax() - event.getY() * sy;
        mEngine.onTouchEvent(TouchEvent.obtain(x, y, event.getActionMasked(), event.getPointerId(0), event));
        return true;
    }

    /** Creates the game once: resources, then the scene, which the engine then runs. */
    protected void onCreateGame() {
        onCreateResources();
        Scene scene = onCreateScene();
        onPopulateScene(scene);
        mEngine.setScene(scene);
        mGameCreated = true;
        onGameCreated();
    }

    public void onGameCreated() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mGameCreated) {
            onCreateGame();
        }
        if (mGamePaused) {
            onResumeGame();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!mGamePaused) {
            onPauseGame();
        }
    }

    public void onResumeGame() {
        mGamePaused = false;
        mEngine.start();
    }

    public void onPauseGame() {
        mGamePaused = true;
        mEngine.stop();
    }

    public void onDestroyResources() {
        EngineOptions options = mEngine.getEngineOptions();
        if (options.getAudioOptions().needsMusic()) {
            getMusicManager().releaseAll();
        }
        if (options.getAudioOptions().needsSound()) {
            getSoundManager().releaseAll();
        }
    }

    public void onGameDestroyed() {
        mGameCreated = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEngine.stop();
        if (mGameCreated) {
            onDestroyResources();
        }
        onGameDestroyed();
        mEngine.onDestroy();
    }

    public boolean isGameLoaded() {
        return mGameCreated;
    }

    public boolean isGamePaused() {
        return mGamePaused;
    }

    public boolean isGameRunning() {
        return !mGamePaused;
    }

    public Engine getEngine() {
        return mEngine;
    }

    public View getRenderSurfaceView() {
        return mSurface;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mEngine.getVertexBufferObjectManager();
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    public FontManager getFontManager() {
        return mEngine.getFontManager();
    }

    public SoundManager getSoundManager() {
        return mEngine.getSoundManager();
    }

    public MusicManager getMusicManager() {
        return mEngine.getMusicManager();
    }

    /** Runs the job on the main looper, where the clock runs. */
    public void runOnUpdateThread(Runnable runnable) {
        mEngine.runOnUpdateThread(runnable);
    }
}
