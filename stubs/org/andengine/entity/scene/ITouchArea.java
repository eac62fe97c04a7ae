// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {
    /** Whether the scene point lies on this area. */
    boolean contains(float sceneX, float sceneY);

    float[] convertSceneCoordinatesToLocalCoordinates(float sceneX, float sceneY);

    /** Returns true when the touch is used up and reaches no area below. */
    boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY);
}
