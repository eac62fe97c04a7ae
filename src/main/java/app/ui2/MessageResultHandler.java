/*
 * Turns a word list loaded in the background into a screen launch. handleMessage reads the
 * WebserviceMess in message.obj; with gamePlay set it shuffles the words and starts
 * GameHomeActivity with game switches, otherwise it starts ActivityPro. Mode 1 also checks that
 * its fragment is added and its activity is not finishing before touching anything. handleMessage
 * returns false on every path.
 */
package app.ui2;


import com.obtato.english.vocabulary.R;
import app.vocabulary.ui.LessonPlayHandler;
import com.obtato.english.vocabulary.layout.LessonLayoutItem;

import app.background.ImageLoader;
import app.background.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.games.GameHomeActivity;
import com.obtato.english.vocabulary.entry.ClassEntry;
import com.obtato.english.vocabulary.entry.EntryProPlay;
import com.obtato.english.vocabulary.entry.LessonEntry;
import com.libs.entry.EntryCateLib;
import com.libs.entry.EntryProLesson;
import com.libs.entry.WebserviceMess;
import com.dordalia.ActivityPro;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Handles word-list results for a class entry (mode 0, owner MultiTypeAdapter) or a lesson entry
 * (mode 1, owner LessonPlayHandler); the constructor used fixes mode and the types owner and
 * entry are cast to.
 */
public final class MessageResultHandler implements Handler.Callback {

    /**
     * 0 or 1, fixed by which constructor ran; any value other than 0 runs the lesson branch below
     * the switch.
     */
    public final int   mode;
    public final Object   owner;
    /**
     * Chooses between the game screen (true) and ActivityPro (false).
     */
    public final boolean   gamePlay;
    public final Serializable   entry;

