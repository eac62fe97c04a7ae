// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.audio.music;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

/** Opens long clips on a prepared MediaPlayer; failures throw IllegalArgumentException. */
public final class MusicFactory {
    private static String sAssetBasePath = "";

    private MusicFactory() {
    }

    public static void setAssetBasePath(String assetBasePath) {
        if (assetBasePath.endsWith("/") || assetBasePath.length() == 0) {
            sAssetBasePath = assetBasePath;
        } else {
            throw new IllegalArgumentException("assetBasePath must end with '/' or be empty.");
        }
    }

    /**
     * Opening or preparing failures come out here as IllegalArgumentException after the player is
     * released, unlike AndEngine, whose createMusicFromAsset declares and throws IOException.
     */
    public static Music createMusicFromAsset(MusicManager musicManager, Context context, String assetPath) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        AssetFileDescriptor afd = null;
        try {
            afd = context.getAssets().openFd(sAssetBasePath + assetPath);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            mediaPlayer.release();
            throw new IllegalArgumentException("Can't open music asset " + sAssetBasePath + assetPath, e);
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException ignored) {
                }
            }
        }
        Music music = new Music(musicManager, mediaPlayer);
        musicManager.add(music);
        return music;
    }

    /**
     * As with assets, a file that cannot be opened or prepared gives IllegalArgumentException
     * here, where AndEngine's createMusicFromFile throws IOException.
     */
    public static Music createMusicFromFile(MusicManager musicManager, File file) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            mediaPlayer.release();
            throw new IllegalArgumentException("Can't open music file " + file, e);
        }
        Music music = new Music(musicManager, mediaPlayer);
        musicManager.add(music);
        return music;
    }
}
