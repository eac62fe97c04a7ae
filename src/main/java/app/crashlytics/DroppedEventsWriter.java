/*
 * One object serves three separate call paths, and each reads the same three final fields as
 * different types. As a database function it records dropped log events. As a provider handler it
 * forwards a deferred native session open. As a store task it schedules a timed event. The meaning
 * depends only on which constructor built it and which interface the caller uses, so a mismatched
 * pairing fails with a ClassCastException at the first cast.
 */
package app.crashlytics;

import app.components.ComponentSource;
import app.components.ProviderHandler;
import app.event.EventContext;
import app.report.SessionReport;
import app.sql.DatabaseFunction;
import app.store.EventStore;
import app.store.StoreTask;
import app.store.TimedStoreTask;
import app.upload.UploadScheduler;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.ui.SwitchCallback;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

public final class DroppedEventsWriter implements ProviderHandler, DatabaseFunction, StoreTask {
   public final Object primary;
   public final Object secondary;
   public final long count;

   public DroppedEventsWriter(long count, Object primary, Object secondary) {
      this.primary = primary;
      this.secondary = secondary;
      this.count = count;
   }

   @Override
   public Object apply(Object data) {
      SQLiteDatabase db = (SQLiteDatabase) data;
        LogEventDropped.Reason reason = (LogEventDropped.Reason) this.secondary;
        Object logSource = this.primary;
        // The existence check runs first, so each log source and reason pair keeps one row whose
        // counter grows instead of gaining duplicate rows.
        Cursor queryCursor = db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", new String[] { (String) logSource, Integer.toString(reason.getNumber()) });
        Object exists = EventStore.withCursor(queryCursor, new SwitchCallback(25));
      long dropCount = this.count;
      if (!((Boolean) exists).booleanValue()) {
         ContentValues cv = new ContentValues();
         cv.put("log_source", (String) logSource);
         cv.put("reason", reason.getNumber());
         cv.put("events_dropped_count", dropCount);
         db.insert("log_event_dropped", null, cv);
      } else {
         // The count is concatenated into the SQL text while source and reason stay bound
         // parameters; e.g. count 3 on a row holding 5 leaves 8.
         db.execSQL((new StringBuilder("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ")).append(dropCount).append(" WHERE log_source = ? AND reason = ?").toString(), new String[] {(String) logSource, Integer.toString(reason.getNumber())});
      }
        return null;
   }

   @Override
   public void handle(ComponentSource source) {
      NativeSessionBridge nativeSessionBridge = (NativeSessionBridge)source.get();
      // The stored session id, start time and report are handed to the bridge supplied by the
      // source.
      nativeSessionBridge.deferOpenSession((String)this.primary, this.count, (SessionReport)this.secondary);
   }

   @Override
   public Object execute() {
      UploadScheduler storage = (UploadScheduler) this.primary;
      // The due time is the scheduler's current clock reading plus count, used as an offset; e.g.
      // time 1000 and count 250 give 1250.
      long eventTime = storage.clock.time() + this.count;
      EventStore client = (EventStore) storage.store;
      EventContext event = (EventContext) this.secondary;

      client.getClass();
      client.run(new TimedStoreTask(eventTime, event));
      return null;
   }

   public DroppedEventsWriter(String primary, long count, SessionReport secondary) {
      this.primary = primary;
      this.count = count;
      this.secondary = secondary;
   }
}
