package app.settings;

import app.game.ClickHandler;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.libs.entry.WebserviceMess;
import com.obtato.english.vocabulary.MainActivity;
import com.obtato.english.vocabulary.R;
import com.obtato.english.vocabulary.Splash;

/**
 * Receives the database copy result (message 1, a WebserviceMess) for Splash. Mode 0
 * (callbackHandler) opens the main screen on 200 and otherwise shows what went wrong, with OK
 * going on to the main screen (ClickHandler 6) and Retry copying again (ClickHandler 5). Mode 1
 * (resultHandler, the database was already there) opens the main screen whatever the result.
 */
public final class SplashHandler implements Handler.Callback {
    public final Splash activity;
    public final int mode;
    public AlertDialog dialog;

    public SplashHandler(Splash activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what != 1 || activity.isFinishing()) {
            return false;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        WebserviceMess result = (WebserviceMess) msg.obj;
        if (mode == 0 && (result == null || result.getErrorCode() != 200)) {
            int errorCode = result == null ? 0 : result.getErrorCode();
            dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.dialog_title_warning)
                    .setMessage(errorCode == 3 ? R.string.dialog_title_sd : R.string.splash_copy_failed)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton(R.string.splash_retry, null)
                    .show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ClickHandler(this, 6));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new ClickHandler(new SplashTask(activity, 1), 5));
            return true;
        }
        activity.finish();
        activity.startActivity(new Intent(activity, MainActivity.class));
        return true;
    }
}
