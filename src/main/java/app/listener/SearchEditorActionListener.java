/*
 * Editor action handler for the popup search field. On an accepted action it hides the keyboard,
 * then searches the typed text when the result list is empty or selects the first result
 * otherwise, and closes the activity. It returns true on every path, so the editor's default
 * action never runs.
 */
package app.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.background.AppUtils;

import com.libs.BasePopupSearchActivity;
import com.libs.entry.GameWordEntry;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final BasePopupSearchActivity activity;

    public SearchEditorActionListener(BasePopupSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        BasePopupSearchActivity activity = this.activity;
        if (activity.searchInput == null || activity.resultAdapter == null) return true;

        // A hardware key sends both a down and an up event; acting only on up keeps one press from
        // firing twice.
        if (event != null && event.getAction() != KeyEvent.ACTION_UP) {
            return true;
        }

        // Other actions, such as next, are consumed and ignored.
        if (actionId != EditorInfo.IME_NULL &&
                actionId != EditorInfo.IME_ACTION_GO &&
                actionId != EditorInfo.IME_ACTION_DONE &&
                actionId != EditorInfo.IME_ACTION_SEARCH) {
            return true;
        }

        AppUtils.hideKeyboard(activity,activity.searchInput);
        // With no results the trimmed text is searched; otherwise the first listed entry is taken
        // as the choice.
        int count = activity.resultAdapter.getCount();
        if(count == 0){
            String text = activity.searchInput.getText().toString().trim();
            activity.performSearch(text);
        }
        else{
            GameWordEntry entry = (GameWordEntry)activity.resultAdapter.getItem(0);
            activity.onEntrySelected(entry);
        }
        activity.finish();
        return true;
    }
}
