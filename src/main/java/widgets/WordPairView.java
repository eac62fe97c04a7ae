/*
 * Shows two words side by side and acts as their click listener. A tapped word opens
 * PopupDictionaryActivity with that word, and the language that LanguageUtils.getLanguage returns
 * is the target.
 */
package widgets;

import app.reflect.LanguageUtils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libs.translate.PopupDictionaryActivity;

/**
 * One row of two words of TranslateActivity. A tapped word is looked up in the dictionary popup,
 * from English into the app's language.
 */
public final class WordPairView extends LinearLayout implements View.OnClickListener {
    public Activity activity;
    public TextView leftView;
    public TextView rightView;

    public WordPairView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * leftView and rightView must be set before bind is called.
     */
    public void bind(String left, String right) {
        leftView.setText(left);
        rightView.setText(right);
        // INVISIBLE, not GONE, keeps the right cell's space, so a row with one word stays aligned
        // with full rows.
        rightView.setVisibility(right == null || right.equals("") ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The view is cast to TextView, so this listener must only be set on text views; a blank
        // word opens nothing.
        String word = ((TextView) v).getText().toString().trim();
        if (word.equals("")) return;
        Intent intent = new Intent(activity, PopupDictionaryActivity.class);
        intent.putExtra("EXTRA_WORD", word);
        intent.putExtra("EXTRA_TO", LanguageUtils.getLanguage(activity));
        activity.startActivity(intent);
    }
}
