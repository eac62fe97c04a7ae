/*
 * A word row view whose public fields are filled in by outside code. resetPosition slides a moved
 * row's content back into place and clears the entry's move flag. animateSlideOut pushes both
 * sliding layers off the left edge and notifies an AnimationEndListener when it finishes.
 */
package com.obtato.english.vocabulary.layout;

import app.lesson.AdapterRef;

import app.vocabulary.ui.AnimationEndListener;

import app.background.TtsHelper;

import app.background.AppUtils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obtato.english.vocabulary.R;
import com.obtato.english.vocabulary.entry.EntryProPlay;

public class WordLayoutItem extends LinearLayout {
	public final static int DEFAULT_FLAG = 0;
	public EntryProPlay entry;
	public TextView indexView, nameView, proView, meanView, typeView;
	public ImageView speakerIconView, moveIconView, starIconView, favoriteIconView;
	public View slidingView, secondarySlidingView;
	public FragmentActivity activity;
	public ViewGroup parentView;
	public TtsHelper listener;
	public AdapterRef adapter;
	public boolean moved, selected;

	public WordLayoutItem(final Context context) {
		super(context);
	}

	public static void resetPosition(final WordLayoutItem view) {
		// Rows whose entry is not marked as moved are left alone, and the flag is cleared before
		// animating, so repeated calls do nothing.
		if (!view.entry.isMove())
			return;
		view.entry.setMove(false);

		view.moveIconView.setImageResource(R.drawable.cate_back);
		int screenWidth = AppUtils.getScreenWidth(view.getContext());
		int iconWidth = view.moveIconView.getWidth();
		// A screen width of 1080 and an icon width of 100 give 1080 - 120 = 960, so slidingView
		// goes from -960 back to 0 over 500 ms.
		int offset = (int) (screenWidth - (float) iconWidth * 1.2);

		ObjectAnimator slideAnim = ObjectAnimator.ofFloat(view.slidingView, "translationX", -offset, 0);
		slideAnim.setDuration(500L);
		slideAnim.start();

	}

	public final void animateSlideOut() {
		// The extra 10 px pushes past the screen edge: with a width of 1080, both views end at
		// -1090, fully hidden.
		int screenWidth = AppUtils.getScreenWidth(this.getContext()) + 10;
		AppUtils.getScreenWidth(this.getContext());
		this.moveIconView.getWidth();

		ObjectAnimator slideAnim = ObjectAnimator.ofFloat(this.slidingView, "translationX", 0, -screenWidth);
		slideAnim.setDuration(500L).start();

		ObjectAnimator slideAnim2 = ObjectAnimator.ofFloat(this.secondarySlidingView, "translationX", 0, -screenWidth);
		// Only the second animation carries the end listener; both run for 500 ms, so they finish
		// together.
		slideAnim2.addListener(new AnimationEndListener(this, 0));

		slideAnim2.setDuration(500L).start();
	}
}
