/*
 * Lists video categories fetched by a WebserviceTask with message id 4 and no data. The task gets
 * a Handler built on HandlerCallback with this activity. The header background and status bar use
 * the PUT_DATA_COLOR_HEADER extra, or a color resource when that extra is absent. listView,
 * emptyView, adapter and categories are public for the callbacks and listeners that hold this
 * activity.
 */
package com.elvetra.libs.video;

import callbacks.HandlerCallback;

import videolist.CategoryAdapter;
import videolist.BackClickListener;

import actions.ItemClickListener;

import helpers.WordSplitter;
import helpers.ActivityTheme;

import webservice.WebserviceTask;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetra.libs.entry.WebserviceMess;

import java.util.ArrayList;

public class VideoCategoryListActivity extends Activity {

	public ListView listView;
    public View emptyView;
	public CategoryAdapter adapter;
    public ArrayList categories;


	public final Handler handler = new Handler(new HandlerCallback(this, 12));


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131492924);


        // -1 marks a missing extra. A caller that really passes opaque white (0xFFFFFFFF, which is
        // -1 as an int) also gets the resource color.
        int mainColor = getIntent().getIntExtra("PUT_DATA_COLOR_HEADER", -1);
        if (mainColor==-1) mainColor = getResources().getColor(2131099887);

        findViewById(2131296499).setBackgroundColor(mainColor);

        ActivityTheme.applyStatusBarColor(this, mainColor);

        TextView title = (TextView)findViewById(2131296918);
        title.setText(2131689823);

        emptyView = findViewById(2131296733);

        findViewById(2131296517).setOnClickListener(new BackClickListener(this, 7));


        WebserviceMess mess = new WebserviceMess();
        mess.setMessId(4);
        // The request starts before listView is looked up, so that view is bound later in the same
        // onCreate.
        new WebserviceTask(this, handler, mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        listView = (ListView)findViewById(2131296610);
	    // A transparent cache color hint stops the list from painting a solid background while it
	    // scrolls.
	    listView.setCacheColorHint(0);
        listView.setOnItemClickListener(new ItemClickListener(this, 7));

        ViewGroup g = (ViewGroup)findViewById(2131296614);
        WordSplitter.showBanner(this, g);
	}

    @Override
    public final void onResume() {
        // adapter stays null until something assigns it, so a resume before then skips the
        // refresh.
        if (adapter!=null) adapter.notifyDataSetChanged();
        super.onResume();
    }

}
