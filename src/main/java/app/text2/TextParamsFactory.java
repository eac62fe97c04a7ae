/*
 * Starts a PrecomputedText.Params builder from a given TextPaint, for callers to configure and
 * build.
 */
package app.text2;

import android.text.PrecomputedText;
import android.text.TextPaint;

public abstract class TextParamsFactory {
    public static PrecomputedText.Params.Builder createParams(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }
}
