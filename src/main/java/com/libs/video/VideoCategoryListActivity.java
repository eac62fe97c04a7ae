/*
 * Lists video categories fetched in the background. onCreate starts a LookupTask with message id
 * 4, whose reply goes to handler, and row taps go to a HistoryItemClickListener. The adapter stays
 * null until something else assigns it, and onResume allows for that.
 */
package com.libs.video;

import app.background.ImageLoader;
import app.dispatch.ActivityMessageHandler;
import app.game.ClickHandler;
import app.settings.HistoryItemClickListener;

import webservice.LookupTask;

import review.VideoCategoryAdapter;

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

import com.libs.entry.WebserviceMess;

import java.util.ArrayList;

public class VideoCategoryListActivity extends Activity{
	public ArrayList items;
	public VideoCategoryAdapter adapter;
	public View loadingView;
	public ListView listView;
	public final Handler handler=new Handler(new ActivityMessageHandler(this,13));
	public static final int DEFAULT_COLOR=0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_category_list);

		// -1 marks a missing extra, so a passed -1, which is opaque white as an ARGB int, is also
		// replaced by primaryDark.
		int color = getIntent().getIntExtra("PUT_DATA_COLOR_HEADER", -1);
		if (color==-1) color=getColor(R.color.primaryDark);
		findViewById(R.id.root_holder).setBackgroundColor(color);
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.header_bar), new SwitchCallback(13));

		((TextView)findViewById(R.id.tv_title)).setText(R.string.video);
		loadingView=findViewById(R.id.loading_view);

		findViewById(R.id.iv_back).setOnClickListener(new ClickHandler(this,16));

		WebserviceMess mess=new WebserviceMess();
		mess.setMessId(4);
		// The lookup runs on the shared thread pool and may overlap other tasks; the list is not
		// filled here.
		new LookupTask(this,handler,mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		listView = findViewById(R.id.lv_entries);
		listView.setCacheColorHint(0);
		listView.setOnItemClickListener(new HistoryItemClickListener(this, 7));

		ImageLoader.loadBannerAd(this,(ViewGroup)findViewById(R.id.ad_holder));
	}


	@Override
	public final void onResume() {
		// Rows are refreshed on each return to the screen, and this is skipped while the adapter
		// is still null.
		if (adapter!=null) adapter.notifyDataSetChanged();
		super.onResume();

	}


}
