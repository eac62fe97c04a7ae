/*
 * Activity base that only forwards onCreate and onDestroy to AppCompatActivity, with onDestroy
 * final so subclasses cannot override it.
 */
package com.elvetra.libs;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseCompatActivity extends AppCompatActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

}
