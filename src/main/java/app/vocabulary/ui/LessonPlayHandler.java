/*
 * Handler callback that receives a web-service reply for a lesson and launches play. It opens
 * either the game home screen with the lesson's words or the practice screen with copies of them.
 * The words are cached on the layout item, and an empty or missing list shows a no-response dialog
 * instead.
 */
package app.vocabulary.ui;

import app.background.ImageLoader;
import app.background.AppUtils;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.games.GameHomeActivity;
import com.obtato.english.vocabulary.entry.EntryProPlay;
import com.obtato.english.vocabulary.layout.LessonLayoutItem;
import com.obtato.english.vocabulary.R;
import com.libs.entry.WebserviceMess;
import com.dordalia.ActivityPro;

import java.util.ArrayList;

public final class LessonPlayHandler implements Handler.Callback {

    public final LessonLayoutItem item;
    public final boolean openGame;

    public LessonPlayHandler(LessonLayoutItem item, boolean openGame) {
        this.item = item;
        this.openGame = openGame;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message msg) {
        WebserviceMess mess = (WebserviceMess) msg.obj;
        LessonLayoutItem item = this.item;
        // The reply's data is taken only when nothing is cached, so a later message does not
        // replace a list that is already loaded.
        if (item.items == null) {
            item.items = (ArrayList) mess.getData();
        }
        if (item.items != null && item.items.size() > 0) {
            ArrayList<EntryProPlay> copies = new ArrayList<>();
            if (this.openGame) {
                Intent gameIntent = new Intent(item.getContext(), GameHomeActivity.class);
                gameIntent.putExtra("entry", item.lesson);
                gameIntent.putExtra("entries", item.items);
                gameIntent.putExtra("font_size", 30);
                // Six on/off switches for the game screen; the last one is on only for category
                // 13, giving {1,1,1,1,1,1} there and {1,1,1,1,1,0} otherwise.
                int[] flags = {1, 1, 1, 1, 1, 0};
                if (item.lesson.getCate_id() == 13) {
                    flags[5] = 1;
                }
                gameIntent.putExtra("ON_OFF_GAME", flags);
                gameIntent.putExtra("ON_OFF_GAME_MESS", AppUtils.getGameMessages(item.getContext()));
                item.getContext().startActivity(gameIntent);
            } else {
                // Each entry is wrapped in a new EntryProPlay. ActivityPro receives copies, not
                // item.items.
                for (EntryProPlay word : (ArrayList<EntryProPlay>) item.items) {
                    copies.add(new EntryProPlay(word));
                }
                Intent proIntent = new Intent(item.activity, ActivityPro.class);
                proIntent.putExtra("entries", copies);
                proIntent.putExtra("entry", item.lesson);
                item.activity.startActivity(proIntent);
            }
        } else {
            // Reached when the reply had no data and nothing was cached, or when the list is
            // empty.
            ImageLoader.showMessageDialog(item.activity, R.string.txt_not_response);
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

}
