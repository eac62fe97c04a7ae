/*
 * Shows a history list. onCreate finds the views, wires the back and close buttons through
 * HistoryClickListener with codes 0 and 1, and starts DispatchTask with code 13 on a new thread.
 * The handler is created on the main thread and routes messages to ActivityMessageHandler with
 * code 7 there.
 */
package com.libs.chat;

import app.dispatch.ActivityMessageHandler;
import app.game.DispatchTask;

import app.chat.HistoryListAdapter;
import app.chat.HistoryClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class HistoryActivity extends Activity {
    public Handler handler;
    public ArrayList items;
    public ImageView closeButton;
    public HistoryListAdapter listAdapter;
    public ListView listView;
    public View progress;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this call stays first.
        getWindow().requestFeature(8);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        setContentView(R.layout.activity_history);
        findViewById(R.id.buttonBack).setOnClickListener(new HistoryClickListener(this, 0));
        ((TextView) findViewById(R.id.textTitle)).setText(R.string.text_history);
        this.listView = findViewById(R.id.listViewHistory);
        // The empty view shows whenever the list's adapter is missing or has no items.
        this.listView.setEmptyView(findViewById(R.id.emtyView));
        this.closeButton = findViewById(R.id.buttonClose);
        this.progress = findViewById(R.id.progress);
        this.closeButton.setOnClickListener(new HistoryClickListener(this, 1));
        // Assigned before the thread starts, so the task sees it set if it reads this.handler.
        this.handler = new Handler(new ActivityMessageHandler(this, 7));
        new Thread(new DispatchTask(this, 13)).start();
    }
}
