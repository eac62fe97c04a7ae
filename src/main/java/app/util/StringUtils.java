package app.util;

/**
 * String-building helpers in the shapes the callers use: concatenation of parts in order, a value
 * between a prefix and a suffix, and StringBuilders that callers keep appending to.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** All parts in order, e.g. concat(builderOf("a"), "b", " ") gives "ab ". */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** prefix + value + suffix, e.g. surround(3, "cls=", " order") gives "cls=3 order". */
    public static String surround(Object value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** id placed between the base URL and the suffix. */
    public static String buildUrl(Object id, String prefix, String suffix) {
        return prefix + id + suffix;
    }

    /** A builder holding first then second, for further appends. */
    public static StringBuilder join(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static String joinPath(Object first, String separator, String last) {
        return first + separator + last;
    }

    public static StringBuilder normalize(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builderWithSuffix(String text, String suffix) {
        return new StringBuilder(text).append(suffix);
    }

    /** prefix + first + separator + second + end, e.g. "f(" 1 "," 2 "," gives "f(1,2,". */
    public static String concatInts(int first, int second, String prefix, String separator, String end) {
        return prefix + first + separator + second + end;
    }

    public static String appendSuffix(String text, String suffix) {
        return text + suffix;
    }

    public static String withSuffix(String text, String suffix) {
        return text + suffix;
    }
}
