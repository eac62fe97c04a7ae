// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.entity.text;

public enum AutoWrap {
    NONE, WORDS, LETTERS
}
