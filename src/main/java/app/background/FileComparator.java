package app.background;

import report.Entry;
import report.KeyedEntry;
import storage.FileNames;

import java.io.File;
import java.util.Comparator;

/**
 * Orders Files or Entries by a rule chosen by kind; callers must pass the type that kind expects.
 */
public final class FileComparator implements Comparator {
    public final int kind;

    public FileComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int compareTo;
        switch (this.kind) {
            case 0:
                File file = (File) obj;
                File file2 = (File) obj2;
                // Descending: more free space sorts first.
                long freeSpace = file.getFreeSpace();
                long freeSpace2 = file2.getFreeSpace();
                if (freeSpace > freeSpace2) {
                    return -1;
                }
                return freeSpace < freeSpace2 ? 1 : 0;
            case 1:
                // Arguments swapped, so names sort in reverse order.
                return ((File) obj2).getName().compareTo(((File) obj).getName());
            case 2:
                File file3 = (File) obj;
                File file4 = (File) obj2;
                String name = file3.getName();
                int i = FileNames.prefixLength;
                // Compares only the first prefixLength characters; a shorter name throws
                // StringIndexOutOfBoundsException.
                return name.substring(0, i).compareTo(file4.getName().substring(0, i));
            case 3:
                // Newest modification time first.
                return Long.compare(((File) obj2).lastModified(), ((File) obj).lastModified());
            default:
                // Ascending by key; both entries must be KeyedEntry.
                compareTo = ((KeyedEntry) ((Entry) obj)).key.compareTo(((KeyedEntry) ((Entry) obj2)).key);
                break;
        }
        return compareTo;
    }
}
