/*
 * File name helpers. getExtension returns the text after the last dot of the final path segment,
 * and wildcardMatch tests a string against a pattern with ? and * wildcards. OTHER_SEPARATOR is
 * set once at class load to the separator the platform does not use, so getExtension can find the
 * last separator of either kind on Windows. The matcher splits the pattern into tokens, then scans
 * the text left to right, saving later positions of a literal that follows a star on a stack so it
 * can retry them when the first choice fails.
 */
package io.fileutil;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.commons.io.IOCase;

public abstract class FileNames {
    public static final String[] EMPTY_STRING_ARRAY = new String[0];
    public static final char SYSTEM_SEPARATOR = File.separatorChar;
    /**
     * Not final, but assigned only in the static block.
     */
    public static char OTHER_SEPARATOR;

    static {
        Character.toString('.');
        if (SYSTEM_SEPARATOR == '\\') {
            OTHER_SEPARATOR = '/';
        } else {
            OTHER_SEPARATOR = '\\';
        }
        Pattern.compile("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");
        Pattern.compile("^[a-zA-Z0-9][a-zA-Z0-9-]*$");
    }

    /**
     * Returns null for null and "" when no dot follows the last separator; "a.tar.gz" gives "gz",
     * "file." gives "" and "dir.d/file" gives "".
     */
    public static String getExtension(final String filename) {
        if (filename == null) {
            return null;
        }
        if (SYSTEM_SEPARATOR == '\\') {
            // the file name part must not contain an NTFS alternate data stream separator
            final int lastSystemPos = filename.lastIndexOf(SYSTEM_SEPARATOR);
            final int lastOtherPos = filename.lastIndexOf(OTHER_SEPARATOR);
            final int nameStart = Math.max(lastSystemPos, lastOtherPos) + 1;
            if (filename.indexOf(':', nameStart) != -1) {
                throw new IllegalArgumentException("NTFS ADS separator (':') in file name is forbidden.");
            }
        }
        int index = filename.lastIndexOf('.');
        // Both '/' and '\\' count as separators here on every platform, so a dot in a directory
        // name is never taken as the extension.
        if (Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\')) > index) {
            index = -1;
        }
        if (index == -1) {
            return "";
        }
        return filename.substring(index + 1);
    }

   /**
    * A null ioCase means case-sensitive matching; two null inputs match, while exactly one null
    * does not.
    */
   public static boolean wildcardMatch(final String str, final String pattern, final IOCase ioCase) {
        if (str == null && pattern == null) {
            return true;
        }
        if (str == null || pattern == null) {
            return false;
        }
        final IOCase iocase = ioCase != null ? ioCase : IOCase.SENSITIVE;
        int strLen = str.length();
        final String[] wcs;
        // 63 and 42 are the char codes of '?' and '*'; without either, the pattern is one literal
        // that must cover the whole text under ioCase.
        if (pattern.indexOf(63) == -1 && pattern.indexOf(42) == -1) {
            wcs = new String[] { pattern };
        } else {
            // split the pattern into literal parts and the tokens "?" and "*"
            final char[] array = pattern.toCharArray();
            final ArrayList<String> list = new ArrayList<>();
            final StringBuilder buffer = new StringBuilder();
            char prevChar = 0;
            for (final char ch : array) {
                if (ch == '?' || ch == '*') {
                    if (buffer.length() != 0) {
                        list.add(buffer.toString());
                        buffer.setLength(0);
                    }
                    if (ch == '?') {
                        list.add("?");
                    }
                    else if (prevChar != '*') {
                        list.add("*");
                    }
                }
                else {
                    buffer.append(ch);
                }
                prevChar = ch;
            }
            if (buffer.length() != 0) {
                list.add(buffer.toString());
            }

            wcs = list.toArray(EMPTY_STRING_ARRAY);
        }
        boolean anyChars = false;
        int textIdx = 0;
        int wcsIdx = 0;
        // Each entry is {token index, text index} for a later occurrence of a literal that
        // followed a star, used to resume when the current path fails.
        final ArrayDeque<int[]> backtrack = new ArrayDeque<>(wcs.length);

        do {
            // A resumed point sets anyChars, since its saved literal came after a star.
            if (backtrack.size() > 0) {
                final int[] array = backtrack.pop();
                wcsIdx = array[0];
                textIdx = array[1];
                anyChars = true;
            }
            while (wcsIdx < wcs.length) {
                if (wcs[wcsIdx].equals("?")) {
                    anyChars = false;
                    // A '?' consumes exactly one character; running past the end fails this path.
                    if (++textIdx > strLen) {
                        break;
                    }
                }
                else if (wcs[wcsIdx].equals("*")) {
                    anyChars = true;
                    // A trailing star swallows the rest of the text at once.
                    if (wcsIdx == wcs.length - 1) {
                        textIdx = strLen;
                    }
                }
                else {
                    if (anyChars) {
                        textIdx = iocase.checkIndexOf(str, textIdx, wcs[wcsIdx]);
                        if (textIdx == -1) {
                            break;
                        }
                        // Example, "a*b" against "abxb": "b" is first found at 1 and its next
                        // occurrence, 3, is pushed; that path ends at text index 2 of 4 and fails,
                        // then resuming at 3 reaches the end, so the result is true.
                        final int repeat = iocase.checkIndexOf(str, textIdx + 1, wcs[wcsIdx]);
                        if (repeat >= 0) {
                            backtrack.push(new int[] { wcsIdx, repeat });
                        }
                    }
                    else if (!iocase.checkRegionMatches(str, textIdx, wcs[wcsIdx])) {
                        break;
                    }
                    textIdx += wcs[wcsIdx].length();
                    anyChars = false;
                }
                ++wcsIdx;
            }
            // Success needs every token used and the whole text consumed; otherwise the next saved
            // point is tried until none remain.
            if (wcsIdx == wcs.length && textIdx == strLen) {
                return true;
            }
        } while (backtrack.size() > 0);
        return false;
    }

}
