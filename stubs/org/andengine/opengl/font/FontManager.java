// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.opengl.font;

import java.util.ArrayList;

/** Keeps the fonts that are loaded. */
public class FontManager {
    private final ArrayList<Font> mFontsLoaded = new ArrayList<>();

    public synchronized void loadFont(Font font) {
        if (!mFontsLoaded.contains(font)) {
            mFontsLoaded.add(font);
        }
    }

    public synchronized void unloadFont(Font font) {
        mFontsLoaded.remove(font);
    }

    public synchronized boolean isFontLoaded(Font font) {
        return mFontsLoaded.contains(font);
    }

    public synchronized void onDestroy() {
        mFontsLoaded.clear();
    }
}
