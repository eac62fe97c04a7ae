/*
 * Answers dialog button presses for several screens, keyed by an action number, in the same way
 * ClickHandler handles view clicks. Actions mostly dismiss the dialog and then close a screen.
 * Others start a background data task for a lesson, open the app's system settings page, or
 * forward the press to a ClickHandler.
 */
package app.game;

import app.background.AppUtils;
import app.background.DownloadHolder;
import app.background.ReportTask;
import app.remind.WordListFragment;
import app.task.DataLoadTask;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.games.GameHomeActivity;
import com.obtato.english.vocabulary.layout.LessonLayoutItem;
import com.libs.ads.AdsListActivity;
import com.libs.chat.ChatFilterActivity;
import com.libs.common.ActivityDownloadLibs;
import com.libs.entry.WebserviceMess;
import com.libs.practice.GamePracticeActivity;
import com.libs.video.VideoCategoryListActivity;
import com.libs.video.VideoListActivity;
import com.evvibex.ConversationActivity;

/**
 * Same dispatch pattern as ClickHandler: the target's type must match the action type or the cast
 * throws. Unlisted types do nothing.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int actionType;
    public final Object target;

    public DialogClickHandler(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object obj = this.target;
        switch (this.actionType) {
            case 0:
                dialog.dismiss();
                ((GameHomeActivity) obj).finish();
                break;
            case 1: {
                // The data task gets message id 8 and data of [category id, lesson id], runs on
                // the shared thread pool, and the item slides out at the same moment without
                // waiting for the task.
                dialog.dismiss();
                int[] ids = new int[2];
                LessonLayoutItem item = (LessonLayoutItem) obj;
                int id = item.lesson.getId();
                WebserviceMess mess = new WebserviceMess();
                mess.setMessId(8);
                ids[0] = item.lesson.getCate_id();
                ids[1] = id;
                mess.setData(ids);
                DataLoadTask task = new DataLoadTask(item.getContext(), null, mess);
                task.prepareProgress();
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                LessonLayoutItem.slideOut(item);
                break;
            }
            case 2:
                dialog.dismiss();
                ((AdsListActivity) obj).finish();
                break;
            case 3:
                ((ChatFilterActivity) obj).finish();
                break;
            case 4:
                dialog.dismiss();
                ((ActivityDownloadLibs) ((DownloadHolder) obj).activity).finish();
                break;
            case 5:
                dialog.dismiss();
                ((ClickHandler) obj).onClick(null);
                break;
            case 6: {
                Context context = (Activity) obj;
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // The URI is built from this app's own package, so the system opens this app's
                    // details page.
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    context.startActivity(intent);
                } catch (Exception e) {
                    // If no activity can handle the intent, the error is reported on a new thread
                    // tagged "open_setting". The dialog is still dismissed afterwards.
                    new Thread(new ReportTask(context, 1, e.toString(), "open_setting")).start();
                }
                dialog.dismiss();
                break;
            }
            case 7:
                ((GamePracticeActivity) obj).showResult();
                break;
            case 8:
                dialog.dismiss();
                ((VideoCategoryListActivity) obj).finish();
                break;
            case 9:
                dialog.dismiss();
                ((VideoListActivity) obj).finish();
                break;
            case 10:
                dialog.dismiss();
                AppUtils.openSearchAppSettings((ConversationActivity) obj);
                break;
            case 11:
                dialog.dismiss();
                AppUtils.openSearchAppSettings(((WordListFragment) obj).getActivity());
                break;
        }
    }
}
