/*
 * Bundles many unrelated callback, filter and factory roles in one class. kind is read only by
 * visit and toString, while most methods simply cast target to the type their role expects, so
 * calling a method meant for another role throws ClassCastException. Task outcome listeners
 * release a latch, and connection callbacks update a coordinator under its lock. The node-filter
 * methods turn snapshot changes into child events, then rewrites certain failed-task status codes,
 * and constructorFor picks how Gson creates instances of a type. The constructors set kind and
 * either build target from it or store what they receive.
 */
package app.libraries;

import access.AccessHelper;

import adclient.ClientConfig;
import adclient.RequestBuilder;

import analytics.EventLoggerImpl;

import async.TaskHelpers;

import callback.ResultCallback;

import common.ConnectionCallbacks;
import common.ConnectionCoordinator;
import common.ConnectionFailedListener;

import events.EventFilters;

import factory.InstanceFactory;

import filter.Assert;
import filter.NodeFilter;

import holder.ActivityHolder;

import json.JsonEncoder;
import json.JsonSettings;

import reflection.ReflectionUtils;

import snapshot.ChildKey;
import snapshot.DefaultIndex;
import snapshot.Index;
import snapshot.IndexedNode;
import snapshot.NamedNode;
import snapshot.Node;

import tasks.CancelListener;
import tasks.CompleteListener;
import tasks.FailureListener;
import tasks.SuccessListener;
import tasks.Task;
import tasks.TaskContinuation;
import tasks.TaskImpl;
import tasks.TaskSuccessContinuation;

import threads.WorkerThreadFactory;

import tree.ChildSource;
import tree.Visitor;

import types.TypeInfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import com.bumptech.glide.load.engine.A_2;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.Bd;
import com.google.android.gms.internal.ads.Eh;
import com.google.android.gms.internal.ads.K6;
import com.google.android.gms.internal.ads.Kt;
import com.google.android.gms.internal.ads.N6;
import com.google.android.gms.internal.ads.Pd;
import com.google.android.gms.internal.ads.Pq;
import com.google.android.gms.internal.ads.fu;
import com.google.android.gms.internal.ads.tz;
import com.google.android.gms.internal.ads.wh;
import com.google.android.gms.internal.ads.xc;
import com.google.android.gms.internal.ads.yc;
import com.google.android.gms.internal.measurement.e0_2;
import com.google.android.gms.internal.measurement.i0;
import com.google.common.base.o_2;
import com.google.common.cache.t_2;
import com.google.common.collect.ImmutableList;
import com.google.firebase.database.core.n_2;
import com.google.firebase.database.core.view.Event;
import com.google.firebase.database.core.view.i_2;
import com.google.firebase.database.core.view.j_2;
import com.google.gson.ReflectionAccessFilter;
import com.google.gson.internal.k_2;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Result;


/**
 * Library roles moved out of MultiCallback: Play-services tasks and API-client callbacks, Firebase
 * Database filters and visitors, Gson constructor lookup, ads adapter extras, JSON encoding and the
 * other library callbacks under obfuscated names, which the app never builds. MultiCallback keeps
 * its game-timer role (onTimePassed). The file stays out of the build so the lines still stand.
 */
final class MultiCallbackLibraryCases implements SuccessListener, FailureListener, CancelListener, ConnectionFailedListener, ResultCallback, Pd, Kt, TaskContinuation, o_2, TaskSuccessContinuation, NodeFilter, Visitor, ConnectionCallbacks, CompleteListener {
    /**
     * volatile makes a newly assigned instance visible to other threads without locking.
     */
    public static volatile MultiCallback instance;
    // Selects which of the callback roles this instance plays and what target holds.
    public final int kind;
    public Object target;

    public MultiCallbackLibraryCases(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returns null for a concrete class and an explanatory message otherwise. Interfaces also
     * carry the abstract modifier, so they must be tested first; with the order swapped, an
     * interface would get the abstract-class message.
     */
    public static String checkInstantiable(Class<?> type) {
        int modifiers = type.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: " + type.getName();
        }
        if (!Modifier.isAbstract(modifiers)) {
            return null;
        }
        return "Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: " + type.getName() + "\nSee https://github.com/google/gson/blob/main/Troubleshooting.md#".concat("r8-abstract-class");
    }

