/*
 * Applies the results of a finished test to each word and sends the updated words to the server.
 * onReceive decodes the word list from the broadcast and passes it to sendReport. sendReport
 * weights the correct answers by the static level, updates each word's counts and completion
 * percent, and adds to its lesson's score. It then starts a LessonLoadTask that posts its result
 * to the static handler.
 */
package com.elvetra.english.vocabulary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import com.elvetra.english.vocabulary.data.LessonLoadTask;
import com.elvetra.english.vocabulary.data.LessonScores;
import com.elvetra.english.vocabulary.entry.WordEntry;
import com.elvetra.libs.entry.WebserviceMess;
import com.elvetra.tienganhlopx.games.util.EntryEncoder;

import java.util.ArrayList;

/**
 * Broadcast Receiver of the words of a finished test: updates their scores and sends them to the server.
 */
public class ReportReceiver extends BroadcastReceiver {
	/**
	 * Selects the weight in sendReport; any value outside 6..13 leaves the weight at 1.0.
	 */
	static int level = 13;
	/**
	 * Number of answers that counts as a full sample when the completion percent is computed.
	 */
	static int threshold = 10;

	static Context appContext;
	static Handler handler = new Handler(new ReportCallback());

	public static int getLevel() {
		return level;
	}

	public static void setLevel(final int levels) {
		level = levels;
	}

	public static void sendReport(final ArrayList<WordEntry> list,
			final Context context) {
		if ((list != null) && (context != null))
		{
			// Weights for levels 6 to 13 in order; level 6 gets 1.7, level 13 gets 1.
			double[] rates = { 1.7, 1.6, 1.5, 1.4, 1.3, 1.2, 1.1, 1 };
			double rate = 1.0;

			// the lower the level, the higher the weight of a correct answer
			switch (level) {
			case 6:
				rate = rates[0];
				break;
			case 7:
				rate = rates[1];
				break;
			case 8:
				rate = rates[2];
				break;
			case 9:
				rate = rates[3];
				break;
			case 10:
				rate = rates[4];
				break;
			case 11:
				rate = rates[5];
				break;
			case 12:
				rate = rates[6];
				break;
			case 13:
				rate = rates[7];
				break;
			}

			for (final WordEntry e : list) {

				int percent=0;
				final int totalCurrent = e.getCurrentTotal();

				e.setNum_total(e.getNum_total() + totalCurrent);

				// The cast truncates: 8 correct at level 6 gives (int)13.6 = 13.
				final int corrCurrent = (int) (e.getCurrentCorrect() * rate);
				e.setNum_correct(e.getNum_correct() + corrCurrent);

				// Enough answers in this test alone: the percent comes from this test only and is
				// capped at 100 because the weight can push it over 100.
				if (totalCurrent >= threshold) {
					percent = corrCurrent * 100 / totalCurrent;
					if (percent > 100) percent = 100;
				}else if(e.getNum_total()<=threshold)
				{
					percent = e.getNum_correct() * 100 / threshold;
					if (percent > 100) percent = 100;
				}
				else {
					// Blends the new result with the old percent, with this test weighted by its
					// size over the threshold. With 4 answers, 3 correct and an old 50%: 300/10 +
					// 50*6/10 = 30 + 30 = 60.
					percent = corrCurrent * 100
							/ threshold
							+ (e.getComplete_percent() * (threshold - totalCurrent))
							/ threshold;

					if (percent > 100) {
						percent = 100;
					}
					// Resets the stored counts to this test's counts, replacing the totals
					// accumulated above.
					e.setNum_total(totalCurrent);
					e.setNum_correct(corrCurrent);
				}

				e.setComplete_percent(percent);
				// The lesson score grows by the weighted correct count of each word.
				final int n = LessonScores.getScore(context, e.getCls()) + corrCurrent;
				LessonScores.setScore(context, e.getCls(), n);
			}

			final WebserviceMess webserviceMess = new WebserviceMess();
			webserviceMess.setMessId(17);
			webserviceMess.setData(list);


			// Runs on the shared thread pool; the handler receives the task's result.
			new LessonLoadTask(context, handler, webserviceMess).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

		}
		
	}

	@Override public void onReceive(final Context context, final Intent intent) {
		appContext = context;
		final byte[] data = intent.getByteArrayExtra("LIST_ENTRY_EXTRA");
		// A null list makes sendReport do nothing.
		final ArrayList<WordEntry> list = (ArrayList<WordEntry>) EntryEncoder.decode(data);

		sendReport(list, context);
	}

}
