/*
 * Click handler for a lesson row in which the action code chooses the effect. The effects are
 * sliding the row back, starting a lesson with or without a language prompt, confirming a
 * favourite, opening lesson details, or toggling the row's slide-open state. Icon feedback is a
 * cross-fade from a drawable loaded fresh on each click, and the static helpers on the layout item
 * do the row work.
 */
package app.vocabulary.ui;

import app.game.ClickHandler;
import app.game.DialogClickHandler;
import app.game.DismissClickListener;
import app.reflect.LanguageUtils;
import app.background.AppUtils;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;

import com.obtato.english.vocabulary.LessonDetailActivity;
import com.obtato.english.vocabulary.layout.LessonLayoutItem;
import com.obtato.english.vocabulary.R;
import com.libs.translate.PopupDictionaryActivity;

public final class LessonActionListener implements View.OnClickListener {

    public final int action;
    public final LessonLayoutItem item;

    public LessonActionListener(LessonLayoutItem item, int action) {
        this.action = action;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        LessonLayoutItem item = this.item;
        switch (action) {
            case 0:
                LessonLayoutItem.slideOut(item);
                return;
            case 1:
                // A new drawable is fetched on every click, so each click animates a drawable with
                // no leftover transition state.
                TransitionDrawable equalTransition = (TransitionDrawable) item.getResources()
                        .getDrawable(R.drawable.equal_transition);
                equalTransition.setCrossFadeEnabled(true);
                item.checkIconView.setImageDrawable(equalTransition);
                ((TransitionDrawable) item.checkIconView.getDrawable()).reverseTransition(400);
                
                // When the stored language is empty, the language dialog is shown with a handler
                // built from this listener instead of sending the lesson message directly.
                if (LanguageUtils.getLanguage(item.activity).equals("")) {
                    PopupDictionaryActivity.showLanguageDialog(item.activity, new ClickHandler(this, 9), true, true);
                } else {
                    LessonLayoutItem.sendLessonMessage(item, true);
                }
                // This runs on both branches, so the row slides back even while the dialog is
                // still open.
                LessonLayoutItem.slideOut(item);
                return;
            case 2:
                TransitionDrawable playTransition = (TransitionDrawable) item.getResources()
                        .getDrawable(R.drawable.play_transition);
                playTransition.setCrossFadeEnabled(true);
                item.arrowIconView.setImageDrawable(playTransition);
                ((TransitionDrawable) item.arrowIconView.getDrawable()).reverseTransition(400);
                // Same flow as case 1, except that it passes false and skips the language check.
                LessonLayoutItem.sendLessonMessage(item, false);
                LessonLayoutItem.slideOut(item);
                return;
            case 3:
                TransitionDrawable starTransition = (TransitionDrawable) item.getResources()
                        .getDrawable(R.drawable.star_2_transition);
                starTransition.setCrossFadeEnabled(true);
                item.favoriteIconView.setImageDrawable(starTransition);
                ((TransitionDrawable) item.favoriteIconView.getDrawable()).reverseTransition(400);
                
                AlertDialog.Builder builder = new AlertDialog.Builder(item.getContext());
                builder.setTitle(R.string.dialog_remind_title);
                builder.setMessage(com.obtato.english.vocabulary.R.string.alert_message_remind);
                builder.setCancelable(true);
                builder.setPositiveButton(item.getResources().getString(android.R.string.ok),
                        new DialogClickHandler(item, 1));
                // The dialog is cancelable, so back or an outside tap closes it without running
                // either button handler.
                builder.setNegativeButton(android.R.string.cancel, new DismissClickListener(6));
                builder.show();
                return;
            case 4:
                Intent detailIntent = new Intent(item.activity, LessonDetailActivity.class);
                detailIntent.putExtra("entry", item.lesson);
                item.activity.startActivity(detailIntent);
                return;
            default:
                // The lesson's move flag records whether the row is slid open; a click on an open
                // row slides it back instead.
                if (!item.lesson.isMove()) {
                    if (!item.lesson.isMove()) {
                        item.lesson.setMove(true);
                        // The slide distance is screen width minus 0.6 of the icon width,
                        // truncated to int; e.g. 1080 and 105 give 1080 − 63 = 1017, so the
                        // content ends at translationX −1017 after 500 ms.
                        int slideDistance = (int) (AppUtils.getScreenWidth(item.getContext())
                                - item.iconView.getWidth() * 0.6);
                        item.iconView.setImageResource(R.drawable.ic_to_left);
                        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(item.contentView,
                                "translationX", new float[]{0, -slideDistance});
                        slideAnimator.setDuration(500);
                        slideAnimator.start();
                    }
                } else {
                    LessonLayoutItem.slideOut(item);
                }
                return;
        }
    }
}
