// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.audio.sound;

/** One clip loaded into the manager's SoundPool. */
public class Sound {
    private final SoundManager mSoundManager;
    private final int mSoundID;
    private int mStreamID;
    private float mLeftVolume = 1;
    private float mRightVolume = 1;
    private int mLoopCount;
    private float mRate = 1;
    private boolean mReleased;

    Sound(SoundManager soundManager, int soundID) {
        mSoundManager = soundManager;
        mSoundID = soundID;
    }

    public int getSoundID() {
        return mSoundID;
    }

    public boolean isReleased() {
        return mReleased;
    }

    public void play() {
        if (mReleased) {
            // AndEngine throws its own SoundReleasedException for a released sound; this stub
            // throws IllegalStateException.
            throw new IllegalStateException("The sound was released.");
        }
        float master = mSoundManager.getMasterVolume();
        mStreamID = mSoundManager.getSoundPool().play(mSoundID, mLeftVolume * master, mRightVolume * master, 1,
                mLoopCount, mRate);
    }

    public void stop() {
        if (mStreamID != 0) {
            mSoundManager.getSoundPool().stop(mStreamID);
        }
    }

    public void pause() {
        if (mStreamID != 0) {
            mSoundManager.getSoundPool().pause(mStreamID);
        }
    }

    public void resume() {
        if (mStreamID != 0) {
            mSoundManager.getSoundPool().resume(mStreamID);
        }
    }

    public float getVolume() {
        return (mLeftVolume + mRightVolume) / 2;
    }

    public void setVolume(float volume) {
        setVolume(volume, volume);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
        if (mStreamID != 0) {
            float master = mSoundManager.getMasterVolume();
            mSoundManager.getSoundPool().setVolume(mStreamID, leftVolume * master, rightVolume * master);
        }
    }

    /** Looping plays the clip again without end until stop. */
    public void setLooping(boolean looping) {
        setLoopCount(looping ? -1 : 0);
    }

    public void setLoopCount(int loopCount) {
        mLoopCount = loopCount;
        if (mStreamID != 0) {
            mSoundManager.getSoundPool().setLoop(mStreamID, loopCount);
        }
    }

    public void setRate(float rate) {
        mRate = rate;
        if (mStreamID != 0) {
            mSoundManager.getSoundPool().setRate(mStreamID, rate);
        }
    }

    public void release() {
        if (!mReleased) {
            mReleased = true;
            stop();
            mSoundManager.getSoundPool().unload(mSoundID);
            mSoundManager.remove(this);
        }
    }
}
