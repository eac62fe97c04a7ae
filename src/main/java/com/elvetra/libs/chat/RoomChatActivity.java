/*
 * Runs a one-to-one chat room over a WebSocket. onCreate builds the UI, starts the waiting
 * countdown and, unless the daily chat limit is exceeded, calls openSocket. On its first connect
 * the socket listener registers the user's profile and match conditions, and on later connects it
 * sends a reconnect with the stored session id. Each text frame goes to handleMessage, which
 * dispatches on the numeric message type to update SessionPrefs and post UI runnables. Audio
 * travels as a start message, raw bytes and an end message in both directions. Once a partner is
 * shown, back opens a rating screen whose result is posted before finish saves the history on a
 * background thread.
 */
package com.elvetra.libs.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.codebutler.android_websockets.WebSocketClient;
import com.google.gson.Gson;
import com.elvetra.english.vocabulary.R;
import com.elvetra.libs.chat.entry.Condition;
import com.elvetra.libs.chat.entry.Profile;
import com.elvetra.libs.chat.message.ClientConversation;
import com.elvetra.libs.chat.message.ClientReconnect;
import com.elvetra.libs.chat.message.ClientRegister;
import com.elvetra.libs.chat.message.MessageServer;
import com.elvetra.libs.chat.message.Other;
import com.elvetra.libs.chat.message.ServerConversation;
import com.elvetra.libs.chat.message.ServerReconnect;
import com.elvetra.libs.chat.message.ServerStart;
import com.elvetra.libs.chat.message.ServerWaiting;
import com.elvetra.libs.common.CommonUtils;
import com.elvetra.libs.common.FileUtils;
import com.elvetra.libs.entry_account.UserData;
import com.elvetra.libs.history.ChatHistoryStore;
import com.elvetra.libs.translate.TranslateActivityV2;
import com.elvetra.libs.translate.TranslatePopup;
import com.elvetra.libs.utils.OnlineStatusTask;
import com.elvetra.libs.utils.SettingUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

/**
 * Activity sử dụng để chat
 */
public class RoomChatActivity extends Activity {

	public static final int ZERO = 0;

	static {
		"0123456789ABCDEF".toCharArray();
	}

	/**
	 * Backing list of the adapter, filled only through AddMessageRunnable; finish serialises it to
	 * the history store when it holds more than two entries.
	 */
	List<ChatMessage> messages;
	MessageAdapter messageAdapter;
	private ListView messageListView;
	TextView footerText;
	List<String> dropdownItems;
	CountDownTimer countdownTimer;
	AudioRecorder recorder;
	/**
	 * Open only between an audio start message (116) and its end message (117); binary frames that
	 * arrive while it is null are discarded.
	 */
	private FileOutputStream receiveFile;
	/**
	 * Shared by sent recordings and received files, so within one session each audio file name
	 * gets a distinct numeric suffix.
	 */
	private int recordingCount = 0;
	/**
	 * Path of the file being received; onDestroy deletes it if the transfer was still open, since
	 * such a file never got its end message.
	 */
	private String audioPath;

	private TextView countdownText;
	ChatHelper helper;
	WebSocketClient socketClient;
	AutoCompleteTextView inputMessage;
	Button sendButton;
	Button exitButton;
	Button recordButton;
	private TextView recordSeconds;
	int level;
	private SessionPrefs sessionPrefs;
	LinearLayout waitingLayout;
	Profile opponentProfile;
	private UserData userData;
	/**
	 * False until the register message has been sent. After that, onConnect sends a reconnect
	 * instead of registering again, and the text watcher keeps the send button disabled while it
	 * is false.
	 */
	boolean registered = false;
	/**
	 * Shown on the waiting screen; the waiting timer steps it down once a second and wraps it from
	 * below 0 back to 9.
	 */
	int countdownSeconds = 10;
	String language = "";

