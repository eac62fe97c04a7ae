/*
 * Backs a ViewPager of word flash cards, building a fresh FlashCardView from a GameWordEntry for
 * each page and removing it when the pager destroys the page. Each card starts with the show or
 * the hide panel according to the ReviewSettingFlashCard preference, and shows the entry's name,
 * meaning, pronunciation and favorite state. One TtsHelper made in the constructor is shared by
 * all cards for speaking words.
 */
package review;

import app.background.TtsHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.libs.ReviewActivityApp;
import com.libs.entry.GameWordEntry;

import java.util.ArrayList;

public final class FlashCardPagerAdapter extends PagerAdapter {

    public final ReviewActivityApp activity;
    public final ArrayList entries;
    public final TtsHelper helper;

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // object is the card that instantiateItem returned, so it can be cast to View and removed
        // directly.
        View view = (View)object;
        container.removeView(view);
        if (view instanceof FlashCardView) {
            ((FlashCardView) view).getClass();
        }
    }

    @Override
    public final int getCount() {
        return entries.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key object.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Cards are never reused; each call inflates a new one.
        FlashCardView flashCardView = new FlashCardView(this, activity);
        GameWordEntry entry = (GameWordEntry)entries.get(position);
        // A null entry still yields a card, added with the layout's default texts and with entry
        // left null.
        if (entry != null) {
            SharedPreferences prefs = flashCardView.getContext().getSharedPreferences("MY_REF", Context.MODE_PRIVATE);
            // Read again for every page and defaulting to true, so a changed value applies to
            // pages created after the change.
            boolean isVisible = prefs.getBoolean("ReviewSettingFlashCard", true);
            if (isVisible) {
                flashCardView.root.findViewById(R.id.show).setVisibility(View.VISIBLE);
                flashCardView.root.findViewById(R.id.hide).setVisibility(View.GONE);
            } else {
                flashCardView.root.findViewById(R.id.show).setVisibility(View.GONE);
                flashCardView.root.findViewById(R.id.hide).setVisibility(View.VISIBLE);
            }
            flashCardView.entry = entry;
            if (flashCardView.entry.isFavorite()) {
                flashCardView.favoriteIcon.setImageResource(R.drawable.btn_favorite);
            } else {
                flashCardView.favoriteIcon.setImageResource(R.drawable.btn_nofavorite);
            }
            flashCardView.nameView.setText(flashCardView.entry.getName());
            flashCardView.meanView.setText(flashCardView.entry.getMean());
            flashCardView.proView.setText(flashCardView.entry.getPro());
        }
        container.addView(flashCardView);
        flashCardView.setTag(position);
        return flashCardView;
    }

    public FlashCardPagerAdapter(ReviewActivityApp activity, ArrayList entries) {
        this.activity = activity;
        this.entries = entries;
        helper = new TtsHelper(activity);
    }
}