    @Override
    public MultiCallbackLibraryCases getIndexedFilter() {
        return this;
    }

    /**
     * Hands obj on to the target's d.l and returns the same object unchanged.
     */
    @Override
    public Object apply(Object obj) {
        ((t_2) this.target).d.l(obj);
        return obj;
    }

    @Override
    public boolean filtersNodes() {
        return false;
    }

    /**
     * The branch depends on kind. Kind 21 combines the node into the accumulated value under the
     * target's b(path), and any other kind walks tree views and returns null.
     */
    @Override
    public Object visit(com.google.firebase.database.core.g_2 path, Object value, Object accumulated) {
        switch (this.kind) {
            case 21: {
                Node node = (Node) value;
                return ((com.google.firebase.database.core.c) accumulated).a(((com.google.firebase.database.core.g_2) this.target).b(path), node);
            }
            default: {
                n_2 tree = (n_2) value;
                Void unused = (Void) accumulated;
                boolean empty = path.isEmpty();
                Pq pq = (Pq) this.target;
                // At the root, where path is empty, or when tree.f() is false, every view in
                // tree.e() is processed; otherwise only the view from tree.d() is. Each query goes
                // through Pq.h, then pq.j, and then the result of Pq.h is passed to the listener's
                // b.
                if (empty || !tree.f()) {
                    for (j_2 view : (ArrayList<j_2>) tree.e()) {
                        i_2 query = view.a;
                        com.google.firebase.database.core.t_2 listener = (com.google.firebase.database.core.t_2) pq.u;
                        i_2 tagged = Pq.h(query);
                        pq.j(query);
                        listener.b(tagged);
                    }
                } else {
                    i_2 query = tree.d().a;
                    com.google.firebase.database.core.t_2 listener = (com.google.firebase.database.core.t_2) pq.u;
                    i_2 tagged = Pq.h(query);
                    pq.j(query);
                    listener.b(tagged);
                }
                return null;
            }
        }
    }

    /**
     * Successful and cancelled tasks, and failures that aren't an ApiException, come back as they
     * are; only certain status codes are rewritten.
     */
    @Override
    public Object then(Task task) {
        com.google.android.gms.internal.appset.g_2 client = (com.google.android.gms.internal.appset.g_2) this.target;
        if (task.isSuccessful() || ((TaskImpl) task).canceled) {
            return task;
        }
        Exception exception = task.getException();
        if (!(exception instanceof ApiException)) {
            return task;
        }
        int statusCode = ((ApiException) exception).getStatusCode();
        // Codes 43001, 43002, 43003 and 17 are answered with a fresh task from client.b.a() in
        // place of the failure.
        if (statusCode == 43001 || statusCode == 43002 || statusCode == 43003 || statusCode == 17) {
            return client.b.a();
        }
        // Codes 43000 and 15 become a new failed task carrying a readable message; any other code
        // returns the original task unchanged.
        if (statusCode == 43000) {
            Exception failure = new Exception("Failed to get app set ID due to an internal error. Please try again later.");
            TaskImpl failed = new TaskImpl();
            failed.setException(failure);
            return failed;
        }
        if (statusCode == 15) {
            Exception failure = new Exception("The operation to get app set ID timed out. Please try again later.");
            TaskImpl failed = new TaskImpl();
            failed.setException(failure);
            return failed;
        }
        return task;
    }

