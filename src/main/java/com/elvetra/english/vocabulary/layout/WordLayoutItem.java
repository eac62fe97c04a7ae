/*
 * List row for a word, with public fields for its views, the entry, the parent view, an audio
 * listener and an item listener. slideBack returns a swiped row to rest only when its entry is
 * marked as moved. slideOut slides the content and action views off the left edge and lets
 * SlideAnimatorListener act when the action view's animation ends.
 */
package com.elvetra.english.vocabulary.layout;

import helper.AdController;

import ui.SlideAnimatorListener;

import display.ColorConstants;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.english.vocabulary.R;
import com.elvetra.english.vocabulary.entry.EntryProPlay;

import item.WordItemHolder;

public class WordLayoutItem extends LinearLayout {
	public final static int DEFAULT_STATE = 0;
	public EntryProPlay entry;
	public Context context;
	public TextView wordView, meanView, pronunciationView, exampleView, typeView;
	public ImageView soundIcon, editIcon, deleteIcon, favoriteIcon;
	public View contentView, actionView;
	/**
	 * Swipe and animation state kept on the row.
	 */
	public boolean isSwiped, isAnimating;
	public ViewGroup parentView;
	public AdController audioListener;
	public WordItemHolder itemListener;

	public WordLayoutItem(Context context) {
		super(context);
	}

	public static void slideBack(WordLayoutItem layoutItem) {
		// Rows that were never swiped are left as they are, so calling this on every row is
		// harmless.
		if (layoutItem.entry.isMove()) {
			layoutItem.entry.setMove(false);
			layoutItem.favoriteIcon.setImageResource(R.drawable.transparent);

			// The offset is the screen width minus 1.2 times the favorite icon width: 1080 px and
			// a 100 px icon give 960, animated from -960 to 0 over 500 ms.
			int top = (int) (ColorConstants.getScreenWidth(layoutItem
					.getContext()) - layoutItem.favoriteIcon.getWidth() * 1.2);
			ObjectAnimator obj = ObjectAnimator.ofFloat(layoutItem.contentView,
					"translationX", -top, 0);
			obj.setDuration(500).start();
		}
	}

	public final void slideOut() {
		// Moving by the screen width plus 10 px puts both views fully off screen.
		int top = (int) (ColorConstants.getScreenWidth(getContext()) + 10);
		int width = ColorConstants.getScreenWidth(getContext()) - favoriteIcon.getWidth();

		ObjectAnimator.ofFloat(contentView, "translationX", 0, -top)
				.setDuration(500).start();

		ObjectAnimator obj = ObjectAnimator.ofFloat(actionView, "translationX",
				0, -top);
		// Only the action view's animator has a listener, with selector 1. Both animations last
		// 500 ms, so they end at about the same time.
		obj.addListener(new SlideAnimatorListener(this, 1));
		obj.setDuration(500).start();
	}

}
