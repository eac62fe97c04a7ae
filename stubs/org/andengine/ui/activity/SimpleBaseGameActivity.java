// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.ui.activity;

/** A game activity that creates its resources and scene in one step each, with no callbacks. */
public abstract class SimpleBaseGameActivity extends BaseGameActivity {
}
