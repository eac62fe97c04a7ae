/*
 * Shows a chat level picker whose four buttons open a beginner, intermediate or advanced chat
 * room, or the chat history. Each time it resumes, it refreshes the login state and, if the
 * network is up, sends an online-status request whose reply goes to a Handler; without a network
 * it shows a dialog and then finishes. Picking a level needs a login, and then opens either
 * ChatFilterActivity for a result or RoomChatActivity directly. A successful result with a level
 * request code opens the room with the returned extras.
 */
package com.elvetra.libs.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elvetra.english.vocabulary.R;
import com.elvetra.libs.common.DialogUtils;
import com.elvetra.libs.common.OnlineStatus;
import com.elvetra.libs.common.Utils;
import com.elvetra.libs.entry_account.UserData;
import com.elvetra.libs.request.ChatSettings;
import com.elvetra.libs.request.OnlineStatusTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * This activity is render for user to select filter chat room.
 *
 */
public class MainChatActivityRemove extends Activity {

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView below, or Android throws, so
		// this call has to come first.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

		if (getActionBar() != null) {
			getActionBar().hide();
		}

		setContentView(R.layout.activity_main_chat);
		int sdkLevel = Utils.sdkLevel;
		Utils.setStatusBarColor(this,
				getResources().getColor(R.color.status_bar));

		// If the extra is missing, the default is true, which sends level picks through
		// ChatFilterActivity.
		askInappPurchase = getIntent().getBooleanExtra("needToAskInappPurchase", true);

		// For this one package name, the purchase step is skipped, so level buttons go straight to
		// openRoomChat.
		if (getPackageName().equals("com.elvetra.phatamtienganh")) {
			// Do not need to pay
			askInappPurchase = false;
		}

		((TextView) findViewById(R.id.tv_title_header)).setText(R.string.chat);

		findViewById(R.id.img_back_header).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});

		View btnBeginer = findViewById(R.id.beginer);
		View btnIntermediate = findViewById(R.id.intermediate);
		View btnAdvanced = findViewById(R.id.advanced);
		View btnHistory = findViewById(R.id.history);

		// The level numbers 1, 2 and 3 passed here are the same values as the REQUEST_ constants.
		btnBeginer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openChatFilter(MainChatActivityRemove.this, 1);
			}
		});

		btnIntermediate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openChatFilter(MainChatActivityRemove.this, 2);
			}
		});

		btnAdvanced.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openChatFilter(MainChatActivityRemove.this, 3);
			}
		});

		btnHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainChatActivityRemove.this, HistoryActivity.class);
				startActivity(intent);
			}
		});
	}


    /**
     * isLoggedIn is read as last stored by onResume, so a login made elsewhere counts only after
     * this activity resumes again. If not logged in, a dialog is shown and nothing else happens.
     */
    static void openChatFilter(MainChatActivityRemove mainActivity, int startIntent) {
        if (!mainActivity.isLoggedIn) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.you_are_must_login);
            builder.setPositiveButton(android.R.string.ok, new LoginOkListener(mainActivity, mainActivity));
            builder.setNegativeButton(android.R.string.cancel, new LoginCancelListener(mainActivity));
            builder.show();
            return;
        }

        if (mainActivity.askInappPurchase) {
            Intent intent = new Intent(mainActivity, ChatFilterActivity.class);
            intent.putExtra("level", startIntent);

            // For example, level 2 uses REQUEST_INTERMEDIATE (2), and any level other than 1 or 2
            // falls through to REQUEST_ADVANCED.
            if (startIntent == 1) {
                mainActivity.startActivityForResult(intent, REQUEST_BIGNER);
            } else if (startIntent == 2) {
                mainActivity.startActivityForResult(intent, REQUEST_INTERMEDIATE);
            } else {
                mainActivity.startActivityForResult(intent, REQUEST_ADVANCED);
            }

        } else {
            // With no purchase step the room opens with only the chosen level.
            Intent data = new Intent();
            data.putExtra("level", startIntent);
            mainActivity.openRoomChat(data);
        }
    }

	/**
	 * The network is checked again at launch time, because the filter step may take a while. A
	 * null data starts the room with no extras.
	 */
	private void openRoomChat(Intent data) {
		if (!Utils.isNetworkAvailable(this)) {
			DialogUtils.showMessage(R.string.error_no_network, this);
			return;
		}

		Intent intent = new Intent(this, RoomChatActivity.class);
		if (data != null) {
			intent.putExtras(data);
		}
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("MainChatActivity", "onActivityResult(" + requestCode + ","
				+ resultCode + "," + data);

		// If data is ok
		if ((requestCode == REQUEST_BIGNER
                || requestCode == REQUEST_INTERMEDIATE || requestCode == REQUEST_ADVANCED)
                && resultCode == Activity.RESULT_OK) {
			// Results with other request codes, or cancelled results, are ignored, so the user
			// stays on the picker.
			openRoomChat(data);
		}
	}

	boolean updateShown = false;

	@Override
	protected void onResume() {
		super.onResume();

		// Online status is set only when it is not already online and chat is enabled in
		// ChatSettings.
		if (!ChatSettings.isOnline(this)) {
			if (ChatSettings.isEnabled(this)) {
				OnlineStatus.setOnline(getApplicationContext());
			}
		}

		// Check for login and update.
		isLoggedIn = UserData.isLogin(this);

		// The login state is refreshed on every resume, before any button click can read it.
		if (Utils.isNetworkAvailable(this)) {
			Handler handler = new Handler(new OnlineCheckCallback(this));

			// request params
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// The request sends only a version parameter, and the Handler built above receives the
			// task's reply.
			params.add(new BasicNameValuePair("version", Integer
					.toString(3)));

			// request
			OnlineStatusTask onlineRequest = new OnlineStatusTask();
            onlineRequest.setHandler(handler);
			onlineRequest
                    .setParams(params);
			onlineRequest.setRequestCode(4);
			onlineRequest.setUrl("http://chat.example/v2/chat/online");

			// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
			// waiting in the default serial queue.
			onlineRequest.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[0]);
		} else {
			// Show dialog ask user must connected to network.
			Handler handler = new Handler(
                    new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            // The isFinishing check keeps finish from running again if the
                            // activity is already closing. Returning false leaves the message to
                            // the Handler's own handling.
                            if (!isFinishing()) {
                                finish();
                            }
                            return false;
                        }
                    });
			DialogUtils.showMessageDialog(R.string.error_no_network, this, handler);
		}
	}

	/**
	 * This stays false until the first onResume, so level picks before then ask for login.
	 */
	private boolean isLoggedIn;
	private boolean askInappPurchase = true;

	/**
	 * These request codes match the level numbers, and onActivityResult accepts only these three.
	 */
	private static final int REQUEST_BIGNER = 1;
    private static final int REQUEST_INTERMEDIATE = 2;
    private static final int REQUEST_ADVANCED = 3;

    /**
     * The forced flag picks both the message and the negative button label. updateShown is set
     * first, and setCancelable(false) means the dialog can only be closed with one of its two
     * buttons.
     */
    static void showUpdateDialog(MainChatActivityRemove mainActivity, boolean forced) {
        mainActivity.updateShown = true;

        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle(R.string.app_name);
        builder.setMessage(forced ? R.string.chat_must_update : R.string.chat_no_need_update);
        builder.setPositiveButton(R.string.btnOK, new UpdateOkListener(mainActivity));
        builder.setNegativeButton(forced ? android.R.string.cancel : R.string.later,
                new UpdateLaterListener(mainActivity, forced));
        builder.setCancelable(false);
        builder.show();
    }
}
