/*
 * Compound view that inflates its own layout into itself, keeps the two RadioButtons found there,
 * and hands itself to each button's checked-change listener. selectedGender starts at -1;
 * AccountActivity sets it to 0 or 1 together with the buttons when preselecting.
 */
package com.elvetra.libs.account;

import accountlisteners.FirstGenderListener;
import accountlisteners.SecondGenderListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.elvetra.libs.R;
import com.elvetra.libs.mywidget.RadioButton;

public class GenderChooserLayout extends LinearLayout {
	public int selectedGender = -1;
	public final RadioButton firstGenderButton;
	public final RadioButton secondGenderButton;

	public GenderChooserLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the children here, and the lookups below depend on
		// that.
		li.inflate(2131492951, this);
		firstGenderButton = (RadioButton) findViewById(R.id.male_cb);
		secondGenderButton = (RadioButton) findViewById(R.id.female_cb);
		secondGenderButton.setOnCheckedChangeListener(new SecondGenderListener(this));
		firstGenderButton.setOnCheckedChangeListener(new FirstGenderListener(this));
	}
}
