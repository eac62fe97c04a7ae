/*
 * Routes Handler messages to many different screens, game views and list holders. The integer type
 * fixed at construction picks a switch branch, and that branch casts target to the class it
 * expects, so a mismatched pair of target and type fails with a ClassCastException. Most branches
 * first check that the activity or fragment is not finishing. They then apply a result from
 * msg.obj, usually a WebserviceMess whose data fills a list adapter, or simply hide a loading
 * view. Types 5 and 3 chain together: type 5 wraps this instance in a new type-3 handler that
 * receives the logout result.
 */
package app.dispatch;


import android.view.View;
import app.util.StringUtils;

import shared.AccountDialogHolder;

import app.account.listener.AccountSignOutClickListener;
import app.background.AppUtils;
import app.background.ImageLoader;
import app.game.DialogClickHandler;
import app.lesson.WordPlayViewHolder;
import app.remind.WordListFragment;
import app.settings.HistoryItemClickListener;
import app.speaking.ui.LayoutMeasureListener;
import app.speaking.ui.RecognitionState;

import app.chat.HistoryListAdapter;

import review.EntryListAdapter;
import review.VideoCategoryAdapter;
import review.WordListAdapter;

import lib.gitonway.lee.niftymodaldialogeffects.lib.ModalDialog;


import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.games.beca.GameBecaActivity;

import com.games.echnghetuvung.GameEchNgheTuVungActivity;
import com.google.android.gms.internal.measurement.I1_2;
import com.obtato.english.vocabulary.entry.EntryProPlay;
import com.libs.account.AccountActivity;
import com.libs.account.SignInActivity;
import com.libs.ads.AdsListActivity;
import com.libs.chat.HistoryActivity;
import com.libs.chat.HistoryDetailActivity;
import com.libs.common.ActivityDownloadLibs;
import com.libs.entry.AdEntry;
import com.libs.entry.Mean;
import com.libs.entry.WebserviceMess;
import com.libs.entry_account.BaseBackupController;
import com.libs.entry_account.UserData;
import com.libs.practice.ListeningPracticeActivity;
import com.libs.translate.PopupDictionaryActivity;
import com.libs.translate.TranslateActivityV2;
import com.libs.video.VideoCategoryListActivity;
import com.libs.video.VideoListActivity;
import com.libs.video.VideoPlayActivity;
import com.dordalia.MySpeaker;
import com.evvibex.RecordActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import lib.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;

/*
 * Handler callback shared by many screens; the type selects which target is updated.
 */
public final class ActivityMessageHandler implements Handler.Callback {
    /**
     * Selects the branch in handleMessage. Values 0 to 19 have branches; any other value does
     * nothing.
     */
    public final int type;
    /**
     * The object the chosen branch casts and updates. For type 3 it is another
     * ActivityMessageHandler, whose own target is the AccountActivity.
     */
    public final Object target;

