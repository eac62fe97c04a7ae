package app.text2;

import java.util.regex.Pattern;

/**
 * Abstract, so it cannot be created directly. It only holds NONE.
 */
public abstract class Placeholders {
    public static final int NONE = 0;

    static {
        // The compiled pattern is not kept.
        Pattern.compile("\\$\\{(.*?)\\}");
    }
}
