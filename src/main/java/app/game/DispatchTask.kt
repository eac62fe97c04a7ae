package app.game

import apiclient.ApiClientManager
import apiclient.ClientConnection
import apiclient.ClientState
import apiclient.ConnectionHandler

import app.lesson.WordListCallback

import logging.TaskLogger

import app.background.TtsHelper

import android.app.NotificationManager
import android.content.Context
import android.database.Cursor
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.util.Log

import app.speaking.ui.SpeechRecognizer2
import app.speaking.ui.NoopPlaybackListener
import app.speaking.ui.RecognitionState
import app.speaking.ui.ActivityTask
import app.speaking.ui.EntryActionCallback

import availability.AvailabilityState

import com.google.android.gms.common.ConnectionResult
import com.google.gson.Gson
import com.obtato.english.vocabulary.entry.EntryProPlay
import com.libs.chat.HistoryActivity
import com.libs.chat.HistoryDetailActivity
import com.libs.entry.GameWordEntry
import com.libs.practice.GamePracticeActivity
import com.libs.video.VideoPlayActivity
import com.dordalia.BaseActivityPro
import com.evvibex.ConversationActivity
import com.evvibex.SpeakingActivity

import connection.SignOutHandler

import java.util.ArrayList
import java.util.concurrent.ThreadPoolExecutor
import java.util.logging.Level

import org.json.JSONArray

import tasks.TaskScheduler

import app.ui2.ActionClickListener
import app.db.AppDatabase
import app.quiz.ui.UiThreadButton
import app.game3.RunOnUiSprite
import app.vocabulary.ui.AnimationEndListener
import app.practice.listeners.ChipLayoutListener
import app.practice.listeners.ListeningControlListener
import app.practice.listeners.ReadingControlListener
import app.speaking.ui.ProActivityClickListener
import app.speaking.ui.ControlClickListener
import app.remind.TaskRunner
import app.remind.ActivityHolder
import review.FlashCardView
import game.scene2.ScorePanelHolder
import R.ActionButton
import history.HistoryListAdapter
import history.HistoryItem
import history.Constants

/**
 * Runs one of several small jobs on [payload], chosen by [TYPE_OF_TASK].
 */
