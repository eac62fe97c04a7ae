/*
 * Shows a popup that translates one word, taken from the launching intent, from English into the
 * language given by the EXTRA_TO extra. onCreate binds the views, reads both extras, wires the
 * click, key and touch listeners, then calls translate. translate hands a WebserviceTask a message
 * with id 7 and a Handler built on HandlerCallback with this activity, and runs the task on the
 * thread pool. The public fields let the listener classes, which receive this activity, reach the
 * views and the word. The result layout and the search panel alternate: back first returns from
 * results to the panel, and only then closes.
 */
package com.elvetra.libs.translate;

import callbacks.HandlerCallback;

import helpers.AdController;

import webservice.WebserviceTask;

import translateui.EnterKeyListener;
import translateui.LanguageChoiceListener;
import translateui.PopupClickListener;
import translateui.TouchListener;

import appconfig.AppSourceHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvetra.libs.entry.Mean;
import com.elvetra.libs.entry.TranslateEntry;
import com.elvetra.libs.entry.WebserviceMess;

public class PopupDictionaryActivity extends Activity  {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Never null after onCreate gets past the extras: a missing EXTRA_WORD becomes "" and the
     * value is trimmed.
     */
    public String word = "";
    public TextView wordText;

    public TextView hintText;

    public Mean mean = new Mean();

    public String targetLanguage = "";

    public Handler handler;

    public ImageView searchButton;
    public EditText searchInput;
    public ImageView clearButton;
    public FrameLayout resultLayout;
    public View loadingView;

    public AdController adController;

    public View panelView;

    public TextView titleText;
    public LinearLayout leftContainer;
    public LinearLayout rootLayout;

	/**
	 * A blank word has nothing to look up, so the loading view is hidden and a click on the search
	 * button is simulated instead of sending a request.
	 */
	public final void translate(String to){
        if (word == null || word.trim().equals("")){
            loadingView.setVisibility(View.GONE);
            searchButton.performClick();
            return;
        }
        // The field is replaced on every call, so only the latest request's Handler stays
        // reachable through it.
        handler = new Handler(new HandlerCallback(this, 10));
        TranslateEntry data = new TranslateEntry(word, "en", to);
        WebserviceMess mess = new WebserviceMess();
        mess.setData(data);
        mess.setMessId(7);
        new WebserviceTask(this, handler, mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

    /**
     * Builds a single-choice language dialog from a string-array resource. When isShowSelect is
     * true, the row whose key matches the app's current language starts checked; otherwise no row
     * is checked. LanguageChoiceListener receives parallel names and keys arrays plus onOk.
     */
    public static void showLanguageDialog(Context context, final View.OnClickListener onOk, boolean isCanCancel, boolean isShowSelect){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(2131689624);
        alertDialog.setCancelable(isCanCancel);
        // Each entry is "display name,language key"
        String[] li = context.getResources().getStringArray(2130903040);
        final String[] names = new String[li.length];
        final String[] keys = new String[li.length];
        final String sysLang = AppSourceHelper.getLanguage(context);
        int index = -1;
        for (int i=0; i < li.length; i++){
            String le = li[i];
            // For an entry such as "French,fr", names[i] is "French" and keys[i] is "fr". An entry
            // with no comma leaves lel with one element, and lel[1] throws
            // ArrayIndexOutOfBoundsException.
            String[] lel = le.split("(,)");
            names[i] = lel[0].trim();
            keys[i] = lel[1].trim();
            // If several keys match, the last one wins; if none match, index stays -1 and no row
            // is checked.
            if (sysLang.equals(keys[i])){
                index = i;
            }
        }
        int checkedItem_start = index;
        if (!isShowSelect){
            checkedItem_start = -1;
        }
        alertDialog.setSingleChoiceItems(names, checkedItem_start, new LanguageChoiceListener(context, names, keys, onOk));

        alertDialog.show();
    }

    public final void showSearchPanel(){
        resultLayout.setVisibility(View.GONE);
        panelView.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        wordText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onBackPressed() {
        // While a result is visible, back only switches to the search panel; a second press
        // finishes normally.
        if (resultLayout.getVisibility()==View.VISIBLE){
            showSearchPanel();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, which is why it is the first call after super.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // While this popup is in front, the volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        adController = new AdController(this);
        setContentView(2131492915);

        wordText = (TextView)findViewById(2131296927);

        hintText = (TextView)findViewById(2131296853);
        hintText.setVisibility(View.GONE);
        titleText = (TextView)findViewById(2131296688);
        leftContainer = (LinearLayout)findViewById(2131296689);
        rootLayout = (LinearLayout)findViewById(2131296647);

        panelView = findViewById(2131296366);

        searchButton = (ImageView)findViewById(2131296395);
        clearButton = (ImageView)findViewById(2131296375);

        resultLayout = (FrameLayout)findViewById(2131296480);

        searchInput = (EditText)findViewById(2131296452);

        loadingView = findViewById(2131296737);

        // Touching outside the popup window closes it.
        setFinishOnTouchOutside(true);


        word = getIntent().getStringExtra("EXTRA_WORD");
        if (word==null) word="";
        word = word.trim();
        // Without a target language nothing can be translated. finish does not end onCreate by
        // itself, hence the return.
        targetLanguage = getIntent().getStringExtra("EXTRA_TO");
        if (targetLanguage==null) {
            finish();
            return;
        }

        wordText.setText(word);

        // The same PopupClickListener class serves four views, each built with a different int.
        findViewById(2131296359).setOnClickListener(new PopupClickListener(this, 0));

        panelView.setOnClickListener(new PopupClickListener(this, 1));

        searchButton.setOnClickListener(new PopupClickListener(this, 2));
        clearButton.setOnClickListener(new PopupClickListener(this, 3));
        searchInput.setOnKeyListener(new EnterKeyListener(this));

        rootLayout.setOnTouchListener(new TouchListener(this, 0));

        // Runs last because translate uses loadingView and searchButton, which must already be
        // bound.
        translate(targetLanguage);

    }

    @Override
    public final void onDestroy(){
        // Releases the AdController created in onCreate. It exists even when onCreate finished
        // early, since it is created before the extras are checked.
        adController.destroy();

        super.onDestroy();
    }

}
