// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.util.adt.align;

public enum HorizontalAlign {
    LEFT, CENTER, RIGHT
}
