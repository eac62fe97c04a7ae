/*
 * Data for one history row; recordId serves as its list id.
 */
package app.chat;

public final class HistoryItem {
    public int recordId;
    public String subtitle;
    public String detail;
    public String title;
}
