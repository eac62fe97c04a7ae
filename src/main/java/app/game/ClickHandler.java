/*
 * A single click listener shared by many screens. The action type picks which cast is applied to
 * the target and what the click does. Most actions close a screen, start an activity or play
 * audio. A target whose type does not match its action type throws ClassCastException on click,
 * and any action number above 20 treats the target as a ModalDialog.
 */
package app.game;


import android.content.Context;
import app.db.ClickTracker;
import app.settings.SettingClickListener;
import app.settings.SplashHandler;
import app.settings.SplashTask;
import app.speaking.ui.LessonItemView;
import app.ui2.DictionaryClickListener;
import app.ui2.MultiTypeAdapter;
import app.vocabulary.ui.LessonActionListener;
import network.Connectivity;
import review.EntryListAdapter;
import review.DialogClickListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.games.GameHomeActivity;
import com.obtato.english.vocabulary.EditWordActivity;
import com.obtato.english.vocabulary.EnterPronounceActivity;
import com.obtato.english.vocabulary.ExampleActivity;
import com.obtato.english.vocabulary.HelpActivity;
import com.obtato.english.vocabulary.MainActivity;
import com.obtato.english.vocabulary.SettingActivity;
import com.obtato.english.vocabulary.Splash;
import com.obtato.english.vocabulary.layout.LessonLayoutItem;
import com.libs.BasePopupSearchActivity;
import com.libs.ads.AdsListActivity;
import com.libs.chat.ChatRatingActivity;
import com.libs.chat.HistoryDetailActivity;
import com.libs.common.ActivityDownloadLibs;
import com.libs.entry.VideoEntry;
import com.libs.video.VideoCategoryListActivity;
import com.libs.video.VideoListActivity;
import com.libs.video.VideoPlayActivity;
import com.evvibex.RecordActivity;
import com.evvibex.SpeakingActivity;

