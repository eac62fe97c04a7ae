/*
 * Hosts the main tabbed pager, a popup search presenter and a favourites broadcast receiver, and
 * decides what a back press does. onCreate builds the pager and one text tab per page, registers
 * the receiver for "add_favorite", loads the banner when ads are allowed and opens page 1 when
 * launched with an "item_id_alarm" extra. A back press either launches a house ad through
 * PopupAdsActivity with request code 1114, whose result then finishes this activity in
 * onActivityResult, or finishes directly. onDestroy unregisters the receiver and destroys the
 * presenter created in onCreate.
 */
package com.elvetra.english.vocabulary;

import D2.ResumeRunnable;

import E2.AdTimer;
import E2.WordSplitter;
import E2.ActivityTheme;

import Z.FavoriteReceiver;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.astuetz.b;
import com.elvetra.libs.ads.PopupAdsActivity;
import com.elvetra.libs.entry.AdEntry;

import java.io.File;
import java.util.ArrayList;

import s2.DefaultTabListener;
import s2.DialogClickListener;
import s2.MainClickListener;
import s2.MainPagerAdapter;

import w2.PopupSearchPresenter;

import x2.LessonFragment;
import x2.SectionPager;

import a.AppSourceHelper;

public class MainActivity extends SocialActivity {

	public SectionPager pagerAdapter;
	public View vietnameseView;
	public ImageView closeButton;
	public View hiddenView;

	public LessonFragment fragment;
	public ViewGroup container;
	public PopupSearchPresenter popupManager;
	/**
	 * -1 means the activity was not started from a notification.
	 */
	public int pendingItemId = -1;

	/**
	 * Static, so it is shared by all instances. Once any launch comes from a notification, it
	 * stays 1 for the life of the process.
	 */
	public static int fromAlarm = 0;
		
