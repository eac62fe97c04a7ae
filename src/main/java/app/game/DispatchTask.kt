/*
 * Runs one small UI or background job on a payload, choosing the job by the integer type, and
 * casts the payload to whatever class that job expects, so a mismatched payload throws
 * ClassCastException. Several jobs load or delete chat history rows through AppDatabase and hand
 * results to an activity by setting its items and then sending message 0 to its handler. Type 22
 * clears favorites and then posts a new task of type 21, wrapping itself, to refresh the list on
 * the UI thread. Type 26 streams a recorded sample buffer to an AudioTrack and signals its handler
 * when done, whether playback ran or failed to start.
 */
package app.game


import app.lesson.WordListCallback


import app.background.ImageLoader

import android.content.Context
import android.database.Cursor
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.util.Log

import app.speaking.ui.SpeechRecognizer2
import app.speaking.ui.NoopPlaybackListener
import app.speaking.ui.RecognitionState
import app.speaking.ui.ScoreHud
import app.speaking.ui.RecognitionListener2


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


import java.util.ArrayList

import org.json.JSONArray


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
import review.FlashCardView
import R.ActionButton
import app.chat.HistoryListAdapter
import app.chat.HistoryItem
import history.Constants

/**
 * Runs one of several small jobs on [payload], chosen by [type].
 */
