/*
 * Adapts a list of LessonEntry objects to LessonLayoutItem rows for a RecyclerView. The list is
 * held by reference, so WordPlayCallback can refill it in place and then call
 * notifyDataSetChanged. onCreateViewHolder wires each row's views and six listeners once, and
 * onBindViewHolder points that row at the lesson for its position and resets it.
 */
package app.lesson;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.vocabulary.ui.LessonActionListener;

import com.obtato.english.vocabulary.R;
import com.obtato.english.vocabulary.entry.LessonEntry;
import com.obtato.english.vocabulary.layout.LessonLayoutItem;

import java.util.ArrayList;

/**
 * The lessons of a class in WordPlayFragment, one LessonLayoutItem row each. Tapping a row opens
 * its words; the arrow slides the row open onto its game, pronunciation and add-to-remind icons.
 */
public final class AdapterHost extends RecyclerView.Adapter {
    public final WordPlayFragment fragment;
    /**
     * Raw list whose elements must be LessonEntry, because onBindViewHolder casts each one.
     */
    public final ArrayList items;

    public AdapterHost(WordPlayFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        FragmentActivity activity = fragment.getActivity();
        LessonLayoutItem row = new LessonLayoutItem(activity);
        row.activity = activity;
        row.fragment = fragment;
        // The layout is inflated into the row itself, so every findViewById below must come after
        // this call or it would find nothing.
        LayoutInflater.from(activity).inflate(R.layout.item_lesson_layout, row);
        row.contentView = row.findViewById(R.id.lesson_content);
        row.titleView = row.findViewById(R.id.title);
        row.subtitleView = row.findViewById(R.id.subtitle);
        row.iconView = row.findViewById(R.id.move_icon);
        row.arrowIconView = row.findViewById(R.id.pro_icon);
        row.lockIconView = row.findViewById(R.id.back_icon);
        row.favoriteIconView = row.findViewById(R.id.remind_icon);
        row.checkIconView = row.findViewById(R.id.game_icon);
        row.progressBar = row.findViewById(R.id.progress);
        // Each view gets its own LessonActionListener with a distinct code from 0 to 5, which
        // tells the listener which action the tap stands for.
        row.contentView.setOnClickListener(new LessonActionListener(row, 4));
        row.iconView.setOnClickListener(new LessonActionListener(row, 5));
        row.lockIconView.setOnClickListener(new LessonActionListener(row, 0));
        row.checkIconView.setOnClickListener(new LessonActionListener(row, 1));
        row.arrowIconView.setOnClickListener(new LessonActionListener(row, 2));
        row.favoriteIconView.setOnClickListener(new LessonActionListener(row, 3));
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        row.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new EmptyViewHolder(row);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The cast holds because onCreateViewHolder builds every row as a LessonLayoutItem.
        LessonLayoutItem row = (LessonLayoutItem) holder.itemView;
        LessonEntry lesson = (LessonEntry) items.get(pos);
        row.lesson = lesson;
        // The words loaded for the row's previous lesson must not be reused.
        row.items = null;
        row.titleView.setText(lesson.getName());
        // The subtitle is formatted from the word total and the percent, and the same percent
        // value then sets the progress bar.
        row.subtitleView.setText(row.getResources().getString(R.string.lesson_subtitle, lesson.getTotal_word(), lesson.getPercent()));
        row.progressBar.setProgress(lesson.getPercent());
        // Recycled rows start at rest.
        row.contentView.setTranslationX(0);
        lesson.setMove(false);
        row.iconView.setImageResource(R.drawable.cate_back);
    }
}
