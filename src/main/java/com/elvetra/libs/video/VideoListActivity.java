/*
 * Lists the videos of one category, passed as a serialized VideoCategoryEntry under "entry". They
 * are requested with message id 5 and the category id as data. Without the entry the activity
 * finishes at once. finish and onBackPressed both play the same custom exit animation pair. Each
 * resume refreshes the list if an adapter exists and, for non-premium users, usually shows an
 * interstitial ad.
 */
package com.elvetra.libs.video;

import callbacks.HandlerCallback;

import videolist.VideoAdapter;
import videolist.BackClickListener;

import actions.ItemClickListener;

import helpers.WordSplitter;
import helpers.ActivityTheme;

import webservice.WebserviceTask;

import appconfig.AppSourceHelper;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.elvetra.libs.entry.VideoCategoryEntry;
import com.elvetra.libs.entry.WebserviceMess;

import java.util.ArrayList;

public class VideoListActivity extends Activity {

    public VideoCategoryEntry category;
    public View emptyView;
    public ListView listView;
    public VideoAdapter adapter;
    public ArrayList videos;

    public final Handler handler = new Handler(new HandlerCallback(this, 13));


    @Override
    public final void finish() {
        super.finish();
        // overridePendingTransition takes effect only when called right after finish, so every
        // close through finish gets this animation pair.
        overridePendingTransition(2130772014, 2130772015);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(2130772014, 2130772015);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131492925);

        int mainColor = getIntent().getIntExtra("PUT_DATA_COLOR_HEADER", -1);
        if (mainColor==-1) mainColor = getColor(2131099887);

        findViewById(2131296499).setBackgroundColor(mainColor);

        category = (VideoCategoryEntry)getIntent().getSerializableExtra("entry");
        // Returning right after finish keeps the code below from using a null category; the
        // overridden finish still plays the transition.
        if (category==null) {
            finish();
            return;
        }
        ActivityTheme.applyStatusBarColor(this, mainColor);

        TextView title = (TextView)findViewById(2131296918);
        title.setText(category.getName());

        emptyView = findViewById(2131296733);

        findViewById(2131296517).setOnClickListener(new BackClickListener(this, 8));

        WebserviceMess mess = new WebserviceMess();
        mess.setMessId(5);
        // The category id is the only data sent, so the reply can carry only the videos of this
        // category.
        mess.setData(category.getId());
        new WebserviceTask(this, handler, mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        listView = (ListView)findViewById(2131296610);
	    listView.setCacheColorHint(0);
        listView.setOnItemClickListener(new ItemClickListener(this, 8));

        ViewGroup g = (ViewGroup)findViewById(2131296614);
        WordSplitter.showBanner(this, g);
    }

    @Override
    public final void onResume() {
        // adapter stays null until something assigns it; once set, its rows are redrawn on each
        // return to this screen.
        if (adapter!=null) adapter.notifyDataSetChanged();

        super.onResume();



        // Premium users never reach the interstitial.
        if (!AppSourceHelper.isPremium(this)) {
            // Skip the interstitial roughly one time in four
            if (System.currentTimeMillis() % 4 == 0) return;
            // About three resumes in four get here. The check runs on every resume, including the
            // first one after onCreate.
            WordSplitter.showInterstitial(this);
        }
    }

}
