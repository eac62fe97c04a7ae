package app.lesson;

/**
 * Holds a WordListAdapter reference and has no behaviour of its own.
 */
public final class AdapterRef {
    public final WordListAdapter adapter;

    public AdapterRef(WordListAdapter word_list_adapter) {
        super();
        this.adapter = word_list_adapter;
    }
}