	// Handle message from server
	static void handleMessage(RoomChatActivity context, String jsonString) {
		// Frames that arrive while the activity is finishing are dropped. Each branch below tests
		// a different type value, so a message runs at most one of them.
		if (!context.isFinishing()) {
			Log.d("RoomChat", jsonString);
			MessageServer msg = MessageServer.getFromJson(jsonString);

			// Waiting for a partner => store the session id
			if (msg.type == 130) {
				final ServerWaiting serverWaiting = (ServerWaiting) msg.getMessage();

				// Stored so that outgoing text, recordings and a later reconnect (type 115 in
				// onConnect) all carry this session id.
				context.sessionPrefs.setSessionId(serverWaiting.session_id);

			}

			// Partner found
			if (msg.type == 140) {
				ServerStart serverStart = (ServerStart) msg.getMessage();

				// Kept in two places: the prefs copy outlives the activity, and the field is read
				// when naming incoming messages and when sending the rating.
				context.sessionPrefs.setOpponentProfile(serverStart.op_profile);
				context.opponentProfile = serverStart.op_profile;
				context.runOnUiThread(new ServerStartRunnable(context));

				// Lưu số phiên chat mỗi ngày
				String userLogin = CommonUtils.getChatCountKey();

				// Sessions are counted only when the key is non-empty. If the stored count were
				// Integer.MAX_VALUE, the increment would wrap to Integer.MIN_VALUE, and the check
				// below resets it to 0.
				if (!userLogin.equals("")) {
					int countChat = SettingUtils.getChatCount(context);
					countChat++;

					if (countChat < 0) {
						countChat = 0;
					}

					SharedPreferences.Editor editor = context.getSharedPreferences("MY_REF_LONG", Context.MODE_PRIVATE).edit();
					editor.putInt(userLogin, countChat);
					editor.apply();
				}

				// lưu thời gian bắt đầu chat
				context.sessionPrefs.setStartTime(System.currentTimeMillis());
			}

			if (msg.type == 170) {
				context.runOnUiThread(new MatchFoundRunnable(context));
			}

			if (msg.type == 147) {
				context.runOnUiThread(new ConnectedRunnable(context));
			}

			// Kết nối lại session
			if (msg.type == 145) {
				ServerReconnect serverReconnect = (ServerReconnect) msg.getMessage();
				// On reconnect the server hands out a new session id, and it replaces the old one
				// so that later messages match the current session.
				context.sessionPrefs.setSessionId(serverReconnect.new_session);

				context.runOnUiThread(new ReconnectRunnable(context));
			}

			// On session end.
			if (msg.type == 160) {
				Log.d("RoomChat", "MESSAGE_TYPE_SERVER_END");
				if (!context.isFinishing()) {
					context.runOnUiThread(new SessionEndRunnable(context));
				}

			}

			// On receive new message
			if (msg.type == 150) {
				ServerConversation serverConversation = (ServerConversation) msg.getMessage();

				// Defaults to the opponent's message, which requires opponentProfile to have been
				// set by a type 140 message first. Text that carries this client's own session id
				// is the user's own message and is relabelled "You".
				ChatMessage newM = new ChatMessage(context.opponentProfile.profile_name, serverConversation.message_content, false,
						serverConversation.date);

				if (serverConversation.session_id.equals(context.sessionPrefs.getSessionId())) {
					newM.isMine = true;
					newM.sender = "You";
				}

				context.runOnUiThread(new AddMessageRunnable(context, newM));
			}

			// Start of an incoming audio file
			if (msg.type == 116) {
				// Incremented before naming, so with no earlier audio the first received file is
				// "receive_<session>_1".
				context.recordingCount++;
				File file = FileUtils.createFile(context, "chat", "receive_" + context.sessionPrefs.getSessionId() + "_" + context.recordingCount);
				// When createFile returns null, receiveFile stays null, so the following bytes are
				// dropped and the end message is ignored.
				if (file != null) {
					context.audioPath = file.getAbsolutePath();
					try {
						context.receiveFile = new FileOutputStream(file);
					} catch (Exception ex) {
						Log.e("RoomChat", "audio receive failed", ex);
					}
				}
			}

			// End of an incoming audio file
			if (msg.type == 117 && context.receiveFile != null) {
				// The end message only acts when a transfer is open. The new entry uses type 2
				// with the file path as its content, which is how audio entries are marked.
				try {
					context.receiveFile.close();
					ChatMessage newM = new ChatMessage(context.opponentProfile.profile_name, context.audioPath, false, System.currentTimeMillis(),
							2);
					context.runOnUiThread(new AddMessageRunnable(context, newM));
				} catch (Exception ex) {
					Log.e("RoomChat", "audio receive failed", ex);
				}
				// Cleared even if close failed, so the next start message begins a fresh file.
				context.receiveFile = null;
			}

		}

	}

