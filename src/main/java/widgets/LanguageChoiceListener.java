package widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import app.db.WordDatabase;

/**
 * A language picked in PopupDictionaryActivity.showLanguageDialog: its name is kept as "LANGUAGE"
 * and its code as "LANGUAGE_CODE" in the "MY_REF" preferences (LanguageUtils.getLanguage reads the
 * code), the meanings cached for the old language are dropped, the dialog closes and the
 * caller's listener is told.
 */
public final class LanguageChoiceListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final String[] names;
    public final String[] codes;
    public final View.OnClickListener listener;

    public LanguageChoiceListener(Context context, String[] names, String[] codes, View.OnClickListener listener) {
        this.context = context;
        this.names = names;
        this.codes = codes;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which >= 0 && which < codes.length) {
            SharedPreferences.Editor editor = context.getSharedPreferences("MY_REF", Context.MODE_PRIVATE).edit();
            editor.putString("LANGUAGE", names[which]);
            editor.putString("LANGUAGE_CODE", codes[which]);
            editor.commit();
            WordDatabase.clearCaches();
        }
        dialog.dismiss();
        if (listener != null) listener.onClick(null);
    }
}
