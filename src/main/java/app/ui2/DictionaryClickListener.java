/*
 * Handles the two dictionary actions of a class row. Each swaps the given image to a cross-fading
 * TransitionDrawable, runs it in reverse over 400 ms, then loads the class words through
 * MultiTypeAdapter.requestWords. Mode 0 passes true and other modes pass false. Mode 0 first
 * checks the stored language; when it is empty, a language dialog is shown instead and no words
 * are requested in that click.
 */
package app.ui2;


import com.obtato.english.vocabulary.R;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.obtato.english.vocabulary.entry.ClassEntry;
import com.libs.translate.PopupDictionaryActivity;

import app.game.ClickHandler;
import app.reflect.LanguageUtils;

public final class DictionaryClickListener implements View.OnClickListener {

    public final int   mode;
    public final MultiTypeAdapter    adapter;
    public final ImageView   imageView;
    public final ClassEntry   entry;

    public DictionaryClickListener(MultiTypeAdapter adapter, ImageView imageView, ClassEntry entry, int mode) {
        this.mode  = mode;
        this.adapter = adapter;
        this.imageView = imageView;
        this.entry = entry;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                MultiTypeAdapter  multiTypeAdapter  = this.adapter;
                // The adapter's activity must be a FragmentActivity, and the drawable resource
                // must be a TransitionDrawable, or these casts throw.
                TransitionDrawable gameTransition = (TransitionDrawable)((FragmentActivity) multiTypeAdapter.activity).getResources().getDrawable(R.drawable.class_game_transition);
                gameTransition.setCrossFadeEnabled(true);
                ImageView imageView = this.imageView;
                imageView.setImageDrawable(gameTransition);
                ((TransitionDrawable)imageView.getDrawable()).reverseTransition(400);
                if (LanguageUtils.getLanguage((FragmentActivity) multiTypeAdapter.activity).equals("")) {
                    // In this branch requestWords is not called, so the only further action comes
                    // from the ClickHandler given to the dialog.
                    PopupDictionaryActivity.showLanguageDialog((FragmentActivity) multiTypeAdapter.activity, new ClickHandler(this,7), true, true);
                } else {
                    MultiTypeAdapter.requestWords(multiTypeAdapter, this.entry, true);
                }

                return;
            default:
                TransitionDrawable proTransition = (TransitionDrawable)((FragmentActivity) this.adapter.activity).getResources().getDrawable(R.drawable.class_pro_transition);
                proTransition.setCrossFadeEnabled(true);
                this.imageView.setImageDrawable(proTransition);
                ((TransitionDrawable)this.imageView.getDrawable()).reverseTransition(400);
                // false makes MessageResultHandler start ActivityPro rather than the game screen.
                MultiTypeAdapter.requestWords(this.adapter,this.entry,false);
                return;
        }
    }
}