    /**
     * Diffs two snapshots into child events. First comes CHILD_REMOVED for each old child the new
     * snapshot lacks, then CHILD_CHANGED or CHILD_ADDED for the new snapshot's children. A null
     * accumulator produces no events, and either way newSnap is returned.
     */
    @Override
    public IndexedNode updateFullNode(IndexedNode oldSnap, IndexedNode newSnap, A_2 accumulator) {
        Index index = (Index) this.target;
        // The events rely on newSnap using this filter's index; a snapshot built with another
        // index fails Assert.check.
        Assert.check("Can't use IndexedNode that doesn't have filter's index", newSnap.index == index);
        if (accumulator != null) {
            for (NamedNode child : (Iterable<NamedNode>) oldSnap.node) {
                if (!newSnap.node.hasChild(child.name)) {
                    accumulator.a(new com.google.firebase.database.core.view.c(Event.EventType.CHILD_REMOVED, new IndexedNode(child.node, DefaultIndex.INSTANCE), child.name, null, null));
                }
            }
            // A leaf node has no children to add or change, so only removals are reported for it.
            if (!newSnap.node.isLeafNode()) {
                for (NamedNode child : (Iterable<NamedNode>) newSnap.node) {
                    ChildKey key = child.name;
                    boolean existed = oldSnap.node.hasChild(key);
                    Node newChild = child.node;
                    // A child present in both snapshots is reported only when its node differs by
                    // equals, and that event also carries the old node.
                    if (existed) {
                        Node oldChild = oldSnap.node.getImmediateChild(key);
                        if (!oldChild.equals(newChild)) {
                            accumulator.a(new com.google.firebase.database.core.view.c(Event.EventType.CHILD_CHANGED, new IndexedNode(newChild, DefaultIndex.INSTANCE), key, null, new IndexedNode(oldChild, DefaultIndex.INSTANCE)));
                        }
                    } else {
                        accumulator.a(new com.google.firebase.database.core.view.c(Event.EventType.CHILD_ADDED, new IndexedNode(newChild, DefaultIndex.INSTANCE), key, null, null));
                    }
                }
            }
        }
        return newSnap;
    }

    /**
     * Success, cancellation and failure each count down the same latch, so a waiter wakes on any
     * outcome. The kind 1 constructor starts the latch at 1, so the first outcome releases it.
     */
    @Override
    public void onSuccess(Object obj) {
        ((CountDownLatch) this.target).countDown();
    }

    /**
     * Applies one child update and reports its event, returning snap itself when nothing changes.
     */
    @Override
    public IndexedNode updateChild(IndexedNode snap, ChildKey key, Node newChild, com.google.firebase.database.core.g_2 affectedPath, ChildSource source, A_2 accumulator) {
        Index index = (Index) this.target;
        Assert.check("The index must match the filter", snap.index == index);
        Node node = snap.node;
        Node oldChild = node.getImmediateChild(key);
        // An update that leaves the value at the affected path and the child's emptiness unchanged
        // is a no-op: it produces no event and returns the same snapshot.
        if (oldChild.getChild(affectedPath).equals(newChild.getChild(affectedPath)) && oldChild.isEmpty() == newChild.isEmpty()) {
            return snap;
        }
        if (accumulator != null) {
            boolean isEmpty = newChild.isEmpty();
            DefaultIndex defaultIndex = DefaultIndex.INSTANCE;
            // An empty new child is a removal, reported as CHILD_REMOVED if the key existed and
            // otherwise allowed only on a leaf node. An empty old child makes it an addition, and
            // anything else is a change carrying the old node.
            if (isEmpty) {
                if (node.hasChild(key)) {
                    accumulator.a(new com.google.firebase.database.core.view.c(Event.EventType.CHILD_REMOVED, new IndexedNode(oldChild, defaultIndex), key, null, null));
                } else {
                    Assert.check("A child remove without an old child only makes sense on a leaf node", node.isLeafNode());
                }
            } else if (oldChild.isEmpty()) {
                accumulator.a(new com.google.firebase.database.core.view.c(Event.EventType.CHILD_ADDED, new IndexedNode(newChild, defaultIndex), key, null, null));
            } else {
                accumulator.a(new com.google.firebase.database.core.view.c(Event.EventType.CHILD_CHANGED, new IndexedNode(newChild, defaultIndex), key, null, new IndexedNode(oldChild, defaultIndex)));
            }
        }
        // An empty child on a leaf node keeps the snapshot as it is, since there is no child to
        // drop; every other case builds an updated snapshot.
        return (node.isLeafNode() && newChild.isEmpty()) ? snap : snap.updateChild(key, newChild);
    }

