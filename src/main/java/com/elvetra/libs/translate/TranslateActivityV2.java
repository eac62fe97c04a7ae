/*
 * Shows a sentence from the intent and asks for its translation from English into the app's
 * current language. The request goes through a WebserviceTask with message id 7 and a Handler
 * built on HandlerCallback with this activity. The translation view starts hidden. loadingView,
 * sentenceView and translationTextView are public so that classes holding this activity can update
 * them. The activity closes when the sentence is missing or empty, or when the app language is
 * null, "other" or "en".
 */
package com.elvetra.libs.translate;

import callbacks.HandlerCallback;

import webservice.WebserviceTask;

import translateui.TouchListener;
import translateui.TranslateClickListener;

import appconfig.AppSourceHelper;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvetra.libs.entry.TranslateEntry;
import com.elvetra.libs.entry.WebserviceMess;

public class TranslateActivityV2 extends Activity {

    public static final int DEFAULT_STATE = 0;
    public String sentence;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131493009);

        setFinishOnTouchOutside(true);

        if (!getIntent().getBooleanExtra("isAllowCopy", false)) {
            findViewById(2131296352).setVisibility(View.GONE);
        }

        loadingView = (ProgressBar)findViewById(2131296737);

        findViewById(2131296351).setOnClickListener(new TranslateClickListener(this, 0));
        findViewById(2131296352).setOnClickListener(new TranslateClickListener(this, 1));

        sentence = getIntent().getStringExtra("sentence");

        if (sentence==null || sentence.equals("")) {
            finish();
            return;
        }

        sentenceView = (TextView)findViewById(2131296460);
        sentenceView.setOnTouchListener(new TouchListener(this, 1));

        sentenceView.setText(sentence);

        translationTextView = (TextView)findViewById(2131296461);
        // Hidden at first, so only the original sentence shows until a translation is filled in.
        translationTextView.setVisibility(View.GONE);
        String to = AppSourceHelper.getLanguage(this);
        // Translating English into English is pointless, and a null or "other" language gives no
        // target, so each of these cases closes the activity.
        if (to == null || to.equals("other") || to.equals("en")) {
            finish();
            return;
        }


        translate(sentence, to);
    }
    
    /**
     * Builds TranslateEntry through setters, with the source fixed to "en". Blank input returns
     * silently without touching any view.
     */
    private void translate(String input, String to){
        if (input == null || input.trim().equals("")) return;
        Handler handler = new Handler(new HandlerCallback(this, 11));
        TranslateEntry data = new TranslateEntry();
        data.setFrom("en");
        data.setWord(input);
        data.setTo(to);
        WebserviceMess mess = new WebserviceMess();
        mess.setData(data);
        mess.setMessId(7);
        // The thread-pool executor lets this request run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        new WebserviceTask(this, handler, mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
    
    public TextView sentenceView, translationTextView;

    public ProgressBar loadingView;
}
