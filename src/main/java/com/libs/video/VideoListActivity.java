/*
 * Shows the videos of one category passed in the entry extra. onCreate closes at once if that
 * extra is missing; otherwise it titles the screen with the category name and starts a LookupTask
 * with message id 5 and the category id, whose reply reaches handler. Closing plays a slide-out
 * animation, and onResume may show an interstitial to non-premium users.
 */
package com.libs.video;

import app.background.ImageLoader;
import app.dispatch.ActivityMessageHandler;
import app.game.ClickHandler;
import app.reflect.LanguageUtils;
import app.settings.HistoryItemClickListener;

import review.EntryListAdapter;

import webservice.LookupTask;

import app.ui.SwitchCallback;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.libs.entry.VideoCategoryEntry;
import com.libs.entry.WebserviceMess;

import java.util.ArrayList;

public class VideoListActivity extends Activity{
	public ArrayList items;
	public EntryListAdapter adapter;
	public View loadingView;
	public VideoCategoryEntry category;
	public ListView listView;
	public final Handler handler=new Handler(new ActivityMessageHandler(this,14));
	public static final int DEFAULT_COLOR=0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_list);

		// A passed -1, which is opaque white as an ARGB int, is treated like a missing extra and
		// becomes primaryDark.
		int color = getIntent().getIntExtra("PUT_DATA_COLOR_HEADER", -1);
		if (color==-1) color=getColor(R.color.primaryDark);
		findViewById(R.id.root_holder).setBackgroundColor(color);

		category=(VideoCategoryEntry) getIntent().getSerializableExtra("entry");
		// This check comes before the lookup, so no request is ever made without a category.
		if (category==null){
			finish();
			return;
		}

		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.header_bar), new SwitchCallback(14));

		((TextView)findViewById(R.id.tv_title)).setText(category.getName());
		loadingView=findViewById(R.id.loading_view);

		findViewById(R.id.iv_back).setOnClickListener(new ClickHandler(this,17));

		WebserviceMess mess=new WebserviceMess();
		mess.setMessId(5);
		mess.setData(category.getId());
		new LookupTask(this,handler,mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		listView = findViewById(R.id.lv_entries);
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(new HistoryItemClickListener(this, 8));

		ImageLoader.loadBannerAd(this,(ViewGroup)findViewById(R.id.ad_holder));
	}


	@Override
	public final void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
	}

	@Override
	public final void onResume() {
		if (adapter!=null) adapter.notifyDataSetChanged();
		super.onResume();
		// Non-premium users get an interstitial unless the current time in milliseconds is a
		// multiple of 4, so 1001 shows one and 1000 does not.
		if (!LanguageUtils.isPremium(this)) {
			long time=System.currentTimeMillis();
			if (time%4L!=0) ImageLoader.showInterstitialAd(this);
		}
	}
}
