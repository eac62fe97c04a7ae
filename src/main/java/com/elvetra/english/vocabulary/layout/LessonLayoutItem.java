/*
 * List row for a lesson, with public view and data fields that other code fills in. slideBack
 * animates a swiped row back into place and clears the lesson's move flag. updateLesson sends the
 * lesson to the web service and passes the reply to LessonCallback.
 */
package com.elvetra.english.vocabulary.layout;

import display.ColorConstants;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.elvetra.english.vocabulary.R;
import com.elvetra.english.vocabulary.entry.LessonEntry;
import com.elvetra.libs.entry.WebserviceMess;

import java.util.ArrayList;

import item.LessonCallback;

import webservice.WebserviceTask;

public class LessonLayoutItem extends LinearLayout {
	public final static int DEFAULT_STATE = 0;
	public LessonEntry lesson;
	public Context context;
	public TextView titleView, subtitleView;
	public ImageView coverImage, editIcon, deleteIcon, soundIcon, starIcon;
	public View contentView;
	public ArrayList<LessonEntry> lessons;
	public NumberProgressBar progressBar;

	public LessonLayoutItem(Context context) {
		super(context);
	}

	public static void slideBack(LessonLayoutItem layoutItem) {
		// Clears the cover image before sliding the content back.
		layoutItem.coverImage.setImageResource(R.drawable.transparent);
		// The offset is the screen width minus 60% of the cover width: a 1080 px screen and a 200
		// px cover give 1080 - 120 = 960, so the content moves from -960 to 0 over 500 ms.
		int top = (int) (ColorConstants.getScreenWidth(layoutItem
				.getContext()) - layoutItem.coverImage.getWidth() * 0.6);

		ObjectAnimator obj = ObjectAnimator.ofFloat(layoutItem.contentView,
				"translationX", -top, 0);
		obj.setDuration(500).start();
		// Resets the flag at once, while the animation is still running.
		layoutItem.lesson.setMove(false);
	}

	public static void updateLesson(LessonLayoutItem lessonLayoutItem,
			boolean isFavorite) {
		Handler action = new Handler(new LessonCallback(lessonLayoutItem,
				isFavorite));
		WebserviceMess mess = new WebserviceMess();
		mess.setMessId(DEFAULT_STATE + 4);
		mess.setData(lessonLayoutItem.lesson);

		WebserviceTask task = new WebserviceTask(
				lessonLayoutItem.getContext(), action, mess);
		task.prepare();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

}
