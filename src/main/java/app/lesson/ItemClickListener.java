/*
 * Reacts to taps on a word-play row's controls, and the action code from construction picks what
 * happens. Action 0, set on the select button, fades its icon, slides the panels back and turns
 * off select mode on the fragment's adapter. Action 1, set on the reset button, fades its icon and
 * asks for confirmation, and OK there runs DialogClickListener action 0. Any other code, passed to
 * the language picker by WordPlayViewHolder, clears the word caches and starts the game only when
 * a language is now set.
 */
package app.lesson;

import android.app.AlertDialog;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import app.db.WordDatabase;
import app.game.DismissClickListener;
import app.reflect.LanguageUtils;

import com.obtato.english.vocabulary.R;

public final class ItemClickListener implements View.OnClickListener {
    public final WordPlayViewHolder holder;
    public final int action;

    public ItemClickListener(WordPlayViewHolder holder, int action) {
        super();
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        WordListAdapter adapter;
        switch (action) {
            case 0: {
                WordPlayViewHolder holder = this.holder;
                // A fresh TransitionDrawable is installed and reversed over 400 ms, which gives a
                // short fade on each tap.
                TransitionDrawable transition = (TransitionDrawable) holder.adapter.fragment.getResources().getDrawable(R.drawable.btn_back_select);
                transition.setCrossFadeEnabled(true);
                ImageView imageView = v.findViewById(R.id.icon1);
                imageView.setImageDrawable(transition);
                ((TransitionDrawable) imageView.getDrawable()).reverseTransition(400);
                WordPlayViewHolder.slideViews(holder);
                // Select mode is cleared on the fragment's current adapter, if there is one, and
                // the list is redrawn.
                adapter = holder.adapter.fragment.adapter;
                if (adapter != null) {
                    adapter.selectMode = false;
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            default: {
                // called back after the language picker closes
                WordDatabase.clearCaches();
                WordPlayViewHolder holder = this.holder;
                // An empty language string means none is set, so the game is not started.
                if (!LanguageUtils.getLanguage(holder.adapter.fragment.getActivity()).equals("")) {
                    holder.start_game();
                }
                break;
            }
            // This case is listed after default but still matches action 1, because Java switch
            // matches by value and not by order.
            case 1: {
                this.reset(v);
                break;
            }
        }
    }

    /**
     * Fades the reset icon, then builds a cancelable warning dialog whose OK hands the holder to
     * DialogClickListener action 0.
     */
    private void reset(View v) {
        WordPlayViewHolder holder = this.holder;
        ImageView resetIcon = v.findViewById(R.id.iconReset);
        TransitionDrawable drawable = (TransitionDrawable) holder.adapter.fragment.getResources().getDrawable(R.drawable.btn_back);
        drawable.setCrossFadeEnabled(true);
        resetIcon.setImageDrawable(drawable);
        // The drawable is read back from the ImageView, so the reverse plays on the instance the
        // view actually holds.
        drawable = (TransitionDrawable) resetIcon.getDrawable();
        drawable.reverseTransition(400);
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.adapter.fragment.getActivity());
        builder.setTitle(R.string.dialog_title_warning);
        builder.setMessage(R.string.dialog_msg_reset);
        builder.setCancelable(true);
        builder.setPositiveButton(holder.adapter.fragment.getResources().getString(android.R.string.ok), new DialogClickListener(holder, 0));
        builder.setNegativeButton(android.R.string.cancel, new DismissClickListener(4));
        builder.show();
    }
}
