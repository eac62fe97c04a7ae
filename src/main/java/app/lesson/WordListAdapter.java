/*
 * A RecyclerView adapter that puts a header row at position 0 and a fixed-height spacer after the
 * last word, so its count is the list size plus two. Word rows are WordLayoutItem views built in
 * code and wired to WordActionListener with action codes 0 through 7. Each bind refills a row from
 * an EntryProPlay entry: its texts, speaker visibility by network state, an image from a URL or a
 * local file, favorite icons, the select and move views, and a highlight for the fragment's
 * itemId. The fragment supplies the activity, its type and its TtsHelper.
 */
package app.lesson;

import app.background.AppUtils;
import app.background.ImageLoader;
import app.reflect.LanguageUtils;
import app.vocabulary.ui.ImageVisibilityListener;
import app.vocabulary.ui.WordActionListener;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obtato.english.vocabulary.R;
import com.obtato.english.vocabulary.entry.EntryProPlay;
import com.obtato.english.vocabulary.layout.WordLayoutItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public final class WordListAdapter extends RecyclerView.Adapter {
    /**
     * Entries are read as EntryProPlay; the entry at index i appears at adapter position i + 1.
     */
    public final ArrayList items;
    /**
     * When true, every bound row shows its selection view in place of the favorite icon; rows only
     * pick up a change on their next bind.
     */
    public boolean selectMode = false;
    public final LessonListFragment fragment;

    public WordListAdapter(LessonListFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size() + 2;
    }

    /**
     * With 3 items the count is 5: position 0 is type 0, positions 1 to 3 are type 1, and position
     * 4 is type 2.
     */
    @Override
    public final int getItemViewType(int pos) {
        if (pos == 0) {
            return 0;
        }
        return pos > items.size() ? 2 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The header only refreshes its buttons, and spacer holders need no binding.
        if (holder instanceof WordPlayViewHolder) {
            ((WordPlayViewHolder) holder).updateButtons();
        } else if (holder instanceof WordLayoutViewHolder) {
            // pos - 1 removes the header offset.
            EntryProPlay proPlay = (EntryProPlay)items.get(pos - 1);
            WordLayoutItem view = ((WordLayoutViewHolder)holder).wordLayout;
            view.entry = proPlay;
            view.selected = selectMode;
            view.nameView.setText(proPlay.getName());
            view.proView.setText(view.entry.getPro());
            view.meanView.setText(view.entry.getWordType());
            view.typeView.setText(view.entry.getMean());
            // getMean must not return null, since equals is called on its result.
            if (view.entry.getMean().equals("")) {
                view.typeView.setVisibility(View.GONE);
            } else {
                view.typeView.setVisibility(View.VISIBLE);
            }
            Context ctx = view.activity;
            // The speaker icon is hidden while offline; it is also the view the image is loaded
            // into below.
            if (AppUtils.isNetworkAvailable(ctx)) {
                view.speakerIconView.setVisibility(View.VISIBLE);
            } else {
                view.speakerIconView.setVisibility(View.GONE);
            }
            view.indexView.setVisibility(View.GONE);
            view.indexView.setText((pos + 1) + ".");
            String imageUrl;
            // By default the image comes from a remote address, with the word name URI-encoded as
            // a query value.
            imageUrl = "https://audio.wordbook.example/v1/word/view-image?w=120&word=" + Uri.encode(view.entry.getName());
            // For category 13 a local file wins when one exists: the name is lowercased and spaces
            // and hyphens become underscores, so "Ice-Cream Cone" looks for ice_cream_cone.jpg
            // under data/13_v1/image_word.
            if (view.entry.getCate_id() == 13) {
                String imgName = view.entry.getName().toLowerCase(Locale.ROOT);
                if (imgName.contains(" ")) {
                    imgName = imgName.replace(" ", "_");
                }
                if (imgName.contains("-")) {
                    imgName = imgName.replace("-", "_");
                }
                File imgFile = ImageLoader.findExistingFile(ctx, "data" + File.separator + view.entry.getCate_id() + "_v1" + File.separator + "image_word", imgName + ".jpg");
                if (imgFile != null) {
                    imageUrl = "file://" + imgFile.getAbsolutePath();
                }
            }
            // The load callback is an ImageVisibilityListener for this row with code 0.
            ImageLoader.loadFirestoreImageWithGlide(ctx, imageUrl, view.speakerIconView, new ImageVisibilityListener(view, 0));
            if (view.entry.isFavorite()) {
                view.starIconView.setImageResource(R.drawable.ic_bookmark);
                view.favoriteIconView.setImageResource(R.drawable.favorite_true);
            } else {
                view.starIconView.setImageResource(R.drawable.ic_star);
                view.favoriteIconView.setImageResource(R.drawable.favorite_false);
            }
            if (view.selected) {
                view.findViewById(R.id.selected_view).setVisibility(View.VISIBLE);
                view.favoriteIconView.setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.selected_view).setVisibility(View.GONE);
                view.favoriteIconView.setVisibility(View.VISIBLE);
            }
            // moved is set only when the row is created and the fragment's type is 2, so only
            // those rows show ko_dau_view.
            if (view.moved) {
                view.findViewById(R.id.ko_dau_view).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.ko_dau_view).setVisibility(View.GONE);
            }
            // A recycled row may have been left slid open, so both sliding views return to offset
            // 0, the entry's move flag is cleared and the move icon is reset.
            view.secondarySlidingView.setTranslationX(0);
            view.slidingView.setTranslationX(0);
            view.entry.setMove(false);
            view.moveIconView.setImageResource(R.drawable.ic_move);
            // The row whose entry id equals the fragment's itemId is drawn in dark cyan and every
            // other row in blue gray.
            if (view.entry.getId() == this.fragment.itemId) {
                view.nameView.setTextColor(ctx.getResources().getColor(R.color.dark_cyan));
                return;
            } else {
                view.nameView.setTextColor(ctx.getResources().getColor(R.color.blue_gray));
                return;
            }
        } else if (holder instanceof EmptyViewHolder) {
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View itemView;
        // Type 0 inflates the header from XML, type 1 builds a word row in code, and any other
        // type gives a TextView spacer exactly 60 pixels high.
        if (type == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_word_lesson, parent, false);
            return new WordPlayViewHolder(this, itemView);
        } else if (type == 1) {
            LessonListFragment frag = this.fragment;
            FragmentActivity ctx = frag.getActivity();
            WordLayoutItem wordLayout = new WordLayoutItem(ctx);
            // moved, selected and adapter start cleared and are set again at the end, after every
            // child view has been looked up.
            wordLayout.moved = false;
            wordLayout.selected = false;
            wordLayout.adapter = null;
            wordLayout.activity = ctx;
            wordLayout.parentView = parent;
            ((LayoutInflater) ctx.getSystemService("layout_inflater")).inflate(R.layout.item_word_lesson_with_sliding, wordLayout);
            ((TextView)wordLayout.findViewById(R.id.xem)).setOnClickListener(new WordActionListener(wordLayout, 0));
            // The inflation above adds the XML children directly to wordLayout, so every lookup
            // runs on it.
            wordLayout.nameView = wordLayout.findViewById(R.id.name);
            wordLayout.proView = wordLayout.findViewById(R.id.property);
            wordLayout.meanView = wordLayout.findViewById(R.id.en_property);
            wordLayout.typeView = wordLayout.findViewById(R.id.mean);
            wordLayout.speakerIconView = wordLayout.findViewById(R.id.speaker_icon);
            wordLayout.indexView = wordLayout.findViewById(R.id.index);
            wordLayout.moveIconView = wordLayout.findViewById(R.id.move_icon);
            wordLayout.slidingView = wordLayout.findViewById(R.id.slidingView);
            wordLayout.secondarySlidingView = wordLayout.findViewById(R.id.sliding_child);
            wordLayout.secondarySlidingView.setOnClickListener(new WordActionListener(wordLayout, 1));
            wordLayout.findViewById(R.id.selected_view).setOnClickListener(new WordActionListener(wordLayout, 2));
            wordLayout.moveIconView.setOnClickListener(new WordActionListener(wordLayout, 3));
            wordLayout.starIconView = wordLayout.findViewById(R.id.bookmark_icon);
            wordLayout.favoriteIconView = wordLayout.findViewById(R.id.favorite_icon);
            wordLayout.findViewById(R.id.hoc).setOnClickListener(new WordActionListener(wordLayout, 4));
            wordLayout.findViewById(R.id.xoa).setOnClickListener(new WordActionListener(wordLayout, 5));
            // The ko_dau control is visible only for languages AppUtils reports as
            // quick-translate, but its click listener is attached in every case.
            if (AppUtils.isQuickTranslateLanguage(LanguageUtils.getLanguage(ctx))) {
                wordLayout.findViewById(R.id.ko_dau).setVisibility(View.VISIBLE);
            } else {
                wordLayout.findViewById(R.id.ko_dau).setVisibility(View.GONE);
            }
            wordLayout.findViewById(R.id.ko_dau).setOnClickListener(new WordActionListener(wordLayout, 6));
            wordLayout.findViewById(R.id.ko_dau_view).setOnClickListener(new WordActionListener(wordLayout, 7));
            // -1 and -2 are match-parent width and wrap-content height.
            wordLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            // moved is fixed here from the fragment type and only read during bind.
            wordLayout.moved = frag.type == 2;
            wordLayout.listener = frag.ttsHelper;
            // AdapterRef gives the row a way back to this adapter.
            wordLayout.adapter = new AdapterRef(this);
            WordLayoutViewHolder viewHolder = new WordLayoutViewHolder(wordLayout);
            viewHolder.wordLayout = wordLayout;
            return viewHolder;
        } else {
            TextView spacerView = new TextView(parent.getContext());
            spacerView.setHeight(60);
            return new EmptyViewHolder(spacerView);
        }
    }
}
