/*
 * Inflates the two-button gender layout into itself and gives each radio button a check listener
 * that receives this layout. selectedGender holds the chosen code and is -1 until set.
 * AccountActivity preselects with 0 for male and 1 for female, the same codes its genderName uses.
 */
package com.libs.account;

import app.account.listener.GenderOneCheckListener;
import app.account.listener.GenderZeroCheckListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.libs.R;
import com.libs.mywidget.RadioButton;

public class GenderChooserLayout extends LinearLayout {

    public final RadioButton maleButton;
    public final RadioButton femaleButton;

    public int selectedGender = -1;

    public GenderChooserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.account_account_gender, this);

        maleButton = findViewById(R.id.male);
        femaleButton = findViewById(R.id.female);

        femaleButton.setOnCheckedChangeListener(new GenderOneCheckListener(this));
        maleButton.setOnCheckedChangeListener(new GenderZeroCheckListener(this));
    }
}
