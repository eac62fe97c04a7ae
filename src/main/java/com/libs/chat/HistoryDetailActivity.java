/*
 * Shows the entries of one history item, whose id comes from the id intent extra, loaded by
 * DispatchTask with code 15 on a new thread. The handler routes messages to ActivityMessageHandler
 * with code 8 on the main thread. List item clicks go to HistoryItemClickListener with code 3.
 */
package com.libs.chat;

import app.dispatch.ActivityMessageHandler;
import app.game.ClickHandler;
import app.game.DispatchTask;
import app.settings.HistoryItemClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class HistoryDetailActivity extends Activity {
    public Handler handler;
    public int item_id;
    public ArrayList items;
    public ListView listView;
    public View spinner;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(8);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        setContentView(R.layout.activity_history_detail);
        findViewById(R.id.buttonBack).setOnClickListener(new ClickHandler(this, 14));
        // Without an id extra, item_id is -1.
        this.item_id = getIntent().getIntExtra("id", -1);
        this.listView = findViewById(R.id.listViewDetail);
        this.listView.setEmptyView(findViewById(R.id.emtyView));
        this.listView.setOnItemClickListener(new HistoryItemClickListener(this, 3));
        ((TextView) findViewById(R.id.textTitle)).setText(R.string.text_history_detail);
        this.spinner = findViewById(R.id.progress);
        // Assigned before the thread starts, so the task sees it set if it reads this.handler.
        this.handler = new Handler(new ActivityMessageHandler(this, 8));
        new Thread(new DispatchTask(this, 15)).start();
    }
}
