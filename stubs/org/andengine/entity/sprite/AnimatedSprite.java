// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A sprite over a tiled region whose current tile steps on with the update clock. */
public class AnimatedSprite extends Sprite {
    private final TiledTextureRegion mTiledTextureRegion;
    private int mCurrentTileIndex;
    private boolean mAnimationRunning;
    private boolean mLoop;
    private long mFrameDuration;
    private long mAnimationProgress;

    public AnimatedSprite(float x, float y, TiledTextureRegion tiledTextureRegion,
            VertexBufferObjectManager vertexBufferObjectManager) {
        super(x, y, tiledTextureRegion, vertexBufferObjectManager);
        mTiledTextureRegion = tiledTextureRegion;
    }

    public AnimatedSprite(float x, float y, float width, float height, TiledTextureRegion tiledTextureRegion,
            VertexBufferObjectManager vertexBufferObjectManager) {
        super(x, y, width, height, tiledTextureRegion, vertexBufferObjectManager);
        mTiledTextureRegion = tiledTextureRegion;
    }

    public TiledTextureRegion getTiledTextureRegion() {
        return mTiledTextureRegion;
    }

    public int getTileCount() {
        return mTiledTextureRegion.getTileCount();
    }

    public int getCurrentTileIndex() {
        return mCurrentTileIndex;
    }

    public void setCurrentTileIndex(int currentTileIndex) {
        mCurrentTileIndex = currentTileIndex;
    }

    public boolean isAnimationRunning() {
        return mAnimationRunning;
    }

    /** Shows every tile in turn, each for the given milliseconds, looping. */
    public void animate(long frameDurationEach) {
        animate(frameDurationEach, true);
    }

    public void animate(long frameDurationEach, boolean loop) {
        // Unlike AndEngine, this stub raises a duration below 1 ms to 1 ms, so a zero or negative
        // duration still steps one tile per elapsed millisecond instead of being taken as given.
        mFrameDuration = Math.max(1, frameDurationEach);
        mLoop = loop;
        mAnimationProgress = 0;
        setCurrentTileIndex(0);
        mAnimationRunning = true;
    }

    public void stopAnimation() {
        mAnimationRunning = false;
    }

    public void stopAnimation(int tileIndex) {
        mAnimationRunning = false;
        setCurrentTileIndex(tileIndex);
    }

    @Override
    protected void onManagedUpdate(float secondsElapsed) {
        super.onManagedUpdate(secondsElapsed);
        if (!mAnimationRunning) {
            return;
        }
        // Unlike AndEngine, which adds up the elapsed time in nanoseconds, this stub adds whole
        // milliseconds and drops the fraction on every update. At 60 updates a second, 0.0167 s
        // counts as 16 ms, so a 100 ms frame lasts 7 updates here rather than about 6.
        mAnimationProgress += (long) (secondsElapsed * 1000);
        int tileCount = getTileCount();
        while (mAnimationRunning && mAnimationProgress >= mFrameDuration) {
            mAnimationProgress -= mFrameDuration;
            int next = mCurrentTileIndex + 1;
            if (next >= tileCount) {
                if (mLoop) {
                    next = 0;
                } else {
                    mAnimationRunning = false;
                    break;
                }
            }
            setCurrentTileIndex(next);
        }
    }
}
