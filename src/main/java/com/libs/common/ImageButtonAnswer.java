package com.libs.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An answer button of the four-choice practice: shows the option's picture and keeps the option's
 * text in answerText, which GamePracticeActivity compares with the right answer.
 */
public class ImageButtonAnswer extends ImageView {
    public String answerText = "";

    public ImageButtonAnswer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
