// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.audio.music;

import android.media.MediaPlayer;

/** A long clip on its own MediaPlayer. */
public class Music {
    private final MusicManager mMusicManager;
    private final MediaPlayer mMediaPlayer;
    private float mLeftVolume = 1;
    private float mRightVolume = 1;
    private boolean mReleased;

    Music(MusicManager musicManager, MediaPlayer mediaPlayer) {
        mMusicManager = musicManager;
        mMediaPlayer = mediaPlayer;
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public boolean isReleased() {
        return mReleased;
    }

    public boolean isPlaying() {
        return !mReleased && mMediaPlayer.isPlaying();
    }

    /**
     * No released check here: AndEngine throws MusicReleasedException once the music is released,
     * while this stub passes the call on to the released MediaPlayer.
     */
    public void play() {
        mMediaPlayer.start();
    }

    public void stop() {
        mMediaPlayer.stop();
    }

    public void pause() {
        mMediaPlayer.pause();
    }

    public void resume() {
        mMediaPlayer.start();
    }

    public void seekTo(int milliseconds) {
        mMediaPlayer.seekTo(milliseconds);
    }

    public void setLooping(boolean looping) {
        mMediaPlayer.setLooping(looping);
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
        float master = mMusicManager.getMasterVolume();
        mMediaPlayer.setVolume(leftVolume * master, rightVolume * master);
    }

    public void release() {
        if (!mReleased) {
            mReleased = true;
            mMediaPlayer.release();
            mMusicManager.remove(this);
        }
    }
}
