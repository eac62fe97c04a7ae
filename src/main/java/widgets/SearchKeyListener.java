/*
 * Turns Enter in the dictionary popup's search box into a lookup: the trimmed text becomes the
 * popup's word, the main view returns with its loading view shown, and translate runs with the
 * popup's target language.
 */
package widgets;

import app.background.AppUtils;

import android.view.KeyEvent;
import android.view.View;

import com.libs.translate.PopupDictionaryActivity;

/**
 * Enter in the dictionary popup's search box looks up the typed word.
 */
public final class SearchKeyListener implements View.OnKeyListener {
    public final PopupDictionaryActivity activity;

    public SearchKeyListener(PopupDictionaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) return false;
        // Enter is consumed on key-down as well, so the box never receives it, but the lookup runs
        // only once, on key-up.
        if (event.getAction() != KeyEvent.ACTION_UP) return true;
        String typed = activity.searchInput.getText().toString().trim();
        // Blank or whitespace-only input is swallowed without a lookup.
        if (typed.equals("")) return true;
        AppUtils.hideKeyboard(activity, activity.searchInput);
        activity.word = typed;
        activity.wordView.setText(typed);
        activity.showMainView();
        activity.titleView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.translate(activity.targetLang);
        return true;
    }
}
