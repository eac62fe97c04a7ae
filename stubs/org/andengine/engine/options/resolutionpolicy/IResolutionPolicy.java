// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.engine.options.resolutionpolicy;

/** Decides how the surface is sized; without rendering the surface always fills its parent. */
public interface IResolutionPolicy {
}
