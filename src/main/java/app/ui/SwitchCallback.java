/*
 * Callback object whose int kind, fixed at construction, picks what it returns or does. getNameFor
 * answers with the app's target or minimum SDK level, or with a device-type word read from
 * PackageManager features. Every kind applies the same window-inset handling, which pads a view to
 * the status-area height and shows it. onError ignores kind and only logs the exception.
 */
package app.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.obtato.english.vocabulary.EnterPronounceActivity;
import com.obtato.english.vocabulary.HelpActivity;
import com.obtato.english.vocabulary.LessonDetailActivity;
import com.obtato.english.vocabulary.LessonListActivity;
import com.obtato.english.vocabulary.MainActivity;
import com.obtato.english.vocabulary.SettingActivity;
import com.libs.BaseEditWordActivity;
import com.libs.account.AccountActivity;
import com.libs.ads.AdsListActivity;
import com.libs.video.VideoCategoryListActivity;
import com.libs.video.VideoListActivity;
import com.libs.video.VideoPlayActivity;
import com.dordalia.ActivityProConversation;
import com.games.GameHomeActivity;

import app.libraries.ContextNameProvider;
import app.transport2.ErrorCallback;

/**
 * Shared callback whose behaviour is chosen by {@link #kind}.
 */
public final class SwitchCallback implements OnApplyWindowInsetsListener, ErrorCallback, ContextNameProvider {

    /**
     * Selects which of the behaviours below this instance performs.
     */
    public final int kind;

    public SwitchCallback(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 27 returns targetSdkVersion and kind 28 returns minSdkVersion, as decimal strings; a
     * target of 33 gives "33". Every other kind reports the device type.
     */
    @Override
    public String getNameFor(Context context) {
        if (this.kind == 27) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            // A null ApplicationInfo yields the empty string rather than an exception.
            return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
        }
        if (this.kind != 28) {
            int sdk = Build.VERSION.SDK_INT;
            // Features are checked in a fixed order: television, watch, automotive, then embedded.
            // The first match wins, so a device that reports both television and watch gives "tv".
            // Embedded is checked only on API 26 and above. A device matching none of them gets
            // "".
            return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" : context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" : context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? "auto" : (sdk < 26 || !context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) ? "" : "embedded";
        }
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return applicationInfo != null ? String.valueOf(applicationInfo.minSdkVersion) : "";
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // All branches do the same view work, and kinds 8, 9 and any value outside 1 to 15 fall
        // through to default.
        switch (this.kind) {
            case 1:
                int i = EnterPronounceActivity.DEFAULT_CODE;
                // The view's minimum height becomes the top inset of the system bars, so a view
                // placed at the top reserves the strip behind the status bar. An inset of 63 px,
                // for example, makes the view at least 63 px tall.
                view.setMinimumHeight(windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                view.setVisibility(View.VISIBLE);
                // The insets are returned unconsumed, so the rest of the inset dispatch still
                // receives them.
                return windowInsetsCompat;
            case 2:
                int i2 = HelpActivity.DEFAULT_CODE;
                view.setMinimumHeight(windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                view.setVisibility(View.VISIBLE);
                return windowInsetsCompat;
            case 3:
                int i3 = LessonDetailActivity.DEFAULT_CODE;
                view.setMinimumHeight(windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                view.setVisibility(View.VISIBLE);
                return windowInsetsCompat;
            case 4:
                int i4 = LessonListActivity.DEFAULT_CODE;
                view.setMinimumHeight(windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                view.setVisibility(View.VISIBLE);
                return windowInsetsCompat;
            case 5:
                int i5 = MainActivity.pageToShow;
                view.setMinimumHeight(windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                view.setVisibility(View.VISIBLE);
                return windowInsetsCompat;
            case 6:
                int i6 = SettingActivity.defaultState;
                view.setMinimumHeight(windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                view.setVisibility(View.VISIBLE);
                return windowInsetsCompat;
            case 7:
                int i7g = GameHomeActivity.DEFAULT_VALUE;
                view.setMinimumHeight(windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                view.setVisibility(View.VISIBLE);
                return windowInsetsCompat;
            case 10:
                String str = BaseEditWordActivity.pronunciation;
                view.setMinimumHeight(windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                view.setVisibility(View.VISIBLE);
                return windowInsetsCompat;
            case 11:
                int i7 = AccountActivity.DEFAULT;
                view.setMinimumHeight(windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                view.setVisibility(View.VISIBLE);
                return windowInsetsCompat;
            case 12:
                int i8 = AdsListActivity.ZERO;
                view.setMinimumHeight(windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                view.setVisibility(View.VISIBLE);
                return windowInsetsCompat;
            case 13:
                int i10 = VideoCategoryListActivity.DEFAULT_COLOR;
                view.setMinimumHeight(windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                view.setVisibility(View.VISIBLE);
                return windowInsetsCompat;
            case 14:
                int i11 = VideoListActivity.DEFAULT_COLOR;
                view.setMinimumHeight(windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                view.setVisibility(View.VISIBLE);
                return windowInsetsCompat;
            case 15:
                int i12 = VideoPlayActivity.DEFAULT_COLOR;
                view.setMinimumHeight(windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                view.setVisibility(View.VISIBLE);
                return windowInsetsCompat;
            default:
                int i9 = ActivityProConversation.INITIAL_STATE;
                view.setMinimumHeight(windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                view.setVisibility(View.VISIBLE);
                return windowInsetsCompat;
        }
    }

    @Override
    public void onError(Exception exc) {
        // Logged under the Crashlytics tag whatever kind is, and the exception is not rethrown.
        Log.e("FirebaseCrashlytics", "Error fetching settings.", exc);
    }
}
