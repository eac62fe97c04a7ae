/*
 * One callback object whose kind, fixed at construction, picks what apply and onAvailable do.
 * apply turns its argument into a result: kind 19 encodes a LogEvent as UTF-8 JSON bytes, kind 24
 * reads cursor rows into EventContext objects, kind 25 reports whether a cursor has rows, and
 * kinds 21, 22 and the default pass the argument to library helpers. onAvailable returns at once
 * for kind 7, while onFailure and ignoreProvider do nothing.
 */
package app.ui;

import android.database.Cursor;
import android.util.Base64;
import androidx.arch.core.util.Function;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.PreferenceUtils;
import com.google.common.base.o_2;
import com.google.common.collect.TreeBasedTable;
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
import app.priority.Priorities;
import app.support.ResultCallback;
import app.tasks.FailureCallback;
import app.transport.EventContext;
import app.transport.EventContextBuilder;
import app.support.ErrorCallback;

/**
 * Library parts moved out of SwitchCallback: its datatransport / WorkManager / Guava / Dagger roles
 * (FailureCallback, DeferredCallback, ResultCallback, Function, Mapper, o_2: kinds 7, 19, 21, 22,
 * 24, 25 and the TreeBasedTable default), which call library internals under obfuscated names and
 * which the app never uses. SwitchCallback keeps its window-insets kinds. The file stays out of the
 * build so the lines still stand.
 */
final class SwitchCallbackLibraryCases implements FailureCallback, DeferredCallback, ResultCallback, ErrorCallback, Function, Mapper, o_2 {

    /**
     * Read on every apply and onAvailable call to choose the branch.
     */
    public final int kind;

    SwitchCallbackLibraryCases(int i) {
        this.kind = i;
    }

    private void ignoreProvider(DeferredProvider provider) {

    }

    @Override
    public void onFailure(Exception exception) {

    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 19:
                LogEvent event = (LogEvent) obj;
                EncoderConfig.INSTANCE.getClass();
                // The encoded JSON text is converted with the UTF-8 charset, so non-ASCII
                // characters become multi-byte sequences.
                return JsonEncoders.INSTANCE.encode(event).getBytes(Charset.forName("UTF-8"));
            case 21:
                return WorkSpec.a((List) obj);
            case 22:
                return PreferenceUtils.a((Long) obj);
            case 24:
                Cursor cursor = (Cursor) obj;
                ArrayList arrayList = new ArrayList();
                // Rows are read from the cursor's current position, so a fresh cursor yields every
                // row and an empty one yields an empty list.
                while (cursor.moveToNext()) {
                    EventContextBuilder builder = EventContext.builder();
                    String string = cursor.getString(1);
                    // A row with a null backend name stops the whole read with a
                    // NullPointerException.
                    Objects.requireNonNull(string, "Null backendName");
                    builder.backendName = string;
                    builder.priority = Priorities.fromValue(cursor.getInt(2));
                    String extras = cursor.getString(3);
                    // Column 3 is optional Base64 text, and a null value leaves the extras null.
                    builder.extras = extras == null ? null : Base64.decode(extras, 0);
                    arrayList.add(builder.build());
                }
                return arrayList;
            case 25:
                // For example, a count of 1 gives true and a count of 0 gives false.
                return Boolean.valueOf(((Cursor) obj).getCount() > 0);
            default:
                return TreeBasedTable.a((Map) obj);
        }
    }

    @Override
    public void onAvailable(DeferredProvider provider) {
        switch (this.kind) {
            case 7:
                return;
            default:
                provider.get().getClass();
                throw new ClassCastException();
        }
    }

}
