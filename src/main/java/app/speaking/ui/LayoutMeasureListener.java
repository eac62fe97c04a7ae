package app.speaking.ui;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.dordalia.BaseVoiceLayout;

/**
 * A layout listener that detaches itself after its first run.
 *
 * <p>Kind 0 records the height of a {@link BaseVoiceLayout}; any other kind
 * scrolls a {@link PagerSlidingTabStrip} to the pager's current item.
 */
public final class LayoutMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final FrameLayout view;
    public LayoutMeasureListener(FrameLayout view, int kind){
        this.kind = kind;
        this.view = view;
    }
    @Override
    public final void onGlobalLayout() {
        switch (kind){
            case 0:{
                // Kind 0 needs the view to be a BaseVoiceLayout; any other view throws
                // ClassCastException here.
                BaseVoiceLayout layout = (BaseVoiceLayout) view;

                final ViewTreeObserver observer = layout.getViewTreeObserver();
                // Read in the first layout callback, after getHeight() stops returning 0.
                layout.stateCode = layout.getHeight();
                // Removed so that later layout passes cannot overwrite stateCode.
                observer.removeOnGlobalLayoutListener(this);
                return;
            }
            default:{
                PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) this.view;
                ViewTreeObserver observer = tabStrip.getViewTreeObserver();
                // The listener is removed before the tab strip is updated, so this runs only once.
                observer.removeOnGlobalLayoutListener(this);
                    tabStrip.currentPosition = tabStrip.pager.getCurrentItem();
                    tabStrip.scrollToChild(tabStrip.currentPosition, 0);
            }
        }
    }
}
