package app.background;

import report.Entry;
import report.KeyedEntry;
import storage.FileNames;

import java.io.File;

/* moved from FileComparator: its library cases (crash-report file names and keyed entries of the
   bundled libraries); they call library internals that are not part of the app. */
final class FileComparatorLibraryCases {
    static int run(FileComparator self, Object obj, Object obj2, int kind) {
        int compareTo;
        switch (kind) {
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
