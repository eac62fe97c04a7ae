/*
 * Supplies the rows of a dialogue list. getView reuses or inflates a conversation_item row, fills
 * in the speaker, the line text and the stars, and colors the row by selectedIndex. A change to
 * mode or selectedIndex shows only once the rows are rebuilt.
 */
package app.remind;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.libs.entry.GameWordEntry;
import com.obtato.english.vocabulary.R;

import java.util.ArrayList;

/**
 * Lines of a two-character dialogue. Lines alternate between the characters; in mode 0 the user
 * says the even lines, in mode 1 the odd ones. The current line (selectedIndex) is highlighted and
 * each line shows the stars its last try got.
 */
public final class ConversationAdapter extends BaseAdapter {
    public final Activity activity;
    public final ArrayList entries;
    public final String character1;
    public final String character2;
    public int mode;
    /**
     * -1 matches no position, so no row is highlighted until one is chosen.
     */
    public int selectedIndex = -1;

    public ConversationAdapter(Activity activity, ArrayList entries, String character1, String character2, int mode) {
        this.activity = activity;
        this.entries = entries;
        this.character1 = character1;
        this.character2 = character2;
        this.mode = mode;
    }

    @Override
    public final int getCount() {
        // A null list counts as zero rows, so getItem and getView are never asked for a position.
        return entries == null ? 0 : entries.size();
    }

    @Override
    public final Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous row's values, so every view below is set again
        // on each call.
        View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.conversation_item, parent, false);
        GameWordEntry entry = (GameWordEntry) entries.get(position);
        // With mode 1, position 3 gives 3 % 2 = 1, a user line; position 2 gives 0, the other
        // character's line.
        boolean userLine = position % 2 == mode;
        // A blank person falls back by parity: position 0 shows character2, position 1 shows
        // character1.
        String person = entry.getPerson() != null && !entry.getPerson().equals("") ? entry.getPerson() : (position % 2 == 0 ? character2 : character1);
        ((TextView) view.findViewById(R.id.textCharacter)).setText(person);
        ((TextView) view.findViewById(R.id.textWord)).setText(entry.getName());
        String stars = "";
        // A star count of 0 or less leaves the text empty; 3 adds three star characters.
        for (int i = 0; i < entry.getStar(); i++) {
            stars += "\u2605";
        }
        TextView status = view.findViewById(R.id.textSpeakingStatus);
        status.setText(stars);
        // GONE, not INVISIBLE, so the other character's rows keep no space for stars.
        status.setVisibility(userLine ? View.VISIBLE : View.GONE);
        view.setBackgroundColor(activity.getResources().getColor(position == selectedIndex ? R.color.conversation_selected : R.color.conversation_line));
        return view;
    }
}
