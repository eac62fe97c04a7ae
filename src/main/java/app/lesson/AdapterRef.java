/*
 * Holds one final reference to a word list adapter, set at construction.
 */
package app.lesson;

public final class AdapterRef {
    public final WordListAdapter adapter;

    public AdapterRef(WordListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
