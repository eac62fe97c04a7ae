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

/**
 * Both modes animate their icon and request words; mode 0 passes gamePlay true, every other mode
 * passes false.
 */
public final class DictionaryClickListener implements View.OnClickListener {

    public final int   mode;
    public final MultiTypeAdapter    adapter;
    public final ImageView   imageView;
    public final ClassEntry   entry;

    public DictionaryClickListener(MultiTypeAdapter multiTypeAdapter, ImageView imageView, ClassEntry classEntry, int mode) {
        this.mode  = mode;
        this.adapter = multiTypeAdapter;
        this.imageView = imageView;
        this.entry = classEntry;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                MultiTypeAdapter  multiTypeAdapter  = this.adapter;
                TransitionDrawable transitionDrawable = (TransitionDrawable)((FragmentActivity) multiTypeAdapter.activity).getResources().getDrawable(R.drawable.class_game_transition);
                transitionDrawable.setCrossFadeEnabled(true);
                ImageView imageView = this.imageView;
                imageView.setImageDrawable(transitionDrawable);
                ((TransitionDrawable)imageView.getDrawable()).reverseTransition(400);
                // With no language chosen yet, the language dialog is shown first, and words are
                // not requested directly from this click.
                if (LanguageUtils.getLanguage((FragmentActivity) multiTypeAdapter.activity).equals("")) {
                    PopupDictionaryActivity.showLanguageDialog((FragmentActivity) multiTypeAdapter.activity, new ClickHandler(this,7), true, true);
                } else {
                    MultiTypeAdapter.requestWords(multiTypeAdapter, this.entry, true);
                }

                return;
            default:
                // Other modes skip the language check and request words at once with gamePlay
                // false.
                MultiTypeAdapter  multiTypeAdapter1  = this.adapter;
                TransitionDrawable transitionDrawable1 = (TransitionDrawable)((FragmentActivity) multiTypeAdapter1.activity).getResources().getDrawable(R.drawable.class_pro_transition);
                transitionDrawable1.setCrossFadeEnabled(true);
                ImageView imageView1 = this.imageView;
                imageView1.setImageDrawable(transitionDrawable1);
                ((TransitionDrawable)imageView1.getDrawable()).reverseTransition(400);
                MultiTypeAdapter.requestWords(multiTypeAdapter1,this.entry,false);
                return;
        }
    }
}
