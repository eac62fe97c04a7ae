// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.File;

/** Loads clips into the SoundPool; a clip that can't be opened throws IllegalArgumentException. */
public final class SoundFactory {
    private static String sAssetBasePath = "";

    private SoundFactory() {
    }

    public static void setAssetBasePath(String assetBasePath) {
        if (assetBasePath.endsWith("/") || assetBasePath.length() == 0) {
            sAssetBasePath = assetBasePath;
        } else {
            throw new IllegalArgumentException("assetBasePath must end with '/' or be empty.");
        }
    }

    public static Sound createSoundFromAsset(SoundManager soundManager, Context context, String assetPath) {
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(sAssetBasePath + assetPath);
            int soundID = soundManager.getSoundPool().load(afd, 1);
            afd.close();
            Sound sound = new Sound(soundManager, soundID);
            soundManager.add(sound);
            return sound;
        } catch (java.io.IOException e) {
            throw new IllegalArgumentException("Can't open sound asset " + sAssetBasePath + assetPath, e);
        }
    }

    public static Sound createSoundFromFile(SoundManager soundManager, File file) {
        // AndEngine hands the path to SoundPool.load unchecked; this stub rejects a missing file
        // up front.
        if (!file.isFile()) {
            throw new IllegalArgumentException("No sound file " + file);
        }
        int soundID = soundManager.getSoundPool().load(file.getAbsolutePath(), 1);
        Sound sound = new Sound(soundManager, soundID);
        soundManager.add(sound);
        return sound;
    }
}
