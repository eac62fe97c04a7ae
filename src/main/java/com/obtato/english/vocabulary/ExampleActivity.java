/*
 * Title-less popup that shows one English example, rendered from HTML, above its plain Vietnamese
 * translation, both taken from intent extras; it builds its views only when a PARAM_ID extra is
 * present.
 */
package com.obtato.english.vocabulary;

import app.game.ClickHandler;

import app.settings.TouchListener;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class ExampleActivity extends Activity {
    public static final int DEFAULT_CODE = 0;
    public TextView englishText;
    public TextView vietnameseText;
    public String englishExample = "";
    public String vietnameseExample = "";

    public ExampleActivity() {
    }

    public final void onSaveInstanceState(Bundle outState) {
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since requesting a window feature after content is set
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_example);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.englishExample = this.getIntent().getStringExtra("PARAM_ENGLISH");
        this.vietnameseExample = this.getIntent().getStringExtra("PARAM_VIET");
        String mp3 = this.getIntent().getStringExtra("PARAM_MP3");
        int id = this.getIntent().getIntExtra("PARAM_ID", -1);
        // Without PARAM_ID the screen closes at once and no views are looked up.
        if(id == -1) {
            super.finish();
        } else {
            // Touches outside the window no longer dismiss it.
            this.setFinishOnTouchOutside(false);
            this.englishText =  this.findViewById(R.id.english_example_text_view);
            this.englishText.setOnTouchListener(new TouchListener(this, 0));
            this.vietnameseText =  this.findViewById(R.id.viet_example_text_view);
            Button micButton = this.findViewById(R.id.button_mic);
            // INVISIBLE keeps the mic button's space in the layout, unlike GONE.
            micButton.setVisibility(View.INVISIBLE);
            this.findViewById(R.id.button_close).setOnClickListener(new ClickHandler(this, 2));
            this.englishText.setText(Html.fromHtml(this.englishExample));
            this.vietnameseText.setText(this.vietnameseExample);
        }
    }
}