class DispatchTask(payload: Any?, @JvmField val type: Int) : Runnable {
    /**
     * Assigned once in the init block from the constructor argument; type 21 also reads it from
     * another DispatchTask.
     */
    @JvmField
    val payload: Any?
    override fun run() {
        // Each branch re-reads payload and casts it, so the type decides what payload class is
        // required.
        when (type) {
            0 -> {
                val callback = payload as BackgroundSaveTask
                if (!callback.activity.isFinishing) {
                    // Any exception from dismiss is ignored, so finish still runs and the dialog
                    // reference is cleared either way.
                    if (callback.activity.progressDialog != null) {
                        try {
                            callback.activity.progressDialog!!.dismiss()
                        } catch (e: Exception) {
                        }
                        callback.activity.progressDialog = null
                    }
                    callback.activity.finish()
                }
            }
            7 -> (payload as UiThreadButton).activity.onBackPressed()
            8 -> {
                val wordListCallback = payload as WordListCallback
                // Stops when the fragment is detached, meaning its activity is null, or when that
                // activity is finishing, so the list is never touched then.
                if (wordListCallback.fragment.activity == null || wordListCallback.fragment.activity!!.isFinishing) {
                    return
                }
                val recyclerView = wordListCallback.fragment.recyclerView
                val adapter = wordListCallback.fragment.adapter
                val idToFind = wordListCallback.fragment.itemId
                val items = adapter.items
                // Falls back to the first position when the id is not in the list.
                var targetPosition = 0
                var i = 0
                while (i < items.size) {
                    // Every adapter item is cast to EntryProPlay, so an item of another class
                    // throws before a match is found.
                    if ((items[i] as EntryProPlay).id == idToFind) {
                        targetPosition = i
                        break
                    }
                    i++
                }
                // Scrolls three positions past the match: a match at index 5 scrolls to 8, and a
                // missing id scrolls to 3.
                recyclerView.scrollToPosition(targetPosition + 3)
            }
            9 -> (payload as RunOnUiSprite).hostActivity.onBackPressed()
            10 -> {
                val card = payload as FlashCardView
                val currentCard = card.entry
                val flashCardPager = card.parent
                val ttsHelper = flashCardPager.helper
                // Audio is played for the card's own entry, using the pager's activity and helper.
                currentCard.playAudio(flashCardPager.activity, ttsHelper)
            }
            11 -> {
                // NewFrog's HUD back button is a RunOnUiSprite too (it posts 9).
                val sprite = payload as RunOnUiSprite
                // The finishing check reads sprite.activity, while the back press goes to
                // sprite.hostActivity.
                if (!sprite.activity.isFinishing) {
                    sprite.hostActivity.onBackPressed()
                }
            }
            12 -> (payload as ActionButton).jalveRixActivity.onBackPressed()
            13 -> {
                val historyActivity = payload as HistoryActivity
                val helper = AppDatabase(historyActivity, 1)
                val result = ArrayList<HistoryItem>()
                val database = helper.database
                // With no database the empty list is still delivered below, so the activity is
                // always notified.
                if (database != null) {
                    var cursor: Cursor? = null
                    try {
                        // Rows come newest first by descending id.
                        cursor = database.rawQuery("select * from log_tbl order by id DESC", null)
                        // An empty table makes moveToFirst false, leaving the list empty.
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
                                // The id is kept so a later delete (type 14) can target the row;
                                // partner, date and nation become title, detail and subtitle.
                                item.recordId = id
                                item.title = partner
                                item.detail = date
                                item.subtitle = nation
                                result.add(item)
                            } while (cursor.moveToNext())
                        }
                    } catch (e: Exception) {
                        // Rows added before a failure stay in the result; the error is only
                        // logged.
                        val errMsg = "getHistoryList" + "\n" + e.toString()
                        ImageLoader.writeLog(helper.context as Context, "ChatDB", errMsg)
                    }
                    // The cursor is closed after the try whether reading finished or failed.
                    if (cursor != null && !cursor.isClosed) {
                        cursor.close()
                    }
                }
                // The list is assigned before the message is sent, so the handler sees the new
                // items.
                historyActivity.items = result
                historyActivity.handler.sendEmptyMessage(0)
            }
            14 -> {
                val listener = payload as ActionClickListener
                val helper =
                    AppDatabase((listener.host as HistoryListAdapter).context, 1)
                val database = helper.database
                if (database != null) {
                    // A null item skips the delete entirely.
                    val item = listener.item as HistoryItem?
                    if (item != null) {
                        try {
                            // Removes only the row whose id equals recordId; nothing here
                            // refreshes the list on screen.
                            database.delete(
                                "log_tbl",
                                "id=" + item.recordId, null
                            )
                        } catch (e: Exception) {
                            val errMsg = "removeHistory" + "\n" + e.toString()
                            ImageLoader.writeLog(helper.context as Context, "ChatDB", errMsg)
                        }
                    }
                }
            }
            15 -> {
                val activity = payload as HistoryDetailActivity
                val helper = AppDatabase(activity, 1)
                val id = activity.item_id
                val context = helper.context as Context
                val result = ArrayList<Any?>()
                val database = helper.database
                if (database != null) {
                    var cursor: Cursor? = null
                    var conversation: String? = null
                    try {
                        // A failed query is logged and leaves the cursor null, so the detail list
                        // ends up empty.
                        cursor = database.rawQuery("select * from log_tbl where id = " + id, null)
                    } catch (e: Exception) {
                        val errMsg = "getHistoryDetail" + "\n" + e.toString()
                        ImageLoader.writeLog(context, "ChatDB", errMsg)
                    }
                    // Only the first matching row is read.
                    if (cursor != null && cursor.moveToFirst()) {
                        val conversationIndex = cursor.getColumnIndex("conversation")
                        conversation = cursor.getString(conversationIndex)
                    }
                    if (cursor != null && !cursor.isClosed) {
                        cursor.close()
                    }
                    // A missing row or null column leaves the result empty but still notified
                    // below.
                    if (conversation != null) {
                        val gson = Gson()
                        try {
                            // Each array element is turned back into a JSON string and parsed by
                            // Gson into Constants; a failure stops at that element and keeps the
                            // ones already added.
                            val conversations = JSONArray(conversation)
                            var i = 0
                            while (i < conversations.length()) {
                                val element = conversations.get(i).toString()
                                result.add(gson.fromJson(element, Constants::class.java))
                                i++
                            }
                        } catch (e: Exception) {
                            val errMsg = "getHistoryDetail" + "\n" + e.toString()
                            ImageLoader.writeLog(context, "ChatDB", errMsg)
                        }
                    }
                }
                activity.items = result
                activity.handler.sendEmptyMessage(0)
            }
            16 -> {
                val listener = payload as ChipLayoutListener
                // Inserts the new row just after the listener's row, e.g. position 2 adds at 3.
                listener.container.addRow(listener.position + 1)
            }
            17 -> {
                val activity = (payload as AnimationEndListener).target as GamePracticeActivity
                if (!activity.isFinishing) {
                    // Setting x to the width shifts the card right by its width minus its left
                    // edge, and animating translationX to 0 slides it back, e.g. left 0 and width
                    // 300 starts 300 pixels right.
                    activity.cardView.x = activity.cardView.width.toFloat()
                    activity.cardView.animate()
                        .translationX(0f)
                }
            }
            18 -> {
                val activity = (payload as ListeningControlListener).activity
                if (!activity.isFinishing) {
                    // Re-enables the play area once the job runs, unless the activity is
                    // finishing.
                    activity.playArea.isEnabled = true
                }
            }
            19 -> {
                val activity = (payload as ReadingControlListener).activity
                if (!activity.isFinishing) {
                    activity.skipButton.isEnabled = true
                }
            }
            20 -> {
                val activity = payload as VideoPlayActivity
                if (!activity.isFinishing) {
                    // A null entry or a missing file both show the download image.
                    if (activity.entry != null && activity.entry!!.isFileExist()) {
                        activity.imageView.setImageResource(R.drawable.btn_video_saved)
                    } else {
                        activity.imageView.setImageResource(R.drawable.btn_video_get)
                    }
                }
            }
            21 -> {
                // The payload is the type 22 task, whose own payload is the
                // ProActivityClickListener.
                val callback = (payload as DispatchTask).payload as ProActivityClickListener
                if (callback.activity.progressDialog != null) {
                    try {
                        callback.activity.progressDialog!!.dismiss()
                    } catch (e: Exception) {
                    }
                    callback.activity.progressDialog = null
                }
                // Redraws the list after favorites were cleared by type 22.
                callback.activity.adapter.notifyDataSetChanged()
            }
            22 -> {
                val activity = (payload as ProActivityClickListener).activity
                val adapter = activity.adapter
                val items = adapter.items
                // With a null list nothing is changed, but type 21 is still posted.
                if (items != null) {
                    for (item in items) {
                        val entry = item as GameWordEntry
                        // Only entries currently marked favorite are unset and written back, each
                        // once.
                        if (entry.isFavorite) {
                            entry.isFavorite = false
                            entry.updateItSelfToFavDB(adapter.activity)
                        }
                    }
                }
                // Passes this task itself, so type 21 unwraps its payload to reach the same
                // listener.
                activity.runOnUiThread(DispatchTask(this, 21))
            }
            23 -> {
                val activity = (payload as ScoreHud).activity
                if (!activity.isFinishing) {
                    // The dialog is dismissed and cleared before finishing; dismiss errors are
                    // ignored.
                    if (activity.progressDialog != null) {
                        try {
                            activity.progressDialog!!.dismiss()
                        } catch (e: Exception) {
                        }
                        activity.progressDialog = null
                    }
                    BaseActivityPro.callSuperFinish(activity)
                }
            }
            24 -> {
                val listener = payload as ControlClickListener
                // The row's activity plays the entry's audio (RecognitionListener2.onWordEntryUpdated).
                (listener.owner.activity as RecognitionListener2).onWordEntryUpdated(listener.owner.entry)
            }
            25 -> {
                val recognitionThread = (payload as SpeechRecognizer2).recognitionThread
                // A null thread is skipped, and any exception from start is ignored.
                if (recognitionThread != null) {
                    try {
                        recognitionThread.start()
                    } catch (e: Exception) {
                    }
                }
            }
            26 -> {
                val state = payload as RecognitionState
                val handler = state.mainHandler
                // Asks for the minimum stream buffer for 16 kHz mono 16-bit PCM.
                val minBufferSize =
                    AudioTrack.getMinBufferSize(16000,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)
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
                audioTrack.setPositionNotificationPeriod(533)
                // bufferCount is both the marker position and the sample limit of the loop below.
                val limit = state.bufferCount
                audioTrack.setNotificationMarkerPosition(limit)
                // If play fails, the track is released and the handler still gets message 0 before
                // returning.
                try {
                    audioTrack.play()
                } catch (t: Exception) {
                    try {
                        audioTrack.release()
                    } catch (e: Exception) {
                    }
                    handler.sendEmptyMessage(0)
                    return
                }
                // The chunk buffer holds bufferSize shorts and is reused for every write.
                val buffer = ShortArray(bufferSize)
                // Rewinding starts playback from the first recorded sample each time.
                state.audioBuffer.rewind()
                // Stops at the limit or as soon as state.running turns false, which ends playback
                // early.
                while (state.audioBuffer.position() < limit && state.running) {
                    var numSamplesLeft = limit - state.audioBuffer.position()
                    // Full chunks are copied whole; the last partial chunk copies only what
                    // remains, e.g. limit 10000 with 4096-sample chunks writes 4096, 4096, then
                    // 1808.
                    if (numSamplesLeft >= buffer.size) {
                        state.audioBuffer.get(buffer)
                        numSamplesLeft = buffer.size
                    } else {
                        for (i in numSamplesLeft until buffer.size) {
                            buffer[i] = 0
                        }
                        state.audioBuffer.get(buffer, 0, numSamplesLeft)
                    }
                    audioTrack.write(buffer, 0, numSamplesLeft)
                }
                try {
                    audioTrack.release()
                } catch (e: Exception) {
                }
                // Signals the handler after the track is released, the same as on a failed start.
                handler.sendEmptyMessage(0)
            }
            27 -> {
                val activity = payload as ConversationActivity
                // Delegates to the activity's static refresh with that activity.
                ConversationActivity.refresh(activity)
            }
            else -> {
                // This branch takes every type not listed above, including negatives and
                // values above 27.
                val activity = (payload as TaskRunner).target as SpeakingActivity
                // Same dialog-dismiss-then-finish order as type 23, finishing through
                // SpeakingActivity.callSuperFinish.
                if (!activity.isFinishing) {
                    if (activity.progressDialog != null) {
                        try {
                            activity.progressDialog!!.dismiss()
                        } catch (e: Exception) {
                        }
                        activity.progressDialog = null
                    }
                    SpeakingActivity.callSuperFinish(activity)
                }
            }
        }
    }

    init {
        // Runs after the field declaration, so payload is set before run can be called.
        this.payload = payload
    }
}
