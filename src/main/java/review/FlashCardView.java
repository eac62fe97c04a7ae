/*
 * Inflates the flash card layout into itself, keeps its text views and favorite icon, and gives
 * each of four buttons an ActionClickListener with index 0 to 3 for hide, settings, favorite and
 * speak. The adapter fills entry and the texts after construction, and the listeners read them
 * through this card.
 */
package review;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libs.ReviewActivityApp;
import com.libs.entry.GameWordEntry;

public final class FlashCardView extends LinearLayout {

    public final FlashCardPagerAdapter parent;
    public final View root;
    /**
     * Assigned by FlashCardPagerAdapter.instantiateItem and left null for a null list item; the
     * favorite and speak listeners dereference it.
     */
    public GameWordEntry entry;
    public final TextView nameView;
    public final TextView meanView;
    public final TextView proView;
    public final ImageView favoriteIcon;
    public final View speakButton;

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public FlashCardView(FlashCardPagerAdapter parent, ReviewActivityApp activity) {
        super(activity);
        this.parent = parent;
        // Inflation uses parent.activity rather than the activity argument; the layout becomes
        // this LinearLayout's children, so root is this view itself.
        root = View.inflate(parent.activity, R.layout.review_flashcardview, this);
        nameView = (TextView)root.findViewById(R.id.revname);
        meanView = (TextView)root.findViewById(R.id.revmean);
        proView = (TextView)root.findViewById(R.id.revpron);
        root.findViewById(R.id.btnhide).setOnClickListener(
            new ActionClickListener(this,0));
        root.findViewById(R.id.btnsetting).setOnClickListener(
            new ActionClickListener(this,1));
        favoriteIcon = (ImageView)root.findViewById(R.id.btnfavorite);
        favoriteIcon.setVisibility(VISIBLE);
        favoriteIcon.setOnClickListener(
            new ActionClickListener(this,2));
        root.findViewById(R.id.btnaudioflash).setVisibility(VISIBLE);
        speakButton = root.findViewById(R.id.btnspeak);
        speakButton.setOnClickListener(
            new ActionClickListener(this,3));
    }
}