	/**
	 * Calls o() on an existing client and builds a new one through openSocket only when there is
	 * none.
	 */
	static void connectSocket(RoomChatActivity context) {
		if (context.socketClient != null) {
			context.socketClient.o();
		} else {
			context.openSocket();
		}

	}

	private void openSocket() {
		SessionPrefs prefs = new SessionPrefs(RoomChatActivity.this);
		// The server address comes from SessionPrefs; URI.create throws IllegalArgumentException
		// if it is not a valid URI.
		String serverUrl = prefs.getServerUrl();

		socketClient = new WebSocketClient(URI.create(serverUrl),

				new WebSocketClient.Listener() {
					@Override
					public void onMessage(final String message) {
						if (isFinishing()) {
							return;
						}

						RoomChatActivity.handleMessage(RoomChatActivity.this, message);

					}

					@Override
					public void onMessage(byte[] data) {
						if (isFinishing()) {
							return;
						}

						// Bytes are appended in arrival order to the file opened by the start
						// message; the size log reports the running total.
						if (receiveFile != null) {
							try {
								receiveFile.write(data);
								Log.d("RoomChat", "file size : " + receiveFile.getChannel().size());
							} catch (IOException ex) {
								Log.e("RoomChat", "audio receive failed", ex);
								// On a write failure the file is closed and dropped, so the rest
								// of the transfer and its end message are ignored, because type
								// 117 needs receiveFile to be non-null.
								try {
									receiveFile.close();
								} catch (IOException closeEx) {
									closeEx.toString();
								}
								receiveFile = null;
							}
						}
					}

					@Override
					public void onConnect() {
						if (isFinishing()) {
							return;
						}
						// The first connect registers, and any later connect on this activity
						// resumes the saved session with type 115.
						if (registered) {
							ClientReconnect reconnect = new ClientReconnect(sessionPrefs.getSessionId());
							MessageServer msg = new MessageServer(115, reconnect);
							socketClient.send(msg.toJsonString());
						} else {
							String birthday = userData.birthday;
							int ageBase = CommonUtils.ageBase;
							// Age defaults to 15 and is capped at 99
							int ageResult = 15;
							// Age is the difference in calendar years only, with month and day
							// ignored. A 40-year difference gives 40, a 12-year difference keeps
							// the default 15, and 120 is capped to 99 below. A birthday that
							// cannot be parsed also keeps 15.
							if (birthday != null && !birthday.equals("")) {
								SimpleDateFormat format = new SimpleDateFormat(CommonUtils.getDateFormat(Locale.getDefault()),
										Locale.US);
								Calendar birthDate = Calendar.getInstance();
								try {
									birthDate.setTime(format.parse(birthday));
									int years = Calendar.getInstance().get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
									if (years > 15) {
										ageResult = years;
									}
								} catch (Exception ex) {
									// unparsable birthday: keep the default age
								}
							}

							if (ageResult > 99) {
								ageResult = 99;
							}

							// The profile's level is the intent's "level" read in onCreate
							// (default 1). Integer.parseInt throws if userId is not numeric.
							Profile clientProfile = new Profile(userData.star, level, userData.gender, ageResult, 0, "",
									userData.fullname, Integer.parseInt(userData.userId), SettingUtils.getLanguage(RoomChatActivity.this));

							// Xác định điều kiện chọn chat
							Condition c = createCondition();

							ClientRegister cr = new ClientRegister(c, clientProfile, getPackageName());
							MessageServer msg = new MessageServer(110, cr);
							msg.toJsonString();
							socketClient.send(msg.toJsonString());

							// Set only after the register message has been handed to the socket,
							// so the send button stays disabled until then.
							registered = true;

						}

					}

					@Override
					public void onDisconnect(int code, String reason) {
						if (isFinishing()) {
							return;
						}

						final String message = String.format(Locale.US, "Disconnected! Code: %d Reason: %s", code, reason);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
										RoomChatActivity.this);
								builder.setTitle(R.string.app_name);
								builder.setMessage(message);
								builder.setPositiveButton(R.string.btnOK, new DisconnectedOkListener(RoomChatActivity.this));
								builder.setCancelable(false);
								builder.show();

							}
						});
						// Runs on the socket's thread right after the dialog is posted, so the
						// stored session id is cleared before the user sees the dialog.
						sessionPrefs.setSessionId(null);

					}

					@Override
					public void onError(Exception error) {
						if (isFinishing()) {
							return;
						}

						error.printStackTrace();
						Log.d("RoomChat", error.toString());

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								AlertDialog.Builder builder = new AlertDialog.Builder(RoomChatActivity.this);
								builder.setTitle(R.string.app_name);
								builder.setMessage(R.string.chat_disconnect);
								builder.setPositiveButton(R.string.again, new RetryListener(RoomChatActivity.this));
								builder.setNegativeButton(android.R.string.cancel, new DisconnectCancelListener(RoomChatActivity.this));
								builder.setCancelable(false);
								builder.show();

							}
						});
					}
				}, null);
		socketClient.o();

	}

	@Override
	public void finish() {

		// The history is written off the UI thread; super.finish does not wait for it, so the
		// thread reads messages and prefs after finish has returned.
		Thread th = new Thread(new Runnable() {

			@Override
			public void run() {
				// Save the chat history when there are more than two messages
				if (messages != null && messages.size() > 2) {

					Gson gson = new Gson();
					String json = gson.toJson(messages);
					String chatTime = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss").format(new Date(System.currentTimeMillis()));
					ChatHistoryStore connection = new ChatHistoryStore(RoomChatActivity.this);
					connection.save(sessionPrefs.getProfile().profile_name, sessionPrefs.getProfile().profile_language, chatTime, json);

				}
			}
		});

		th.start();

		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the rating screen started in onBackPressed. Only a positive result
		// code counts as a rating: RESULT_CANCELED (0) and RESULT_OK (-1) leave the activity open.
		if (requestCode == 1 && resultCode > 0) {
			if (socketClient != null) {
				// Type 125 is sent to the server before the rating is posted and the activity
				// finishes.
				MessageServer msg = new MessageServer(125, new Other());
				socketClient.send(msg.toJsonString());
			}

			Handler handler = new Handler(new RatingCallback(this));

			// Milliseconds since the start time saved when the partner was found.
			long totalTime = System.currentTimeMillis() - sessionPrefs.getStartTime();
			ArrayList<BasicNameValuePair> parameters = new ArrayList<>();
			boolean paramsReady = false;

			// Any exception while building the parameters, such as opponentProfile still being
			// null, skips the rating request, but finish below still runs.
			try {
				parameters.add(new BasicNameValuePair("user_id", Integer.toString(opponentProfile.profile_userId)));
				parameters.add(new BasicNameValuePair("rating", Integer.toString(resultCode)));
				parameters.add(new BasicNameValuePair("from_user_id", userData.userId));
				parameters.add(new BasicNameValuePair("from_session_id", sessionPrefs.getSessionId()));
				parameters.add(new BasicNameValuePair("total_time", Long.toString(totalTime)));
				parameters.add(new BasicNameValuePair("language", "en"));
				paramsReady = true;
			} catch (Exception e) {
				// incomplete rating data: the rating is not sent
			}

			if (paramsReady) {
				OnlineStatusTask onlineStatusTask = new OnlineStatusTask();
				onlineStatusTask.setHandler(handler);
				onlineStatusTask.setParams(parameters);
				onlineStatusTask.setMethod(4);
				onlineStatusTask.setUrl("http://chat.example/v2/chat/rating");
				onlineStatusTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

			// Called whether or not the rating was sent.
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Khởi tạo điều kiện chọn chat
	 */
	private Condition createCondition() {
		// When an extra is missing, the defaults are level 0, gender 2, age range 1 to 100, member
		// 0 and country 0. The profile level read in onCreate defaults to 1 instead.
		Condition condition = new Condition();

		Intent intent = getIntent();
		if (intent != null) {
			condition.setCondition_level(intent.getIntExtra("level", 0));

			condition.setCondition_gender(intent.getIntExtra("gender", 2));

			condition.setCondition_age_min(intent.getIntExtra("age_min", 1));

			condition.setCondition_age_max(intent.getIntExtra("age_max", 100));

			condition.setCondition_member(intent.getIntExtra("member", 0));

			condition.setCondition_country(intent.getIntExtra("country", 0));

		}

		return condition;
	}

	@Override
	public void onBackPressed() {

		// A hidden waiting layout means a partner is shown, so back opens the rating screen. While
		// waiting, back only asks to exit once the countdown has enabled exitButton, at 5 seconds
		// or below.
		if (waitingLayout.getVisibility() != View.VISIBLE) {
			Intent intent = new Intent(RoomChatActivity.this, ChatRatingActivity.class);
			startActivityForResult(intent, 1);
		} else {

			if (this.exitButton.isEnabled()) {
				AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
				builderSingle.setTitle(R.string.app_name);
				builderSingle.setMessage(R.string.chat_ask_exit);
				builderSingle.setPositiveButton(android.R.string.ok, new ExitOkListener(this));
				builderSingle.setNegativeButton(android.R.string.cancel, new ExitCancelListener(this));
				builderSingle.setCancelable(false);
				builderSingle.show();

			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SettingUtils.setupActivity(this);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		if (getActionBar() != null) {
			getActionBar().hide();
		}

		setContentView(R.layout.activity_room_chat);

		TextView headerTitle = (TextView) findViewById(R.id.tv_title_header);
		headerTitle.setText(R.string.chat);
		findViewById(R.id.img_back_header).setVisibility(View.GONE);

		ImageView translate = (ImageView) findViewById(R.id.im_translate_popup);
		language = SettingUtils.getLanguage(this);
		if (language.equals("")) {
			language = CommonUtils.getDefaultLanguage();
		}

		// The translate icon is hidden for "other" and "en"; "vi" uses a different translate
		// screen from the other languages.
		if (language.equals("other") || language.equals("en")) {
			translate.setVisibility(View.GONE);
		} else {
			translate.setVisibility(View.VISIBLE);
		}
		translate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (language.equals("vi")) {
					CommonUtils.showTranslate("", RoomChatActivity.this);
				} else {
					TranslatePopup.show(RoomChatActivity.this, "");
				}

			}
		});

		// Exit button
		exitButton = (Button) findViewById(R.id.btnExit);
		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		// Button send audio
		recorder = new AudioRecorder(this, "");

		sendButton = (Button) findViewById(R.id.btnSend);
		recordSeconds = (TextView) findViewById(R.id.tv_second);
		recordButton = (Button) findViewById(R.id.btnRecord);
		recordButton.setVisibility(View.GONE);
		recordButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					findViewById(R.id.ln_recording).setVisibility(View.VISIBLE);
					// Each press gets a new recorder whose name combines the session id with the
					// incremented shared counter.
					recordingCount++;
					recorder = new AudioRecorder(RoomChatActivity.this, sessionPrefs.getSessionId() + "_" + recordingCount);
					recorder.start();
					// A duration of Integer.MAX_VALUE makes the timer act as an elapsed-seconds
					// display; onTick shows whole seconds since the press began.
					countdownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {
						long startTime = System.currentTimeMillis();

						@Override
						public void onFinish() {
						}

						@Override
						public void onTick(long millisUntilFinished) {
							recordSeconds.setText((System.currentTimeMillis() - startTime) / 1000 + "");

						}
					};

					countdownTimer.start();

					break;
				case MotionEvent.ACTION_UP:
					if (recorder != null) {
						findViewById(R.id.ln_recording).setVisibility(View.GONE);
						countdownTimer.cancel();
						String audioPath = recorder.stop();
						// The entry is added only when sendAudioFile reports success, so a
						// recording that failed to send never appears in the list.
						if (sendAudioFile(audioPath)) {
							ChatMessage newMessage = new ChatMessage("You", audioPath, true, System.currentTimeMillis(), 2);
							runOnUiThread(new AddMessageRunnable(RoomChatActivity.this, newMessage));
						}

					}

					break;
				}
				return true;
			}
		});

		inputMessage = (AutoCompleteTextView) findViewById(R.id.inputMsg);

		inputMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
				// A null event covers soft keyboard actions. While the suggestion dropdown shows,
				// IME_NULL, GO, DONE and SEARCH (0, 2, 6, 3) copy the first suggestion into the
				// field. The method returns false only when that suggestion is empty; every other
				// path consumes the action.
				if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
					if (inputMessage.isPopupShowing()) {
						if (inputMessage.getAdapter() != null) {
							if (actionId == 0 || actionId == 2 || actionId == 6 || actionId == 3) {
								String selectText = (String) inputMessage.getAdapter().getItem(0);
								if (selectText != null && !selectText.equals("")) {
									inputMessage.dismissDropDown();
									inputMessage.setText(selectText);
									inputMessage.setSelection(inputMessage.length());
								} else {
									return false;
								}
								
							}
							
							return true;
						} else {
							return true;
						}
					} else {
						return true;
					}

				} else {
					return true;
				}

			}
		});

		inputMessage.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Send needs non-blank text and a completed registration. Typing spaces only, for
				// example, keeps it disabled.
				if (s.toString().trim().equals("") || !registered) {
					sendButton.setEnabled(false);
				} else {
					sendButton.setEnabled(true);
				}

			}
		});

		messageListView = (ListView) findViewById(R.id.list_view_messages);

		TextView textView = new TextView(this);
		textView.setPadding(20, 10, 20, 10);
		textView.setWidth(LayoutParams.MATCH_PARENT);

		textView.setGravity(Gravity.CENTER);
		textView.setText(R.string.chat_connected);
		textView.setTextColor(getResources().getColor(R.color.text_grey_800_color));

		messageListView.addHeaderView(textView);

		// footerListView
		footerText = new TextView(this);
		footerText.setPadding(20, 10, 20, 10);
		footerText.setWidth(LayoutParams.MATCH_PARENT);
		footerText.setGravity(Gravity.CENTER);
		footerText.setTextColor(getResources().getColor(R.color.red));
		footerText.setVisibility(View.GONE);
		messageListView.addFooterView(footerText);

		messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header view, so list positions are shifted down by one to
				// reach adapter entries. Audio entries (type 2) never open the translator.
				String text = messageAdapter.getMessageText(position - 1);
				if (text != null && !text.equals("") && messageAdapter.getMessageType(position - 1) != 2) {
					final Intent intent = new Intent(RoomChatActivity.this, TranslateActivityV2.class);
					intent.putExtra("isAllowCopy", true);
					intent.putExtra("sentence", text);
					startActivity(intent);
				}

			}
		});

		// Waitting LayOut
		waitingLayout = (LinearLayout) findViewById(R.id.ln_waitting);

		countdownText = (TextView) findViewById(R.id.coundonwn_timmer);

		sessionPrefs = new SessionPrefs(getApplicationContext());

		userData = UserData.getUserData(this);

		level = getIntent().getIntExtra("level", 1);

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Gửi tin nhắn text
				ClientConversation clientConversation = new ClientConversation(sessionPrefs.getSessionId(), inputMessage.getText().toString());
				// Nothing is added to the list here. The user's text appears through the type 150
				// branch, which marks messages carrying this session id as the user's own.
				inputMessage.getEditableText().clear();

				if (socketClient != null) {
					MessageServer message = new MessageServer(120, clientConversation);
					socketClient.send(message.toJsonString());
				}
			}
		});

		// Waiting countdown. Its duration of Integer.MAX_VALUE milliseconds is about 24.8 days, so
		// onFinish is not reached in ordinary use. Starting from 10, the first tick shows 9 and
		// the fourth tick shows 5, which enables exit. After 0, the next tick shows 9 again.
		countdownTimer = new CountDownTimer(Integer.MAX_VALUE, 1000) {

			@Override
			public void onFinish() {
				if (!isFinishing()) {
					finish();
				}
			}

			@Override
			public void onTick(long millisUntilFinished) {
				if (isFinishing()) {
					cancel();
				} else {
					countdownSeconds--;

					if (countdownSeconds < 0) {
						countdownSeconds = 9;
					}

					countdownText.setText(countdownSeconds + "");

					if (countdownSeconds <= 5) {
						exitButton.setEnabled(true);
					}
				}

			}
		};
		countdownTimer.start();

		messages = new ArrayList<ChatMessage>();
		messageAdapter = new MessageAdapter(this, messages);
		messageListView.setAdapter(messageAdapter);

		final Thread thread = new Thread(new StatusCheckRunnable(this));

		thread.start();

		// Kiểm tra hạn mức lượt chat mỗi ngày
		if (SettingUtils.getChatCount(this) > 20) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			String message = getString(R.string.limited_chat_a_day, 20);

			builder.setTitle(R.string.app_name);
			builder.setMessage(message);
			builder.setPositiveButton(R.string.btnOK, new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();

				}
			});

			builder.setCancelable(false);
			builder.show();
		} else {
			openSocket();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// p() is called only when r() returns true, and the reference is dropped either way.
		if (socketClient != null && socketClient.r()) {
			socketClient.p();
		}

		socketClient = null;

		// An open file here never got its end message, so it is closed and its partial file
		// deleted.
		if (receiveFile != null) {
			try {
				receiveFile.close();
			} catch (IOException ex) {
				ex.toString();
			}
			receiveFile = null;
			if (audioPath != null) {
				new File(audioPath).delete();
			}
		}

	}

	/**
	 * The success flag is discarded, so callers of this method get no list entry or feedback.
	 */
	public void sendAudio(String audioPath) {
		sendAudioFile(audioPath);
	}

	private boolean sendAudioFile(String audioPath) {
		try {
			// Without a client, or when r() returns false, nothing is sent and false tells the
			// caller not to show the recording.
			if (socketClient == null || !socketClient.r()) {
				return false;
			}
			MessageServer messageStart = new MessageServer(116, new Other());
			socketClient.send(messageStart.toJsonString());
			File audioFile = new File(audioPath);

			// The whole file is read into one array and sent as a single binary frame between the
			// start (116) and end (117) messages, matching the order the receiving side expects.
			byte[] audioData = new byte[(int) audioFile.length()];

			BufferedInputStream vis = new BufferedInputStream(new FileInputStream(audioFile));
			try {
				vis.read(audioData, 0, audioData.length);
			} finally {
				vis.close();
			}
			socketClient.send(audioData);

			MessageServer messageEnd = new MessageServer(117, new Other());
			socketClient.send(messageEnd.toJsonString());
			return true;
		} catch (Exception ex) {
			Log.e("RoomChat", "audio send failed", ex);
			return false;
		}

	}

}