import lib.gitonway.lee.niftymodaldialogeffects.lib.ModalDialog;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; it must be paired with a target of the type that branch casts
     * to.
     */
    public final int actionType;
    public final Object target;

    public ClickHandler(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        Object obj = target;
        switch (actionType) {
            case 0:
                ((GameHomeActivity) obj).finish();
                break;
            case 1: {
                EditWordActivity activity = (EditWordActivity) obj;
                Intent intent = new Intent(activity, EnterPronounceActivity.class);
                intent.putExtra("entry", activity.entry);
                activity.startActivity(intent);
                break;
            }
            case 2:
                ((ExampleActivity) obj).finish();
                break;
            case 3:
                ((HelpActivity) obj).finish();
                break;
            case 4: {
                SettingActivity activity = ((SettingClickListener) obj).activity;
                // Reads the "LANGUAGE" preference and falls back to the default label string when
                // it is unset.
                activity.languageText.setText(activity.getSharedPreferences("MY_REF", Context.MODE_PRIVATE)
                        .getString("LANGUAGE", activity.getResources().getString(R.string.language_default_label)));
                ClickTracker.track();
                break;
            }
            case 5: {
                ClickTracker.track();
                Splash splash = ((SplashTask) obj).activity;
                Splash.proceed(splash, splash.launchData);
                break;
            }
            case 6: {
                Splash splash = ((SplashHandler) obj).activity;
                splash.finish();
                splash.startActivity(new Intent(splash, MainActivity.class));
                break;
            }
            case 7: {
                ClickTracker.track();
                DictionaryClickListener listener = (DictionaryClickListener) obj;
                MultiTypeAdapter panel = listener.adapter;
                // An empty result means the action cannot go on
                if (!Connectivity.getType((FragmentActivity) panel.activity).equals("")) {
                    // The trailing true is passed through unchanged to requestWords, together with
                    // the entry stored on the listener.
                    MultiTypeAdapter.requestWords(panel, listener.entry, true);
                }
                break;
            }
            case 8: {
                ClickTracker.track();
                LessonLayoutItem item = (LessonLayoutItem) obj;
                // Uses the same connectivity check as action 7, here with the fragment's host
                // activity.
                if (!Connectivity.getType(item.fragment.getActivity()).equals("")) {
                    LessonLayoutItem.sendLessonMessage(item, true);
                }
                break;
            }
            case 9: {
                ClickTracker.track();
                LessonLayoutItem item = ((LessonActionListener) obj).item;
                if (!Connectivity.getType(item.activity).equals("")) {
                    LessonLayoutItem.sendLessonMessage(item, true);
                }
                break;
            }
            case 10:
                ((BasePopupSearchActivity) obj).searchInput.setText("");
                break;
            case 11: {
                // The video comes from the clicked view's tag, not from the target. A view with no
                // tag does nothing.
                VideoEntry tag = (VideoEntry) v.getTag();
                if (tag != null) {
                    boolean fileExist = tag.isFileExist();
                    EntryListAdapter adapter = (EntryListAdapter) obj;
                    Activity activity = adapter.activity;
                    // A video already on disk first gets a confirm dialog whose OK is handled by
                    // review.DialogClickListener mode 0 (delete the file). Otherwise it plays at once.
                    if (fileExist) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.delete_video_title);
                        builder.setMessage(R.string.delete_video_message);
                        builder.setPositiveButton(android.R.string.ok, new DialogClickListener(adapter, tag, 0));
                        // Cancel just dismisses the dialog through DismissClickListener action 8.
                        builder.setNegativeButton(android.R.string.cancel, new DismissClickListener(8));
                        builder.show();
                    } else {
                        VideoPlayActivity.start(activity, tag);
                    }
                }
                break;
            }
            case 12:
                ((AdsListActivity) obj).finish();
                break;
            case 13: {
                Activity activity = (ChatRatingActivity) obj;
                // RESULT_CANCELED tells the calling activity that no rating came back.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
            }
            case 14:
                ((HistoryDetailActivity) obj).onBackPressed();
                break;
            case 15: {
                ActivityDownloadLibs libs = (ActivityDownloadLibs) obj;
                // Result code 2 is returned to whatever started the download screen.
                libs.setResult(2);
                libs.finish();
                break;
            }
            case 16:
                ((VideoCategoryListActivity) obj).finish();
                break;
            case 17:
                ((VideoListActivity) obj).finish();
                break;
            case 18: {
                LessonItemView itemView = (LessonItemView) obj;
                // The lesson order is appended twice. For example, category 3 with order 5 gives
                // "mp3/3a55.mp3".
                String path = "mp3/" + itemView.lesson.getPhatamtienganh_cate_id() + "a" + itemView.lesson.getOrder()
                        + itemView.lesson.getOrder() + ".mp3";
                MediaPlayer player = itemView.player;
                // An existing player is reset for reuse; otherwise one is created lazily and kept
                // on the item view for later clicks.
                if (player != null) {
                    player.reset();
                } else {
                    itemView.player = new MediaPlayer();
                }
                try {
                    if (itemView.player.isPlaying()) {
                        itemView.player.stop();
                        itemView.player.release();
                        itemView.player = new MediaPlayer();
                    }
                    // The descriptor is closed right after setDataSource. prepare() then runs
                    // synchronously on the UI thread.
                    AssetFileDescriptor descriptor = itemView.activity.getAssets().openFd(path);
                    itemView.player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                            descriptor.getLength());
                    descriptor.close();
                    itemView.player.prepare();
                    itemView.player.setVolume(1.0F, 1.0F);
                    itemView.player.setLooping(false);
                    itemView.player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 19:
                ((RecordActivity) obj).finish();
                break;
            case 20:
                ((SpeakingActivity) obj).finish();
                break;
            default: {
                ModalDialog dialog = (ModalDialog) obj;
                // A dialog that is not cancelable ignores the click and stays open.
                if (dialog.cancelable) {
                    dialog.dismiss();
                }
                break;
            }
        }
    }
}