    @Override
    public void onCanceled() {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public IndexedNode updatePriority(IndexedNode snap, Node priority) {
        // An empty node keeps its snapshot untouched. Otherwise the priority goes onto a new
        // snapshot that reuses the same index and indexData.
        return snap.node.isEmpty() ? snap : new IndexedNode(snap.node.updatePriority(priority), snap.index, snap.indexData);
    }

    @Override
    public Index getIndex() {
        return (Index) this.target;
    }

    /**
     * Null settings log a warning and yield an already completed task with a null result.
     * Otherwise the method returns TaskHelpers.whenAll over two tasks taken from the target's
     * controller.
     */
    @Override
    public TaskImpl thenOnSuccess(Object obj) {
        com.google.firebase.crashlytics.internal.settings.a_2 appSettings = (com.google.firebase.crashlytics.internal.settings.a_2) obj;
        if (appSettings != null) {
            com.google.firebase.crashlytics.internal.common.j_2 controller = ((com.google.firebase.crashlytics.internal.common.h_2) this.target).e;
            return TaskHelpers.whenAll((List) Arrays.asList(new Task[]{com.google.firebase.crashlytics.internal.common.j_2.a(controller), controller.m.n(null, controller.e_2.a)}));
        }
        Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
        return TaskHelpers.forResult(null);
    }

    /**
     * Under the coordinator's lock, a suspension is passed to the secondary callbacks once, when a
     * secondary result exists and its R0() holds. The flag then routes the next suspension to
     * handleSuspension. With two suspensions in a row, the first sets the flag and goes to
     * secondaryCallbacks.M, and the second finds the flag set, clears it and calls
     * handleSuspension.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        ConnectionCoordinator coordinator = (ConnectionCoordinator) this.target;
        coordinator.lock.lock();
        try {
            if (!coordinator.suspensionForwarded) {
                ConnectionResult secondary = coordinator.secondaryResult;
                if (secondary != null && secondary.R0()) {
                    coordinator.suspensionForwarded = true;
                    coordinator.secondaryCallbacks.M(cause);
                    return;
                }
            }
            coordinator.suspensionForwarded = false;
            ConnectionCoordinator.handleSuspension(coordinator, cause);
        } finally {
            coordinator.lock.unlock();
        }
    }

    /**
     * Holds the target's monitor while calling f1 with the signals wrapped in wh.
     */
    @Override
    public void m(Object obj) {
        tz tzVar = (Eh) this.target;
        com.google.android.gms.ads.nonagon.signalgeneration.o_2 signals = (com.google.android.gms.ads.nonagon.signalgeneration.o_2) obj;
        synchronized (tzVar) {
            tzVar.f1(new wh(signals, 1));
        }
    }

    /**
     * Merges the new hint into any stored one, or stores it if there is none, so keys from earlier
     * hints that the new bundle doesn't overwrite stay. It then sets the primary result to
     * ConnectionResult.p and re-evaluates through onResultsUpdated, all under the coordinator's
     * lock.
     */
    @Override
    public void onConnected(Bundle bundle) {
        ConnectionCoordinator coordinator = (ConnectionCoordinator) this.target;
        coordinator.lock.lock();
        try {
            Bundle hint = coordinator.connectionHint;
            if (hint == null) {
                coordinator.connectionHint = bundle;
            } else if (bundle != null) {
                hint.putAll(bundle);
            }
            coordinator.primaryResult = ConnectionResult.p;
            ConnectionCoordinator.onResultsUpdated(coordinator);
        } finally {
            coordinator.lock.unlock();
        }
    }

    /**
     * Holds the target's monitor while calling f1 with the message wrapped in fu; a throwable
     * without a message passes null.
     */
    @Override
    public void o(Throwable th) {
        tz tzVar = (Eh) this.target;
        String message = th.getMessage();
        synchronized (tzVar) {
            tzVar.f1(new fu(message, 9));
        }
    }

    @Override // callback.ResultCallback
    public void onResult(Bundle bundle) {
        EventLoggerImpl logger = (EventLoggerImpl) this.target;
        logger.getClass();
        // An excluded "clx" origin stops everything. Otherwise, if the bundle passes the checks
        // below, it is posted to the measurement client as an "_ae" event from "clx".
        if (EventFilters.excludedOrigins.contains("clx")) {
            return;
        }
        // Logged only when "_ae" is allowed and the bundle carries none of the reserved parameters.
        boolean shouldLog = false;
        if (!EventFilters.excludedEvents.contains("_ae")) {
            shouldLog = true;
            ImmutableList params = EventFilters.reservedParams;
            int size = params.size();
            for (int i = 0; i < size; i++) {
                if (bundle.containsKey((String) params.get(i))) {
                    shouldLog = false;
                    break;
                }
            }
        }
        if (!shouldLog) {
            return;
        }
        // The caller's bundle itself gains the "_r" entry, not a copy.
        bundle.putLong("_r", 1L);
        e0_2 client = (e0_2) logger.measurement.d;
        client.getClass();
        client.f(new i0(client, "clx", "_ae", bundle, 1));
    }

    /**
     * Calls e0 on the target's g only when g is set; the arguments are not used.
     */
    @Override
    public void q(String str, int i, String str2, boolean z) {
        Bd bd = ((com.google.android.gms.ads.internal.overlay.b) this.target).g;
        if (bd != null) {
            bd.e0();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        ConnectionCoordinator coordinator = (ConnectionCoordinator) this.target;
        coordinator.lock.lock();
        try {
            coordinator.primaryResult = connectionResult;
            ConnectionCoordinator.onResultsUpdated(coordinator);
        } finally {
            coordinator.lock.unlock();
        }
    }

    /**
     * The exception is checked first, so a task that has one always resumes the target with a
     * failure holding it. With no exception, a cancelled task calls k(null) on the target and any
     * other task resumes it with its result.
     */
    @Override
    public void onComplete(Task task) {
        Exception exception = task.getException();
        if (exception == null) {
            if (((TaskImpl) task).canceled) {
                ((kotlinx.coroutines.h_2) this.target).k(null);
                return;
            } else {
                ((kotlinx.coroutines.h_2) this.target).resumeWith(Result.constructor_impl(task.getResult()));
                return;
            }
        }
        ((kotlinx.coroutines.h_2) this.target).resumeWith(Result.constructor_impl(kotlin.d.b(exception)));
    }

    /**
     * The result is cast to Status, so any other result type throws ClassCastException; its
     * contents aren't read before the target's onStatus runs.
     */
    @Override
    public void onStatusResult(com.google.android.gms.common.api.n_2 result) {
        Status status = (Status) result;
        ((ActivityHolder) this.target).onStatus();
    }

    @Override // java.lang.Object
    public String toString() {
        // Kind 23 prints as an empty map, "{}"; other kinds use Object's default
        // class-name-and-hash form.
        switch (this.kind) {
            case 23:
                return Collections.EMPTY_MAP.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Stores the bundle under AdMobAdapter's class name in networkExtras. A true
     * "_emulatorLiveAds" also removes the test-device string that the kind 25 constructor adds.
     */
    public void addAdapterExtras(Bundle bundle) {
        RequestBuilder builder = (RequestBuilder) this.target;
        builder.getClass();
        String name = AdMobAdapter.class.getName();
        builder.networkExtras.putBundle(name, bundle);
        if (AdMobAdapter.class.equals(AdMobAdapter.class) && bundle.getBoolean("_emulatorLiveAds")) {
            builder.testDevices.remove("B3EEABB8EE11C2BE770B684D95219ECB");
        }
    }

    @Override
    public void onFailure(Exception exc) {
        ((CountDownLatch) this.target).countDown();
    }

    /**
     * Builds a fresh encoder from the target's settings on each call, writes the value, and
     * returns whatever text reached the writer.
     */
    public String serialize(Object value) {
        StringWriter writer = new StringWriter();
        try {
            JsonSettings settings = (JsonSettings) this.target;
            JsonEncoder encoder = new JsonEncoder(writer, settings.objectEncoders, settings.valueEncoders, settings.defaultEncoder, settings.ignoreNullValues);
            encoder.add(value);
            encoder.finish();
            encoder.writer.flush();
        } catch (IOException ignored) {
            // I/O errors are ignored; whatever was written so far is returned.
        }
        return writer.toString();
    }

    // Picks how instances of the given type get created: enum collections, no-args constructor,
    // known collection/map implementations, or a reflective fallback.
    public k_2 constructorFor(TypeInfo typeInfo) {
        Map map = Collections.EMPTY_MAP;
        Type type = typeInfo.type;
        if (map.get(type) != null) {
            throw new ClassCastException();
        }
        Class rawType = typeInfo.rawType;
        if (map.get(rawType) != null) {
            throw new ClassCastException();
        }
        com.google.firebase.i_2 collectionFactory = null;
        com.google.gson.internal.c enumCreator;
        // EnumSet and its subclasses get creator 0 and EnumMap itself gets creator 1. Both are
        // built from the full type rather than the raw class, and these choices win over every
        // later rule.
        if (EnumSet.class.isAssignableFrom(rawType)) {
            enumCreator = new com.google.gson.internal.c(type, 0);
        } else if (rawType == EnumMap.class) {
            enumCreator = new com.google.gson.internal.c(type, 1);
        } else {
            enumCreator = null;
        }
        if (enumCreator != null) {
            return enumCreator;
        }
        List filters = Collections.EMPTY_LIST;
        ReflectionAccessFilter.FilterResult filterResult = com.google.gson.internal.a_2.f();
        k_2 creator = null;
        // Abstract classes and interfaces skip the constructor lookup, and a class without a
        // no-args constructor also falls through to the collection rules.
        if (!Modifier.isAbstract(rawType.getModifiers())) {
            Constructor constructor = null;
            try {
                constructor = rawType.getDeclaredConstructor();
            } catch (NoSuchMethodException e) {
                // no no-args constructor; the other creators are tried below
            }
            if (constructor != null) {
                ReflectionAccessFilter.FilterResult allow = ReflectionAccessFilter.FilterResult.ALLOW;
                // When the access filter isn't ALLOW, a constructor that fails the n_2.a.a check,
                // or a non-public one under BLOCK_ALL, yields a creator carrying the explanation
                // rather than an exception from this method.
                if (filterResult != allow && (!com.google.gson.internal.n_2.a.a(null, constructor) || filterResult
                        == ReflectionAccessFilter.FilterResult.BLOCK_ALL
                        && !Modifier.isPublic(constructor.getModifiers()))) {
                    String message = "Unable to invoke no-args constructor of " + rawType
                            + "; constructor is not accessible and ReflectionAccessFilter does not permit making it accessible. Register an InstanceCreator or a TypeAdapter for this type, change the visibility of the constructor or adjust the access filter.";
                    creator = new com.google.gson.internal.b(message, 1);
                } else {
                    String failure = null;
                    // Only ALLOW attempts setAccessible. A failure is kept as text and returned as
                    // creator kind 2 rather than thrown.
                    if (filterResult == allow) {
                        AccessHelper accessHelper = ReflectionUtils.accessHelper;
                        try {
                            constructor.setAccessible(true);
                            failure = null;
                        } catch (Exception e) {
                            failure = "Failed making constructor '" + ReflectionUtils.describe(constructor)
                                    + "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: "
                                    + e.getMessage() + ReflectionUtils.troubleshootingNote(e);
                        }
                    }
                    if (failure != null) {
                        creator = new com.google.gson.internal.b(failure, 2);
                    } else {
                        creator = new InstanceFactory(constructor, 18);
                    }
                }
            }
        }
        if (creator != null) {
            return creator;
        }
        // Types are matched from most to least specific: SortedSet before Set, and
        // ConcurrentNavigableMap before ConcurrentMap and SortedMap, since it is both. With the
        // order changed, a more general factory would be picked.
        if (Collection.class.isAssignableFrom(rawType)) {
            if (SortedSet.class.isAssignableFrom(rawType)) {
                collectionFactory = new com.google.firebase.i_2(15);
            } else if (Set.class.isAssignableFrom(rawType)) {
                collectionFactory = new com.google.firebase.i_2(16);
            } else if (Queue.class.isAssignableFrom(rawType)) {
                collectionFactory = new com.google.firebase.i_2(17);
            } else {
                collectionFactory = new com.google.firebase.i_2(18);
            }
        } else if (Map.class.isAssignableFrom(rawType)) {
            if (ConcurrentNavigableMap.class.isAssignableFrom(rawType)) {
                collectionFactory = new com.google.firebase.i_2(19);
            } else if (ConcurrentMap.class.isAssignableFrom(rawType)) {
                collectionFactory = new com.google.firebase.i_2(20);
            } else if (SortedMap.class.isAssignableFrom(rawType)) {
                collectionFactory = new com.google.firebase.i_2(21);
            } else if (type instanceof ParameterizedType
                    && !String.class.isAssignableFrom(new TypeInfo<>(((ParameterizedType) type).getActualTypeArguments()[0]).rawType)) {
                // A parameterized map whose key type isn't a String gets factory 13, for example
                // Map<Integer, String>; String keys and raw maps get 14.
                collectionFactory = new com.google.firebase.i_2(13);
            } else {
                collectionFactory = new com.google.firebase.i_2(14);
            }
        }
        if (collectionFactory != null) {
            return collectionFactory;
        }
        // Types still unmatched get a message creator when they can't be instantiated at all, that
        // is, interfaces and abstract classes.
        String problem = checkInstantiable(rawType);
        if (problem != null) {
            return new com.google.gson.internal.b(problem, 0);
        }
        // A concrete class with no usable constructor is created reflectively only under ALLOW;
        // any other filter result gives a creator carrying the explanation.
        if (filterResult == ReflectionAccessFilter.FilterResult.ALLOW) {
            return new InstanceFactory(rawType, 19);
        }
        String message = "Unable to create instance of " + rawType
                + "; ReflectionAccessFilter does not permit using reflection or Unsafe. Register an InstanceCreator or a TypeAdapter for this type or adjust the access filter to allow using reflection.";
        return new com.google.gson.internal.b(message, 3);
    }

    /**
     * Sets kind 15 and keeps the web view as target after N6.a runs with its context; the two flag
     * values are read but not stored.
     */
    public MultiCallbackLibraryCases(WebView webView) {
        this.kind = 15;
        xc preload = yc.a;
        this.target = webView;
        N6.a(webView.getContext());
        K6 firstFlag = N6.I8;
        ClientConfig config = ClientConfig.instance;
        ((Integer) config.flags.a(firstFlag)).getClass();
        K6 secondFlag = N6.J8;
        ((Boolean) config.flags.a(secondFlag)).getClass();
    }

    // Creates the target object that matches the requested kind.
    public MultiCallbackLibraryCases(int kind) {
        // Builds the target from kind: 1 gets a latch of count 1, 13 a main-looper Handler, 23 the
        // empty list, and 25 a RequestBuilder with a test device added. Kind 7 leaves target null,
        // and any other kind gets an empty HashSet.
        this.kind = kind;
        switch (kind) {
            case 1:
                this.target = new CountDownLatch(1);
                return;
            case 7:
                return;
            case 13:
                this.target = new Handler(Looper.getMainLooper());
                return;
            case 23: {
                Map map = Collections.EMPTY_MAP;
                List list = Collections.EMPTY_LIST;
                this.target = list;
                return;
            }
            case 25: {
                RequestBuilder builder = new RequestBuilder();
                this.target = builder;
                builder.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
                return;
            }
            default:
                this.target = new HashSet<>();
                return;
        }
    }

    /**
     * Fixes kind 20; the tag argument is not stored.
     */
    public MultiCallbackLibraryCases(com.google.firebase.crashlytics.internal.common.h_2 target, String tag) {
        this.kind = 20;
        this.target = target;
    }

    public MultiCallbackLibraryCases(WorkerThreadFactory threadFactory) {
        this.kind = 4;
        // The pool has no core threads, no upper limit and a SynchronousQueue, so each submission
        // goes straight to an idle thread or starts a new one. Threads idle for 60 seconds end,
        // and the pool shrinks to zero when unused.
        this.target = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
    }
}