class DispatchTask(payload: Any?, @JvmField val TYPE_OF_TASK: Int) : Runnable {
    @JvmField
    val payload: Any?
    override fun run() {
        // The type fixes how payload is cast; a payload of the wrong class throws
        // ClassCastException.
        when (TYPE_OF_TASK) {
            0 -> {
                val callback = payload as BackgroundSaveTask
                // A failed dismiss is swallowed so that the dialog is still cleared and the
                // activity still finishes.
                if (!callback.activity.isFinishing) {
                    if (callback.activity.dialog != null) {
                        try {
                            callback.activity.dialog!!.dismiss()
                        } catch (e: Exception) {
                        }
                        callback.activity.dialog = null
                    }
                    callback.activity.finish()
                }
            }
            1 -> {
                val dispatchQueue = payload as TaskScheduler
                while (true) {
                    // Polling holds the scheduler's monitor; a null task means the queue is empty
                    // and the whole run returns.
                    val task = synchronized(dispatchQueue) {
                        dispatchQueue.pollTask()
                    } ?: return
                    val schedulerState = task.queue!!
                    val loggingOn = TaskScheduler.logger.isLoggable(Level.FINE)
                    // Stays -1 unless FINE logging is on; durations are only computed under that
                    // same flag.
                    var startedAt: Long = -1
                    if (loggingOn) {
                        startedAt = System.nanoTime()
                        TaskLogger.log(task, schedulerState, "starting")
                    }
                    try {
                        TaskScheduler.addTask(dispatchQueue, task)
                    } catch (e: Throwable) {
                        try {
                            (dispatchQueue.backend.executor as ThreadPoolExecutor).execute(this)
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
                // getAndSet makes the cancel happen at most once for as long as the flag stays
                // set, however many times this case runs.
                if (!AvailabilityState.notificationCancelled.getAndSet(true)) {
                    try {
                        val notificationManager =
                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                        notificationManager?.cancel(10436)
                    } catch (e: SecurityException) {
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
                // The lock is released in finally even if processUnderLock throws.
                lock.lock()
                try {
                    ClientState.processUnderLock(dispatchTask)
                } finally {
                    lock.unlock()
                }
            }
            7 -> (payload as UiThreadButton).activity.onBackPressed()
            8 -> {
                val wordListCallback = payload as WordListCallback
                // Nothing scrolls once the fragment is detached or its activity is finishing.
                if (wordListCallback.fragment.activity == null || wordListCallback.fragment.activity!!.isFinishing) {
                    return
                }
                val recyclerView = wordListCallback.fragment.recyclerView
                val prepareRunnable = wordListCallback.fragment.adapter
                val idToFind = wordListCallback.fragment.itemId
                val items = prepareRunnable.items
                // Falls back to the first position when the id is not in the list.
                var targetPosition = 0
                var i = 0
                while (i < items.size) {
                    // Every item must be an EntryProPlay, or the cast throws.
                    if ((items[i] as EntryProPlay).id == idToFind) {
                        targetPosition = i
                        break
                    }
                    i++
                }
                // Scrolls three rows past the match. An id at index 5 scrolls to 8; an id not
                // found scrolls to 3.
                recyclerView.scrollToPosition(targetPosition + 3)
            }
            9 -> (payload as RunOnUiSprite).hostActivity.onBackPressed()
            10 -> {
                val thread = payload as FlashCardView
                val currentCard = thread.entry
                val flashCardPager = thread.parent
                val ttsHelper = flashCardPager.helper
                currentCard.playAudio(flashCardPager.activity, ttsHelper)
            }
            11 -> {
                val gameDock = (payload as ScorePanelHolder).panel
                if (!gameDock.activity.isFinishing) {
                    gameDock.activity.onBackPressed()
                }
            }
            12 -> (payload as ActionButton).jalveRixActivity.onBackPressed()
            13 -> {
                val historyActivity = payload as HistoryActivity
                val assistant = AppDatabase(historyActivity, 1)
                val result = ArrayList<HistoryItem>()
                val database = assistant.database
                if (database != null) {
                    var cursor: Cursor? = null
                    try {
                        // Rows come newest first, by descending id.
                        cursor = database.rawQuery("select * from log_tbl order by id DESC", null)
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                val id = cursor.getInt(cursor.getColumnIndex("id"))
                                val dateIndex = cursor.getColumnIndex("date")
                                val date = cursor.getString(dateIndex)
                                val partnerIdIndex = cursor.getColumnIndex("partner")
                                val partner = cursor.getString(partnerIdIndex)
                                val nationIndex = cursor.getColumnIndex("nation")
                                val nation = cursor.getString(nationIndex)
                                val convIndex = cursor.getColumnIndex("conversation")
                                cursor.getString(convIndex)
                                val item = HistoryItem()
                                item.id = id
                                item.partner = partner
                                item.date = date
                                item.nation = nation
                                result.add(item)
                            } while (cursor.moveToNext())
                        }
                    } catch (e: Exception) {
                        val errMsg = "getHistoryList" + "\n" + e.toString()
                        TtsHelper.writeLog(assistant.context as Context, "ChatDB", errMsg)
                    }
                    // Closed after the try, so the cursor is released both on success and after a
                    // logged exception.
                    if (cursor != null && !cursor.isClosed) {
                        cursor.close()
                    }
                }
                // Always assigned, even when the database is null or the query failed; in those
                // cases the list is empty. Message 0 tells the handler to pick it up.
                historyActivity.historyList = result
                historyActivity.handler.sendEmptyMessage(0)
            }
            14 -> {
                val listener = payload as ActionClickListener
                val dataFetcher =
                    AppDatabase((listener.owner as HistoryListAdapter).context, 1)
                val database = dataFetcher.database
                if (database != null) {
                    val item = listener.payload as HistoryItem?
                    if (item != null) {
                        try {
                            // Deletes by id only; a failure is logged and not rethrown.
                            database.delete(
                                "log_tbl",
                                "id=" + item.id, null
                            )
                        } catch (e: Exception) {
                            val errMsg = "removeHistory" + "\n" + e.toString()
                            TtsHelper.writeLog(dataFetcher.context as Context, "ChatDB", errMsg)
                        }
                    }
                }
            }
            15 -> {
                val activity = payload as HistoryDetailActivity
                val helper = AppDatabase(activity, 1)
                val id = activity.historyId
                val context = helper.context as Context
                val result = ArrayList<Any?>()
                val database = helper.database
                if (database != null) {
                    var cursor: Cursor? = null
                    var conversation: String? = null
                    try {
                        // If the query throws, cursor stays null, conversation stays null, and an
                        // empty list is delivered below.
                        cursor = database.rawQuery("select * from log_tbl where id = " + id, null)
                    } catch (e: Exception) {
                        val errMsg = "getHistoryDetail" + "\n" + e.toString()
                        val what = "ChatDB"
                        TtsHelper.writeLog(context, what, errMsg)
                    }
                    if (cursor != null && cursor.moveToFirst()) {
                        val conversationIndex = cursor.getColumnIndex("conversation")
                        conversation = cursor.getString(conversationIndex)
                    }
                    if (cursor != null && !cursor.isClosed) {
                        cursor.close()
                    }
                    if (conversation != null) {
                        val gson = Gson()
                        try {
                            // The conversation column holds a JSON array. Each element is turned
                            // back into a string and parsed on its own. Any exception stops the
                            // loop, and the entries added so far are kept.
                            val conversations = JSONArray(conversation)
                            var i = 0
                            while (i < conversations.length()) {
                                val conversation = conversations.get(i).toString()
                                // A parsed message cannot be stored in the list; only an empty parse is kept, as null.
                                if (gson.b(Constants::class.java, conversation) != null) {
                                    throw ClassCastException()
                                }
                                result.add(null)
                                i++
                            }
                        } catch (e: Exception) {
                            val errMsg = "getHistoryDetail" + "\n" + e.toString()
                            val what = "ChatDB"
                            TtsHelper.writeLog(context, what, errMsg)
                        }
                    }
                }
                // Always assigned, even when nothing was read.
                activity.messages = result
                activity.handler.sendEmptyMessage(0)
            }
            16 -> {
                val listener = payload as ChipLayoutListener
                // Shows the item after the listener's own position.
                listener.container.showItem(listener.position + 1)
            }
            17 -> {
                val activity = (payload as AnimationEndListener).target as GamePracticeActivity
                if (!activity.isFinishing) {
                    activity.animatedView.animate()
                        .x(activity.animatedView.width.toFloat())
                        .translationX(0f)
                }
            }
            18 -> {
                val activity = (payload as ListeningControlListener).activity
                if (!activity.isFinishing) {
                    activity.controlButton.isEnabled = true
                }
            }
            19 -> {
                val activity = (payload as ReadingControlListener).activity
                if (!activity.isFinishing) {
                    activity.controlButton.isEnabled = true
                }
            }
            20 -> {
                val activity = payload as VideoPlayActivity
                if (!activity.isFinishing) {
                    // The icon depends on whether the video file exists.
                    if (activity.video != null && activity.video!!.isFileExist()) {
                        activity.playButton.setImageResource(2131230945)
                    } else {
                        activity.playButton.setImageResource(2131230950)
                    }
                }
            }
            21 -> {
                // Unwraps twice, so this type only works with a DispatchTask payload built as in
                // case 22.
                val callback = (payload as DispatchTask).payload as ProActivityClickListener
                if (callback.activity.dialog != null) {
                    try {
                        callback.activity.dialog!!.dismiss()
                    } catch (e: Exception) {
                    }
                    callback.activity.dialog = null
                }
                callback.activity.adapter.notifyDataSetChanged()
            }
            22 -> {
                val activity = (payload as ProActivityClickListener).activity
                val adapter = activity.adapter
                val items = adapter.items
                if (items != null) {
                    for (item in items) {
                        val entry = item as GameWordEntry
                        if (entry.isFavorite) {
                            entry.isFavorite = false
                            entry.updateItSelfToFavDB(adapter.activity)
                        }
                    }
                }
                // Case 21 expects a DispatchTask whose own payload is the
                // ProActivityClickListener, so this task is passed as the payload. Favorites are
                // cleared on the current thread; dialog dismissal and the adapter refresh run on
                // the UI thread.
                activity.runOnUiThread(DispatchTask(this, 21))
            }
            23 -> {
                val activity = (payload as ActivityTask).activity
                if (!activity.isFinishing) {
                    if (activity.dialog != null) {
                        try {
                            activity.dialog!!.dismiss()
                        } catch (e: Exception) {
                        }
                        activity.dialog = null
                    }
                    BaseActivityPro.onLoadingFinished(activity)
                }
            }
            24 -> {
                val listener = payload as ControlClickListener
                // Character 2 selects the paired entry; any other value selects the entry itself.
                if (listener.owner.entry.character == 2) {
                    (listener.owner.callback as EntryActionCallback).onPairSelected(listener.owner.pairedEntry)
                } else {
                    (listener.owner.callback as EntryActionCallback).onEntrySelected(listener.owner.entry)
                }
            }
            25 -> {
                val recordTask = (payload as SpeechRecognizer2).recognitionThread
                if (recordTask != null) {
                    try {
                        // Exceptions from start are swallowed, for example
                        // IllegalThreadStateException when the thread was already started.
                        recordTask.start()
                    } catch (e: Exception) {
                    }
                }
            }
            26 -> {
                val sst = payload as RecognitionState
                val handler = sst.mainHandler
                val minBufferSize =
                    AudioTrack.getMinBufferSize(16000,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)
                // If getMinBufferSize reports an error, 32000 is used instead. The same count
                // sizes both the track and the ShortArray below.
                val bufferSize =
                    if (minBufferSize == AudioTrack.ERROR || minBufferSize == AudioTrack.ERROR_BAD_VALUE) {
                        32000
                    } else {
                        minBufferSize
                    }
                val audioTrack =
                    AudioTrack(AudioManager.STREAM_MUSIC, 16000,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                        AudioTrack.MODE_STREAM)
                audioTrack.setPlaybackPositionUpdateListener(NoopPlaybackListener())
                // At 16000 Hz, 533 frames is about 33 ms between position callbacks.
                audioTrack.setPositionNotificationPeriod(533)
                val limit = sst.bufferCount
                // The marker is at bufferCount frames; with mono 16-bit audio, one frame is one
                // sample.
                audioTrack.setNotificationMarkerPosition(limit)
                try {
                    audioTrack.play()
                } catch (t: Exception) {
                    // The handler is still notified, so its side learns playback is over even when
                    // play fails.
                    handler.sendEmptyMessage(0)
                    return
                }
                val buffer = ShortArray(bufferSize)
                // Rewinding makes playback start from sample 0 whatever position recording left.
                sst.audioBuffer.rewind()
                // Stops early once running is cleared; samples not yet written are skipped.
                while (sst.audioBuffer.position() < limit && sst.running) {
                    var numSamplesLeft = limit - sst.audioBuffer.position()
                    if (numSamplesLeft >= buffer.size) {
                        sst.audioBuffer.get(buffer)
                        numSamplesLeft = buffer.size
                    } else {
                        // The unused tail of a short final chunk is zeroed, but only
                        // numSamplesLeft samples are written. With limit 1000, position 900 and a
                        // 512 buffer, 100 samples are read and slots 100 to 511 are zeroed.
                        for (i in numSamplesLeft until buffer.size) {
                            buffer[i] = 0
                        }
                        sst.audioBuffer.get(buffer, 0, numSamplesLeft)
                    }
                    audioTrack.write(buffer, 0, numSamplesLeft)
                }
                try {
                    audioTrack.release()
                } catch (e: Exception) {
                }
                // Message 0 is sent both after normal completion and after an early stop.
                handler.sendEmptyMessage(0)
            }
            27 -> {
                val activity = payload as ConversationActivity
                ConversationActivity.refresh(activity)
            }
            28 -> {
                val activity = payload as TaskRunner
                // Mode 1 activates; every other mode deactivates.
                if (ConversationActivity.currentMode == 1) {
                    activity.target.activate()
                } else {
                    activity.target.deactivate()
                }
            }
            else -> {
                // This branch takes every TYPE_OF_TASK not listed above, including negatives and
                // values above 28.
                val activity = (payload as ActivityHolder).target as SpeakingActivity
                if (!activity.isFinishing) {
                    if (activity.dialog != null) {
                        try {
                            activity.dialog!!.dismiss()
                        } catch (e: Exception) {
                        }
                        activity.dialog = null
                    }
                    SpeakingActivity.onLoadingFinished(activity)
                }
            }
        }
    }

    init {
        this.payload = payload
    }
}
