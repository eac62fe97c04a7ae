/*
 * Splits a sentence from the intent into distinct words and shows them two to a row, each row a
 * WordRowView with two clickable TextViews. Every symbol in PUNCTUATION becomes a space, the
 * result is split on spaces, and repeated words are dropped while first-seen order is kept. The
 * copy button and one other view stay visible only when the isAllowCopy extra is true. A missing
 * or empty sentence closes the activity.
 */
package com.elvetra.libs.translate;

import translateui.ItemClickAction;
import translateui.WordRowView;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;

public class TranslateActivity extends Activity {

    public static final int DEFAULT_INDEX = 0;
    public String sentence;
    /**
     * Apostrophes and hyphens are not listed, so "it's" stays one word, while "hello,world"
     * becomes "hello" and "world".
     */
    public final String[] PUNCTUATION = new String[]{
            "`",
            "+",
            "=",
            "\\",
            "/",
            "~",
            "!",
            "@",
            "#",
            "$",
            "%",
            "^",
            "&",
            "*",
            "<",
            ">",
            "\"",
            "(",
            ")",
            "[",
            "]",
            ",",
            ".",
            ":",
            ";",
            "?",
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131493008);

        setFinishOnTouchOutside(true);

        if (!getIntent().getBooleanExtra("isAllowCopy", false)) {
            findViewById(2131296352).setVisibility(View.GONE);
            findViewById(2131296601).setVisibility(View.GONE);
        }

        findViewById(2131296351).setOnClickListener(new ItemClickAction(this, 0));
        findViewById(2131296352).setOnClickListener(new ItemClickAction(this, 1));

        sentence = getIntent().getStringExtra("sentence");

        if (sentence==null || sentence.equals("")) {
            finish();
            return;
        }
        String sen = sentence;
        ArrayList<String> words = new ArrayList<>();
        for (String i : PUNCTUATION) {
            sen = sen.replace(i, " ");
        }
        String[] li =sen.split(" ");
        for (int i=0; i < li.length; i++){
            // Keeps each trimmed piece that is non-empty and not yet seen. For "a, b a": the comma
            // becomes a space, giving "a  b a", which splits to [a, "", b, a] and yields [a, b].
            if (!li[i].trim().equals("") && !words.contains(li[i].trim())) words.add(li[i].trim());
        }

        ViewGroup root = (ViewGroup)findViewById(2131296432);

        // Two words per row
        for (int i=0; i < words.size(); i++){
            WordRowView r = new WordRowView(this);
            // The row needs this activity to act on word clicks, so the reference is set right
            // after construction.
            r.activity = this;
            // Inflating with r as the root attaches the layout inside the row, so the word views
            // are looked up on the returned view.
            View view = View.inflate(this, 2131493007, r);
            TextView firstWordView = r.firstWordView = (TextView) view.findViewById(2131296922);
            TextView secondWordView = r.secondWordView = (TextView) view.findViewById(2131296923);
            firstWordView.setOnClickListener(r);
            secondWordView.setOnClickListener(r);
            if ((i+1) < words.size()) {
                r.setWords(words.get(i), words.get(i+1));
            }else {
                // An odd last word is paired with an empty string.
                r.setWords(words.get(i), "");
            }
            root.addView(r);
            // Together with the loop's own increment, this moves i forward by two, so each row
            // takes words i and i+1. With 5 words the rows are (0,1), (2,3) and (4,"").
            i++;
        }
        root.requestLayout();
    }

}
