// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.audio.music;

import java.util.ArrayList;

/** Keeps the engine's Music players to pause, resume and release them together. */
public class MusicManager {
    private final ArrayList<Music> mMusics = new ArrayList<>();
    private float mMasterVolume = 1;

    public float getMasterVolume() {
        return mMasterVolume;
    }

    public void setMasterVolume(float masterVolume) {
        mMasterVolume = masterVolume;
    }

    synchronized void add(Music music) {
        mMusics.add(music);
    }

    synchronized void remove(Music music) {
        mMusics.remove(music);
    }

    public synchronized void releaseAll() {
        for (Music music : new ArrayList<>(mMusics)) {
            music.release();
        }
        mMusics.clear();
    }
}
