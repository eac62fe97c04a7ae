/*
 * Builds a microphone-style button entirely in code and switches it between an idle look and a
 * speaking look. The constructor reads size, two tint colours and a highlight flag from styled
 * attributes, then stacks the children in this order: a base icon, a padded container holding the
 * mic, optional highlight and centre images, and a bottom status label. The public state field
 * drives updateState; reset and subclasses such as MySpeaker set it and then call updateState. All
 * child views must exist before updateState runs, so the constructor calls it only after building
 * them.
 */
package com.dordalia;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.listener.ResourceIds;
import app.speaking.ui.LayoutMeasureListener;

public abstract class BaseVoiceLayout extends FrameLayout {

    /**
     * Only the value 2 matters to updateState; reset and MySpeaker write 0 or 1, which both give
     * the idle look.
     */
    public int state;
    /**
     * size falls back to "small" when the attribute is missing or empty, and any value other than
     * "large" picks the small drawables; label is the text shown while state is 2.
     */
    public String size, label;
    /**
     * idleColor and activeColor tint micImage in the idle and speaking looks; the default applies
     * when the attribute is absent.
     */
    public int stateCode = 0, idleColor = 0xFFF1F1F1, activeColor = 0xFFF1F1F1, defaultColor = 0xFFF1F1F1;
    public ImageView micImage, baseIcon, highlightImage, centerImage;
    public TextView statusText;
    /**
     * Decides whether highlightImage is attached at all and whether the status text is drawn light
     * or dark.
     */
    public boolean highlighted = false;

    /** Back to the idle look (ReadingControlListener, before listening starts). */
    public final void reset() {
        state = 0;
        updateState();
    }

    // state 2 shows the speaking look, every other state the idle look
    public final void updateState() {
        if (state != 2) {
            baseIcon.setVisibility(GONE);
            // The size is zeroed as well as the view hidden. The speaking branch makes it visible
            // again without restoring a size, so it stays 0×0 unless something else resizes it.
            baseIcon.getLayoutParams().height = 0;
            baseIcon.getLayoutParams().width = 0;
            baseIcon.requestLayout();
            micImage.setColorFilter(idleColor);
            // highlightImage is created even when highlighted is false and never attached, so this
            // call needs no null check.
            highlightImage.setVisibility(VISIBLE);
            statusText.setText("");
        } else {
            baseIcon.setVisibility(VISIBLE);
            micImage.setColorFilter(activeColor);
            highlightImage.setVisibility(GONE);
            statusText.setText(label);
        }
    }

    public BaseVoiceLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        getResources().getString(R.string.voice_label_idle);
        label = getResources().getString(R.string.voice_label_speaking);

        // Indices 0 to 5 below are positions in ResourceIds.RESOURCE_IDS_EXTRA, not attribute ids.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.RESOURCE_IDS_EXTRA);

        if (a != null) {

            size = a.getString(5);

            idleColor = a.getColor(0, 0xFFF1F1F1);
            activeColor = a.getColor(1, 0xFFF1F1F1);
            a.getColor(3, 0xFFF1F1F1);

            a.getColor(4, 0xFFF1F1F1);
            highlighted = a.getBoolean(2, false);

            // Returns the TypedArray to the framework; it must not be read after this.
            a.recycle();
        }

        if (size == null || size.equals("")) {
            size = "small";
        }

        if (getContext() == null) {
            return;
        }

        // All paddings below are fractions of this one dimension.
        int layoutSize = getContext().getResources().getDimensionPixelSize(R.dimen.voice_layout_size);

        setClipChildren(false);

        baseIcon = new ImageView(getContext());
        if (size.equals("large")) {
            baseIcon.setImageResource(R.drawable.voice_base_large);
        } else {
            baseIcon.setImageResource(R.drawable.voice_base_small);
        }

        // 9% of the layout size on each side; for example, a 200 px layout gives 18 px.
        int baseIconPadding = (int) (layoutSize * 0.09f);
        baseIcon.setPadding(baseIconPadding, baseIconPadding, baseIconPadding, baseIconPadding);
        // Starts at 0×0, and because it is added first, the FrameLayout draws it under every later
        // child.
        baseIcon.setLayoutParams(new LayoutParams(0, 0, Gravity.CENTER));
        addView(baseIcon);

        FrameLayout micContainer = new FrameLayout(getContext());
        micContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        // 21% inset, so the mic area is smaller than the whole; 200 px gives 42 px on each side.
        int micPadding = (int) (layoutSize * 0.21f);
        micContainer.setPadding(micPadding, micPadding, micPadding, micPadding);
        addView(micContainer);

        micImage = new ImageView(getContext());

        if (size.equals("large")) {
            micImage.setImageResource(R.drawable.voice_mic_large);
        } else {
            micImage.setImageResource(R.drawable.voice_mic_small);
        }

        micImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams micParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);

        micImage.setLayoutParams(micParams);
        micContainer.addView(micImage);

        highlightImage = new ImageView(getContext());
        // Only attached when the highlighted attribute is set, and it then sits between micImage
        // and centerImage.
        if (highlighted) {
            highlightImage.setImageResource(R.drawable.voice_highlight);
            highlightImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

            highlightImage.setColorFilter(0xFFF1F1F1);
            LayoutParams highlightParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
            highlightImage.setLayoutParams(highlightParams);
            micContainer.addView(highlightImage);
        }

        centerImage = new ImageView(getContext());

        int centerPadding;

        // Large uses 17% and small 12%; at 200 px that is 34 px or 24 px per side.
        if (size.equals("large")) {
            centerPadding = (int) (layoutSize * 0.17f);
            centerImage.setImageResource(R.drawable.voice_center_large);
        } else {
            centerPadding = (int) (layoutSize * 0.12f);
            centerImage.setImageResource(R.drawable.voice_center_small);
        }
        centerImage.setPadding(centerPadding, centerPadding, centerPadding, centerPadding);
        centerImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        centerImage.setColorFilter(0xFFF1F1F1);
        LayoutParams centerImageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        centerImage.setLayoutParams(centerImageParams);
        micContainer.addView(centerImage);

        statusText = new TextView(getContext());
        // Pinned bottom-centre and added last, so it draws above the icons.
        statusText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

        if (highlighted) {
            statusText.setTextColor(0xFFF1F1F1);
        } else {
            statusText.setTextColor(0xFF343434);
        }

        addView(statusText);

        // Must come after every child is built, because updateState dereferences baseIcon,
        // micImage, highlightImage and statusText.
        updateState();

        // Adds a LayoutMeasureListener to this view's tree observer, so it is notified on each
        // global layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutMeasureListener(this, 0));
    }
}
