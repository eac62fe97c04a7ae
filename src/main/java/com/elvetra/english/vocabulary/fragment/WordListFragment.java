/*
 * Shows a vocabulary list, either a topic list (type 1) or the user's own words (type 2), loaded
 * off the main thread by LessonLoadTask. Replies come back through three main-thread Handlers:
 * dataHandler for the initial load, taskHandler for bulk updates and deleteHandler for clearing.
 * onCreate reads the arguments, onCreateView builds the sticky header and starts the first load,
 * and onActivityCreated prepares the list, which gets its adapter once data arrives. Header
 * buttons open the game and speaking screens, mark all words, add a word, or slide a delete bar
 * over the header; the mode is also saved as a LessonScores flag. Text-to-speech is created on
 * attach and shut down on detach, and the fragment passes itself to the adapter so rows can call
 * speakUsLocale.
 */
package com.elvetra.english.vocabulary.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.larswerkman.quickreturnlistview.QuickReturnListView;
import com.elvetra.english.vocabulary.EditWordActivity;
import com.elvetra.english.vocabulary.MainActivity;
import com.elvetra.english.vocabulary.R;
import com.elvetra.english.vocabulary.adapter.WordAdapter;
import com.elvetra.english.vocabulary.data.LessonLoadTask;
import com.elvetra.english.vocabulary.data.LessonScores;
import com.elvetra.english.vocabulary.entry.BaseEntry;
import com.elvetra.english.vocabulary.listener.SpeechListener;
import com.elvetra.english.vocabulary.receiver.ReportReceiver;
import com.elvetra.english.vocabulary.util.AdHelper;
import com.elvetra.libs.entry.WebserviceMess;
import com.elvetra.libs.pref.LibSettings;
import com.elvetra.libs.speaking.SpeakingActivity;
import com.elvetra.libs.translate.PopupDictionaryActivity;
import com.elvetra.libs.util.DialogUtils;
import com.elvetra.tienganhlopx.games.GameHomeActivity;
import com.elvetra.tienganhlopx.games.util.EntryEncoder;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Handles clicks for the header buttons that get no inline listener in onCreateView, and serves as
 * the SpeechListener given to each new WordAdapter.
 */
public class WordListFragment extends ListFragment implements OnClickListener, SpeechListener {
	/**
	 * Set in onActivityCreated, so setupListAdapter and resetScrollState must not run before that
	 * callback.
	 */
	QuickReturnListView listView;
	TextView emptyView;
	
	// 1: topic words, 2: user words
	int listType = 1;
	/**
	 * Read from the "name" argument and sent as the title to the speaking and game screens.
	 */
	String listName = "";
	/**
	 * classId is overwritten in onCreate from EXTRA_PUT_CLASS, where Bundle.getInt gives 0 for a
	 * missing key; topicId keeps -3 unless a topic load finds an "id" argument.
	 */
	int topicId = -3, classId = 13;
	
	/**
	 * Only scrollY and scrollDelta are written here, both zeroed by resetScrollState.
	 */
	int scrollY = 0, scrollDelta = 0, lastScrollY = 0, pendingScroll = 0;
	int scrollOffset;
	
	/**
	 * Null until the first successful load; dataHandler and taskHandler replace it, while
	 * deleteHandler empties it in place.
	 */
	ArrayList wordEntries = null;
	WordAdapter wordAdapter;
	
	/**
	 * Inflated in onCreateView and added as the list header in onActivityCreated; dataHandler
	 * attaches the adapter only when it exists.
	 */
	private View headerPlaceholder;
	View stickyView, placeholderView, progressView;
	
	/**
	 * lessonDetailLayout and deleteAllLayout trade places through translationX in delete mode; the
	 * rest are header buttons whose visibility depends on the list type.
	 */
	LinearLayout lessonDetailLayout, deleteAllLayout, playGameLayout, speakingLayout, deleteLayout, remindLayout, addLayout;
	
	/**
	 * Taken from the "item_id_alarm" argument and handed to the adapter before it is attached.
	 */
	int itemIdAlarm = -1;
	
	boolean isBusy = false;
	
	// - Speech
	boolean ttsReady = false;
	/**
	 * Usable only when ttsReady is also true, which the engine's asynchronous onInit sets.
	 */
	TextToSpeech tts = null;
	
