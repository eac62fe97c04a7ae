package com.elvetra.english.vocabulary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvetra.english.vocabulary.MainActivity;
import com.elvetra.libs.utils.AppUtils;

/**
 * Broadcast Receiver of the message sent by the device when it restarts.<br>
 * Performs the actions that must start when the device is ready.
 */
public class OnBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent arg1) {
        MainActivity.checkUserName(context);
        AppUtils.onDeviceBoot(context);
    }

}
