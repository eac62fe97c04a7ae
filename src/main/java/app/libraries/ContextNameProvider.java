/*
 * Declares one lookup that maps an Android Context to a name string.
 */
package app.libraries;

import android.content.Context;

public interface ContextNameProvider {
    String getNameFor(Context context);
}
