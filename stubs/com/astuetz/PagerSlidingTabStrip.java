/*
 * Colours each tab by whether it is the pager's current item and scrolls the selected tab into
 * view. Unlike the library's strip, it has no setViewPager, so the caller sets pager, attaches
 * pageListener and fills tabsContainer. It also draws no indicator or underline.
 */
package com.astuetz;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for com.astuetz:pagerslidingtabstrip (its served AAR is built on the old support
 * ViewPager, not androidx). MainActivity fills tabsContainer with one text tab per page itself;
 * a tab tap selects its page, the selected tab is highlighted and scrolled into view, and page
 * changes are handed on to delegatePageListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    public ViewPager pager;
    public int currentPosition;
    public float currentPositionOffset;
    public int tabCount;
    public final LinearLayout tabsContainer;
    public int tabBackgroundResId;
    public int tabPadding;
    public boolean shouldExpand;
    public int tabTextColor = Color.LTGRAY;
    public int selectedTabTextColor = Color.WHITE;
    public final LinearLayout.LayoutParams defaultTabLayoutParams =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    public final LinearLayout.LayoutParams expandedTabLayoutParams =
            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
    public ViewPager.OnPageChangeListener delegatePageListener;
    public final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // This only records position and offset; the library's strip also scrolls the tabs and
            // redraws its indicator while the page is dragged.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            updateTabStyles();
            scrollToChild(position, 0);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        shouldExpand = true;
    }

    /** A tab's click: selects its page. */
    public static final class TabClickListener implements View.OnClickListener {
        public final PagerSlidingTabStrip strip;
        public final int position;

        public TabClickListener(PagerSlidingTabStrip strip, int position) {
            this.strip = strip;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            strip.pager.setCurrentItem(position);
        }
    }

    public void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = pager != null && i == pager.getCurrentItem();
            tab.setTextColor(selected ? selectedTabTextColor : tabTextColor);
            tab.setSelected(selected);
        }
    }

    public void scrollToChild(int position, int offset) {
        if (tabCount == 0 || position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        smoothScrollTo(tabsContainer.getChildAt(position).getLeft() + offset, 0);
    }
}
