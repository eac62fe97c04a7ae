/*
 * Lets the user pick one to five stars, returns the choice to the caller as the result code, and
 * finishes. The close button is wired separately through ClickHandler.
 */
package com.libs.chat;

import app.game.ClickHandler;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class ChatRatingActivity extends Activity implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.s5) {
            setResult(5);
        } else if (v.getId() == R.id.s4) {
            setResult(4);
        } else if (v.getId() == R.id.s3) {
            setResult(3);
        } else if (v.getId() == R.id.s2) {
            setResult(2);
        } else if (v.getId() == R.id.s1) {
            setResult(1);
        } else {
            // Any other view returns without setting a result or finishing.
            return;
        }
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.chat_rate_s5);
        setFinishOnTouchOutside(true);
        findViewById(R.id.btnClose).setOnClickListener(new ClickHandler(this, 13));
        findViewById(R.id.s5).setOnClickListener(this);
        findViewById(R.id.s4).setOnClickListener(this);
        findViewById(R.id.s3).setOnClickListener(this);
        findViewById(R.id.s2).setOnClickListener(this);
        findViewById(R.id.s1).setOnClickListener(this);
    }
}