	public final FavoriteReceiver favoriteReceiver = new FavoriteReceiver(2);

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Whatever result the popup ad returns, this activity finishes, so a back press that shows
		// an ad closes the app screen once the ad returns.
		if (1114 == requestCode) {
			finish();
		}
	}

	@Override
	public final void finish() {
		PopupSearchPresenter.clearCache();
		super.finish();
	}

	@Override
	public final void onBackPressed() {
		// When the word database is not ready, "allword.db" is looked up and its path and length
		// are logged. The file is deleted while the message string is being built, and the message
		// records whether the delete succeeded.
		if (!PopupSearchPresenter.isDatabaseReady(this)) {
			File dbPath;
			synchronized ("TextDBV2") {
				dbPath = WordSplitter.getDbFile(this, "data", "allword.db");
			}

			String message = "TextDBV2 not exist\n"
					+ (dbPath == null ? "null (-1)" : (dbPath.getAbsolutePath() + "\n" + '#' + dbPath.length())) + "\n"
					+ (dbPath != null ? (dbPath.delete() ? "delete db success" : "delete db fail") : "");

			WordSplitter.logMessage(this, "MainActivity", message);
		}

		if (!AppSourceHelper.isAdFree(this)) {
			ArrayList<AdEntry> listAdEntries = ActivityTheme.adEntries;
			// The ad popup is only tried on Android 10 and later. On older versions the back press
			// always falls through to finish.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				AdTimer timer = AdTimer.getInstance(this);
				// All four conditions must hold: more than minInterval has passed since the last
				// popup, the activity is not finishing, an ad list exists, and ads may be shown.
				if (System.currentTimeMillis() - timer.lastShowTime > timer.minInterval && !isFinishing()
						&& ActivityTheme.adEntries != null && ActivityTheme.canShowAds(this)) {
					ArrayList<AdEntry> entries = ActivityTheme.adEntries;
					// The round counter defaults to 1. An ad's quota for a round is its num_popup
					// multiplied by the round.
					int currentRound = getSharedPreferences("MY_REF", MODE_PRIVATE).getInt("ad_round", 1);
					// first ad that is not installed and has not reached its quota for this round
					AdEntry item = null;
					for (int i = 0; i < entries.size(); i++) {
						AdEntry candidate = entries.get(i);
						if (ActivityTheme.isInstalled(this, candidate.getPack())) {
							continue;
						}
						int pref_Ads_Current = getSharedPreferences("MY_REF", MODE_PRIVATE).getInt(candidate.getPack(), 0);
						// Example: with num_popup 2 in round 1, the ad is eligible while its count
						// is 0 or 1. At 2 it is skipped until round 2 raises the limit to 4. Ads
						// whose package is installed are always skipped.
						if (pref_Ads_Current >= candidate.getNum_popup() * currentRound) {
							continue;
						}
						item = candidate;
						break;
					}

					if (null != item) {
						// save ads current popup
						int pref_Ads_Current = getSharedPreferences("MY_REF", MODE_PRIVATE).getInt(item.getPack(), 0);
						SharedPreferences.Editor editor = getSharedPreferences("MY_REF", MODE_PRIVATE).edit();
						// The count is raised before launching, so a failed launch still uses up
						// one show.
						editor.putInt(item.getPack(), pref_Ads_Current + 1);
						editor.apply();
						try {
							// intent to popup activity
							Intent intent = new Intent(this, PopupAdsActivity.class);
							intent.putExtra("item_show_ad", item);
							startActivityForResult(intent, 1114);
							AdTimer adTimer = AdTimer.getInstance(this);
							adTimer.lastShowTime = System.currentTimeMillis();
							// Returning here skips finish(); the activity closes later from
							// onActivityResult.
							return;
						} catch (Exception e) {
						}
					} else {
						// every ad reached its quota: start a new round
						SharedPreferences.Editor editor = getSharedPreferences("MY_REF", MODE_PRIVATE).edit();
						// Also reached when the only remaining ads are installed ones. After the
						// round is raised, this back press still finishes without showing an ad.
						editor.putInt("ad_round", getSharedPreferences("MY_REF", MODE_PRIVATE).getInt("ad_round", 1) + 1);
						editor.apply();
					}
				}
			}
		}
		// Reached whenever no ad was launched, including a launch failure, ad-free mode and
		// versions below Android 10.
		finish();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate. The presenter is null-checked before it is
		// destroyed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(favoriteReceiver);
		if (popupManager != null) popupManager.destroy();
	}
	
	@Override
	public final void onResume() {
		super.onResume();

		// The popup view is shown only for the "vi" language and is re-checked on every resume.
		if (AppSourceHelper.getLanguage(this).equals("vi")) {
			vietnameseView.setVisibility(View.VISIBLE);
		} else {
			vietnameseView.setVisibility(View.GONE);
		}
		
		if (AppSourceHelper.isAdFree(this)) return;
		// Skips the interstitial when the millisecond clock is a multiple of 4, the same rule the
		// lesson screen uses.
		if (System.currentTimeMillis() % 4 == 0) return;
		WordSplitter.showInterstitial(this);
		
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		popupManager = new PopupSearchPresenter(this, 0);

		// favorite receiver
		LocalBroadcastManager.getInstance(this).registerReceiver(favoriteReceiver, new IntentFilter("add_favorite"));

		ActivityTheme.applyTheme(this);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Initialize the ViewPager and set an adapter
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		closeButton = (ImageView) findViewById(R.id.image_close);

		// create title text
		TextView textTitle = (TextView) findViewById(R.id.text_title);

		// popup group hidden
		hiddenView = findViewById(R.id.searchInput);
		hiddenView.setVisibility(View.GONE);
		hiddenView.setOnClickListener(new DialogClickListener(1));

		pager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));

		// Converts 3 dp to pixels for the current screen density; for example, density 2 gives 6
		// px.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources()
		        .getDisplayMetrics());
		pager.setPageMargin(pageMargin);

		// Keeps two pages on each side of the current one alive.
		pager.setOffscreenPageLimit(2);

		// Bind the tabs to the ViewPager
		tabs.v = pager;
		// Fails fast if the adapter set above is not present.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		tabs.x = 0;
		tabs.y = 0.0F;
		pager.addOnPageChangeListener(tabs.f);
		if (tabs.v != null) {
			ViewGroup tabsContainer = tabs.p;
			tabsContainer.removeAllViews();
			tabs.w = tabs.v.getAdapter().getCount();
			// one text tab per page
			for (int i = 0; i < tabs.w; i++) {
				tabs.v.getAdapter();
				String title = tabs.v.getAdapter().getPageTitle(i).toString();
				TextView tab = new TextView(tabs.getContext());
				tab.setText(title);
				tab.setGravity(Gravity.CENTER);
				tab.setSingleLine();
				tab.setBackgroundResource(tabs.R);
				tab.setFocusable(true);
				tab.setOnClickListener(new b(tabs, i));
				int padding = tabs.L;
				tab.setPadding(padding, 0, padding, 0);
				tabsContainer.addView(tab, i, tabs.F ? tabs.d : tabs.c);
			}
			tabs.b();
			tabs.getViewTreeObserver().addOnGlobalLayoutListener(new com.astuetz.a_2(tabs, 0));
		}
		tabs.g = new DefaultTabListener();

		// if start app from notification
		pendingItemId = getIntent().getIntExtra("item_id_alarm", -1);
		// Any value other than -1 counts as a notification launch and opens page 1.
		if (pendingItemId != -1) {
			fromAlarm = 1;
			pager.setCurrentItem(1);
		}

		// create popup action view
		vietnameseView = findViewById(R.id.view_popup_add);
		vietnameseView.setOnClickListener(new MainClickListener(this, 0));

		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(new MainClickListener(this, 1));

		// load banner ads
		container = (ViewGroup) findViewById(R.id.myElement);
		if (ActivityTheme.canShowAds(this)) {
			// ResumeRunnable code 3 starts on a background thread whenever ads may be shown, even
			// in ad-free mode. Only the banner depends on the ad-free check.
			new Thread(new ResumeRunnable(this, 3)).start();

			if (!AppSourceHelper.isAdFree(this)) {
				WordSplitter.loadBanner(this, container);
			}
		}

		// Posts a task with code 14 to run about 2 seconds later on this thread's looper.
		new Handler().postDelayed(new com.google.firebase.database.connection.l_2(this, 14), 2000);

		// Check and request POST_NOTIFICATIONS permission for Android 13+
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Context context = getApplicationContext();
            // On Android 13 and later, notification permission is requested with request code 2000
            // while it is not yet granted.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 2000);
            }
        }
	}

	@Override
	public final void onLowMemory() {
		super.onLowMemory();
	}
}
