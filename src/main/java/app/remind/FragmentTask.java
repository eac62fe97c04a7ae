package app.remind;

import app.db.AppDatabase;

public final class FragmentTask implements java.lang.Runnable {
    public final int flag;
    public final WordListFragment fragment;

    public FragmentTask(WordListFragment f, int flag) {
        this.flag = flag;
        this.fragment = f;
    }

    // Flag 0 loads the word status for the lesson, any other flag saves the current entry.
    @Override
    public final void run() {
        switch (flag) {
            case 0: {
                WordListFragment f = fragment;
                // Runs on a worker thread and opens and closes its own database on each run.
                AppDatabase db = new AppDatabase(f.getActivity(), 2);
                db.loadWordStatus(f.adapter.entries, f.lesson.getId(), f.lesson.getCate_id());
                db.close();
                // Message 0 reaches the handler only after the entries have been updated.
                f.handler.sendEmptyMessage(0);
                break;
            }
            default: {
                WordListFragment f1 = fragment;
                AppDatabase db1 = new AppDatabase(f1.getActivity(), 2);
                // currentEntry is read when the thread runs, not when the task was created.
                db1.saveWord(f1.currentEntry);
                db1.close();
                break;
            }
        }
    }
}
