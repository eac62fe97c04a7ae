// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;

public class FileBitmapTextureAtlasSource extends BaseBitmapTextureAtlasSource {
    private final File mFile;

    private FileBitmapTextureAtlasSource(File file, int width, int height) {
        super(0, 0, width, height);
        mFile = file;
    }

    public static FileBitmapTextureAtlasSource create(File file) {
        int[] size;
        try {
            size = readSize(new FileInputStream(file), file.getPath());
        } catch (Exception e) {
            Log.e("AndEngine", "Failed loading file " + file, e);
            size = new int[] { 0, 0 };
        }
        return new FileBitmapTextureAtlasSource(file, size[0], size[1]);
    }

    public File getFile() {
        return mFile;
    }
}
