/*
 * Runnable that WordListFragment starts on a new thread to reach AppDatabase. With flag 0 it fills
 * the adapter's entries with stored status for the lesson and then signals the fragment's handler;
 * with any other flag it stores the fragment's current entry. Each run opens its own AppDatabase
 * and closes it before returning.
 */
package app.remind;

import app.db.AppDatabase;

public final class FragmentTask implements java.lang.Runnable {
    public final int flag;
    public final WordListFragment fragment;

    public FragmentTask(WordListFragment fragment, int flag) {
        this.flag = flag;
        this.fragment = fragment;
    }

    // Flag 0 loads the word status for the lesson, any other flag saves the current entry.
    @Override
    public final void run() {
        switch (flag) {
            case 0: {
                WordListFragment fragment = this.fragment;
                AppDatabase db = new AppDatabase(fragment.getActivity(), 2);
                db.loadWordStatus(fragment.adapter.entries, fragment.lesson.getId(), fragment.lesson.getCate_id());
                db.close();
                // The empty message is sent only after the entries are updated, so the handler
                // reacts on its own thread with the data already in place.
                fragment.handler.sendEmptyMessage(0);
                break;
            }
            default: {
                WordListFragment fragment = this.fragment;
                AppDatabase db = new AppDatabase(fragment.getActivity(), 2);
                db.saveWord(fragment.currentEntry);
                db.close();
                break;
            }
        }
    }
}
