package widgets;

import android.view.View;

import com.libs.translate.PopupDictionaryActivity;

/**
 * Buttons of the dictionary popup: 0 closes it, 1 (the meaning) and 3 (the speaker) speak the word,
 * 2 opens the search box to look up another word.
 */
public final class PopupActionListener implements View.OnClickListener {
    public final PopupDictionaryActivity activity;
    public final int kind;

    public PopupActionListener(PopupDictionaryActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 2:
                activity.popupFrame.setVisibility(View.VISIBLE);
                activity.contentView.setVisibility(View.GONE);
                activity.backButton.setVisibility(View.GONE);
                activity.wordView.setVisibility(View.GONE);
                activity.searchInput.setText(activity.word);
                activity.searchInput.requestFocus();
                break;
            default:
                if (activity.word != null && !activity.word.equals("")) activity.dictionaryHelper.speak(activity.word);
                break;
        }
    }
}