    public ActivityMessageHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Every branch returns false, so the owning Handler's own handleMessage still runs after this
     * callback.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        Object target = this.target;
        switch (this.type) {
            // Type 0 hides the game overlay without checking whether the activity is finishing.
            case 0: {
                ((GameBecaActivity) target).SetOverlayShown(false);
                return false;
            }
            case 1: {
                GameEchNgheTuVungActivity activity = (GameEchNgheTuVungActivity) target;
                // Replays the audio of the entry currently shown in the listening game, again
                // without a finishing check.
                activity.sounds.playEntryAudio(activity.currentEntry);
                return false;
            }
            case 2: {
                WordPlayViewHolder holder = (WordPlayViewHolder) target;
                // The fragment must still be attached and its activity alive before the items are
                // changed; otherwise the message is dropped.
                if (holder.adapter.fragment.isAdded() && holder.adapter.fragment.getActivity() != null && !holder.adapter.fragment.getActivity().isFinishing()) {
                    // Marks every play item held by the holder's adapter as favorite, then
                    // refreshes the fragment's adapter so the list redraws.
                    for (EntryProPlay play : (ArrayList<EntryProPlay>) holder.adapter.items) {
                        play.setFavorite(true);
                    }
                    holder.adapter.fragment.adapter.notifyDataSetChanged();
                }
                return false;
            }
            case 3: {
                // Reached through the handler that type 5 passes to logout, so the target here is
                // that type-5 handler and its target is the AccountActivity.
                AccountActivity activity = (AccountActivity) ((ActivityMessageHandler) target).target;
                if (!activity.isFinishing()) {
                    UserData userData = activity.userData;
                    // Sets userStatus to 2 and persists the user data before the logged-in
                    // preference flag is cleared.
                    userData.userStatus = 2;
                    ImageLoader.saveUserData(activity, userData);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                    editor.putBoolean("__PREFS_BOOLEAN_LOG_IN__", false);
                    // commit writes synchronously, so the cleared flag is stored before the
                    // sign-in screen starts.
                    editor.commit();
                    BaseBackupController backupController = activity.user.getBackupController(activity);
                    // The backup controller may be null; when one exists, clearAll is called on
                    // it.
                    if (backupController != null) {
                        backupController.clearAll();
                    }
                    // Replaces this screen with the sign-in screen, passing type_signin 1, and
                    // finishes the account screen.
                    Intent intent = new Intent(activity, SignInActivity.class);
                    intent.putExtra("type_signin", 1);
                    activity.startActivity(intent);
                    activity.finish();
                }
                return false;
            }
            case 4: {
                // The target is a dialog holder, and the activity it carries is the screen that
                // gets updated.
                AccountActivity activity = (AccountActivity) ((AccountDialogHolder) target).activity;
                if (!activity.isFinishing()) {
                    // A null message and a message with a null obj both show the same failure
                    // toast.
                    if (msg == null) {
                        Toast.makeText(activity, R.string.avatar_update_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        // On success obj holds the new avatar link, which is saved into the user
                        // data and then loaded into the avatar view.
                        String avatarLink = (String) msg.obj;
                        if (avatarLink != null) {
                            UserData userData = activity.userData;
                            userData.avatarLink = avatarLink;
                            ImageLoader.saveUserData(activity, userData);
                            ImageLoader.loadCacheImage(activity, avatarLink, activity.avatarView);
                        } else {
                            Toast.makeText(activity, R.string.avatar_update_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return false;
            }
            case 5: {
                AccountActivity activity = (AccountActivity) target;
                if (!activity.isFinishing()) {
                    // When arg1 is 1, a non-cancelable confirm dialog opens before sign-out; any
                    // other value logs out at once.
                    if (msg.arg1 == 1) {
                        // The dialog is stored on the activity. Its cancel button gets a listener
                        // built around this handler with code 1, and its confirm button one with
                        // code 0.
                        ModalDialog dialog = ModalDialog.getInstance(activity);
                        activity.dialog = dialog;
                        dialog.withTitle(activity.getString(R.string.sign_out_unsaved_title));
                        dialog.prepare();
                        dialog.iconView.setImageDrawable(null);
                        dialog.cancelable = false;
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.duration = 700;
                        dialog.setCustomView(activity, R.layout.account_dialog_signout);
                        dialog.effect = Effectstype.Fadein;
                        dialog.withFirstButtonText(activity.getString(R.string.sign_out_cancel));
                        dialog.withSecondButtonText(activity.getString(R.string.confirm_ok));
                        dialog.firstButton.clickListener = new AccountSignOutClickListener(this, 1);
                        dialog.secondButton.clickListener = new AccountSignOutClickListener(this, 0);
                        dialog.show();
                    } else {
                        // Logout reports back through a new Handler whose callback is type 3 with
                        // this handler as its target, which is how type 3 reaches the activity.
                        activity.user.logout(new Handler(new ActivityMessageHandler(this, 3)));
                    }
                    // The loading view is hidden on both paths.
                    activity.progressView.setVisibility(View.GONE);
                }
                return false;
            }
            case 6: {
                AdsListActivity activity = (AdsListActivity) target;
                if (!activity.isFinishing()) {
                    // The splash is hidden whatever the result is.
                    activity.splashView.setVisibility(View.GONE);
                    // Stores the webservice list on the activity. A null list skips the reordering
                    // and falls to the network check below.
                    if ((activity.items = (ArrayList) ((WebserviceMess) msg.obj).getData()) != null) {
                        // installed apps are moved to the end of the list
                        ArrayList installed = new ArrayList<>();
                        // Removing the entry at i shifts the next entry into position i, so i is
                        // decremented to recheck that slot. For example, with installed apps at 0
                        // and 1, removing item 0 moves item 1 to 0, and it is still examined.
                        for (int i = 0; i < activity.items.size(); i++) {
                            if (AppUtils.isPackageInstalled(activity, ((AdEntry) activity.items.get(i)).getPack())) {
                                installed.add((AdEntry) activity.items.get(i));
                                activity.items.remove(i);
                                i--;
                            }
                        }
                        // Installed entries are appended at the end in their original relative
                        // order.
                        activity.items.addAll(installed);
                        // If the list ends up empty, the list view is left without an adapter.
                        if (activity.items.size() > 0) {
                            activity.listView.setAdapter(new EntryListAdapter(activity, activity.items, 0));
                            AppUtils.fadeIn(activity.listView, 1.0F, 400L);
                        }
                    } else if (!AppUtils.isNetworkAvailable(activity)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(R.string.no_network_retry);
                        builder.setPositiveButton(android.R.string.ok, new DialogClickHandler(activity, 2));
                        builder.show();
                    }
                }
                return false;
            }
            case 7: {
                HistoryActivity activity = (HistoryActivity) target;
                if (!activity.isFinishing()) {
                    ArrayList items = activity.items;
                    // The close button is only shown when history items exist. The adapter is
                    // still created and set for a null or empty list.
                    if (items != null && items.size() > 0) {
                        activity.closeButton.setVisibility(View.VISIBLE);
                    }
                    HistoryListAdapter adapter = activity.listAdapter = new HistoryListAdapter(activity, activity.items);
                    activity.listView.setAdapter(adapter);
                    // Item clicks go to a listener built around this handler with code 2, and the
                    // progress view is then hidden.
                    activity.listView.setOnItemClickListener(new HistoryItemClickListener(this, 2));
                    activity.progress.setVisibility(View.GONE);
                }
                return false;
            }
            case 8: {
                HistoryDetailActivity activity = (HistoryDetailActivity) target;
                if (!activity.isFinishing()) {
                    // Fills the list from the activity's items and hides the spinner.
                    activity.listView.setAdapter(new WordListAdapter(activity, activity.items));
                    activity.spinner.setVisibility(View.GONE);
                }
                return false;
            }
            case 9: {
                ActivityDownloadLibs activity = (ActivityDownloadLibs) target;
                // Returns result code 1 to the caller and closes, with no finishing check.
                activity.setResult(1);
                activity.finish();
                return false;
            }
            case 10:
                ((ListeningPracticeActivity) target).finish();
                return false;
            case 11: {
                PopupDictionaryActivity activity = (PopupDictionaryActivity) target;
                if (!activity.isFinishing()) {
                    // The meaning is stored on the activity even when it is null.
                    activity.meaning = (Mean) ((WebserviceMess) msg.obj).getData();
                    activity.loadingView.setVisibility(View.GONE);
                    Mean meaning = activity.meaning;
                    // A non-null, non-empty main meaning becomes the visible title. Otherwise the
                    // hint view shows the no-result message.
                    if (meaning != null && meaning.getMain() != null && !activity.meaning.getMain().equals("")) {
                        String main = activity.meaning.getMain();
                        if (!main.equals("")) {
                            activity.titleView.setVisibility(View.VISIBLE);
                            activity.titleView.setText(main);
                        } else {
                            activity.titleView.setVisibility(View.GONE);
                        }
                    } else {
                        activity.findViewById(R.id.hint).setVisibility(View.VISIBLE);
                        ((TextView) activity.findViewById(R.id.hint)).setText(R.string.no_result_found);
                    }
                }
                return false;
            }
            case 12: {
                TranslateActivityV2 activity = (TranslateActivityV2) target;
                if (!activity.isFinishing()) {
                    activity.progressBar.setVisibility(View.GONE);
                    activity.hintView.setVisibility(View.VISIBLE);
                    // A null result shows the no-result text. Otherwise the main meaning is
                    // written into the hint view.
                    Mean data = (Mean) ((WebserviceMess) msg.obj).getData();
                    if (data == null) {
                        activity.hintView.setText(activity.getString(R.string.no_result_found));
                    } else {
                        activity.hintView.setText(data.getMain());
                    }
                }
                return false;
            }
            case 13: {
                VideoCategoryListActivity activity = (VideoCategoryListActivity) target;
                if (!activity.isFinishing()) {
                    activity.loadingView.setVisibility(View.GONE);
                    ArrayList data = (ArrayList) ((WebserviceMess) msg.obj).getData();
                    activity.items = data;
                    // A non-empty list gets a new adapter and fades in. A null or empty list shows
                    // a retry dialog with listener code 8, but only when offline.
                    if (data != null && data.size() > 0) {
                        VideoCategoryAdapter adapter = activity.adapter = new VideoCategoryAdapter(activity, activity.items);
                        activity.listView.setAdapter(adapter);
                        AppUtils.fadeIn(activity.listView, 1.0F, 400L);
                    } else if (!AppUtils.isNetworkAvailable(activity)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(R.string.no_network_retry);
                        builder.setPositiveButton(android.R.string.ok, new DialogClickHandler(activity, 8));
                        builder.show();
                    }
                }
                return false;
            }
            case 14: {
                VideoListActivity activity = (VideoListActivity) target;
                if (!activity.isFinishing()) {
                    activity.loadingView.setVisibility(View.GONE);
                    ArrayList data = (ArrayList) ((WebserviceMess) msg.obj).getData();
                    activity.items = data;
                    // Follows the type 13 pattern, using the entry adapter in mode 1 and a retry
                    // listener with code 9.
                    if (data != null && data.size() > 0) {
                        EntryListAdapter adapter = activity.adapter = new EntryListAdapter(activity, activity.items, 1);
                        activity.listView.setAdapter(adapter);
                        AppUtils.fadeIn(activity.listView, 1.0F, 400L);
                    } else if (!AppUtils.isNetworkAvailable(activity)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage(R.string.no_network_retry);
                        builder.setPositiveButton(android.R.string.ok, new DialogClickHandler(activity, 9));
                        builder.show();
                    }
                }
                return false;
            }
            case 15: {
                VideoPlayActivity activity = (VideoPlayActivity) target;
                if (!activity.isFinishing()) {
                    // Only hides the loading view; no data is read from the message.
                    activity.loadingView.setVisibility(View.GONE);
                }
                return false;
            }
            case 16: {
                // The level drawn here selects the tint alpha and the scale range used below.
                double level = ImageLoader.randomDouble(0.0, 4.0);
                MySpeaker speaker = (MySpeaker) target;
                // Drawing is skipped when the speaker view has no context, but the rescheduling at
                // the end still runs.
                if (speaker.getContext() != null) {
                    // stateCode serves as the base height for the resize below. When it is zero or
                    // less, a layout listener in mode 0 is added instead of resizing.
                    if (speaker.stateCode <= 0) {
                        speaker.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutMeasureListener(speaker, 0));
                    } else {
                        if (level > 7.0) {
                            speaker.baseIcon.setColorFilter(AppUtils.withAlpha(speaker.defaultColor, 78));
                        } else if (level > 4.0) {
                            speaker.baseIcon.setColorFilter(AppUtils.withAlpha(speaker.defaultColor, 74));
                        } else {
                            speaker.baseIcon.setColorFilter(AppUtils.withAlpha(speaker.defaultColor, 70));
                        }
                        double scale;
                        if (level > 7.0) {
                            scale = ImageLoader.randomDouble(1.2999999523162842, 1.350000023841858);
                        } else if (level > 4.0) {
                            scale = ImageLoader.randomDouble(1.2000000476837158, 1.25);
                        } else {
                            scale = ImageLoader.randomDouble(1.100000023841858, 1.149999976158142);
                        }
                        // The target height is stateCode times scale, truncated to an int, and
                        // delta is its gap from the current height. For example, stateCode 100,
                        // scale 1.12 and height 100 give a delta of 12, which is capped to 10
                        // below.
                        int delta = (int) (speaker.stateCode * scale) - speaker.baseIcon.getLayoutParams().height;
                        // grow or shrink by at most 10 pixels per step
                        if (scale > 0.0) {
                            if (delta > 10) {
                                delta = 10;
                            } else if (delta < -10) {
                                delta = -10;
                            }
                        }
                        // Width changes by the same delta as height, and requestLayout applies
                        // both.
                        speaker.baseIcon.getLayoutParams().height += delta;
                        speaker.baseIcon.getLayoutParams().width += delta;
                        speaker.baseIcon.requestLayout();
                    }
                }
                // While state is 2, only one message 1 stays pending on timeoutHandler: any
                // earlier one is removed, then a new one is queued 150 ms ahead.
                if (speaker.state == 2) {
                    speaker.timeoutHandler.removeMessages(1);
                    speaker.timeoutHandler.sendEmptyMessageDelayed(1, 150L);
                }
                return false;
            }
            case 17: {
                // Calls g on the stats sink when one is set; otherwise the message does nothing.
                I1_2 statsSink = ((RecognitionState) target).statsSink;
                if (statsSink != null) {
                    statsSink.g();
                }
                return false;
            }
            case 18: {
                RecordActivity activity = (RecordActivity) target;
                // countdownSeconds selects the step. Above zero shows the seconds left, zero
                // starts recording, and below -5 shows the done text and hides the buttons. Values
                // from -1 to -5 change nothing.
                int countdown = activity.countdownSeconds;
                if (countdown == 0) {
                    activity.timerView.setText(R.string.recording_now);
                    ((ImageView) activity.findViewById(R.id.record_image)).setImageResource(R.drawable.ic_record_active);
                    String wordName = activity.wordName;
                    // Builds the file name from the word: trimmed, lowercased in the default
                    // locale, with spaces and hyphens turned into underscores, plus .mp3. For
                    // example, "Ice-Cream Cone" becomes ice_cream_cone.mp3.
                    String fileName = wordName.trim().toLowerCase(Locale.getDefault());
                    if (fileName.contains(" ")) {
                        fileName = fileName.replace(" ", "_");
                    }
                    String recordName = StringUtils.concat(fileName.contains("-") ? fileName.replace("-", "_") : fileName, ".mp3");
                    MediaRecorder recorder = activity.recorder;
                    // An existing recorder is reset for reuse; otherwise a new one is created and
                    // stored on the activity.
                    if (recorder != null) {
                        recorder.reset();
                    } else {
                        activity.recorder = new MediaRecorder();
                    }
                    // By the MediaRecorder constants, 1 selects the microphone source, the 3GPP
                    // output format and the AMR-NB encoder. These must be set before the output
                    // file and prepare.
                    activity.recorder.setAudioSource(1);
                    activity.recorder.setOutputFormat(1);
                    activity.recorder.setAudioEncoder(1);
                    // The output file comes from the cache helper, under the name "record" and the
                    // built file name.
                    File file = ImageLoader.getCacheFile(activity, "record", recordName);
                    activity.recorder.setOutputFile(file.getAbsolutePath());
                    // A failure in prepare or start is only printed, so the timer text still reads
                    // as recording.
                    try {
                        activity.recorder.prepare();
                        activity.recorder.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (countdown > 0) {
                    activity.timerView.setText("" + activity.countdownSeconds);
                } else if (countdown < -5) {
                    activity.timerView.setText(R.string.record_done);
                    activity.findViewById(R.id.record_buttons).setVisibility(View.GONE);
                }
                return false;
            }
            case 19: {
                WordListFragment fragment = (WordListFragment) target;
                // Refreshes the fragment's adapter only while its activity is alive and the
                // adapter exists.
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    BaseAdapter adapter = fragment.adapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                return false;
            }
            // Any other type is ignored.
            default:
                return false;
        }
    }
}
