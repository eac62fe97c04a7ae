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

    public final int   mode;
    public final Object   owner;
    public final boolean   gamePlay;
    public final Serializable   entry;

    public MessageResultHandler(MultiTypeAdapter multiTypeAdapter, ClassEntry classEntry, boolean gamePlay) {
        this.mode  = 0;
        this.owner = multiTypeAdapter;
        this.gamePlay = gamePlay;
        this.entry = classEntry;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (mode) {
            case 0:
                WebserviceMess webserviceMess = (WebserviceMess)message.obj;
                // A null message object, null data or an empty list ends here with nothing
                // started.
                if (webserviceMess != null && webserviceMess.getData() != null) {
                    ArrayList<EntryProPlay> arrayList = (ArrayList<EntryProPlay>) webserviceMess.getData();
                    if (arrayList.size() != 0) {
                        EntryCateLib entryCateLib = (ClassEntry) entry;
                        MultiTypeAdapter  multiTypeAdapter  = (MultiTypeAdapter)owner;
                        if (gamePlay) {
                            ImageLoader.shuffleList(arrayList);
                            Context context1 = multiTypeAdapter.activity;
                            Intent intent1 = new Intent(context1, GameHomeActivity.class);
                            EntryProLesson entryProLesson = new EntryProLesson();
                            entryProLesson.setName(entryCateLib.getTitle());
                            entryProLesson.setId(-1);
                            entryProLesson.setCate_id(-1);
                            intent1.putExtra("entry", entryProLesson);
                            intent1.putExtra("entries", arrayList);
                            intent1.putExtra("font_size", 30);
                            // Six game switches: the first five are on, and the sixth is on only
                            // for category id 13.
                            int[] arrayOfInt = { 1, 1, 1, 1, 1, 0 };
                            if (entryCateLib.getId() == 13)
                                arrayOfInt[5] = 1;
                            intent1.putExtra("ON_OFF_GAME", arrayOfInt);
                            intent1.putExtra("ON_OFF_GAME_MESS", AppUtils.getGameMessages(context1));
                            context1.startActivity(intent1);
                        } else {
                            Context context = multiTypeAdapter.activity;
                            if (arrayList.size() > 0) {
                                ArrayList<EntryProPlay> arrayList1 = new ArrayList();
                                for (EntryProPlay entryProPlay : arrayList) {
                                    EntryProPlay entryProPlay1 = new EntryProPlay(entryProPlay);
                                    arrayList1.add(entryProPlay1);
                                }
                                Intent intent = new Intent(context, ActivityPro.class);
                                intent.putExtra("entries", arrayList1);
                                EntryProLesson entryProLesson = new EntryProLesson();
                                entryProLesson.setId(-1);
                                entryProLesson.setCate_id(entryCateLib.getId());
                                entryProLesson.setName(entryCateLib.getTitle());
                                intent.putExtra("entry", entryProLesson);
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
        // Results that arrive after the fragment is detached, or while its activity is finishing,
        // are dropped without starting anything.
        if (lessonHandler.item.fragment.isAdded()) {
            LessonLayoutItem controller = lessonHandler.item;
            if (controller.fragment.getActivity() != null && !controller.fragment.getActivity().isFinishing()) {
                WebserviceMess webserviceMess = (WebserviceMess)message.obj;
                if (webserviceMess != null && webserviceMess.getData() != null) {
                    ArrayList arrayList = (ArrayList) webserviceMess.getData();
                    // Unlike mode 0, an empty result in mode 1 shows a toast.
                    if (arrayList != null && arrayList.size() != 0) {
                        // The lesson entry passed to the constructor is renamed in place to the
                        // category title, so the caller's object changes too.
                        EntryProLesson entryProLesson = (LessonEntry)entry;
                        entryProLesson.setName(controller.fragment.entry.getTitle());
                        entryProLesson.setMean(controller.fragment.entry.getTitle());
                        if(gamePlay) {
                            ImageLoader.shuffleList(arrayList);
                            Intent intent = new Intent(controller.fragment.getActivity(), GameHomeActivity.class);
                            intent.putExtra("entry", entryProLesson);
                            intent.putExtra("entries", arrayList);
                            intent.putExtra("font_size", 30);
                            int[] arrayOfInt = { 1, 1, 1, 1, 1, 0 };
                            if (controller.fragment.entry.getId() == 13)
                                arrayOfInt[5] = 1;
                            intent.putExtra("ON_OFF_GAME", arrayOfInt);
                            intent.putExtra("ON_OFF_GAME_MESS", AppUtils.getGameMessages(controller.fragment.getActivity()));
                            controller.fragment.startActivity(intent);
                        }
                        else {
                            // The practice list is capped at 300 entries by removing the tail of
                            // the message's own list; e.g. 450 results leave the first 300.
                            int j = Math.min(300, arrayList.size());
                            while (j < arrayList.size())
                                arrayList.remove(j);
                            Intent intent = new Intent(controller.fragment.getActivity(), ActivityPro.class);
                            intent.putExtra("entries", arrayList);
                            intent.putExtra("entry", entryProLesson);
                            controller.fragment.getActivity().startActivity(intent);
                        }
                    } else {
                        ImageLoader.showToast(controller.fragment.getActivity(), R.string.toast_no_words);
                    }
                }
            }
        }
        return false;
    }

    public MessageResultHandler(LessonPlayHandler lessonHandler, LessonEntry lessonEntry, boolean gamePlay) {
        this.mode = 1;
        this.owner = lessonHandler;
        this.entry = lessonEntry;
        this.gamePlay = gamePlay;
    }
}
