/*
 * Click handler for a word row in which the action code chooses the effect. The effects are
 * playing audio, sliding the row, removing or toggling the reminder star, opening examples,
 * translating, or editing. Reminder changes go through a short-lived database helper that is
 * opened and closed within the click. The row's icon, the entry's favourite flag and the toast
 * change only when the database call reports at least one affected row. Most branches start with a
 * cross-fade on the tapped icon from a freshly loaded transition drawable.
 */
package app.vocabulary.ui;

import app.background.AppUtils;
import app.background.ImageLoader;
import app.db.AppDatabase;
import app.game.DismissClickListener;
import app.reflect.LanguageUtils;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obtato.english.vocabulary.EditWordActivity;
import com.obtato.english.vocabulary.ExampleActivity;
import com.obtato.english.vocabulary.MainActivity;
import com.obtato.english.vocabulary.layout.WordLayoutItem;
import com.obtato.english.vocabulary.R;
import com.libs.translate.PopupDictionaryActivity;

public final class WordActionListener implements View.OnClickListener {

    public final int action;
    public final WordLayoutItem item;

    public WordActionListener(WordLayoutItem item, int action) {
        this.action = action;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        final WordLayoutItem item = this.item;
        switch (action) {
            case 0:
                item.entry.playAudio(item.activity, item.listener);
                return;
            case 1:
                WordLayoutItem.resetPosition(item);
                return;
            case 2:
                ImageView remindIcon = item.findViewById(R.id.word_remind_icon);
                TransitionDrawable starTransition = (TransitionDrawable) item.getResources()
                        .getDrawable(R.drawable.star_transition);
                starTransition.setCrossFadeEnabled(true);
                remindIcon.setImageDrawable(starTransition);
                ((TransitionDrawable) remindIcon.getDrawable()).reverseTransition(400);
                AppDatabase database = new AppDatabase(item.getContext(), 0);
                // A result above 0 means rows were removed; otherwise the icon, flag and toast
                // stay untouched, but the database is still closed.
                if (database.removeRemind(item.entry) > 0) {
                    item.favoriteIconView.setImageResource(R.drawable.star_normal);
                    Toast.makeText(item.getContext(), R.string.message_canceled, Toast.LENGTH_SHORT).show();
                    item.entry.setFavorite(false);
                }
                database.close();
                // Slide-out is tried only when the row belongs to an adapter, whether or not the
                // removal succeeded.
                if (item.adapter != null) {
                    item.animateSlideOut();
                    return;
                }
                return;
            case 3:
                // The entry's move flag records whether the row is slid open; clicking an open row
                // calls resetPosition instead.
                if (!item.entry.isMove()) {
                    if (!item.entry.isMove()) {
                        item.entry.setMove(true);
                        // The distance is screen width minus 1.2 icon widths, truncated; e.g. 1080
                        // and 100 give 960, so the sliding view ends at translationX −960 after
                        // 500 ms.
                        int slideDistance = (int) (AppUtils.getScreenWidth(item.getContext())
                                - item.moveIconView.getWidth() * 1.2);
                        item.moveIconView.setImageResource(R.drawable.ic_to_left);
                        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(item.slidingView,
                                "translationX", new float[]{0, -slideDistance});
                        slideAnimator.setDuration(500);
                        slideAnimator.start();
                    }
                } else {
                    WordLayoutItem.resetPosition(item);
                }
                return;
            case 4:
                AppDatabase appDatabase = new AppDatabase(item.getContext(), 0);
                TransitionDrawable transition;
                // The transition is chosen from the favourite state before the toggle, so removal
                // and addition animate differently.
                if (item.entry.isFavorite()) {
                    transition = (TransitionDrawable) item.getResources().getDrawable(R.drawable.star_2_to_1_transition);
                } else {
                    transition = (TransitionDrawable) item.getResources().getDrawable(R.drawable.star_2_transition);
                }
                transition.setCrossFadeEnabled(true);
                item.starIconView.setImageDrawable(transition);
                ((TransitionDrawable) item.starIconView.getDrawable()).reverseTransition(200);
                if (item.entry.isFavorite()) {
                    if (appDatabase.removeRemind(item.entry) > 0) {
                        item.favoriteIconView.setImageResource(R.drawable.star_normal);
                        Toast.makeText(item.getContext(), R.string.message_canceled, Toast.LENGTH_SHORT).show();
                        item.entry.setFavorite(false);
                    }
                    // The row leaves the list only when it is in an adapter and the main screen's
                    // pageToShow is 1; this check does not depend on the removal result.
                    if (item.adapter != null && MainActivity.pageToShow == 1) {
                        item.animateSlideOut();
                    }
                } else if (appDatabase.addRemind(item.entry) > 0) {
                    item.favoriteIconView.setImageResource(R.drawable.star_active);
                    Toast.makeText(item.getContext(), R.string.message_updated, Toast.LENGTH_SHORT).show();
                    item.entry.setFavorite(true);
                }
                // Closed on every path through this case, after the add or remove.
                appDatabase.close();
                return;
            case 5:
                ImageView exampleIcon = item.findViewById(R.id.word_example_icon);
                TransitionDrawable bookTransition = (TransitionDrawable) item.getResources().getDrawable(R.drawable.book_transition);
                bookTransition.setCrossFadeEnabled(true);
                exampleIcon.setImageDrawable(bookTransition);
                ((TransitionDrawable) exampleIcon.getDrawable()).reverseTransition(400);
                Intent exampleIntent = new Intent(item.getContext(), ExampleActivity.class);
                // The example screen gets the two example texts, the mp3 value and the id as
                // separate extras rather than the entry itself.
                exampleIntent.putExtra("PARAM_ENGLISH", item.entry.getExample_en());
                exampleIntent.putExtra("PARAM_VIET", item.entry.getExample_vi());
                exampleIntent.putExtra("PARAM_MP3", item.entry.getMp3());
                exampleIntent.putExtra("PARAM_ID", item.entry.getId());
                item.getContext().startActivity(exampleIntent);
                return;
            case 6:
                String toLang = LanguageUtils.getLanguage(item.activity);
                // A language of "other" stops here with a non-cancelable notice that has only an
                // OK button.
                if (toLang.equals("other")) {
                    AlertDialog.Builder languageDialog = new AlertDialog.Builder(item.activity);
                    languageDialog.setTitle(R.string.dialog_remind_title);
                    languageDialog.setMessage(com.obtato.english.vocabulary.R.string.txt_not_support_language);
                    languageDialog.setCancelable(false);
                    languageDialog.setPositiveButton(item.getResources().getString(R.string.ok_text),
                            new DismissClickListener(7));
                    languageDialog.show();
                    return;
                } else {
                    ImageView connectIcon = item.findViewById(R.id.word_connect_icon);
                    TransitionDrawable globeTransition = (TransitionDrawable) item.getResources()
                            .getDrawable(R.drawable.globe_transition);
                    globeTransition.setCrossFadeEnabled(true);
                    connectIcon.setImageDrawable(globeTransition);
                    ((TransitionDrawable) connectIcon.getDrawable()).reverseTransition(400);
                    String fromLang = AppUtils.getLanguageCode();
                    // An empty stored language falls back to AppUtils.getLanguageCode, and the
                    // dictionary receives that same value; e.g. a code of "fr" is used for both
                    // quick translate and EXTRA_TO.
                    if (toLang.equals("")) {
                        toLang = fromLang;
                        // A true return means quick translate took the word, so no dictionary
                        // screen is opened.
                        if (AppUtils.openQuickTranslateIfSupported(item.activity, fromLang, item.entry.getName())) {
                            return;
                        }
                    } else if (AppUtils.openQuickTranslateIfSupported(item.activity, toLang, item.entry.getName())) {
                        return;
                    }
                    // The online dictionary is the last resort and needs a network; without one,
                    // only a toast is shown.
                    if (AppUtils.isNetworkAvailable(item.activity)) {
                        Intent popupDictionary = new Intent(item.activity, PopupDictionaryActivity.class);
                        popupDictionary.putExtra("EXTRA_WORD", item.entry.getName());
                        popupDictionary.putExtra("EXTRA_TO", toLang);
                        item.activity.startActivity(popupDictionary);
                        return;
                    }
                    ImageLoader.showToast(item.activity, R.string.message_no_connected);
                    return;
                }
            default:
                ImageView editIconView = item.findViewById(R.id.word_edit_icon);
                TransitionDrawable iconBackground = (TransitionDrawable) item.getResources()
                        .getDrawable(R.drawable.edit_transition);
                iconBackground.setCrossFadeEnabled(true);
                editIconView.setImageDrawable(iconBackground);
                // The drawable read back from the view is the one just set, so the reverse fade
                // runs on the fresh edit transition.
                TransitionDrawable backgroundTransition = (TransitionDrawable) editIconView.getDrawable();
                backgroundTransition.reverseTransition(400);
                Intent editIntent = new Intent(item.activity, EditWordActivity.class);
                editIntent.putExtra("entry", item.entry);
                editIntent.putExtra("add", false);
                item.activity.startActivity(editIntent);
                return;
        }
    }
}
