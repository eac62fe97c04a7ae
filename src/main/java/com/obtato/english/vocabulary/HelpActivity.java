/*
 * Help screen that loads a bundled HTML page into a WebView under a title bar whose back arrow is
 * wired to ClickHandler.
 */
package com.obtato.english.vocabulary;

import app.game.ClickHandler;

import app.ui.SwitchCallback;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

public class HelpActivity extends Activity {
    public static final int DEFAULT_CODE = 0;

    public HelpActivity() {
    }

    /**
     * No state is saved, and super is skipped, so view state is not kept either.
     */
    public final void onSaveInstanceState(Bundle outState) {
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_help);
        if(this.getActionBar() != null) {
            this.getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ViewCompat.setOnApplyWindowInsetsListener(this.findViewById(R.id.root_main), new SwitchCallback(2));
        ImageView backButton =  this.findViewById(R.id.arrow_back_view);
        TextView titleText = this.findViewById(R.id.title);
        titleText.setText(this.getString(R.string.util_title_help));
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new ClickHandler(this, 3));
        WebView webView = this.findViewById(R.id.web_view);
        webView.loadUrl("file:///android_asset/activity_help.html");
    }

    /**
     * Every item is reported handled; only the one whose id matches finishes the screen.
     */
    public final boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == 16908332) {
            this.finish();
        }

        return true;
    }
}
