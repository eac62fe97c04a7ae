/*
 * A lesson row view whose public fields are filled in by outside code. sendLessonMessage loads the
 * row's lesson in the background through DataLoadTask. slideOut animates the row's content back to
 * its resting position and clears the lesson's move flag.
 */
package com.obtato.english.vocabulary.layout;

import app.background.AppUtils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.lesson.WordPlayFragment;
import app.task.DataLoadTask;
import app.vocabulary.ui.LessonPlayHandler;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.obtato.english.vocabulary.R;
import com.obtato.english.vocabulary.entry.LessonEntry;
import com.libs.entry.WebserviceMess;

import java.util.ArrayList;

public class LessonLayoutItem extends LinearLayout {
	public final static int DEFAULT_FLAG = 0;
	public LessonEntry lesson;
	public TextView titleView, subtitleView;
	public ImageView iconView, arrowIconView, lockIconView, favoriteIconView, checkIconView;
	public NumberProgressBar progressBar;
	public FragmentActivity activity;
	public View contentView;
	public ArrayList items;
	/** The lesson list this row is shown in. */
	public WordPlayFragment fragment;

	public LessonLayoutItem(final Context context) {
		super(context);
	}

	public static void sendLessonMessage(final LessonLayoutItem view, final boolean isAWord) {
		// The handler wraps a LessonPlayHandler built from this row and isAWord, so the task's
		// result is handled for this particular row.
		Handler callbackHandler = new Handler(new LessonPlayHandler(view, isAWord));

		WebserviceMess message = new WebserviceMess();
		message.setMessId(4);
		message.setData(view.lesson);

		DataLoadTask task = new DataLoadTask(view.getContext(), callbackHandler, message);
		task.prepareProgress();
		// The thread-pool executor lets several loads run at once instead of queuing on
		// AsyncTask's serial default.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	public static void slideOut(final LessonLayoutItem view) {
		view.iconView.setImageResource(R.drawable.cate_back);
		int screenWidth = AppUtils.getScreenWidth(view.getContext());
		int iconWidth = view.iconView.getWidth();
		// A screen width of 1080 and an icon width of 200 give 1080 - 120 = 960, so the content
		// starts 960 px to the left and slides back to 0 over 500 ms; before layout the icon width
		// is 0 and the offset is the full screen width.
		int offset = (int) (screenWidth - (float) iconWidth * 0.6);

		ObjectAnimator slideAnim = ObjectAnimator.ofFloat(view.contentView, "translationX", -offset, 0);
		slideAnim.setDuration(500L);
		slideAnim.start();
		// Cleared so the lesson no longer reports its row as moved.
		view.lesson.setMove(false);
	}
}
