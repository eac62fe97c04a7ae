// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;

/**
 * A text whose size follows its content: the widest line by the font, and lines times the font's
 * line height. With AutoWrap the lines break at the wrap width (WORDS between words, LETTERS
 * anywhere).
 */
public class Text extends Entity {
    private final Font mFont;
    private final int mCharactersMaximum;
    private TextOptions mTextOptions;
    private CharSequence mText;
    private final ArrayList<CharSequence> mLines = new ArrayList<>();

    public Text(float x, float y, Font font, CharSequence text, VertexBufferObjectManager vertexBufferObjectManager) {
        this(x, y, font, text, text.length(), new TextOptions(), vertexBufferObjectManager);
    }

    public Text(float x, float y, Font font, CharSequence text, TextOptions textOptions,
            VertexBufferObjectManager vertexBufferObjectManager) {
        this(x, y, font, text, text.length(), textOptions, vertexBufferObjectManager);
    }

    public Text(float x, float y, Font font, CharSequence text, int charactersMaximum,
            VertexBufferObjectManager vertexBufferObjectManager) {
        this(x, y, font, text, charactersMaximum, new TextOptions(), vertexBufferObjectManager);
    }

    public Text(float x, float y, Font font, CharSequence text, int charactersMaximum, TextOptions textOptions,
            VertexBufferObjectManager vertexBufferObjectManager) {
        super(x, y, 0, 0);
        mFont = font;
        mCharactersMaximum = charactersMaximum;
        mTextOptions = textOptions;
        setText(text);
    }

    public Font getFont() {
        return mFont;
    }

    public int getCharactersMaximum() {
        return mCharactersMaximum;
    }

    public CharSequence getText() {
        return mText;
    }

    public void setText(CharSequence text) {
        // Unlike AndEngine, which throws OutOfCharactersException when the text is longer than the
        // character maximum fixed at construction, this stub accepts text of any length and never
        // compares it with that maximum.
        mText = text == null ? "" : text;
        layout();
    }

    public TextOptions getTextOptions() {
        return mTextOptions;
    }

    public void setTextOptions(TextOptions textOptions) {
        mTextOptions = textOptions;
        layout();
    }

    public ArrayList<CharSequence> getLines() {
        return mLines;
    }

    private void layout() {
        mLines.clear();
        AutoWrap wrap = mTextOptions == null ? AutoWrap.NONE : mTextOptions.getAutoWrap();
        float wrapWidth = mTextOptions == null ? 0 : mTextOptions.getAutoWrapWidth();
        for (String paragraph : mText.toString().split("\n", -1)) {
            if (wrap == AutoWrap.NONE || wrapWidth <= 0) {
                mLines.add(paragraph);
            } else if (wrap == AutoWrap.WORDS) {
                StringBuilder line = new StringBuilder();
                for (String word : paragraph.split(" ")) {
                    String candidate = line.length() == 0 ? word : line + " " + word;
                    if (line.length() > 0 && mFont.measureText(candidate) > wrapWidth) {
                        mLines.add(line.toString());
                        line = new StringBuilder(word);
                    } else {
                        line = new StringBuilder(candidate);
                    }
                }
                mLines.add(line.toString());
            } else {
                StringBuilder line = new StringBuilder();
                for (int i = 0; i < paragraph.length(); i++) {
                    char c = paragraph.charAt(i);
                    if (line.length() > 0 && mFont.measureText(line.toString() + c) > wrapWidth) {
                        mLines.add(line.toString());
                        line.setLength(0);
                    }
                    line.append(c);
                }
                mLines.add(line.toString());
            }
        }
        float width = 0;
        for (CharSequence line : mLines) {
            width = Math.max(width, mFont.measureText(line));
        }
        mWidth = width;
        mHeight = mLines.size() * mFont.getLineHeight();
    }
}
