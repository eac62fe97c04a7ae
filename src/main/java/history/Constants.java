package history;

/**
 * One line of a saved chat conversation, as stored (JSON, one object per line) in the
 * conversation column of chat.db log_tbl and read back by DispatchTask type 15.
 */
public final class Constants {
    public String fromName = "";
    public String message = "";
    public boolean isSelf;
    public long date;
    public int type = 1;
}
