/*
 * Front for an optional native session component held in an atomic reference. Queries go to that
 * delegate when one is set; otherwise they answer with a shared empty session or false. Opening a
 * session is not done here: the request is wrapped in a handler and queued on the deferred value
 * given at construction.
 */
package app.crashlytics;

import app.components.DeferredValue;
import app.game.DeferredCallback;
import app.report.SessionReport;
import app.text.StringUtils;

import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

public final class NativeSessionBridge {
   public static final EmptySession NO_OP_BRIDGE = new EmptySession();
   public final AtomicReference delegate = new AtomicReference((Object) null);
   public final DeferredValue registrar;

   public NativeSessionBridge( DeferredValue autoDeferredObjects) {
      this.registrar = autoDeferredObjects;
      // The callback is registered on the deferred value as soon as the bridge is built.
      autoDeferredObjects.whenAvailable(new DeferredCallback(this,3));
   }

   public final EmptySession getSession(String sessionId) {
      NativeSessionBridge crashlyticsNativeComponent = (NativeSessionBridge)this.delegate.get();
      // A null delegate means no component is set yet, so callers get the shared empty session
      // rather than null.
      return crashlyticsNativeComponent == null ? NO_OP_BRIDGE : crashlyticsNativeComponent.getSession(sessionId);
   }

   public final boolean isAvailable() {
      NativeSessionBridge component = (NativeSessionBridge)this.delegate.get();
      return component != null ? component.isAvailable() : false;
   }

   public final boolean hasSession(String sessionId) {
      NativeSessionBridge component = (NativeSessionBridge)this.delegate.get();
      return component != null ? component.hasSession(sessionId) : false;
   }

   public final void deferOpenSession(String sessionId, long startTime, SessionReport report) {
      String message = StringUtils.concat("Deferring native open session: ", sessionId);
      // Level 2 is Log.VERBOSE, so the message is always built but only logged when verbose
      // logging is enabled for the tag.
      boolean v = Log.isLoggable("FirebaseCrashlytics", 2);
      if (v) {
         Log.v("FirebaseCrashlytics", message, null);
      }

      DroppedEventsWriter deferredCrashlyticsNativeComponent = new DroppedEventsWriter(sessionId, startTime, report);
      this.registrar.whenAvailable(deferredCrashlyticsNativeComponent);
   }
}
