/*
 * Implements every animation callback as a no-op, so attaching it causes no change when an
 * animation starts, repeats or ends.
 */
package app.background;

import android.view.animation.Animation;

public final class EmptyAnimationListener implements Animation.AnimationListener {
    public final void onAnimationEnd(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
