/*
 * Draws a compound button as a ring, a center fill and a translucent halo, and animates them from
 * touch input. onTouchEvent records the phase in animState and its start time in pressTime. onDraw
 * reads both to size the halo and fill from the time elapsed, and calls postInvalidate to keep
 * redrawing while a phase runs. Colors come from styled attributes, falling back to color
 * resources, and sizes come from dimension resources; all are fixed at construction. onMeasure
 * never reports less than the minimum size.
 */
package com.libs.mywidget;


import com.obtato.english.vocabulary.R;
import app.listener.ResourceIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

public class RadioButton extends CompoundButton  {

    /**
     * Sizes and colors are resolved once in the constructor and never change afterwards.
     */
    public final int minWidth;
    public final int minHeight;
    public final int fillRadius;
    public final int ringRadius;
    public final int haloRadius;
    public final int strokeWidth;
    public final int uncheckedColor;
    public final int checkedColor;

    /**
     * Its color is set once, to checkedColor, so the center fill is always drawn in the checked
     * color and only its radius varies.
     */
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.attrsSecondary);

        // Index 1 of the styled array holds the unchecked color and index 0 the checked one; each
        // falls back to its color resource when the attribute is absent.
        uncheckedColor = array.getColor(1,
                getResources().getColor(R.color.radio_unchecked));
        checkedColor = array.getColor(0,
                getResources().getColor(R.color.radio_checked));

        // The array must be recycled only after both colors are read, since a recycled TypedArray
        // may be reused.
        array.recycle();

        minWidth = getResources().getDimensionPixelSize(R.dimen.radio_min_width);
        minHeight = getResources().getDimensionPixelSize(R.dimen.radio_min_height);
        ringRadius = getResources().getDimensionPixelSize(R.dimen.radio_ring_radius);
        fillRadius = getResources().getDimensionPixelSize(R.dimen.radio_fill_radius);
        haloRadius = getResources().getDimensionPixelSize(R.dimen.radio_halo_radius);
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.radio_stroke_width);
        fillPaint.setColor(checkedColor);
    }
    /**
     * Phase of the animation: 1 is idle, 2 is pressed, 3 is released.
     */
    public int animState = 1;
    /**
     * Wall-clock start of the current phase, in milliseconds; onDraw measures elapsed time from
     * it.
     */
    public long pressTime;
    /**
     * The view's bounds in parent coordinates, captured on press and checked on each move.
     */
    public Rect touchBounds;
    /**
     * Set once the finger leaves touchBounds, so the following release does not toggle the state.
     */
    public boolean moved;

    public final void refreshState() {
        drawableStateChanged();
        refreshDrawableState();
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int ANIMATION_DURATION = 200;
        // In the idle state the fill is full when checked and absent when unchecked, and no halo
        // is drawn.
        int fillRadius = isChecked() ? this.fillRadius : 0;
        int haloRadius = 0;
        long dt = System.currentTimeMillis() - pressTime;
        // State 2: pressed, the halo grows; state 3: released, the halo fades and the fill animates
        switch (animState) {
            case 2:
                haloPaint.setAlpha(255);
                // The halo grows linearly, then holds at full size: with haloRadius 20 and dt 50
                // it is 20*50/200 = 5.
                haloRadius = dt >= ANIMATION_DURATION? this.haloRadius:
                        Math.round(this.haloRadius * dt / ANIMATION_DURATION);
                // Requests the next frame, so the halo keeps being redrawn for as long as the
                // press lasts.
                postInvalidate();
                break;
            case 3:
                if (dt < ANIMATION_DURATION) {
                    long remaining = ANIMATION_DURATION - dt;
                    // The halo fades out as it shrinks. At dt 50, remaining is 150, so alpha is
                    // 255*150/200 = 191.
                    haloPaint.setAlpha(Math.round(255L * remaining / ANIMATION_DURATION));
                    haloRadius = Math.round(this.haloRadius * remaining / ANIMATION_DURATION);
                    if (isChecked()) {
                        // setChecked has already flipped the state, so a newly checked button
                        // grows its fill and an unchecked one shrinks it. With fillRadius 8 and dt
                        // 50, growing gives 8*50/200 = 2 and shrinking gives 150*8/200 = 6.
                        fillRadius = Math.round(dt * this.fillRadius / ANIMATION_DURATION);
                    } else {
                        fillRadius = Math.round(remaining * this.fillRadius / ANIMATION_DURATION);
                    }
                } else {
                    // Once 200 ms have passed the phase ends and the view returns to idle, with
                    // the halo hidden.
                    animState = 1;
                    haloPaint.setAlpha(0);
                }

                // Also runs in the final frame, so the next draw shows the plain idle state.
                postInvalidate();
                break;
        }

        // The animated alpha is saved here because the setColor calls below replace the paint's
        // alpha.
        int haloAlpha = haloPaint.getAlpha();
        if (isChecked()) {
            int color = checkedColor;
            // The halo uses the base color at 20% of its alpha: an opaque color gives
            // round(0.2*255) = 51.
            color = Color.argb(
                    Math.round(0.2f * Color.alpha(color)),
                    Color.red(color),
                    Color.green(color),
                    Color.blue(color));
            haloPaint.setColor(color);
            strokePaint.setColor(checkedColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
        } else {
            int color = uncheckedColor;
            color = Color.argb(
                    Math.round(0.2f * Color.alpha(color)),
                    Color.red(color),
                    Color.green(color),
                    Color.blue(color));
            haloPaint.setColor(color);
            strokePaint.setColor(uncheckedColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
        }
        // Combines the halo's color alpha with the animated alpha: 51 and 191 give
        // round(51*191/255f) = 38.
        haloPaint.setAlpha(Math.round(haloPaint.getAlpha() * haloAlpha / 255f));
        // Draw order is halo, ring, then fill, all centered in the view, so the fill sits on top.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, haloRadius, haloPaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, ringRadius, strokePaint);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, fillRadius, fillPaint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An exact size is kept only if it reaches the minimum. AT_MOST, UNSPECIFIED or a smaller
        // exact size all give the minimum: with a minimum of 48, EXACTLY 40 yields 48.
        int width = widthMode == MeasureSpec.EXACTLY && widthSize >= minWidth?
                widthSize: minWidth;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height = heightMode == MeasureSpec.EXACTLY && heightSize >= minHeight?
                heightSize: minHeight;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed, and toggling is done here by setChecked.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                moved = false;
                animState = 2;
                touchBounds = new Rect(getLeft(), getTop(), getRight(), getBottom());
                pressTime = System.currentTimeMillis();
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // getX is relative to this view, so adding getLeft and getTop converts it to the
                // parent coordinates that touchBounds uses.
                int x = getLeft() + (int) event.getX();
                int y = getTop() + (int) event.getY();
                // Dragging outside the bounds cancels the press: the halo resets to idle, and
                // moved blocks the toggle on release.
                if (!touchBounds.contains(x, y)) {
                    moved = true;
                    animState = 1;
                    pressTime = System.currentTimeMillis();
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A release toggles the state only if the finger stayed inside, and it starts the
                // 200 ms release animation.
                if (!moved) {
                    animState = 3;
                    setChecked(!isChecked());
                    pressTime = System.currentTimeMillis();
                    invalidate();
                }
                return true;
            }

            // A cancelled gesture returns to idle without toggling.
            case MotionEvent.ACTION_CANCEL:
                animState = 1;
                invalidate();
                return true;
        }

        return true;
    }
}
