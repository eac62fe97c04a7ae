package app.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.arch.core.util.Function;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.PreferenceUtils;

import com.google.common.base.o_2;
import com.google.common.collect.TreeBasedTable;
import com.obtato.english.vocabulary.EnterPronounceActivity;
import com.obtato.english.vocabulary.HelpActivity;
import com.obtato.english.vocabulary.LessonDetailActivity;
import com.obtato.english.vocabulary.LessonListActivity;
import com.obtato.english.vocabulary.MainActivity;
import com.obtato.english.vocabulary.SettingActivity;
import com.libs.BaseEditWordActivity;
import com.libs.account.AccountActivity;
import com.libs.ads.AdsListActivity;
import com.dordalia.ActivityProConversation;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.config.EncoderConfig;
import app.data.Mapper;
import app.events.LogEvent;
import app.inject.DeferredCallback;
import app.inject.DeferredProvider;
import app.json.JsonEncoders;
import app.libraries.ContextNameProvider;
import app.priority.Priorities;
import app.support.ErrorCallback;
import app.support.ResultCallback;
import app.tasks.FailureCallback;
import app.transport.EventContext;
import app.transport.EventContextBuilder;

/**
 * Shared callback whose behaviour is chosen by {@link #kind}.
 */
public final class SwitchCallback implements OnApplyWindowInsetsListener, FailureCallback, DeferredCallback, ResultCallback, ErrorCallback, Function, Mapper, o_2, ContextNameProvider {

    /**
     * Selects which of the behaviours below this instance performs.
     */
    public final int kind;

    /**
     * The kind is fixed at construction, and one instance serves every interface below with it.
     * Callers must pass the kind that matches the interface they use.
     */
    public SwitchCallback(int i) {
        this.kind = i;
    }

    private void ignoreProvider(DeferredProvider provider) {

    }

    @Override
    public void onFailure(Exception exception) {

    }

    @Override
    public Object apply(Object obj) {
        // Unmatched kinds fall through to the Map branch, so a wrong kind fails with a
        // ClassCastException on obj rather than returning null.
        switch (this.kind) {
            case 19:
                LogEvent event = (LogEvent) obj;
                // getClass() throws if the config instance is null, before anything is encoded.
                EncoderConfig.INSTANCE.getClass();
                return JsonEncoders.INSTANCE.encode(event).getBytes(Charset.forName("UTF-8"));
            case 21:
                return WorkSpec.a((List) obj);
            case 22:
                return PreferenceUtils.a((Long) obj);
            case 24:
                // Reads from the cursor's current position to the end and does not close it.
                // Column 1 is the backend name, 2 the priority value and 3 the optional Base64
                // extras.
                Cursor cursor = (Cursor) obj;
                ArrayList arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    EventContextBuilder builder = EventContext.builder();
                    String string = cursor.getString(1);
                    // A row with a null backend name aborts the whole conversion with "Null
                    // backendName" instead of being skipped.
                    Objects.requireNonNull(string, "Null backendName");
                    builder.backendName = string;
                    builder.priority = Priorities.fromValue(cursor.getInt(2));
                    String extras = cursor.getString(3);
                    // A null extras column stays null. Flag 0 is Base64.DEFAULT.
                    builder.extras = extras == null ? null : Base64.decode(extras, 0);
                    arrayList.add(builder.build());
                }
                return arrayList;
            case 25:
                // True as soon as the query returned at least one row. The cursor position is not
                // moved.
                return Boolean.valueOf(((Cursor) obj).getCount() > 0);
            default:
                return TreeBasedTable.a((Map) obj);
        }
    }

    @Override
    public String getNameFor(Context context) {
        // Kind 27 gives the target SDK, 28 the minimum SDK and any other kind the device type.
        // Each falls back to "" when the data is missing.
        int i = this.kind;
        if (i == 27) {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
        }
        if (i != 28) {
            int sdk = Build.VERSION.SDK_INT;
            // The checks run in order, so a device reporting several features gets the first
            // match: tv, then watch, then auto. Embedded is only checked on API 26 and later, and
            // no match yields "".
            return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" : context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" : context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? "auto" : (sdk < 26 || !context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) ? "" : "embedded";
        }
        ApplicationInfo applicationInfo2 = context.getApplicationInfo();
        return applicationInfo2 != null ? String.valueOf(applicationInfo2.minSdkVersion) : "";
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Every kind does the same layout work: the view's minimum height becomes the top
        // system-bar inset, for example 63 px for a 63 px status bar. The insets are returned
        // unconsumed, so child views still receive them.
        switch (this.kind) {
            case 1:
                int i = EnterPronounceActivity.DEFAULT_CODE;
                view.setMinimumHeight(windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                view.setVisibility(View.VISIBLE);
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
            default:
                int i9 = ActivityProConversation.INITIAL_STATE;
                view.setMinimumHeight(windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).top);
                view.setVisibility(View.VISIBLE);
                return windowInsetsCompat;
        }
    }

    @Override
    public void onAvailable(DeferredProvider provider) {
        // Kind 7 ignores the provider.
        switch (this.kind) {
            case 7:
                return;
            default:
                provider.get().getClass();
                throw new ClassCastException();
        }
    }

    @Override
    public void onError(Exception exc) {
        // Logs under the same tag and message whatever the kind.
        Log.e("FirebaseCrashlytics", "Error fetching settings.", exc);
    }
}
