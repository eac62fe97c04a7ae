/*
 * Runs one action chosen by an integer kind on a target object, casting the target to the type
 * that kind expects, so each kind must be paired with a target of the matching type or the cast
 * throws ClassCastException. Kinds 1 to 11 each act on a library object: draining a reference
 * queue, clearing an expired app-set id, closing a Closeable, setting up a database repository's
 * connection and sync trees, or reporting failure through ad listeners and callbacks. Any other
 * kind runs the target as a PendingAction. Whenever the method returns, it returns null.
 */
package app.remind;

import connection.HostInfo;

import util.StringUtils;

import auth.TokenProvider;
import auth.TokenProviderAdapter;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.internal.ads.Jb;
import com.google.android.gms.internal.ads.Pq;
import com.google.android.gms.internal.ads.V8;
import com.google.android.gms.internal.ads.Zb;
import com.google.android.gms.internal.measurement.I1_2;
import com.google.android.gms.measurement.internal.y_2;
import com.google.android.gms.measurement.internal.z_2;
import com.google.common.reflect.x_2;
import com.google.common.util.concurrent.w;
import com.google.firebase.database.connection.n_2;
import com.evvibex.SpeakingActivity;

import app.game.DispatchTask;
import app.db.AppDatabase;
import app.db.ValueHolder;
import app.inspect.PageFetcher;
import app.firebase.listeners.ExecutorCallback;
import app.firebase.listeners.ForegroundListener;

import adclient.AdLoadListener;
import adclient.StubAdLoader;
import adclient.StubAdManager;
import adclient.StubInitializer;

import config.ConnectionContext;

import holder.ActivityHolder;

import persistence.TransactionRunner;

import runtime.Assertions;
import runtime.DefaultClock;
import runtime.RunLoop;

import snapshot.ChildKey;
import snapshot.EmptyNode;
import snapshot.Node;

import tasks.PendingAction;

import java.io.Closeable;
import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

import logging.Logger;

/* moved from TaskRunner: its library cases 1-11 and default (Glide, Ads, AppSet, Firebase Database,
 * Guava internals); they call obfuscated library internals and nothing in the app builds these kinds. */
