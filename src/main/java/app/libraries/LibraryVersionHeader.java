/*
 * Flattens a set of library versions into one string when the header is constructed, and keeps it
 * next to a timer callback.
 */
package app.libraries;

import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionHeader {
    public final MultiCallback listener;
    public final String versions;

    public LibraryVersionHeader(Set<LibraryVersion> set, MultiCallback multiCallback) {
        // The string is built once here, so later changes to the set do not show in versions.
        this.versions = joinVersions(set);
        this.listener = multiCallback;
    }

    // Builds "name/version name/version ..." from the given libraries.
    public static String joinVersions(Set<LibraryVersion> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersion> iterator = set.iterator();
        while (iterator.hasNext()) {
            LibraryVersion next = iterator.next();
            sb.append(next.libraryName);
            sb.append('/');
            sb.append(next.version);
            // The space goes only between entries, so {a/1, b/2} gives "a/1 b/2" with no trailing
            // space. An empty set gives an empty string, and entry order follows the set's
            // iterator.
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
