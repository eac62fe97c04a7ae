/*
 * Shows the chat home screen with three level entries and a history entry, and asks a chat server
 * for per-level online counts on every resume. onResume checks the network, calls getOnlineNumber
 * and manages one reusable interstitial ad. The server reply fills in the counts, saves the chat
 * server address through UtilRefs, shows rating stats for logged-in users and may raise an update
 * alert once. Tapping a level needs the login state that onResume caches. The tap then either
 * opens ChatFilterActivity for a result, which onActivityResult turns into a room, or opens
 * RoomChatActivity directly. A failed or empty reply shows a toast and closes the screen.
 */
package com.elvetra.libs.chat;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.elvetra.libs.R;
import com.elvetra.libs.utils.AppUtils;
import com.elvetra.libs.utils.DialogUtils;
import com.elvetra.libs.utils.LogUtils;
import com.elvetra.libs.common.AdsHelper;
import com.elvetra.libs.common.OnlineNumberTask;
import com.elvetra.libs.entry_account.UserData;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MainChatActivity extends Activity {
	public static final String TAG = "MainChatActivity";
	/**
	 * Request codes for ChatFilterActivity, one per level; onActivityResult acts only on these
	 * three.
	 */
	public static final int REQUEST_CODE_FIND_BEGINER = 1;
	public static final int REQUEST_CODE_FIND_INTERMEDIATE = 2;
	public static final int REQUEST_CODE_FIND_ADVANDCE = 3;
	
	private View vBeginner;
	private View vIntermediate;
	private View vAdvanced;
	private View vHistory;
	/**
	 * Refreshed in every onResume, so a login made on another screen takes effect when this one
	 * comes back.
	 */
	private boolean isLogin;
	
	/**
	 * Set by showUpdateAlert so that replies fetched on later resumes do not raise the alert again
	 * for this instance.
	 */
	boolean isUpdateAlertShowed = false;
	
	/**
	 * True sends level taps through ChatFilterActivity; false opens the room directly unless
	 * AdsHelper.isChatLimited says otherwise.
	 */
	private boolean needToAskInappPurchase = true;
	/**
	 * Null until initFullAds builds one, and reset to null after showing so the next initFullAds
	 * loads a fresh ad.
	 */
	private InterstitialAd interstitial = null;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, so the action bar is requested and hidden
		// here first.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
        	getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        	ActionBar actionBar = getActionBar();
            if (actionBar != null)
            	actionBar.hide();
        }
		setContentView(R.layout.activity_main_chat);
		
		// Stays hidden until a successful server reply confirms a logged-in user.
		findViewById(R.id.history).setVisibility(View.GONE);
		
		AppUtils.setStatusBarBackground(R.color.background_status_bar, this);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			int statusBarHeight = AppUtils.getStatusBarHeight(this);
			FrameLayout header = (FrameLayout) findViewById(R.id.header);
			// Adds the status bar height to both the header height and its top padding, so the
			// header content keeps its own height below the bar; for example, a header of 48 with
			// a bar of 24 becomes 72 tall with 24 of top padding.
			if(header.getLayoutParams() != null){
				header.getLayoutParams().height += statusBarHeight;
			}
			header.setPadding(0, statusBarHeight, 0, header.getPaddingBottom());
		}
		
		// Defaults to true when the extra is absent, and one specific package name always turns it
		// off.
		needToAskInappPurchase = getIntent().getBooleanExtra("needToAskInappPurchase", true);
		if(getPackageName().equals("com.elvetra.phatamtienganh")){
			needToAskInappPurchase = false;
		}
		TextView txtTitle = (TextView) findViewById(R.id.tv_title_header);
		txtTitle.setText(R.string.chat);
		View imgBack = findViewById(R.id.img_back_header);
		
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		vBeginner = findViewById(R.id.beginer);
		vIntermediate = findViewById(R.id.intermediate);
		vAdvanced = findViewById(R.id.advanced);
		vHistory = findViewById(R.id.history);
		
		// The three listeners pass 1, 2 and 3 to onLevelClick, which maps each to a filter request
		// code.
		vBeginner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onLevelClick(1);
			}
		});
		
		vIntermediate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onLevelClick(2);
			}
		});
		
		vAdvanced.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onLevelClick(3);
			}
		});
		
		vHistory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(MainChatActivity.this, HistoryActivity.class);
					startActivity(intent);
			}
		});
	}
	
	
	/**
	 * Runs OnlineNumberTask on a background executor; the Handler below receives the reply and
	 * either fills the screen or closes it.
	 */
	@SuppressLint("NewApi")
	private void getOnlineNumber() {
		OnlineNumberTask task = new OnlineNumberTask();
		Handler mHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				// A reply can arrive after the user has left, and nothing is touched then.
				if(isFinishing()){
					return false;
				}
				
				JSONObject json = (JSONObject) msg.obj;
				if(json != null) {
					LogUtils.log(TAG, json.toString());
					try {
						int code = json.getInt("code");
						// A code other than 200, or a missing key throwing below, falls through to
						// the server-error toast and finish.
						if(code == 200) {
							int l1 = json.getJSONObject("data").getInt("level_1");
							int l2 = json.getJSONObject("data").getInt("level_2");
							int l3 = json.getJSONObject("data").getInt("level_3");
							int isNeedUpdate = json.getJSONObject("data").getJSONObject("version").getInt("status");
							int lastedVersion = json.getJSONObject("data").getJSONObject("version").getInt("lasted");
							String chatUrl = json.getJSONObject("data").getString("server");
							// Saves the reply's server address before any view is updated.
							UtilRefs util = new UtilRefs(MainChatActivity.this);
							util.setServerChatURL(chatUrl);
							
								((TextView)findViewById(R.id.tvOnlineL1)).setText(l1+"");
								((TextView)findViewById(R.id.tvOnlineL2)).setText(l2+"");
								((TextView)findViewById(R.id.tvOnlineL3)).setText(l3+"");
								
								if(UserData.isLogin(MainChatActivity.this)){
									findViewById(R.id.history).setVisibility(View.VISIBLE);
									// The rating fields are optional; any failure here is
									// swallowed, so the progress bars still hide and the update
									// check still runs.
									try {
										TextView tv_total_chat_rating = (TextView)findViewById(R.id.tv_total_chat_rating);
										TextView tv_averate_star = (TextView)findViewById(R.id.tv_averate_star);
										int total_chat_rating = json.getJSONObject("data").optInt("total_chat_rating");
										UserData.set_total_chat_rating(MainChatActivity.this, total_chat_rating);
										tv_total_chat_rating.setText(getString(R.string.total_chat_rating, total_chat_rating));
										// The average-star line appears only when at least one
										// rating exists; zero ratings hides it.
										if(total_chat_rating>0){
											double averate_star = json.getJSONObject("data").optDouble("averate_star");
											UserData.set_averate_star(MainChatActivity.this, (float) averate_star);
											tv_averate_star.setText(getString(R.string.averate_star, averate_star));
											tv_averate_star.setVisibility(View.VISIBLE);
										} else {
											tv_averate_star.setVisibility(View.GONE);
										}
									} catch(Exception e){
										
									}
								} else {
									findViewById(R.id.history).setVisibility(View.GONE);
								}
								findViewById(R.id.progressBarOnlineL1).setVisibility(View.INVISIBLE);
								findViewById(R.id.progressBarOnlineL2).setVisibility(View.INVISIBLE);
								findViewById(R.id.progressBarOnlineL3).setVisibility(View.INVISIBLE);
								
								
								// Status 1 raises the mandatory alert. Status 0 with a latest
								// version other than 3, the value sent as version, raises the
								// optional one. For example, status 0 with lasted 4 gives the
								// optional alert, while status 0 with lasted 3 shows nothing.
								if(!isUpdateAlertShowed){
									if(isNeedUpdate == 0 && lastedVersion!=3){
										showUpdateAlert(false);
									}
									
									if(isNeedUpdate == 1){
										showUpdateAlert(true);
										return false;
									}
								}
								return false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				} else {
					// A null reply also closes the screen once the toast's callback fires.
					LogUtils.log(TAG, "json = null");
					DialogUtils.showToastWithCallback(R.string.server_error, MainChatActivity.this, new Handler(new Handler.Callback() {
						
						@Override
						public boolean handleMessage(Message msg) {
							if(isFinishing()){
								return false;
							}
							finish();
							return false;
						}
					}));
					return false;
				}
				
				// Reached for non-200 codes or parse exceptions.
				DialogUtils.showToastWithCallback(R.string.server_error, MainChatActivity.this, new Handler(new Handler.Callback() {
					
					@Override
					public boolean handleMessage(Message msg) {
						if(isFinishing()){
							return false;
						}
						finish();
						return false;
					}
				}));
				return false;
			}
		});
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		
		// Same number the update check compares lasted against.
		int appversion = 3;
		params.add(new BasicNameValuePair("version", Integer.toString(appversion)));
		UserData user = UserData.getUserData(this);
		// Anonymous users send only the version.
		if(user!=null){
			params.add(new BasicNameValuePair("user_id", user.userId));
		}
		task.setHandler(mHandler);
		task.setParams(params);
		task.setTimeout(4);
		task.setUrl("https://chat.example/v2/chat/online");
		// From HONEYCOMB on, AsyncTask.execute runs tasks one at a time, so the thread pool keeps
		// this request from waiting behind other tasks.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
		    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
		    task.execute();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult("+requestCode+","+resultCode+","+data);
		// Cancelled filter screens and other request codes are ignored. initFullAds runs first so
		// an ad can load while the user is in the room.
		if (resultCode == Activity.RESULT_OK && (requestCode ==  REQUEST_CODE_FIND_BEGINER || requestCode == REQUEST_CODE_FIND_INTERMEDIATE || requestCode == REQUEST_CODE_FIND_ADVANDCE ) ) {
			initFullAds();
			startRoomChat(data);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isLogin = UserData.isLogin(this);
		
		// check network works or not
		if (!AppUtils.isNetworkAvailable(this)) {
			// The toast's callback finishes the activity, and the early return means no server
			// call or ad work happens without a network.
			DialogUtils.showToastWithCallback(R.string.error_no_network,
					MainChatActivity.this, new Handler(new Handler.Callback() {

						@Override
						public boolean handleMessage(Message msg) {
							if (isFinishing()) {
								return false;
							}
							finish();
							return false;
						}
					}));
			
			return;
		}
		
		// Runs on every resume, so counts and update status refresh each time the screen returns.
		getOnlineNumber();

		if (!AdsHelper.isPremium(this)) {
			// A loaded ad is shown at most once, and only when AdsHelper.canShowInterstitial
			// allows it; markInterstitialShown records the showing for later checks.
			if (interstitial != null) {
	            if (interstitial.isLoaded()) {
	            	if(AdsHelper.canShowInterstitial(this)){
	            		interstitial.show();
	            		interstitial = null;
	            		AdsHelper.markInterstitialShown(this);
	            	}
	            	
	            }
	        }
			
			// Loads a new ad when the last one was shown or none exists, and does nothing while
			// one is still pending.
			initFullAds();
		}
	}

	/**
	 * Checks the cached isLogin, then routes by needToAskInappPurchase; a level matching neither
	 * the beginner nor the intermediate constant gets the advanced request code.
	 */
	final void onLevelClick(int level) {
		if (!isLogin) {
			askSignInAlert(this);
			return;
		}
		
		if (needToAskInappPurchase) {
			Intent intent = new Intent(this, ChatFilterActivity.class);
			intent.putExtra(ChatDef.EXTRA_NAME_LEVEL, level);
			if (level == ChatDef.CHAT_LEVEL_BEGINNER) {
				startActivityForResult(intent, REQUEST_CODE_FIND_BEGINER);
			} else if (level == ChatDef.CHAT_LEVEL_INTERMEDIATE) {
				startActivityForResult(intent, REQUEST_CODE_FIND_INTERMEDIATE);
			} else
				startActivityForResult(intent, REQUEST_CODE_FIND_ADVANDCE);
		} else {
			if(AdsHelper.isChatLimited(MainChatActivity.this)){
				showLimitedAlert();
			} else {
				// Builds an intent holding only the level, the same form startRoomChat copies from
				// a filter result.
				Intent data = new Intent();
				data.putExtra(ChatDef.EXTRA_NAME_LEVEL, level);
				startRoomChat(data);
			}
		}
	}
	
	/**
	 * Marks the alert as shown before building it. The dialog is not cancelable, so only a button
	 * closes it, and the negative label and listener both depend on isMustUpdate.
	 */
	@SuppressLint("NewApi")
	final void showUpdateAlert(final boolean isMustUpdate){
		Log.d("dev", "private void showUpdateAlert(final boolean isMustUpdate) {");
		isUpdateAlertShowed = true;
		AlertDialog.Builder builder ;
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(MainChatActivity.this);
		} else {
			builder = new AlertDialog.Builder(MainChatActivity.this,
					AlertDialog.THEME_HOLO_LIGHT);
		}
		/* Setting Dialog Title */
		builder.setTitle(R.string.app_name);
		/* Setting Dialog Message */
		builder.setMessage(isMustUpdate?R.string.chat_must_update:R.string.chat_no_need_update);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Hands this app's own package name to AppUtils.rateApp.
				AppUtils.rateApp(MainChatActivity.this, getPackageName());
				dialog.dismiss();
			}
		});
		
		builder.setNegativeButton(isMustUpdate?android.R.string.cancel:R.string.later, new UpdateAlertNegativeListener(this, isMustUpdate));	

		builder.setCancelable(false);
		/* Showing the Alert Messages */
		builder.show();
	}
	
	/**
	 * data holds only the level when opened directly. Otherwise the filter-screen extras are
	 * copied into the room intent.
	 */
	private void startRoomChat(Intent data) {
		// Checked again because the network may drop between the resume and the tap or filter
		// result.
		if (!AppUtils.isNetworkAvailable(this)) {
			DialogUtils.showToast(R.string.error_no_network, this);
			return;
		}

			Intent intent = new Intent(MainChatActivity.this, RoomChatActivity.class);

			if (data != null) {
				intent.putExtras(data);
			}
			
			startActivity(intent);
	}
	
	/**
	 * A null context shows nothing; both button listeners also receive this activity.
	 */
	@SuppressLint("NewApi")
	public void askSignInAlert(final Context context) {
		if (context != null) {
			AlertDialog.Builder builder ;
			
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				builder = new AlertDialog.Builder(context);
			} else {
				builder = new AlertDialog.Builder(context,
						AlertDialog.THEME_HOLO_LIGHT);
			}
			
			builder.setTitle(R.string.app_name);
			builder.setMessage(R.string.you_are_must_login);
			builder.setPositiveButton(android.R.string.ok,
					new SignInAlertPositiveListener(this, context));
			builder.setNegativeButton(android.R.string.cancel,
					new SignInAlertNegativeListener(this));
			
			builder.show();
		}
	}
	
	/**
	 * Informational only: OK just dismisses it, and since it is cancelable, back also closes it.
	 */
	@SuppressLint({ "NewApi", "InlinedApi" })
	protected void showLimitedAlert() {
		AlertDialog.Builder builder;
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			builder = new AlertDialog.Builder(this);
		} else {
			builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		}

		String message = getString(R.string.limited_chat_alert);
		builder.setTitle(R.string.app_name);
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(true);
		/* Showing the Alert Messages */
		builder.show();
	}
	
	/**
	 * Premium users never get an ad object; otherwise at most one exists, and it starts loading at
	 * once so it may be ready by the next onResume.
	 */
	private void initFullAds() {
    	if(!AdsHelper.isPremium(this)){
    		if(interstitial == null){
        		interstitial = new InterstitialAd(this);
        		interstitial.setAdUnitId(getString(R.string.ad_full));
        		AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
        	}
    	}
    	
    }
}