	/**
	 * Registered on the application context in onCreate and removed from that same context in
	 * onDestroy.
	 */
	private BroadcastReceiver eventReceiver;
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Receives the result of loadWordList. Ids 0 and -1 leave the list as it is; any other id
	 * carries the word list in getData, which becomes the data of a new adapter rather than being
	 * pushed into the old one.
	 */
	Handler dataHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The task may finish after the fragment has left its activity, when its list view and
			// resources can no longer be used.
			if (getActivity() != null && isAdded()) {
				WebserviceMess wMess = (WebserviceMess) msg.obj;
				switch (wMess.getMessId()) {
					case 0:
						break;
					case -1:
						break;
					default:
						wordEntries = (ArrayList) wMess.getData();
						wordAdapter = new WordAdapter(getActivity(), wordEntries, WordListFragment.this);
						if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
							getListView().invalidateViews();
						}
						
						// Runs before the adapter is attached, so the header buttons and empty
						// message match the data as soon as the rows appear.
						updateEmptyState();
						
						// headerPlaceholder is assigned in onCreateView before that method starts
						// the first load, so loads started from there pass this check.
						if (headerPlaceholder != null) {
							setupListAdapter();
						}
						break;
				}
			}
			
			// Outside the attached check, so the spinner is hidden for ids 0 and -1 as well.
			if (progressView != null) {
				progressView.setVisibility(View.GONE);
			}
			
			// Returning false lets the Handler's own handleMessage run too; it is not overridden
			// here.
			return false;
		}
	});
	
	/**
	 * Receives the reply to runWebservice: the returned list replaces wordEntries while the
	 * existing adapter is kept, and the visible rows are redrawn.
	 */
	Handler taskHandler = new Handler(new Handler.Callback() {
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			if (getActivity() != null && isAdded()) {
				WebserviceMess wMess = (WebserviceMess) msg.obj;
				switch (wMess.getMessId()) {
					case 0:
						break;
					case -1:
						break;
					default:
						wordEntries = (ArrayList<BaseEntry>) wMess.getData();
						if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
							getListView().invalidateViews();
						}
						updateEmptyState();
						break;
				}
			}
			
			if (progressView != null) {
				progressView.setVisibility(View.GONE);
			}
			
			return false;
		}
	});
	
	/**
	 * Receives the reply to runDeleteAll; on success it leaves delete mode and empties wordEntries
	 * in place before refreshing the rows and header.
	 */
	Handler deleteHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (getActivity() != null && isAdded()) {
				WebserviceMess wMess = (WebserviceMess) msg.obj;
				switch (wMess.getMessId()) {
					case 0:
						break;
					case -1:
						break;
					default:
						// - Cập nhật lại UI
						slideToNormalMode();
						wordEntries.clear();
						
						// The adapter is notified on every version; from Honeycomb the visible
						// rows are also rebuilt.
						if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
							wordAdapter.notifyDataSetChanged();
						} else {
							wordAdapter.notifyDataSetChanged();
							getListView().invalidateViews();
						}
						
						updateEmptyState();
						break;
				}
			}
			
			if (progressView != null) {
				progressView.setVisibility(View.GONE);
			}
			
			return false;
		}
	});
	
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, which is why the lint warning is suppressed; the framework
		// attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment, null);
		// Kept as its own view because onActivityCreated adds it to the list as a header.
		headerPlaceholder = inflater.inflate(R.layout.header_placeholder, null);
		
		stickyView = view.findViewById(R.id.sticky);
		
		placeholderView = headerPlaceholder.findViewById(R.id.placeholder);
		progressView = view.findViewById(R.id.progressBar);
		emptyView = (TextView) view.findViewById(R.id.textNotEntry);
		
		lessonDetailLayout = (LinearLayout) view.findViewById(R.id.lnLessonDetailHeader);
		deleteAllLayout = (LinearLayout) view.findViewById(R.id.lnDeleteLayout);
		
		playGameLayout = (LinearLayout) view.findViewById(R.id.imgPlayGameHeaderLayout);
		speakingLayout = (LinearLayout) view.findViewById(R.id.imgSpeakingHeaderLayout);
		deleteLayout = (LinearLayout) view.findViewById(R.id.imgDeleteHeaderLayout);
		remindLayout = (LinearLayout) view.findViewById(R.id.imgRemindHeaderLayout);
		addLayout = (LinearLayout) view.findViewById(R.id.imgAddHeaderLayout);
		
		// Topic lists get the main colour behind both header bars and the sticky area, with white
		// button labels; user lists keep the layout's colours.
		if (listType == 1) {
			lessonDetailLayout.setBackgroundColor(getResources().getColor(R.color.main));
			deleteAllLayout.setBackgroundColor(getResources().getColor(R.color.main));
			view.findViewById(R.id.sticky).setBackgroundColor(getResources().getColor(R.color.main));
			
			((TextView)view.findViewById(R.id.tv_play_game)).setTextColor(getResources().getColor(R.color.white));
			((TextView)view.findViewById(R.id.tv_speaking)).setTextColor(getResources().getColor(R.color.white));
			((TextView)view.findViewById(R.id.tv_remind)).setTextColor(getResources().getColor(R.color.white));
		}
		
		view.findViewById(R.id.imgPlayGameHeaderLayout).setOnClickListener(this);
		view.findViewById(R.id.imgSpeakingHeaderLayout).setOnClickListener(this);
		view.findViewById(R.id.imgRemindHeaderLayout).setOnClickListener(this);
		view.findViewById(R.id.imgAddHeaderLayout).setOnClickListener(this);
		view.findViewById(R.id.imgDeleteHeaderLayout).setOnClickListener(this);
		
		// The inline listener set further down replaces this one, so a tap on delete-all opens the
		// confirmation dialog instead of going through onClick.
		view.findViewById(R.id.lnDeleteAll).setOnClickListener(this);
		// Leaving delete mode clears the saved delete-mode flag, then redraws the rows.
		view.findViewById(R.id.lnDeleteFinish).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				animateDeleteFinish(v);
				slideToNormalMode();
				// The adapter stays null until the first load succeeds, so there are no rows to
				// redraw before that.
				if (wordAdapter != null) {
					if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
						listView.invalidateViews();
					} else {
						wordAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		view.findViewById(R.id.lnDeleteAll).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				animateDeleteAll(v);
				showDeleteAllDialog();
			}
		});
		
		// User lists hide the remind button and topic lists hide the delete button; any other type
		// keeps all five.
		switch (listType) {
			// - User list
			case 2:
				view.findViewById(R.id.imgRemindHeaderLayout).setVisibility(View.GONE);
				break;
			case 1:
				view.findViewById(R.id.imgDeleteHeaderLayout).setVisibility(View.GONE);
				break;
		}
		
		// Before layout getWidth() returns 0, so this leaves the bar at its laid-out position; the
		// slide animators move it by the full screen width instead.
		deleteAllLayout.setTranslationX(deleteAllLayout.getWidth());
		
		// The reply is posted to a main-thread Handler, so it is handled only after the current
		// lifecycle callbacks return, by which point onActivityCreated has set listView.
		loadWordList();
		
		return view;
	}
	
	@SuppressWarnings("unchecked")
	final void loadWordList() {
		if (!isAdded() || getActivity() == null) {
			return;
		}
		
		WebserviceMess wMess = new WebserviceMess();
		switch (listType) {
			case 2:
				wMess.setMessId(6);
				break;
			case 1:
				// getArguments() must not be null here; "id" is read again on every reload.
				if (getArguments().containsKey("id")) {
					topicId = getArguments().getInt("id");
				}
				wMess.setMessId(4);
				wMess.setData(new int[] { classId, topicId });
				break;
		}
		
		// The result goes to dataHandler.
		LessonLoadTask task = new LessonLoadTask(getActivity(), dataHandler, wMess);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
	}
	
	/**
	 * Sends the whole current list with the given id; the reply arrives in taskHandler, and the
	 * processing message is shown meanwhile.
	 */
	private void runWebservice(int messId) {
		WebserviceMess wMess = new WebserviceMess();
		wMess.setMessId(messId);
		wMess.setData(wordEntries);
		LessonLoadTask task = new LessonLoadTask(getActivity(), taskHandler, wMess);
		task.setProgressMessage("", R.string.processing);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
	}
	
	/**
	 * Needs at least one word; the entries are encoded into a single extra for the speaking
	 * screen.
	 */
	private void startSpeakingActivity() {
		if (wordEntries != null && wordEntries.size() > 0) {
			if (listType == 1) {
				// The report level is set from classId for topic lists only.
				ReportReceiver.setLevel(classId);
			}
			Intent intent = new Intent(getActivity(), SpeakingActivity.class);
			intent.putExtra("EXTRA_TITLE", listName);
			intent.putExtra("PUT_DATA_COLOR_HEADER", getResources().getColor(R.color.main));
			intent.putExtra("EXTRA_WORD_ENTRIES_DATA", EntryEncoder.encode(wordEntries));
			getActivity().startActivity(intent);
		} else {
			DialogUtils.showDialog(R.string.error_title, R.string.error, getActivity());
		}
	}
	
	/**
	 * Does no size check itself; onClick requires five or more words before calling it.
	 */
	final void startGameActivity() {
		if (listType == 1) {
			ReportReceiver.setLevel(classId);
		}
		
		Intent intent = new Intent(getActivity(), GameHomeActivity.class);
		intent.putExtra("WORD_ENTRIES_DATA", EntryEncoder.encode(wordEntries));
		
		intent.putExtra("type", listType);
		intent.putExtra("name", listName);
		intent.putExtra("id", topicId);
		
		intent.putExtra("ad_full", "ca-app-pub-0000000000000000/0000000000");
		intent.putExtra("font_size", 30);

		// One on/off flag per game, six in all; the sixth starts off and is turned on only when
		// classId is 13.
		int[] onOffGame = new int[] { 1, 1, 1, 1, 1, 0 };
		String[] topicTitles = getResources().getStringArray(R.array.topic);
		String[] topicIds = getResources().getStringArray(R.array.topic_id);

		// Builds the topic entries from two parallel string arrays, so topic_id must have at least
		// as many entries as topic, each parsing as an int.
		ArrayList<BaseEntry> topicList = new ArrayList<BaseEntry>();
		for (int i = 0; i < topicTitles.length; i++) {
			BaseEntry entry = new BaseEntry();
			entry.setTitle(topicTitles[i]);
			entry.setId(Integer.parseInt(topicIds[i]));
			topicList.add(entry);
		}
		
		// Starts from a lock message per game and blanks the message of each unlocked game. Games
		// 0 to 2 unlock with a score of 0 or more on topics 0 to 2; games 3 and 4 need 15 or more
		// on topics 3 and 4. A score of 12 on topic 3 keeps game 3's message, so at least five
		// topics are needed.
		String[] gameLockMess = getActivity().getResources().getStringArray(R.array.game_lock_array);

		if (LessonScores.getInt(getActivity(), topicList.get(0).getId()) >= 0) {
			gameLockMess[0] = "";
		}
		if (LessonScores.getInt(getActivity(), topicList.get(1).getId()) >= 0) {
			gameLockMess[1] = "";
		}
		if (LessonScores.getInt(getActivity(), topicList.get(2).getId()) >= 0) {
			gameLockMess[2] = "";
		}
		if (LessonScores.getInt(getActivity(), topicList.get(3).getId()) >= 15) {
			gameLockMess[3] = "";
		}
		if (LessonScores.getInt(getActivity(), topicList.get(4).getId()) >= 15) {
			gameLockMess[4] = "";
		}

		if (classId == 13) {
			onOffGame[5] = 1;
		}

		intent.putExtra("ON_OFF_GAME", onOffGame);
		intent.putExtra("ON_OFF_GAME_MESS", gameLockMess);

		startActivity(intent);
	}
	
	/**
	 * Like the other animate methods, installs a fresh cross-fading TransitionDrawable on every
	 * tap and starts it over 400 ms, so repeated taps restart the effect instead of toggling it.
	 */
	private void animateRemindHeader(View v) {
		ImageView img = (ImageView) v.findViewById(R.id.imgRemindHeader);
		TransitionDrawable transition = (TransitionDrawable) getResources().getDrawable(R.drawable.transition_remind);
		transition.setCrossFadeEnabled(true);
		img.setImageDrawable(transition);
		TransitionDrawable drawable = (TransitionDrawable) img.getDrawable();
		drawable.reverseTransition(400);
	}
	
	private void animatePlayGameHeader(View v) {
		ImageView img = (ImageView) v.findViewById(R.id.imgPlayGameHeader);
		TransitionDrawable transition = (TransitionDrawable) getResources().getDrawable(R.drawable.transition_play_game);
		transition.setCrossFadeEnabled(true);
		img.setImageDrawable(transition);
		TransitionDrawable drawable = (TransitionDrawable) img.getDrawable();
		drawable.reverseTransition(400);
	}
	
	private void animateSpeakingHeader(View v) {
		ImageView img = (ImageView) v.findViewById(R.id.imgSpeakingHeader);
		TransitionDrawable transition = (TransitionDrawable) getResources().getDrawable(R.drawable.transition_speaking);
		transition.setCrossFadeEnabled(true);
		img.setImageDrawable(transition);
		TransitionDrawable drawable = (TransitionDrawable) img.getDrawable();
		drawable.reverseTransition(400);
	}
	
	private void animateAddHeader(View v) {
		ImageView img = (ImageView) v.findViewById(R.id.imgAddHeader);
		TransitionDrawable transition = (TransitionDrawable) getResources().getDrawable(R.drawable.transition_add_word);
		transition.setCrossFadeEnabled(true);
		img.setImageDrawable(transition);
		TransitionDrawable drawable = (TransitionDrawable) img.getDrawable();
		drawable.reverseTransition(400);
	}
	
	private void animateDeleteHeader(View v) {
		ImageView img = (ImageView) v.findViewById(R.id.imgDeleteHeader);
		TransitionDrawable transition = (TransitionDrawable) getResources().getDrawable(R.drawable.transition_delete);
		transition.setCrossFadeEnabled(true);
		img.setImageDrawable(transition);
		TransitionDrawable drawable = (TransitionDrawable) img.getDrawable();
		drawable.reverseTransition(400);
	}
	
	final void animateDeleteFinish(View v) {
		ImageView img = (ImageView) v.findViewById(R.id.imgDeleteFinish);
		TransitionDrawable transition = (TransitionDrawable) getResources().getDrawable(R.drawable.transition_delete_finish);
		transition.setCrossFadeEnabled(true);
		img.setImageDrawable(transition);
		TransitionDrawable drawable = (TransitionDrawable) img.getDrawable();
		drawable.reverseTransition(400);
	}
	
	final void animateDeleteAll(View v) {
		ImageView img = (ImageView) v.findViewById(R.id.imgDeleteAll);
		TransitionDrawable transition = (TransitionDrawable) getResources().getDrawable(R.drawable.transition_delete);
		transition.setCrossFadeEnabled(true);
		img.setImageDrawable(transition);
		TransitionDrawable drawable = (TransitionDrawable) img.getDrawable();
		drawable.reverseTransition(400);
	}
	
	private class EventReceiver2 extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
		}
		
		public EventReceiver2(WordListFragment wordListFragment) {
			super();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Missing keys give 0 or null, and a type of 0 matches neither list type in the switch
		// statements.
		listType = getArguments().getInt("type");
		listName = getArguments().getString("name");
		itemIdAlarm = getArguments().getInt("item_id_alarm");
		classId = getArguments().getInt("EXTRA_PUT_CLASS");
		
		eventReceiver = new EventReceiver2(this);
		
		// Registered on the application context for the "my-event" action; its onReceive does
		// nothing.
		getActivity().getApplicationContext().registerReceiver(eventReceiver, new IntentFilter("my-event"));
		
		LessonScores.putBoolean(getActivity(), 1, false);
		LessonScores.putBoolean(getActivity(), 2, false);
	}
	
	@Override
	public void onDestroy() {
		// The receiver is removed from the application context it was registered on; nulling it
		// prevents a second unregister.
		if (eventReceiver != null && getActivity() != null) {
			getActivity().getApplicationContext().unregisterReceiver(eventReceiver);
			eventReceiver = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Removing the divider drawable and then setting a height keeps a plain gap of
		// item_list_padding between rows.
		int dividerHeight = getResources().getDimensionPixelSize(R.dimen.item_list_padding);
		
		listView = (QuickReturnListView) getListView();
		listView.setDivider(null);
		listView.setDividerHeight(dividerHeight);
		// The transparent selector hides the pressed-row highlight.
		listView.setSelector(new ColorDrawable(0x00000000));
		listView.setScrollBarStyle(QuickReturnListView.SCROLLBARS_OUTSIDE_OVERLAY);
		
		// - Tạo khoảng trống ở footer.
		TextView footView = new TextView(getActivity());
		// A 5-pixel footer leaves room below the last row.
		footView.setHeight(5);
		listView.addFooterView(footView);
		
		// Added here, before setupListAdapter calls setAdapter; older platform versions reject
		// header views added after an adapter is set.
		listView.addHeaderView(headerPlaceholder);
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Paired with shutdownTts in onDetach, so the engine exists only while the fragment is
		// attached.
		initTts();
		super.onAttach(activity);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgPlayGameHeaderLayout:
				animatePlayGameHeader(v);
				// Games need at least five words. A list that has not loaded yet is stopped too.
				if (wordEntries == null || wordEntries.size() < 5) {
					DialogUtils.showDialog(R.string.error_title, R.string.error_game, getActivity());
				} else {
					// With no dictionary chosen, the dictionary popup opens first and the game
					// starts when it is dismissed, whether or not a result was added.
					if (LibSettings.getDictionarySetting(getActivity()).equals("")) {
						PopupDictionaryActivity.show(getActivity(), new PopupDictionaryActivity.ResultActionListener() {
							@Override
							public void onResultAdded() {
							}
							
							@Override
							public void onDismmis() {
								startGameActivity();
							}
						}, true, true);
					} else {
						startGameActivity();
					}
				}
				break;
			case R.id.imgSpeakingHeaderLayout:
				animateSpeakingHeader(v);
				startSpeakingActivity();
				break;
			case R.id.imgRemindHeaderLayout:
				animateRemindHeader(v);
				// Asks for confirmation first; OK sends the whole list with the all-remembered
				// code, and the reply arrives in taskHandler.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
				builder.setTitle(R.string.app_name/* title */);
				builder.setMessage(R.string.remind_add_all_ask);
				builder.setCancelable(true);
				builder.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						runWebservice(Constants.MESS_CODE_ALL_WORD_REMEMBERED);
					}
				});
				builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
				break;
			case R.id.imgAddHeaderLayout:
				animateAddHeader(v);
				Intent intent = new Intent(getActivity(), EditWordActivity.class);
				intent.putExtra("EXTRA_PUT_TYPE_ADD_WORD", true);
				startActivity(intent);
				break;
			case R.id.imgDeleteHeaderLayout:
				animateDeleteHeader(v);
				
				// Delete mode is entered only after a load has created the adapter.
				if (wordAdapter != null) {
					slideToDeleteMode();
					wordAdapter.notifyDataSetChanged();
				}
				break;
		}
	}
	
	/**
	 * Over 500 ms the lesson header slides left by the screen width while the delete bar slides in
	 * from the right; on a 1080-pixel screen the header moves 0 to -1080 and the bar 1080 to 0.
	 * The mode is also saved under KEY_DELETE_MODE.
	 */
	private void slideToDeleteMode() {
		int displayWidth = AdHelper.getScreenWidth(getActivity());
		
		// - lessonDetailLayout
		ObjectAnimator animLeft = ObjectAnimator.ofFloat(lessonDetailLayout, "translationX", 0, -displayWidth);
		animLeft.setDuration(500);
		animLeft.start();
		
		// - deleteAllLayout
		ObjectAnimator animRight = ObjectAnimator.ofFloat(deleteAllLayout, "translationX", displayWidth, 0);
		animRight.setDuration(500);
		animRight.start();
		
		LessonScores.putBoolean(getActivity(), MainActivity.KEY_DELETE_MODE, true);
	}
	
	/**
	 * The start values are fixed at the delete-mode positions, so the views jump there first and
	 * then animate back to normal.
	 */
	final void slideToNormalMode() {
		int displayWidth = AdHelper.getScreenWidth(getActivity());
		
		// - lessonDetailLayout
		ObjectAnimator animLeft = ObjectAnimator.ofFloat(lessonDetailLayout, "translationX", -displayWidth, 0);
		animLeft.setDuration(500);
		animLeft.start();
		
		// - deleteAllLayout
		ObjectAnimator animRight = ObjectAnimator.ofFloat(deleteAllLayout, "translationX", 0, displayWidth);
		animRight.setDuration(500);
		animRight.start();
		
		LessonScores.putBoolean(getActivity(), MainActivity.KEY_DELETE_MODE, false);
	}
	
	@Override
	public void onDetach() {
		shutdownTts();
		super.onDetach();
	}
	
	/**
	 * Created only while an activity is present and not finishing; a failure is logged and leaves
	 * tts null, so speech then does nothing.
	 */
	private void initTts() {
		if (getActivity() != null && !getActivity().isFinishing()) {
			try {
				tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
					@Override
					public void onInit(int status) {
						ttsReady = status == TextToSpeech.SUCCESS;
					}
				});
			} catch (Exception ex) {
				Log.e("TTS", "initializeTTS : " + ex.toString());
			}
		}
	}
	
	/**
	 * Errors from shutdown are ignored, and tts is nulled either way, so later speak requests are
	 * skipped.
	 */
	private void shutdownTts() {
		if (tts != null) {
			try {
				tts.shutdown();
			} catch (Exception ex) {
			}
			tts = null;
		}
	}
	
	/**
	 * Reloads the list after 400 ms on the main thread; attachment is checked now, and
	 * loadWordList checks it again when the delayed call runs.
	 */
	public void scheduleDelayedRefresh() {
		if (!isAdded() || getActivity() == null) {
			return;
		}
		
		Handler hd = new Handler();
		hd.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadWordList();
			}
		}, 400);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	}
	
	@Override
	public void speakUsLocale(String text) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			if (text != null && ttsReady && tts != null) {
				try {
					// A negative availability code means US English is missing or unsupported, in
					// which case the engine speaks in its current language; QUEUE_FLUSH drops any
					// queued speech, so a new word cuts off the one playing.
					if (tts.isLanguageAvailable(Locale.US) >= 0) {
						tts.setLanguage(Locale.US);
					}
					
					tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
				} catch (Exception ex) {
					Log.e("TTS", "speakUSLocale : " + ex.toString());
				}
			}
		}
	}
	
	@SuppressLint("NewApi")
	protected void updateEmptyState() {
		// isDestroyed exists only from API 17, hence the version check and the NewApi suppression.
		if (getActivity() == null || getActivity().isFinishing() || (Build.VERSION.SDK_INT >= 17 && getActivity().isDestroyed())) {
			return;
		}
		
		// An empty list shows the message and hides the whole sticky header.
		if (wordEntries.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			stickyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			stickyView.setVisibility(View.VISIBLE);
			
			// Topic lists only switch on the game button here; other buttons keep the visibility
			// chosen in onCreateView.
			switch (listType) {
				case 1:
					playGameLayout.setVisibility(View.VISIBLE);
					break;
				case 2:
					deleteLayout.setVisibility(View.VISIBLE);
					playGameLayout.setVisibility(View.VISIBLE);
					remindLayout.setVisibility(View.GONE);
					addLayout.setVisibility(View.VISIBLE);
					break;
			}
		}
	}
	
	public void resetScrollState() {
		scrollY = 0;
		// Marks the list's scroll position as needing recomputation.
		listView.setScrollYIsComputed(false);
		scrollDelta = 0;
	}
	
	/**
	 * Attaches wordAdapter, fading the list in only when no adapter was set before, so reloads
	 * swap data without the fade.
	 */
	protected void setupListAdapter() {
		Animation animation;
		
		if (listView.getAdapter() == null) {
			animation = new AlphaAnimation(0, 1);
			animation.setDuration(500);
			animation.setFillBefore(false);
			animation.setFillAfter(true);
			listView.startAnimation(animation);
		}
		
		// Set before setAdapter so the first rows drawn already know the alarm item.
		wordAdapter.setAlarmItemId(itemIdAlarm);
		
		listView.setAdapter(wordAdapter);
		// Removes itself on the first layout, so resetScrollState runs once per call, after the
		// new rows are laid out; the removal method was renamed in Jelly Bean.
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
					listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				
				resetScrollState();
			}
		});
		
		// Hides the spinner one second later, and only if the fragment is still added.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isAdded()) {
					progressView.setVisibility(View.GONE);
				}
			}
		}, 1000);
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (isAdded()) {
					// Any state other than a finger-driven scroll, idle or fling, marks the scroll
					// position for recomputation.
					if (scrollState != SCROLL_STATE_TOUCH_SCROLL) {
						listView.setScrollYIsComputed(false);
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * OK dismisses the dialog and starts runDeleteAll; cancel only dismisses it.
	 */
	protected void showDeleteAllDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.delete_add_all_ask);
		builder.setCancelable(true);
		builder.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				runDeleteAll();
			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	/**
	 * Topic lists leave the switch without starting the task; user lists send id 10, and any other
	 * type sends the message with no id set, with the reply arriving in deleteHandler.
	 */
	protected void runDeleteAll() {
		WebserviceMess wMess = new WebserviceMess();
		LessonLoadTask task = new LessonLoadTask(getActivity(), deleteHandler, wMess);
		
		switch (listType) {
			case 1:
				break;
			case 2:
				wMess.setMessId(10);
				// falls through: only the user list is cleared
			default:
				// The processing message is shown while the delete request runs.
				task.setProgressMessage("", R.string.processing);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
				break;
		}
	}
}
