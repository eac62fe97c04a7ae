/*
 * Shows a list screen whose splash view fades in while a LookupTask, given a WebserviceMess with
 * id 8, runs on the AsyncTask thread pool. The task gets the activity and its handler, and the
 * handler passes its messages to an ActivityMessageHandler with code 6. Leaving by finish or by
 * back applies the same fade transition.
 */
package com.libs.ads;

import app.background.AppUtils;
import app.dispatch.ActivityMessageHandler;
import app.game.ClickHandler;
import app.ui.SwitchCallback;

import webservice.LookupTask;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.libs.entry.WebserviceMess;

import java.util.ArrayList;

public class AdsListActivity extends AppCompatActivity {
    public static final int ZERO = 0;
    public View splashView;
    public ArrayList items;
    public ListView listView;
    /**
     * This is created while the activity is constructed on the main thread, so its callback runs
     * there. Messages sent while onCreate is still running wait until it returns.
     */
    public final android.os.Handler handler = new android.os.Handler(new ActivityMessageHandler(this, 6));

    @Override
    public final void finish() {
        super.finish();
        // overridePendingTransition only takes effect right after finish or startActivity, so it
        // has to stay after the super call.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_list);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.toolbar), new SwitchCallback(12));
        String title = getIntent().getStringExtra("title");
        // With no extra, or an empty one, the title view keeps the text from the layout.
        if (title != null && !title.equals("")) {
            ((TextView) findViewById(R.id.title)).setText(title);
        }

        this.splashView = findViewById(R.id.splash);
        findViewById(R.id.buttonMenu).setOnClickListener(new ClickHandler(this, 12));

        AppUtils.fadeIn(this.splashView, 0.9f, 2000L);
        WebserviceMess mess = new WebserviceMess();
        mess.setMessId(8);
        new LookupTask(this, this.handler, mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        // The lookup has already started before listView is assigned. Handler messages cannot run
        // on the main thread until onCreate returns, so listView and its header and footer are in
        // place by then.
        this.listView = findViewById(R.id.listView);
        this.listView.setCacheColorHint(0);
        this.listView.addHeaderView(AppUtils.createSpacerView(this, 20));
        this.listView.addFooterView(AppUtils.createSpacerView(this, 100));
    }
}
