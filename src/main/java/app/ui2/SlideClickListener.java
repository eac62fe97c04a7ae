/*
 * Toggles a class row between slid-out and resting. Mode 0 slides the row line left and starts the
 * slide transition when the entry is not moved, then marks it moved; when the entry is already
 * moved, mode 0 calls MultiTypeAdapter.resetSlide. Any other mode always resets. The ClassEntry
 * move flag is the state that keeps this listener, resetSlide and getView's row reset in
 * agreement.
 */
package app.ui2;


import com.obtato.english.vocabulary.R;
import app.background.AppUtils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obtato.english.vocabulary.entry.ClassEntry;

public final class SlideClickListener implements View.OnClickListener {

    public final int   mode;
    public final MultiTypeAdapter    adapter;
    public final ClassEntry   entry;
    public final ImageView   imageView;
    public final LinearLayout layout;

    public SlideClickListener(MultiTypeAdapter adapter, ClassEntry entry, ImageView imageView, LinearLayout layout, int mode) {
        this.mode  = mode;
        this.adapter = adapter;
        this.entry = entry;
        this.imageView = imageView;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        ClassEntry classEntry = this.entry;
        MultiTypeAdapter  multiTypeAdapter  = this.adapter;
        LinearLayout linearLayout = this.layout;
        ImageView imageView = this.imageView;
        // Mode 0 belongs to the arrow; any other mode belongs to the left action, which can only
        // slide back.
        switch (mode) {
            case 0:
                if (!classEntry.isMove()) {
                    Context context = multiTypeAdapter.activity;
                    // The target offset is computed in floating point, then truncated to int. For
                    // example, screen width 1080 and arrow width 100 give 1080 - 80 = 1000, so the
                    // line moves from 0 to -1000 over 500 ms.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(linearLayout, "translationX", new float[] {0.0F, -(int)(AppUtils.getScreenWidth(context)- (float)imageView.getWidth() *0.8) });
                    objectAnimator.setDuration(500L);
                    objectAnimator.start();
                    // The resource must be a TransitionDrawable or the cast throws.
                    TransitionDrawable transitionDrawable = (TransitionDrawable)context.getResources().getDrawable(R.drawable.class_slide_transition);
                    transitionDrawable.setCrossFadeEnabled(true);
                    imageView.setImageDrawable(transitionDrawable);
                    ((TransitionDrawable)imageView.getDrawable()).reverseTransition(500);
                    // Setting the flag makes the next mode 0 click take the resetSlide branch.
                    classEntry.setMove(true);
                }
                else {
                    MultiTypeAdapter.resetSlide(multiTypeAdapter,classEntry,imageView,linearLayout);
                }
                return;
            default:
                    MultiTypeAdapter.resetSlide(multiTypeAdapter,classEntry,imageView,linearLayout);
            return;
        }
    }
}
