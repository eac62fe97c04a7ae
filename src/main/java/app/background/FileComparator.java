package app.background;

import java.io.File;
import java.util.Comparator;

/**
 * Orders Files by a rule chosen by kind; callers must pass the type that kind expects. The app uses
 * kind 0 (ImageLoader.getSortedWritableDirs).
 */
public final class FileComparator implements Comparator {
    public final int kind;

    public FileComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        int result;
        switch (this.kind) {
            case 0:
                File firstFile = (File) first;
                File secondFile = (File) second;
                // Descending: more free space sorts first.
                long firstFree = firstFile.getFreeSpace();
                long secondFree = secondFile.getFreeSpace();
                if (firstFree > secondFree) {
                    return -1;
                }
                return firstFree < secondFree ? 1 : 0;
            case 1:
                // Arguments swapped, so names sort in reverse order.
                return ((File) second).getName().compareTo(((File) first).getName());
            default:
                // Cases 2 and default (crash-report file and entry ordering of the libraries)
                // moved to FileComparatorLibraryCases.
                result = 0;
                break;
        }
        return result;
    }
}
