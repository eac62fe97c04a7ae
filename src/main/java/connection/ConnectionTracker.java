/*
 * Wraps Android service binding in one shared tracker that remembers which ServiceConnection
 * objects it has bound, so unbinding can tell a tracked connection from an untracked one.
 * bindService refuses targets whose package is flagged as stopped and binds
 * GuardedServiceConnection instances directly. Every other connection is recorded in
 * connectionsMap before binding and dropped if binding fails. unbindService ignores the exceptions
 * Android raises for unknown bindings and clears the tracked entry.
 */
package connection;

import internal.GuardedServiceConnection;
import internal.Preconditions;

import wrappers.PackageInspector;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * A singleton to track and bind/unbind services.
 */
public final class ConnectionTracker {
    public static final Object lock = new Object();
    public static volatile ConnectionTracker instance;
    /**
     * Maps each tracked connection to itself. An entry exists from the start of bindService until
     * a failed bind or an unbind.
     */
    public final ConcurrentHashMap connectionsMap = new ConcurrentHashMap();

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock ensures only one instance is ever created.
     */
    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        ConnectionTracker connectionTracker = instance;
        Preconditions.checkNotNull(connectionTracker);
        return connectionTracker;
    }

    public final void unbindService(Context context, ServiceConnection serviceConnection) {
        // Guarded and untracked connections are unbound as given; errors for bindings Android does
        // not know about are ignored.
        if (((serviceConnection instanceof GuardedServiceConnection))
                || !this.connectionsMap.containsKey(serviceConnection)) {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused) {
            }
        } else {
            try {
                ServiceConnection serviceConnection2 =
                        (ServiceConnection) this.connectionsMap.get(serviceConnection);
                try {
                    context.unbindService(serviceConnection2);
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused2) {
                }
            } finally {
                // Runs even if unbinding throws an exception that is not caught, so the entry
                // never outlives the unbind attempt.
                this.connectionsMap.remove(serviceConnection);
            }
        }
    }

    public final boolean bindService(Context context, String str, Intent intent, ServiceConnection serviceConnection, int i, Executor executor) {
        ComponentName componentName = intent.getComponent();
        // Only an explicit component names a package to inspect. With an implicit intent, or a
        // package that cannot be found, binding goes ahead.
        if (componentName != null) {
            String packageName = componentName.getPackageName();
            "com.google.android.gms".equals(packageName);

            try {
                if ((2097152 & PackageInspector.forContext(context)
                        .getApplicationInfo(0, packageName).flags) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        if ((serviceConnection instanceof GuardedServiceConnection)) {
            if (executor == null) {
                executor = null;
            }
            // The executor overload exists only from API 29, so older devices or a null executor
            // fall back to the three-argument call.
            if (Build.VERSION.SDK_INT < 29 || executor == null) {
                return context.bindService(intent, serviceConnection, i);
            }
            return context.bindService(intent, i, executor, serviceConnection);
        }

        ServiceConnection serviceConnection2 =
                (ServiceConnection) this.connectionsMap.putIfAbsent(
                        serviceConnection, serviceConnection);
        // Warns only when an equal but distinct connection is already mapped. Binding still
        // proceeds, and the existing entry is kept.
        if (!(serviceConnection2 == null || serviceConnection == serviceConnection2)) {
            Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, str, intent.getAction()));
        }
        boolean z = false;
        try {
            if (executor == null) {
                executor = null;
            }
            if (Build.VERSION.SDK_INT < 29 || executor == null) {
                z = context.bindService(intent, serviceConnection, i);
                return z;
            }
            z = context.bindService(intent, i, executor, serviceConnection);
            return z;
        } finally {
            // z is still false if bindService returned false or threw, so the entry is removed in
            // those cases. Removing with a value leaves alone an entry mapped to some other
            // object.
            if (!z) {
                this.connectionsMap.remove(serviceConnection, serviceConnection);
            }
        }
    }
}
