/*
 * Handles the four buttons of a flash card, choosing the action from the index that FlashCardView
 * gives each listener: reveal the hidden panel, open the review settings screen, toggle the word's
 * favorite state, or speak the word. Every action reaches the card's entry, adapter and activity
 * through owner, so the favorite and speak actions need the card's entry to be assigned.
 */
package review;

import app.background.TtsHelper;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.libs.ReviewActivityApp;
import com.libs.SettingReviewActivity;
import com.libs.entry.GameWordEntry;

public final class ActionClickListener implements View.OnClickListener {

    public final int index;
    public final FlashCardView owner;

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                // Index 0 only switches from the show panel to the hide panel; nothing here
                // switches back, and a new card takes its starting panel from the saved preference
                // in FlashCardPagerAdapter.
                owner.root.findViewById(R.id.show).setVisibility(View.GONE);
                owner.root.findViewById(R.id.hide).setVisibility(View.VISIBLE);
                break;
            case 1:
                Intent intent = new Intent(owner.parent.activity, SettingReviewActivity.class);
                owner.parent.activity.startActivity(intent);
                break;
            case 2:
                // The state is flipped on the shared entry object itself, then read back to pick
                // the icon and the message.
                owner.entry.setFavorite(!owner.entry.isFavorite());
                if (owner.entry.isFavorite()) {
                    owner.favoriteIcon.setImageResource(R.drawable.btn_favorite);
                    Toast.makeText(owner.getContext(),
                            owner.getContext().getString(R.string.add_favorite),
                            Toast.LENGTH_LONG).show();
                } else {
                    owner.favoriteIcon.setImageResource(R.drawable.btn_nofavorite);
                    Toast.makeText(owner.getContext(),
                            owner.getContext().getString(R.string.no_more_favorite),
                            Toast.LENGTH_LONG).show();
                }
                // The same add_favorite action is sent for both adding and removing, so the new
                // state travels only inside the entry extra.
                Intent favoriteIntent = new Intent("add_favorite");
                favoriteIntent.setPackage(owner.getContext().getPackageName());
                favoriteIntent.putExtra("entry", owner.entry);
                // MainActivity registers its receiver with LocalBroadcastManager, so the toggle is
                // sent there.
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(owner.parent.activity).sendBroadcast(favoriteIntent);
                break;
            default:
                // Any index other than 0 to 2, which is 3 from the speak button, plays the entry's
                // audio using the review activity and the TtsHelper shared by the pager adapter.
                FlashCardView card = owner;
                GameWordEntry entry = card.entry;
                FlashCardPagerAdapter adapter = card.parent;
                TtsHelper tts = adapter.helper;
                ReviewActivityApp activity = adapter.activity;
                entry.playAudio(activity, tts);
                break;
        }
    }

    public ActionClickListener(FlashCardView owner, int index) {
        this.index = index;
        this.owner = owner;
    }
}
