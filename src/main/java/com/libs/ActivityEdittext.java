/*
 * Shows a text-editing screen set up entirely from intent extras: an optional title and label, an
 * optional single-line mode, and the starting text. After filling the field it focuses it and asks
 * for the soft keyboard. It then hands the activity to two EditResultClickListener instances, and
 * each one's integer argument selects what its button does. finish drops the exit animation.
 */
package com.libs;


import android.view.View;
import app.listener.EditResultClickListener;

import android.os.Bundle;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityEdittext extends AppCompatActivity {
	public String initialText = "";
	public EditText inputField;

	@Override
	public final void finish() {
		super.finish();
		// Passing zero for both animation resources turns off the closing transition, so the
		// screen disappears at once.
		overridePendingTransition(0, 0);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.requestWindowFeature(1);
		this.setContentView(R.layout.layout_edittext);
		String extraText = this.getIntent().getStringExtra("title");

		// A missing extra hides the view with GONE, so it takes no space rather than showing empty
		// text.
		if (extraText != null)
			((TextView) this.findViewById(R.id.edittext_title)).setText(extraText);
		else
			this.findViewById(R.id.edittext_title).setVisibility(View.GONE);
		extraText = this.getIntent().getStringExtra("label");
		if (extraText != null)
			((TextView) this.findViewById(R.id.edittext_label)).setText(extraText);
		else
			this.findViewById(R.id.edittext_label).setVisibility(View.GONE);
		this.inputField = this.findViewById(R.id.editText);
		if (this.getIntent().getBooleanExtra("single", false))
			this.inputField.setInputType(InputType.TYPE_CLASS_TEXT);
		this.initialText = this.getIntent().getStringExtra("data");

		// getStringExtra returns null when the extra is absent; falling back to an empty string
		// keeps initialText non-null for anything that compares it later.
		if (this.initialText == null) {
			this.initialText = "";
		}
		this.inputField.setText(this.initialText);
		this.inputField.requestFocus();
		((InputMethodManager) this.getSystemService("input_method")).showSoftInput(this.inputField, 1);
		this.findViewById(R.id.btnSetFont).setOnClickListener(new EditResultClickListener(this, 0));
		this.findViewById(R.id.apply).setOnClickListener(new EditResultClickListener(this, 1));
	}


}
