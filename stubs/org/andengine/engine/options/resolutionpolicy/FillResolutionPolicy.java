// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.engine.options.resolutionpolicy;

/** The surface fills the whole window and the camera is stretched over it. */
public class FillResolutionPolicy implements IResolutionPolicy {
}