final class TaskRunnerLibraryCases {
	static Object run(TaskRunner self, Object target, int kind) {
		switch (kind){
			case 1: {
				var r = (com.bumptech.glide.g_2) target;
				r.c.a(r);
				break;
			}
			case 2: {
				var this_ = (Zb) target;
				// drains the reference queue until interrupted; an interrupt restores the flag and returns
				while (true)
					try {
						while (true) {
							// remove() blocks until a reference is enqueued, and this case never
							// breaks, so the calling thread stays inside this loop until interrupted.
							Object ref = ((ReferenceQueue<?>)this_.g).remove();
							this_.h((com.bumptech.glide.load.engine.b) ref);
						}
					}
					catch (InterruptedException ie) {
						// Restoring the interrupt flag lets code further up the calling thread
						// still see the interrupt after this catch has consumed the exception.
						Thread.currentThread().interrupt();
						return null;
					}
			}
			case 3:
				((com.google.android.gms.ads.internal.overlay.b) target).p();
				break;
			case 4: {
				var that = (com.google.android.gms.internal.appset.e) target;
				long l = -1L;
				long cr = com.google.android.gms.internal.appset.e.b(that.a).getLong("app_set_id_last_used_time", l);
				// A stored value of -1 means no timestamp, and the sum is skipped for it.
				// Otherwise the deadline is the last-used time plus 33,696,000,000 ms, which is
				// 390 days of milliseconds.
				long cr1 = cr != l ? cr + 33696000000L : l;
				// Nothing is cleared when there is no timestamp or the deadline has not passed.
				// For example, last used at 1,000 with now at 5,000 stays, because 5,000 <=
				// 33,696,001,000.
				if ((cr1 == l) || (System.currentTimeMillis() <= cr1)) {
					break;
				}
				Context ctx = that.a;
				var editor = com.google.android.gms.internal.appset.e.b(ctx).edit();
				// A failed commit only logs, and the code still goes on to remove the last-used
				// time.
				if (!editor.remove("app_set_id").commit()) {
					String tag = "AppSet";
					var str = String.valueOf(ctx.getPackageName());
					String message = "Failed to clear app set ID generated for App ";
					// Both arms give the prefix followed by the package name. With an empty
					// package name the message is just the prefix.
					message = str.length() != 0 ? message.concat(str) : new String(message);
					Log.e(tag, message);
				}
				// A successful removal leaves without logging, so only a failed commit reaches the
				// log below.
				if (ctx.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
					break;
				}
				String tag = "AppSet";
				var str = String.valueOf(ctx.getPackageName());
				String message = "Failed to clear app set ID last used time for App ";
				message = str.length() != 0 ? message.concat(str) : new String(message);
				Log.e(tag, message);
				break;
			}
			case 5:
				// Checked IOException and RuntimeException from close() are both logged at WARNING
				// and swallowed, so the caller never sees a close failure.
				try {
					((Closeable) target).close();
				}
				catch (IOException | RuntimeException r) {
					w.a.log(Level.WARNING, "thrown by close()", r);
				}
				break;
			case 6: {
				var repo = (com.google.firebase.database.core.j_2) target;
				var repoInfo = repo.a;
				String host = repoInfo.a;
				String namespace = repoInfo.c;
				boolean secure = repoInfo.b;
				var hostInfo = new HostInfo(host, 7, namespace, secure);
				var repoContext = repo.h;
				ValueHolder platform = repoContext.b();
				I1_2 logger = repoContext.a;
				I1_2 primaryProvider = repoContext.c;
				x_2 runLoopHolder = repoContext.e;
				// A missing run-loop holder stops setup before any token provider or connection is
				// built.
				if (runLoopHolder == null) {
					throw new RuntimeException("Custom run loops are not supported!");
				}
				var runLoop = (RunLoop) runLoopHolder.d_2;
				// Both token providers get the same run loop that is later given to the connection
				// builder.
				var primaryTokenProvider = new TokenProviderAdapter(5, primaryProvider, runLoop);
				ValueHolder secondaryProvider = repoContext.d;
				if (runLoopHolder == null) {
					throw new RuntimeException("Custom run loops are not supported!");
				}
				var secondaryTokenProvider = new TokenProviderAdapter(5, secondaryProvider, runLoop);
				if (runLoopHolder == null) {
					throw new RuntimeException("Custom run loops are not supported!");
				}
				
				String clientName = repoContext.g;
				var firebaseApp = repoContext.i;
				firebaseApp.b();
				String appId = firebaseApp.c_2.b;
				// The SSL cache sits in the app-private directory sslcache under the application
				// context, and getDir creates that directory if it does not exist.
				String sslCacheDir = ((Context) repoContext.b().value).getApplicationContext().getDir("sslcache", 0)
						.getAbsolutePath();
				var connectionBuilder = new ConnectionContext();
				
				connectionBuilder.logger = logger;
				connectionBuilder.primaryTokenProvider = primaryTokenProvider;
				connectionBuilder.secondaryTokenProvider = secondaryTokenProvider;
				connectionBuilder.runLoop = runLoop;
				connectionBuilder.clientName = clientName;
				connectionBuilder.applicationId = appId;
				connectionBuilder.sslCacheDirectory = sslCacheDir;
				
				var connection = new n_2(connectionBuilder, hostInfo, repo);
				var foregroundListener = new ForegroundListener(connection);
				((com.google.firebase.g_2) platform.target).a(foregroundListener);
				// The connection is stored on repo.c before the token listeners are added and
				// before repo.c.m() runs, so both of those steps find it set.
				repo.c = connection;
				
				I1_2 primarySource = repoContext.c;
				var primaryRunLoop = (RunLoop) repoContext.e.d_2;
				var primaryListener = new y_2(28);
				var primaryCallback = new ExecutorCallback(primaryRunLoop, primaryListener, 1);
				((TokenProvider) primarySource.d_2).addTokenListener(primaryCallback);
				ValueHolder secondarySource = repoContext.d;
				var secondaryRunLoop = (RunLoop) repoContext.e.d_2;
				var secondaryListener = new z_2(28);
				var secondaryCallback = new ExecutorCallback(secondaryRunLoop, secondaryListener, 0);
				((TokenProvider) secondarySource.value).addTokenListener(secondaryCallback);
				repo.c.m();
				
				// The main sync tree (repo.n) and the info tree (repo.m) each get their own
				// TransactionRunner and listen provider.
				var persistence = new TransactionRunner();
				var infoHolder = new ActivityHolder(24, false);
				infoHolder.value = EmptyNode.INSTANCE;
				repo.d_2 = infoHolder;
				repo.e = new y_2(29);
				var clock = new DefaultClock();
				repo.f = new x_2(null, 12, null, clock);
				var infoPersistence = new TransactionRunner();
				var infoListenProvider = new ActivityHolder(repo, 23);
				repo.m = new Pq(repoContext, infoPersistence, infoListenProvider);
				var listenProvider = new com.google.firebase.database.core.h_2(repo);
				repo.n = new Pq(repoContext, persistence, listenProvider);
				// Because this list is empty, the restore loop below runs no iterations. Each
				// iteration it describes replays one saved write, in id order.
				List writesToRestore = Collections.EMPTY_LIST;
				
				HashMap serverValues = PageFetcher.buildValueMap(repo.b_2);
				long lastId = Long.MIN_VALUE;
				for (var write : (List<com.google.firebase.database.core.x_2>) writesToRestore) {
					var onComplete = new I1_2(19, repo, write);
					long writeId = write.a;
					// Write ids must rise strictly, since lastId starts at Long.MIN_VALUE. Ids 3
					// then 5 pass, while 5 then 5, or 5 then 4, throw IllegalStateException.
					if (lastId >= writeId) {
						var message = "Write ids were not in order.";
						throw new IllegalStateException(message);
					}
					// After the loop, repo.l is one past the last restored id, for example 6 after
					// write 5.
					repo.l = 1L + writeId;
					boolean isOverwrite = write.c();
					x_2 logWrapper = repo.i;
					long id = write.a;
					var path = write.b;
					// An overwrite is sent with action "p" and its whole node value; a merge is
					// sent with "m" and its child map. Both then resolve server values through
					// serverValues and apply the write inside the main tree's TransactionRunner.
					if (isOverwrite) {
						if (logWrapper.q()) {
							logWrapper.g(StringUtils.appendNumber("Restoring overwrite with id ", id), null);
						}
						repo.c.e("p", path.a(), write.b().toValue(true), null, onComplete);
						Node overwrite = write.b();
						Pq syncTree = repo.n;
						Node resolved = PageFetcher.resolveNode(overwrite,
								new com.google.firebase.database.core.z_2(syncTree, path), serverValues);
						Pq tree = repo.n;
						Node newData = write.b();
						Assertions.check("We shouldn't be persisting non-visible writes.", true);
						var writePath = write.b;
						long overwriteId = write.a;
						var applyOverwrite = new com.google.firebase.database.core.p_2(tree,
								false, writePath, newData, overwriteId, resolved);
						((TransactionRunner) tree.v).runInTransaction(applyOverwrite);
					}
					else {
						if (logWrapper.q()) {
							logWrapper.g(StringUtils.appendNumber("Restoring merge with id ", id), null);
						}
						repo.c.e("m", path.a(), write.a().j(), null, onComplete);
						var resolvedMerge = PageFetcher.resolveMerge(write.a(), repo.n, path, serverValues);
						Pq tree = repo.n;
						var merge = write.a();
						var writePath = write.b;
						long mergeId = write.a;
						var applyMerge = new com.google.firebase.database.core.q(tree, writePath,
								merge, mergeId, resolvedMerge);
						((TransactionRunner) tree.v).runInTransaction(applyMerge);
					}
					lastId = writeId;
				}
				ChildKey infoKey = com.google.firebase.database.core.d.c_2;
				Boolean connected = Boolean.FALSE;
				// Both info keys are set to false once the trees and the connection are in place.
				repo.k(infoKey, connected);
				repo.k(com.google.firebase.database.core.d.d, connected);
				break;
			}
			case 7: {
				// Failure code 1 is reported only when a listener is set. A RemoteException is
				// logged as a warning and not rethrown.
				AdLoadListener listener = ((StubAdManager) target).loader.listener;
				if(listener != null){
					try {
						listener.onAdFailedToLoad(1);
					}
					catch (RemoteException e) {
						String error_msg = "Could not notify onAdFailedToLoad event.";
						Logger.warn(error_msg, e);
					}
				}
				break;
			}
			case 8: {
				// Same as kind 7, except the listener is read directly from the StubAdLoader
				// rather than through its manager's loader.
				AdLoadListener listener = ((StubAdLoader) target).listener;
				if(listener != null){
					try {
						listener.onAdFailedToLoad(1);
					}
					catch (RemoteException e) {
						Logger.warn("Could not notify onAdFailedToLoad event.", e);
					}
				}
				break;
			}
			case 9: {
				// With no callback nothing happens. Otherwise the callback receives an empty list,
				// and a RemoteException is only logged.
				V8 callback = ((StubInitializer) target).callback;
				if(callback != null){
					try {
						var empty = Collections.emptyList();
						callback.K2(empty);
					}
					catch (RemoteException e) {
						String msg = "Could not notify onComplete event.";
						Logger.warn(msg, e);
					}
				}
				break;
			}
			case 10: {
				var r14 = (Jb) target;
				// The null check comes after the cast, which lets a null target through, so a null
				// target does nothing in this case.
				if (r14 != null) {
					try {
						r14.y(1);
					}
					catch (RemoteException e) {
						Logger.error("#007 Could not call remote method.", e);
					}
				}
				break;
			}
			case 11: {
				Thread.currentThread();
				var pool = (com.bumptech.glide.load.engine.bitmap_recycle.a_2) target;
				pool.n();
				break;
			}
			// Any kind not listed above, including 0 and negative values, treats the target as a
			// PendingAction and executes it.
			default: {
				((PendingAction) target).execute();
			}
		}
		// Every branch that ends with break reaches this return. Case 2 either returns null itself
		// after an interrupt or keeps blocking on the queue.
		return null;
	}
}