    public MessageResultHandler(MultiTypeAdapter adapter, ClassEntry entry, boolean gamePlay) {
        this.mode  = 0;
        this.owner = adapter;
        this.gamePlay = gamePlay;
        this.entry = entry;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Mode 0 returns inside the case; the empty default falls out of the switch into the
        // lesson code.
        switch (mode) {
            case 0:
                WebserviceMess result = (WebserviceMess)message.obj;
                // In mode 0 a null result, null data or empty list ends quietly, with no toast.
                if (result != null && result.getData() != null) {
                    ArrayList<EntryProPlay> words = (ArrayList<EntryProPlay>) result.getData();
                    if (words.size() != 0) {
                        // The stored entry must be a ClassEntry; only getTitle and getId are used
                        // from it.
                        EntryCateLib classEntry = (ClassEntry) entry;
                        MultiTypeAdapter  multiTypeAdapter  = (MultiTypeAdapter)owner;
                        if (gamePlay) {
                            // The list is shuffled in place, and that same list object is then put
                            // in the intent.
                            ImageLoader.shuffleList(words);
                            Context context = multiTypeAdapter.activity;
                            Intent intent = new Intent(context, GameHomeActivity.class);
                            EntryProLesson lesson = new EntryProLesson();
                            lesson.setName(classEntry.getTitle());
                            // The lesson sent to the game carries only the class title, with id
                            // and cate_id both set to -1.
                            lesson.setId(-1);
                            lesson.setCate_id(-1);
                            intent.putExtra("entry", lesson);
                            intent.putExtra("entries", words);
                            intent.putExtra("font_size", 30);
                            // Six switches with the first five on; the sixth is turned on only for
                            // class id 13. For example, id 13 sends {1,1,1,1,1,1} and id 6 sends
                            // {1,1,1,1,1,0}.
                            int[] gameSwitches = { 1, 1, 1, 1, 1, 0 };
                            if (classEntry.getId() == 13)
                                gameSwitches[5] = 1;
                            intent.putExtra("ON_OFF_GAME", gameSwitches);
                            intent.putExtra("ON_OFF_GAME_MESS", AppUtils.getGameMessages(context));
                            context.startActivity(intent);
                        } else {
                            Context context = multiTypeAdapter.activity;
                            if (words.size() > 0) {
                                // Each word is copied with the EntryProPlay copy constructor, and
                                // the intent receives the copies.
                                ArrayList<EntryProPlay> copies = new ArrayList();
                                for (EntryProPlay word : words) {
                                    copies.add(new EntryProPlay(word));
                                }
                                Intent intent = new Intent(context, ActivityPro.class);
                                intent.putExtra("entries", copies);
                                EntryProLesson lesson = new EntryProLesson();
                                lesson.setId(-1);
                                // Here cate_id carries the class id, while the game path above
                                // sets it to -1.
                                lesson.setCate_id(classEntry.getId());
                                lesson.setName(classEntry.getTitle());
                                intent.putExtra("entry", lesson);
                                context.startActivity(intent);
                            } else {
                                ImageLoader.showToast(context, R.string.toast_no_words);
                            }
                        }
                    }
                }
                return false;
            default:
        }
        LessonPlayHandler  lessonHandler  = (LessonPlayHandler)owner;
        // The message can arrive after the fragment has been detached, so nothing is read from it
        // unless it is still added.
        if (lessonHandler.item.fragment.isAdded()) {
            LessonLayoutItem controller = lessonHandler.item;
            if (controller.fragment.getActivity() != null && !controller.fragment.getActivity().isFinishing()) {
                WebserviceMess result = (WebserviceMess)message.obj;
                if (result != null && result.getData() != null) {
                    ArrayList words = (ArrayList) result.getData();
                    if (words != null && words.size() != 0) {
                        // The stored entry must be a LessonEntry; its name and mean are both
                        // overwritten with the fragment entry's title, changing the object the
                        // constructor received.
                        EntryProLesson lesson = (LessonEntry)entry;
                        lesson.setName(controller.fragment.entry.getTitle());
                        lesson.setMean(controller.fragment.entry.getTitle());
                        if(gamePlay) {
                            ImageLoader.shuffleList(words);
                            Intent intent = new Intent(controller.fragment.getActivity(), GameHomeActivity.class);
                            intent.putExtra("entry", lesson);
                            intent.putExtra("entries", words);
                            intent.putExtra("font_size", 30);
                            int[] gameSwitches = { 1, 1, 1, 1, 1, 0 };
                            // The game switch here is chosen by the fragment entry's id, not by
                            // the lesson entry's id.
                            if (controller.fragment.entry.getId() == 13)
                                gameSwitches[5] = 1;
                            intent.putExtra("ON_OFF_GAME", gameSwitches);
                            intent.putExtra("ON_OFF_GAME_MESS", AppUtils.getGameMessages(controller.fragment.getActivity()));
                            // The game screen is started through the fragment, and the practice
                            // screen below through its activity.
                            controller.fragment.startActivity(intent);
                        }
                        else {
                            // Keeps at most the first 300 words by removing the element at index
                            // limit until the size drops to limit. For example, 450 words gives
                            // limit 300 and 150 removals; 120 words gives limit 120 and no
                            // removals.
                            int limit = Math.min(300, words.size());
                            while (limit < words.size())
                                words.remove(limit);
                            Intent intent = new Intent(controller.fragment.getActivity(), ActivityPro.class);
                            intent.putExtra("entries", words);
                            intent.putExtra("entry", lesson);
                            controller.fragment.getActivity().startActivity(intent);
                        }
                    } else {
                        // Unlike mode 0, an empty word list in mode 1 shows a toast.
                        ImageLoader.showToast(controller.fragment.getActivity(), R.string.toast_no_words);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Mode 1 constructor: owner is a LessonPlayHandler and entry a LessonEntry, matching the casts
     * in the lesson branch.
     */
    public MessageResultHandler(LessonPlayHandler lessonHandler, LessonEntry entry, boolean gamePlay) {
        this.mode = 1;
        this.owner = lessonHandler;
        this.entry = entry;
        this.gamePlay = gamePlay;
    }
}
