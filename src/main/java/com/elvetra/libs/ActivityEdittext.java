/*
 * Dialog-style activity for text input, set up from intent extras. The optional title and label
 * are hidden when missing, "single" switches the field to single-line text, and "data" gives the
 * starting text. It focuses the field, asks for the soft keyboard, and gives the close and cancel
 * buttons EditTextClickHandler with selectors 0 and 1.
 */
package com.elvetra.libs;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import listener.EditTextClickHandler;

public class ActivityEdittext extends AppCompatActivity {
	public EditText inputView;
	public String data = "";

	@Override
	public final void finish() {
		super.finish();
		// Passing 0 for both animations closes the screen without a transition.
		overridePendingTransition(0, 0);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.entry_item_editext);

		String title = getIntent().getStringExtra("title");
		if (title != null) {
			((TextView) findViewById(R.id.title)).setText(title);
		}
		else {
			findViewById(R.id.title).setVisibility(View.GONE);
		}
		String label = getIntent().getStringExtra("label");
		if (label == null)
			findViewById(R.id.label).setVisibility(View.GONE);
		else
			((TextView) findViewById(R.id.label)).setText(label);

		inputView = (EditText) findViewById(R.id.input_cmt);
		boolean isSingleLine = getIntent().getBooleanExtra("single", false);
		// Without the extra, the field keeps the input type set in its layout.
		if (isSingleLine)
			inputView.setInputType(InputType.TYPE_CLASS_TEXT);
		
		data = getIntent().getStringExtra("data");
		// A missing "data" extra becomes "", so the field and the public data field are never
		// null.
		if (data == null)
			data = "";
		inputView.setText(data);
		
		inputView.requestFocus();

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT is only a request, so the keyboard may stay hidden.
		imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
		
		findViewById(R.id.btn_close).setOnClickListener(
				new EditTextClickHandler(this, 0));
		findViewById(R.id.btn_cancel).setOnClickListener(
				new EditTextClickHandler(this, 1));
	}

}
