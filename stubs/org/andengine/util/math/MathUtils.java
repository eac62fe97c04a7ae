// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.util.math;

public final class MathUtils {
    private MathUtils() {
    }

    public static float radToDeg(float rad) {
        return (float) Math.toDegrees(rad);
    }

    public static float degToRad(float deg) {
        return (float) Math.toRadians(deg);
    }
}
