/*
 * Main screen: onCreate builds a ViewPager of MainPagerAdapter pages behind a PagerSlidingTabStrip
 * whose tabs it fills by hand, registers favoriteReceiver for the local "add_favorite" broadcast,
 * starts MainStartupTask work, shows a banner for free users and asks for notification permission
 * where needed. onBackPressed may first show a cross-promotion popup chosen from AppUtils.items,
 * and that popup's result then finishes the screen through onActivityResult. wordDatabase and the
 * receiver are released in onDestroy, and finish clears the WordDatabase caches.
 */
package com.obtato.english.vocabulary;

import app.settings.FavoriteReceiver;
import app.settings.SimpleClickListener;
import app.settings.TabListener;
import app.settings.MainClickListener;
import app.settings.MainPagerAdapter;

import app.db.WordDatabase;

import app.lesson.LessonCatalog;
import app.lesson.LessonListFragment;

import app.background.ImageLoader;
import app.background.AppUtils;
import app.background.RequestThrottle;

import app.ui.SwitchCallback;

import app.settings.MainStartupTask;

import app.speaking.ui.LayoutMeasureListener;

import app.reflect.LanguageUtils;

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
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.libs.ads.PopupAdsActivity;
import com.libs.entry.AdEntry;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends SocialActivity {
    /**
     * Static, so it outlives any one instance; this class only ever sets it to 1, when the intent
     * carries item_id_alarm.
     */
    public static int pageToShow = 0;
    public LessonCatalog permissionManager;
    public LessonListFragment pagerAdapter;
    public View hintView;
    public ViewGroup adContainer;
    public ImageView menuButton;
    public View languageText;
    public WordDatabase wordDatabase;
    /**
     * -1 means the intent had no item_id_alarm extra.
     */
    public int alarmItemId = -1;
    /**
     * Created in the constructor so it exists before onCreate registers it, and it is the same
     * object onDestroy unregisters.
     */
    public final FavoriteReceiver favoriteReceiver;

    /**
     * Clears the shared WordDatabase caches on every finish, including those from the back key and
     * from onActivityResult.
     */
    public final void finish() {
        WordDatabase.clearCaches();
        super.finish();
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1114 is the request code onBackPressed uses for the popup, so coming back from it closes
        // the main screen whatever the result code.
        if(1114 == requestCode) {
            this.finish();
        }

    }

    public final void onBackPressed() {
        // Kiểm tra xem database có đang mở không.
        File dbFile;
        // When WordDatabase reports the database not open, the "allword.db" file found under
        // "data" is logged with its path and size and deleted; the delete runs while the message
        // string is built, and its outcome goes into the log. A missing file logs "null (-1)".
        if (!WordDatabase.isDatabaseOpen(this)) {
            // Locking on a string literal shares the lock with any other code synchronized on
            // "TextDBV2", since equal literals are the same interned object.
            synchronized ("TextDBV2") {
                dbFile = ImageLoader.findExistingFile(this, "data", "allword.db");
            }
            String message = "TextDBV2 not exist\n"
                    + (dbFile == null ? "null (-1)" : dbFile.getAbsolutePath() + "\n#" + dbFile.length())
                    + "\n" + (dbFile != null ? (dbFile.delete() ? "delete db success" : "delete db fail") : "");
            ImageLoader.writeLog(this, "MainActivity", message);

        }

        if (!LanguageUtils.isPro(this)) {
            ArrayList<AdEntry> ads = AppUtils.items;

            if (Build.VERSION.SDK_INT >= 29) {
                RequestThrottle throttle = RequestThrottle.getInstance(this);
                // A popup is tried only when more than throttle.interval has passed since
                // throttle.lastShownTime, the activity is not already finishing, the ad list is
                // loaded and the network is up; otherwise the back press just finishes.
                if (System.currentTimeMillis() - throttle.lastShownTime > throttle.interval && !isFinishing() && ads != null && AppUtils.isNetworkAvailable(this)) {
                    SharedPreferences sharedPreferences = getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
                    // ad_round scales each ad's cap: an ad qualifies while its per-package show
                    // count is below num_popup times the round, so num_popup 2 allows 2 shows in
                    // round 1 and 4 in total by round 2.
                    int current_round = sharedPreferences.getInt("ad_round", 1);
                    // Tìm gói quảng cáo cần hiển thị.
                    AdEntry chosenAd = null;
                    // The first qualifying ad in list order wins; an ad whose package is installed
                    // is never picked.
                    for (int i = 0; i < ads.size(); i++) {
                        AdEntry ad = ads.get(i);
                        if (!AppUtils.isPackageInstalled(this, ad.getPack()) &&
                                getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt(ad.getPack(), 0) < ad.getNum_popup() * current_round) {
                            chosenAd = ad;
                            break;
                        }
                    }
                    if (chosenAd != null) {
                        // Hiển thị quảng cáo.
                        int shownCount = getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt(chosenAd.getPack(), 0);
                        SharedPreferences.Editor editor = getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                        editor.putInt(chosenAd.getPack(), shownCount + 1);
                        editor.apply();

                        try {
                            Intent intent = new Intent(this, PopupAdsActivity.class);
                            intent.putExtra("item_show_ad", chosenAd);
                            startActivityForResult(intent, 1114);
                            // Only a successful start records the time and returns, leaving the
                            // activity open until the popup's result arrives.
                            RequestThrottle.getInstance(this).lastShownTime = System.currentTimeMillis();
                            return;
                        } catch (Exception ignored) {
                        }
                    } else {
                        // Tăng current_round lên 1 khi tất cả các quảng cáo đạt đến num_popup.
                        SharedPreferences.Editor editor = getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
                        // The raised round applies from the next back press; this one still
                        // finishes.
                        editor.putInt("ad_round", getSharedPreferences("MY_REF", Context.MODE_PRIVATE).getInt("ad_round", 1) + 1);
                        editor.apply();
                    }
                }
            }
        }
        finish();
    }


    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);

        this.wordDatabase = new WordDatabase(this, 0);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.favoriteReceiver, new IntentFilter("add_favorite"));
        ViewCompat.setOnApplyWindowInsetsListener(this.findViewById(R.id.root_main), new SwitchCallback(5));
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        PagerSlidingTabStrip pagerSlidingTabStrip =  this.findViewById(R.id.tabs);
        ViewPager viewPager =  this.findViewById(R.id.pager);
        this.menuButton =  this.findViewById(R.id.delete_view);
        TextView textView=  this.findViewById(R.id.title);
        this.hintView =  this.findViewById(R.id.favorite_show_hint);
        this.hintView.setVisibility(View.GONE);
        this.hintView.setOnClickListener(new SimpleClickListener(1));
        viewPager.setAdapter(new MainPagerAdapter(this, this.getSupportFragmentManager()));
        // 3.0 is passed through applyDimension with the display metrics, and the cast truncates
        // the result to whole pixels.
        int pageMargin = (int)TypedValue.applyDimension(1, 3.0F, this.getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
        // Gắn ViewPager vào thanh tab và dựng lại các tab theo tiêu đề trang.
        pagerSlidingTabStrip.pager = viewPager;
        // The adapter was set above, so this check passes here; the tab-building code below reads
        // that adapter.
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pagerSlidingTabStrip.currentPosition = 0;
        pagerSlidingTabStrip.currentPositionOffset = 0.0F;
        viewPager.addOnPageChangeListener(pagerSlidingTabStrip.pageListener);
        if(pagerSlidingTabStrip.pager != null) {
            ViewGroup tabsContainer = pagerSlidingTabStrip.tabsContainer;
            tabsContainer.removeAllViews();
            pagerSlidingTabStrip.tabCount = pagerSlidingTabStrip.pager.getAdapter().getCount();
            // One TextView tab per page, titled by getPageTitle(i), whose TabClickListener carries
            // index i; tabs take the expanded layout params when shouldExpand is set.
            for (int i = 0; i < pagerSlidingTabStrip.tabCount; i++) {
                pagerSlidingTabStrip.pager.getAdapter();
                String tabTitle = pagerSlidingTabStrip.pager.getAdapter().getPageTitle(i).toString();
                TextView tab = new TextView(pagerSlidingTabStrip.getContext());
                tab.setText(tabTitle);
                tab.setGravity(Gravity.CENTER);
                tab.setSingleLine();
                tab.setBackgroundResource(pagerSlidingTabStrip.tabBackgroundResId);
                tab.setFocusable(true);
                tab.setOnClickListener(new PagerSlidingTabStrip.TabClickListener(pagerSlidingTabStrip, i));
                int tabPadding = pagerSlidingTabStrip.tabPadding;
                tab.setPadding(tabPadding, 0, tabPadding, 0);
                tabsContainer.addView(tab, i, pagerSlidingTabStrip.shouldExpand
                        ? pagerSlidingTabStrip.expandedTabLayoutParams
                        : pagerSlidingTabStrip.defaultTabLayoutParams);
            }
            pagerSlidingTabStrip.updateTabStyles();
            // Styles are applied and the global layout listener registered only after every tab is
            // in the container.
            pagerSlidingTabStrip.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutMeasureListener(pagerSlidingTabStrip, 1));
        }
        pagerSlidingTabStrip.delegatePageListener = new TabListener();

        // An item_id_alarm extra opens the second page, index 1, and records it in pageToShow.
        if((this.alarmItemId = this.getIntent().getIntExtra("item_id_alarm", -1)) != -1) {
            pageToShow = 1;
            viewPager.setCurrentItem(1);
        }

        this.languageText =  this.findViewById(R.id.language_text_view);
        this.languageText.setOnClickListener(new MainClickListener(this, 0));
        this.menuButton.setVisibility(View.VISIBLE);
        this.menuButton.setOnClickListener(new MainClickListener(this, 1));
        this.adContainer =  this.findViewById(R.id.ad_container);
        // MainStartupTask(this, 1) runs on its own thread and the banner loads only when a network
        // is available; MainStartupTask(this, 0) is posted 2000 ms later either way, on the thread
        // running onCreate.
        if(AppUtils.isNetworkAvailable(this)) {
            (new Thread(new MainStartupTask(this, 1))).start();
            if(!LanguageUtils.isPro(this)) {
                ImageLoader.loadBannerAd(this, this.adContainer);
            }
        }

        (new Handler()).postDelayed(new MainStartupTask(this, 0), 2000L);

        // POST_NOTIFICATIONS is a runtime permission from API 33 (TIRAMISU); it is requested only
        // when not yet granted, and the answer comes back under request code 2000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {Manifest.permission.POST_NOTIFICATIONS};
                int requestCode = 2000;
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            }
        }
    }

    /**
     * Unregisters the receiver registered in onCreate and closes wordDatabase when one was opened.
     */
    public final void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.favoriteReceiver);
        if(this.wordDatabase != null) {
            this.wordDatabase.closeDatabase();
        }

    }

    public final void onResume() {
        super.onResume();
        // Visibility is rechecked on each resume, so a language changed elsewhere shows on return.
        if(LanguageUtils.getLanguage(this).equals("vi")) {
            this.languageText.setVisibility(View.VISIBLE);
        } else {
            this.languageText.setVisibility(View.GONE);
        }

        // For free users about three in four resumes try an interstitial, skipped when the
        // millisecond clock is a multiple of 4.
        if(!LanguageUtils.isPro(this) && System.currentTimeMillis() % 4L != 0L) {
            ImageLoader.showInterstitialAd(this);
        }

    }

    public MainActivity() {
        this.favoriteReceiver = new FavoriteReceiver(0);
    }
}
