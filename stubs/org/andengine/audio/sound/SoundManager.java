// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.audio.sound;

import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.ArrayList;

/** Owns the SoundPool that every Sound of the engine plays on. */
public class SoundManager {
    private final SoundPool mSoundPool;
    private final ArrayList<Sound> mSounds = new ArrayList<>();
    private float mMasterVolume = 1;

    public SoundManager(int maxSimultaneousStreams) {
        mSoundPool = new SoundPool.Builder().setMaxStreams(maxSimultaneousStreams)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                .build();
    }

    public SoundPool getSoundPool() {
        return mSoundPool;
    }

    public float getMasterVolume() {
        return mMasterVolume;
    }

    /**
     * AndEngine pushes a new master volume to each loaded sound; this stub only stores it, for the
     * next play or setVolume.
     */
    public void setMasterVolume(float masterVolume) {
        mMasterVolume = masterVolume;
    }

    synchronized void add(Sound sound) {
        mSounds.add(sound);
    }

    synchronized void remove(Sound sound) {
        mSounds.remove(sound);
    }

    public synchronized void releaseAll() {
        for (Sound sound : new ArrayList<>(mSounds)) {
            sound.release();
        }
        mSounds.clear();
    }

    public void onPause() {
        mSoundPool.autoPause();
    }

    public void onResume() {
        mSoundPool.autoResume();
    }
}
