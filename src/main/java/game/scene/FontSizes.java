package game.scene;

/**
 * Font sizes of the fish game. GameBecaActivity sets them before its resources load: smaller
 * when any word of the lesson has a space.
 */
public final class FontSizes {
    /** Score, timer and body fonts: the answer labels and dialog texts. */
    public static int optionFontSize = 30;
    /** Title font: the prompt. */
    public static int promptFontSize = 33;

    private FontSizes() {
    }
}
