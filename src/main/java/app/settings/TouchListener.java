package app.settings;

import app.background.AppUtils;
import app.background.ImageLoader;
import app.task.DataLoadTask;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.obtato.english.vocabulary.ExampleActivity;
import com.obtato.english.vocabulary.entry.WordInfo;
import com.libs.entry.WebserviceMess;
import com.libs.translate.PopupDictionaryActivity;
import com.libs.translate.TranslateActivity;
import com.libs.translate.TranslateActivityV2;

import java.io.File;

/**
 * Kind 0, on the English example of ExampleActivity: a tap plays the example's audio (extra
 * PARAM_MP3) from the app's data folder, downloading it first with DataLoadTask message 11 when it
 * is not there yet. Kind 1, on the body of PopupDictionaryActivity: a touch hides the keyboard of
 * its search box. Kind 2, on the sentence of TranslateActivityV2: a tap opens the sentence word by
 * word in TranslateActivity, where each word can be looked up.
 */
public final class TouchListener implements View.OnTouchListener, Handler.Callback {
    public final Activity activity;
    public final int kind;

    public TouchListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** Where DataLoadTask message 11 stores the example audio. */
    private File exampleFile() {
        String mp3 = activity.getIntent().getStringExtra("PARAM_MP3");
        if (mp3 == null || mp3.equals("")) return null;
        return new File(activity.getApplicationInfo().dataDir, mp3);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (kind == 1) {
            AppUtils.hideKeyboard(activity, ((PopupDictionaryActivity) activity).searchInput);
            return false;
        }
        if (kind == 2) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Intent intent = new Intent(activity, TranslateActivity.class);
                intent.putExtra("sentence", ((TranslateActivityV2) activity).sentence);
                intent.putExtra("isAllowCopy", activity.getIntent().getBooleanExtra("isAllowCopy", false));
                activity.startActivity(intent);
            }
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        File file = exampleFile();
        if (file == null) return true;
        if (file.exists()) {
            ImageLoader.playSound(activity, file.getAbsolutePath());
            return true;
        }
        WordInfo info = new WordInfo();
        info.setMp3(file.getName());
        info.setClassID(activity.getIntent().getIntExtra("PARAM_ID", -1));
        WebserviceMess mess = new WebserviceMess();
        mess.setMessId(11);
        mess.setData(info);
        new DataLoadTask(activity, new Handler(this), mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return true;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        WebserviceMess result = (WebserviceMess) msg.obj;
        File file = exampleFile();
        if (activity.isFinishing() || result == null || file == null) return false;
        // 200: downloaded (or already there); 4 and 5: no connection or the download failed.
        if (result.getErrorCode() == 200 && file.exists()) {
            ImageLoader.playSound(activity, file.getAbsolutePath());
        } else {
            ImageLoader.showToast(activity, com.obtato.english.vocabulary.R.string.message_no_connected);
        }
        return false;
    }
}
