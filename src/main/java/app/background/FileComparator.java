package app.background;

import java.io.File;
import java.util.Comparator;

/**
 * Orders Files by a rule chosen by kind; callers must pass the type that kind expects. The app uses
 * kind 0 (ImageLoader.getSortedWritableDirs).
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
            default:
                // Cases 2 and default (crash-report file and entry ordering of the libraries)
                // moved to FileComparatorLibraryCases.
                compareTo = 0;
                break;
        }
        return compareTo;
    }
}
