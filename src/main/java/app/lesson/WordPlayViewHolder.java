/*
 * Binds a control row for a word list, with a front panel of actions and a back panel for
 * selection that slide past each other. The constructor finds the buttons, sends play, pro,
 * delete, add and flip to onClick, gives select and reset to ItemClickListener, and sets the
 * starting visibility. onClick fades the tapped icon and then takes one action: it opens the word
 * editor, slides to the back panel in select mode, starts a game or asks for a language, confirms
 * a delete, or opens pronunciation practice with the eligible words. The handler receives the
 * results of the delete task that DialogClickListener starts with this holder.
 */
package app.lesson;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.background.ImageLoader;
import app.db.WordDatabase;
import app.dispatch.ActivityMessageHandler;
import app.game.DismissClickListener;
import app.reflect.LanguageUtils;
import app.background.AppUtils;

import com.games.GameHomeActivity;
import com.obtato.english.vocabulary.EditWordActivity;
import com.obtato.english.vocabulary.R;
import com.obtato.english.vocabulary.entry.EntryProPlay;
import com.libs.translate.PopupDictionaryActivity;
import com.dordalia.ActivityPro;

import java.util.ArrayList;

public final class WordPlayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final View addButton;
    public final View backView;
    public final View deleteButton;
    public final View flipButton;
    public final WordListAdapter adapter;
    /**
     * DialogClickListener action 1 passes this handler to its background task, so that task's
     * results arrive here on the thread that built the holder.
     */
    public final Handler handler = new Handler(new ActivityMessageHandler(this, 2));
    public final View frontView;
    public final View playButton;
    public final View proButton;
    public final View resetButton;

    public WordPlayViewHolder(WordListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        frontView = view.findViewById(R.id.layout_front);
        backView = view.findViewById(R.id.layout_back);
        playButton = view.findViewById(R.id.btn_play);
        flipButton = view.findViewById(R.id.btn_flip);
        deleteButton = view.findViewById(R.id.btn_delete);
        proButton = view.findViewById(R.id.btn_pro);
        addButton = view.findViewById(R.id.btn_add);
        resetButton = view.findViewById(R.id.btn_reset);
        playButton.setOnClickListener(this);
        proButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        flipButton.setOnClickListener(this);
        view.findViewById(R.id.btn_select).setOnClickListener(new ItemClickListener(this, 0));
        resetButton.setOnClickListener(new ItemClickListener(this, 1));
        // With no meaning file for the lesson's category, play starts hidden. updateButtons below
        // shows it again when the fragment type is not 1 and there are items.
        if (!WordDatabase.hasMeanFile(adapter.fragment.getContext(), adapter.fragment.lesson.getCate_id())) {
            playButton.setVisibility(View.GONE);
        }
        updateButtons();
    }

    // slides the front panel back in and the back panel out
    public static void slideViews(WordPlayViewHolder holder) {
        int width = AppUtils.getScreenWidth(holder.adapter.fragment.getActivity());
        // Example on a 1080 px wide screen: the front moves from -1080 to 0 and the back from 0 to
        // 1080, each over 500 ms, which is the reverse of the flip button.
        ObjectAnimator anim = ObjectAnimator.ofFloat(holder.frontView, "translationX", new float[]{-width, 0f});
        anim.setDuration(500);
        anim.start();
        anim = ObjectAnimator.ofFloat(holder.backView, "translationX", new float[]{0f, width});
        anim.setDuration(500);
        anim.start();
    }

    /**
     * Opens the game home screen with the adapter's items, the lesson and a font size of 30, and
     * does nothing once the fragment is detached.
     */
    public final void start_game() {
        WordListAdapter adapter = this.adapter;
        if (adapter.fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(adapter.fragment.getActivity(), GameHomeActivity.class);
        intent.putExtra("entries", adapter.items);
        intent.putExtra("entry", adapter.fragment.lesson);
        intent.putExtra("font_size", 30);
        // There is one on/off flag per game slot and the sixth starts off. For example, category
        // 13 sends {1,1,1,1,1,1} and any other category sends {1,1,1,1,1,0}.
        int[] gamePerms = new int[]{1, 1, 1, 1, 1, 0};
        if (adapter.fragment.lesson.getCate_id() == 13) {
            gamePerms[5] = 1;
        }
        intent.putExtra("ON_OFF_GAME", gamePerms);
        intent.putExtra("ON_OFF_GAME_MESS", AppUtils.getGameMessages(adapter.fragment.getActivity()));
        adapter.fragment.startActivity(intent);
    }

    /**
     * Type 1 shows delete and hides flip and add. Any other type shows add and hides delete, and
     * flip, play and pro are shown only when the item list is non-null and non-empty.
     */
    public final void updateButtons() {
        WordListAdapter adapter = this.adapter;
        if (adapter.fragment.type == 1) {
            flipButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            if (adapter.items == null || adapter.items.size() == 0) {
                flipButton.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                proButton.setVisibility(View.GONE);
            } else {
                flipButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                proButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        TransitionDrawable transition;
        ImageView icon;
        int vId = v.getId();
        WordListAdapter adapter = this.adapter;
        LessonListFragment fragment = adapter.fragment;
        // Only the five ids below do anything, and any other view falls through.
        switch (vId) {
            case R.id.btn_add: {
                // Each branch first swaps in a fresh TransitionDrawable and reverses it over 400
                // ms to give a short tap fade.
                icon = v.findViewById(R.id.icon4);
                transition = (TransitionDrawable) fragment.getResources().getDrawable(R.drawable.btn_add_select);
                transition.setCrossFadeEnabled(true);
                icon.setImageDrawable(transition);
                ((TransitionDrawable) icon.getDrawable()).reverseTransition(400);
                Intent intent = new Intent(fragment.getActivity(), EditWordActivity.class);
                EntryProPlay item = new EntryProPlay();
                // The editor receives a new entry with category 1400, which lies outside the 0..13
                // range used for pronunciation practice, together with the add flag.
                item.setCate_id(1400);
                intent.putExtra("add", true);
                intent.putExtra("entry", item);
                fragment.startActivity(intent);
                break;
            }
            case R.id.btn_flip: {
                icon = v.findViewById(R.id.icon3);
                transition = (TransitionDrawable) fragment.getResources().getDrawable(R.drawable.btn_back);
                transition.setCrossFadeEnabled(true);
                icon.setImageDrawable(transition);
                ((TransitionDrawable) icon.getDrawable()).reverseTransition(400);
                // Example on a 1080 px wide screen: the front goes from 0 to -1080 and the back
                // from 1080 to 0, which brings the back panel into view. slideViews undoes this.
                int screenWidth = AppUtils.getScreenWidth(fragment.getActivity());
                ObjectAnimator oaFront = ObjectAnimator.ofFloat(frontView, "translationX", new float[]{0f, -screenWidth});
                oaFront.setDuration(500);
                oaFront.start();
                ObjectAnimator oaBack = ObjectAnimator.ofFloat(backView, "translationX", new float[]{screenWidth, 0f});
                oaBack.setDuration(500);
                oaBack.start();
                // Select mode is set on the fragment's current adapter, if there is one, and the
                // list is redrawn.
                if (fragment.adapter != null) {
                    fragment.adapter.selectMode = true;
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.btn_play: {
                icon = v.findViewById(R.id.icon);
                transition = (TransitionDrawable) fragment.getResources().getDrawable(R.drawable.btn_play);
                transition.setCrossFadeEnabled(true);
                icon.setImageDrawable(transition);
                ((TransitionDrawable) icon.getDrawable()).reverseTransition(400);
                // Four words or fewer show a toast. A null list skips this check and goes on to
                // the language test.
                if (adapter.items != null && adapter.items.size() < 5) {
                    ImageLoader.showToast(fragment.getActivity(), R.string.toast_err_word_few);
                } else if (!LanguageUtils.getLanguage(fragment.getActivity()).equals("")) {
                    start_game();
                } else {
                    // With no language set, the picker opens. Its listener, ItemClickListener code
                    // 2, runs that class's default branch, which clears the caches and starts the
                    // game if a language is set by then.
                    PopupDictionaryActivity.showLanguageDialog(fragment.getActivity(), new ItemClickListener(this, 2), true, true);
                }
                break;
            }
            case R.id.btn_delete: {
                icon = v.findViewById(R.id.icon6);
                transition = (TransitionDrawable) fragment.getResources().getDrawable(R.drawable.btn_del_select);
                transition.setCrossFadeEnabled(true);
                icon.setImageDrawable(transition);
                ((TransitionDrawable) icon.getDrawable()).reverseTransition(400);
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), 3);
                builder.setTitle(R.string.dialog_title_warning);
                builder.setMessage(R.string.dialog_msg_delete_select);
                builder.setCancelable(true);
                // OK runs DialogClickListener action 1, which sends the current items to a
                // background task with message id 8 and this holder's handler.
                builder.setPositiveButton(fragment.getResources().getString(android.R.string.ok), new DialogClickListener(this, 1));
                builder.setNegativeButton(android.R.string.cancel, new DismissClickListener(5));
                builder.show();
                break;
            }
            case R.id.btn_pro: {
                icon = v.findViewById(R.id.icon8);
                transition = (TransitionDrawable) fragment.getResources().getDrawable(R.drawable.btn_pro_select);
                transition.setCrossFadeEnabled(true);
                icon.setImageDrawable(transition);
                ((TransitionDrawable) icon.getDrawable()).reverseTransition(400);
                FragmentActivity activity = fragment.getActivity();
                // A detached holder stops after the icon fade.
                if (activity == null) {
                    break;
                }
                // A null or empty list skips practice and shows the too-few-selected toast.
                if (!(adapter.items == null || adapter.items.size() <= 0)) {
                    ArrayList<EntryProPlay> entries = new ArrayList<>();
                    for (EntryProPlay item : (ArrayList<EntryProPlay>) adapter.items) {
                        // only built-in categories 0..13 go to pronunciation practice
                        if (item.getCate_id() <= 13 && item.getCate_id() >= 0) {
                            entries.add(new EntryProPlay(item));
                        }
                    }
                    Intent intent = new Intent(fragment.getActivity(), ActivityPro.class);
                    intent.putExtra("entries", entries);
                    intent.putExtra("entry", fragment.lesson);
                    fragment.getActivity().startActivity(intent);
                    break;
                }
                ImageLoader.showToast(fragment.getActivity(), R.string.toast_err_word_few_select);
                break;
            }
        }
    }
}
