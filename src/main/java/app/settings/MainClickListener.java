package app.settings;

import android.content.Intent;
import android.view.View;

import com.libs.translate.PopupDictionaryActivity;
import com.obtato.english.vocabulary.MainActivity;
import com.obtato.english.vocabulary.SettingActivity;

/**
 * MainActivity's title bar: kind 0 is the language switch (shown for Vietnamese), which opens the
 * language chooser; kind 1 is the menu button, which opens the settings screen.
 */
public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public MainClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                PopupDictionaryActivity.showLanguageDialog(activity, new SimpleClickListener(0), true, true);
                return;
            default:
                activity.startActivity(new Intent(activity, SettingActivity.class));
        }
    }
}
