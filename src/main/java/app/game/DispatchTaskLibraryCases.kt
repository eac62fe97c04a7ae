/*
 * Performs one of seven actions picked by type, each branch first casting payload to the class
 * that type expects. A mismatched payload therefore throws ClassCastException, and any other type
 * does nothing. Type 1 drains a scheduler's task queue with optional timing logs, and type 2
 * cancels one notification at most once. Types 3 to 5 forward connection events, type 6 processes
 * client state under its lock, and type 28 activates or deactivates a target according to a static
 * mode.
 */
package app.game

import apiclient.ApiClientManager
import apiclient.ClientConnection
import apiclient.ClientState
import apiclient.ConnectionHandler
import logging.TaskLogger
import android.app.NotificationManager
import android.content.Context
import android.util.Log
import availability.AvailabilityState
import com.google.android.gms.common.ConnectionResult
import connection.SignOutHandler
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level
import tasks.TaskScheduler
import app.remind.TaskRunner
import com.evvibex.ConversationActivity

/**
 * Library cases moved out of [DispatchTask] (types 1-6 and 28): Play-services API-client and task-scheduler
 * internals (TaskScheduler, ApiClientManager, ClientConnection, SignOutHandler, ConnectionHandler,
 * ClientState; type 28 switches a library run loop by a static mode merged into ConversationActivity)
 * under obfuscated library names. Nothing in the app builds a DispatchTask with these
 * types; the file stays out of the build so the lines still stand.
 */
internal object DispatchTaskLibraryCases {
    fun run(self: DispatchTask, payload: Any?, type: Int) {
        when (type) {
            1 -> {
                val dispatchQueue = payload as TaskScheduler
                while (true) {
                    // Each poll happens under the queue's monitor, but the task itself runs
                    // outside it. A null poll means the queue is empty and ends both the loop and
                    // the call.
                    val task = synchronized(dispatchQueue) {
                        dispatchQueue.pollTask()
                    } ?: return
                    val schedulerState = task.queue!!
                    // Timing is taken only when FINE logging is enabled; otherwise startedAt stays
                    // -1 and no log text is built.
                    val loggingOn = TaskScheduler.logger.isLoggable(Level.FINE)
                    var startedAt: Long = -1
                    if (loggingOn) {
                        startedAt = System.nanoTime()
                        TaskLogger.log(task, schedulerState, "starting")
                    }
                    try {
                        TaskScheduler.addTask(dispatchQueue, task)
                    } catch (e: Throwable) {
                        // If a task throws, this same runnable is handed back to the executor so
                        // the tasks still queued keep being drained, and then the error is
                        // rethrown. The finally block logs the failed run even when the hand-off
                        // itself throws.
                        try {
                            (dispatchQueue.backend.executor as ThreadPoolExecutor).execute(self)
                            throw e
                        } finally {
                            if (loggingOn) {
                                TaskLogger.log(
                                    task, schedulerState, "failed a run in ${TaskLogger.formatDuration(System.nanoTime() - startedAt)}"
                                )
                            }
                        }
                    }
                    if (loggingOn) {
                        TaskLogger.log(task, schedulerState, "finished run in ${TaskLogger.formatDuration(System.nanoTime() - startedAt)}")
                    }
                }
            }
            2 -> {
                val dispatcherService = payload as ApiClientManager
                val context = dispatcherService.context
                // getAndSet lets only the first caller that flips the flag reach cancel; every
                // later call skips it.
                if (!AvailabilityState.notificationCancelled.getAndSet(true)) {
                    try {
                        val notificationManager =
                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                        notificationManager?.cancel(10436)
                    } catch (e: SecurityException) {
                        // A SecurityException from the notification service is logged at debug
                        // level and otherwise ignored.
                        Log.d(
                            "GooglePlayServicesUtil",
                            "Suppressing Security Exception %s in cancelAvailabilityErrorNotifications.",
                            e
                        )
                    }
                }
            }
            3 -> (payload as ClientConnection).processPending()
            4 -> {
                val failedTask = ((payload as SignOutHandler).connection as ClientConnection).client
                failedTask.d("${failedTask.javaClass.name} disconnecting because it was signed out.")
            }
            5 -> (payload as ConnectionHandler).listener.onConnectionFailed(ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED))
            6 -> {
                val dispatchTask = payload as ClientState
                val lock = dispatchTask.lock
                // unlock sits in finally so the lock is released even when processing throws.
                lock.lock()
                try {
                    ClientState.processUnderLock(dispatchTask)
                } finally {
                    lock.unlock()
                }
            }
            28 -> {
                val activity = payload as TaskRunner
                // Only mode 1 activates; every other value, including 0, deactivates.
                if (ConversationActivity.currentMode == 1) {
                    activity.target.activate()
                } else {
                    activity.target.deactivate()
                }
            }
        }
    }
}
