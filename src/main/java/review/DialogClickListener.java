/*
 * Serves as the click handler for several unrelated dialogs, picking its action from mode and
 * casting payload and extra to whatever that mode needs. The modes delete a downloaded video and
 * refresh its list, open a store listing when online, start the download screen, or switch the
 * conversation screen's practice mode. The String constructor puts the package name into payload
 * for the store modes, and the other constructor takes both objects as given. A mode paired with
 * payload or extra of the wrong types fails with ClassCastException at click time.
 */
package review;

import app.background.AppUtils;
import app.background.ImageLoader;
import app.reflect.LanguageUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.libs.common.ActivityDownloadLibs;
import com.libs.entry.GameWordEntry;
import com.libs.entry.VideoEntry;
import com.evvibex.ConversationActivity;

import java.io.Serializable;


public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final Object payload;
    public final Object extra;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                VideoEntry video = (VideoEntry) extra;
                // Mode 0: payload is the list adapter and extra the video; the file is deleted
                // before notifyDataSetChanged, so the redrawn rows check isFileExist again.
                video.deleteFile();
                EntryListAdapter adapter = (EntryListAdapter) payload;
                adapter.notifyDataSetChanged();
                dialog.dismiss();
                break;
            case 1:
                Context context = (Context) extra;
                // Mode 1 leaves the dialog open and, when offline, shows the must_connect_wifi
                // message and returns without opening the listing; mode 2 does the same after
                // dismissing the dialog first.
                if (AppUtils.isNetworkAvailable(context) == false) {
                    ImageLoader.showMessageDialog(context,R.string.must_connect_wifi);
                    return;
                }
                AppUtils.openPlayStoreListing(context, (String) payload);
                break;
            case 2:
                dialog.dismiss();
                Activity act = (Activity) extra;
                if (AppUtils.isNetworkAvailable(act) == false) {
                    ImageLoader.showMessageDialog(act,R.string.must_connect_wifi);
                    return;
                }
                AppUtils.openPlayStoreListing(act, (String) payload);
                break;
            case 3:
                dialog.dismiss();
                Context ctx = (Context) payload;
                // Mode 3 passes getUrl_low() under both url and url2, and the video's file path as
                // des, to ActivityDownloadLibs.
                Intent intent = new Intent(ctx, ActivityDownloadLibs.class);
                VideoEntry videoEntry = (VideoEntry) extra;
                intent.putExtra("url", videoEntry.getUrl_low());
                intent.putExtra("url2", videoEntry.getUrl_low());
                intent.putExtra("des", videoEntry.getFile_path());
                ctx.startActivity(intent);
                break;
            case 4:
                dialog.cancel();
                ConversationActivity convAct = (ConversationActivity) payload;
                // Mode 4: which, the chosen item, becomes the conversation mode and picks the
                // button label from the CharSequence array in extra; the screen restarts at the
                // first entry, so entries must not be empty or get(0) throws.
                convAct.mode = which;
                convAct.actionButton.setText(((CharSequence[]) extra)[which]);
                convAct.currentIndex = 0;
                convAct.currentEntry = (GameWordEntry) convAct.entries.get(0);
                convAct.listView.smoothScrollToPosition(convAct.currentIndex);
                convAct.adapter.mode = convAct.mode;
                convAct.adapter.notifyDataSetChanged();
                // When findExistingFile returns null for the sound folder and file, only a toast
                // is shown and nothing is played or scheduled.
                if (ImageLoader.findExistingFile(convAct, convAct.soundFolderName, convAct.soundFileName) == null) {
                    LanguageUtils.showToast(convAct, R.string.check_audio_offline);
                } else {
                    convAct.playAudio(0);
                    if (convAct.player != null) {
                        // Mode 0 starts playback and pauses it at once, highlights the current
                        // row, then starts speech recognition when the static recognizerState is 1
                        // and otherwise shows the confirm dialog; an exception from pause is
                        // swallowed so these steps still run.
                        if (convAct.mode == 0) {
                            try {
                                convAct.player.pause();
                            } catch (Exception e) {
                            }
                            convAct.adapter.selectedIndex = convAct.currentIndex;
                            convAct.adapter.notifyDataSetChanged();
                            if (ConversationActivity.recognizerState == 1) {
                                convAct.startSpeechRecognition();
                            } else {
                                convAct.showConfirmDialog();
                            }
                        } else if (convAct.mode == 1) {
                            // Mode 1 schedules message 0 after the entry's span: an entry from
                            // 1000 to 3500 gives a delay of 2500 ms.
                            convAct.advanceHandler.sendEmptyMessageDelayed(0,
                                convAct.currentEntry.getEndTime() - convAct.currentEntry.getStartTime());
                        }
                    }
                }
                break;
            default:
                // The default mode (share through the ads library's activity starter) moved to
                // DialogClickListenerLibraryCases.
                break;
        }
    }

    /**
     * payload holds the package name that modes 1 and 2 open in the store.
     */
    public DialogClickListener(String packageName, int mode, Object extra) {
        this.mode = mode;
        this.extra = extra;
        payload = packageName;
    }

    public DialogClickListener(Object payload, Serializable extra, int mode) {
        this.mode = mode;
        this.payload = payload;
        this.extra = extra;
    }
}
