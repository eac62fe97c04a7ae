/*
 * Animation listener that shows or hides a view around an animation according to kind. Kinds 1, 3
 * and 5 make the view VISIBLE when the animation starts, and every other kind sets it GONE when
 * the animation ends. Repeats never change visibility.
 */
package app.background;

import android.view.View;
import android.view.animation.Animation;

public final class VisibilityAnimationListener implements Animation.AnimationListener {
    public final int kind;
    public final View view;

    public VisibilityAnimationListener(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    public final void onAnimationEnd(Animation animation) {
        switch (this.kind) {
            case 0:
                // GONE, so the hidden view takes no layout space.
                this.view.setVisibility(View.GONE);
                return;
            case 1:
                return;
            // Kinds 2 and 4 behave exactly like kind 0.
            case 2:
                this.view.setVisibility(View.GONE);
                return;
            case 3:
                return;
            case 4:
                this.view.setVisibility(View.GONE);
                return;
            case 5:
                return;
            // Any kind outside 0 to 5, negative ones included, also hides the view at the end.
            default:
                this.view.setVisibility(View.GONE);
                return;
        }
    }

    public final void onAnimationRepeat(Animation animation) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            case 4:
                return;
            case 5:
                return;
            default:
                return;
        }
    }

    /**
     * Showing the view at the start lets it be seen while it animates in. Kinds that hide the view
     * at the end do nothing here.
     */
    public final void onAnimationStart(Animation animation) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                this.view.setVisibility(View.VISIBLE);
                return;
            case 2:
                return;
            case 3:
                this.view.setVisibility(View.VISIBLE);
                return;
            case 4:
                return;
            case 5:
                this.view.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
