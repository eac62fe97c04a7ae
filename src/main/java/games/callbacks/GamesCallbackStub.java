/*
 * Receives incoming transactions for the games callbacks interface descriptor and unpacks each one
 * by its numeric code. f0 switches on the code and reads that code's arguments from the data
 * parcel in a fixed order. In all but one case it then calls ParcelHelper.enforceNoDataAvail. For
 * every matched code it writes an empty success reply and returns true, while unknown codes return
 * false. Only two codes reach further logic: 5016 goes to onStatus and 5006 to
 * onLeaderboardScores, and every other code reads its arguments into locals without acting on
 * them. Both handlers act only when callbackType, fixed at construction, matches their branch, and
 * then deliver one result to the ResultSink passed in with it.
 */
package games.callbacks;

import common.Checks;
import api.ResultSink;
import leaderboard.ScoreEntry;
import parcel.ParcelHelper;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.util.SparseArray;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.drive.Contents;
import com.google.android.gms.games.internal.player.zze;
import com.google.android.gms.games.multiplayer.realtime.zzb;
import com.google.android.gms.games.video.VideoCapabilities;

/**
 * Holds the sink that results go to and the integer that selects which handler branch is live. f0
 * routes parcel codes into two of the callback methods implemented here.
 */
public final class GamesCallbackStub extends com.google.android.gms.internal.common.e implements GamesCallbacks {
    /**
     * Set once in the constructor. The value 1 makes onStatus deliver, 0 makes onLeaderboardScores
     * deliver, and any other value leaves both handlers silent.
     */
    public final int callbackType;
    /**
     * Target of setResult in both handlers. A handler whose branch runs to its end calls it
     * exactly once.
     */
    public final ResultSink callback;
    
    public GamesCallbackStub(ResultSink callback, int i) {
        // Passes the interface descriptor string and the value 2 to the superclass constructor
        // before the two fields are stored.
        super("com.google.android.gms.games.internal.IGamesCallbacks", 2);
        this.callbackType = i;
        this.callback = callback;
    }

    /**
     * Empty body; this callback has no effect on the stub.
     */
    public final void onNoop() {
    }

    /**
     * Empty body; the holder passed in is not touched.
     */
    public final void onDataHolderNoop(DataHolder dataHolder) {
    }
    
    /**
     * The switch selects an argument layout by code. Each case reads its arguments in the order
     * the sender wrote them, because every read advances the parcel position. The case then breaks
     * out to the shared success reply, and the order of reads within a case must not be changed.
     */
    @Override
    public final boolean f0(int code, Parcel data, Parcel reply) {
        switch (code) {
            // Consumes a leading int and then a VideoCapabilities parcelable, which is kept only
            // in a local.
            case 19001: {
                data.readInt();
                VideoCapabilities videoCapabilities = (VideoCapabilities) ParcelHelper.readParcelable(data, VideoCapabilities.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 19002: {
                data.readInt();
                // ParcelHelper.flag is copied into a local without touching the parcel; the only
                // reads from data here are the two ints on either side of it.
                int i = ParcelHelper.flag;
                data.readInt();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            // Codes 19008 through 19010 share one layout: a single int followed by the end-of-data
            // call.
            case 19008: {
                data.readInt();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 19009: {
                data.readInt();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 19010: {
                data.readInt();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            // An int and then a Bundle read through Bundle.CREATOR, in that order.
            case 20020: {
                data.readInt();
                Bundle bundle = (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 20019: {
                data.readInt();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 20012: {
                // Status is the only argument here, with no leading int before it.
                Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            // The only code that reads nothing from data and skips enforceNoDataAvail. It goes
            // straight to onStatus, which delivers only when callbackType is 1. If onStatus
            // throws, the exception leaves f0 before the reply is written.
            case 5016: {
                onStatus();
            } break;
            case 5017: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5018: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5019: {
                DataHolder dataHolder1 = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5020: {
                data.readInt();
                data.readString();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5021: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5022: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5023: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5024: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5025: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            // Codes 5026 to 5031 share a layout: a DataHolder followed by a string array built
            // with createStringArray, always in that order.
            case 5026: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                String[] strings = data.createStringArray();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5027: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                String[] strings = data.createStringArray();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5028: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                String[] strings = data.createStringArray();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5029: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                String[] strings = data.createStringArray();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5030: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                String[] strings = data.createStringArray();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5031: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                String[] strings = data.createStringArray();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5032: {
                // Reads a single zzb parcelable through its CREATOR.
                zzb realtimeEntry = (zzb) ParcelHelper.readParcelable(data, zzb.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            // The only code whose payload is handed to a handler. The holder is read and
            // enforceNoDataAvail is called before onLeaderboardScores runs. When callbackType is
            // 0, the handler closes the holder in its finally block.
            case 5006: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                onLeaderboardScores(dataHolder);
            } break;
            // Two ints and then a string, consumed in that order.
            case 5033: {
                data.readInt();
                data.readInt();
                data.readString();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5034: {
                data.readInt();
                data.readString();
                // The int and the string have already been read at this point. ParcelHelper.flag
                // is copied into a local, and then one more int is read.
                int i = ParcelHelper.flag;
                data.readInt();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5035: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5036: {
                data.readInt();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5037: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5038: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5039: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5040: {
                data.readInt();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 9001: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            // Codes in the 8000 range mix several layouts: DataHolder only, int plus Bundle
            // (8002), int plus string (8007), and string only (8009, 8010). Each layout must match
            // the sender's write order.
            case 8001: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 8002: {
                data.readInt();
                Bundle bundle = (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 8003: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 8004: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 8005: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 8006: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 8007: {
                data.readInt();
                data.readString();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 8008: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 8009: {
                data.readString();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 8010: {
                data.readString();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5001: {
                // Codes 5001 and 5003 share the int-then-string layout, while 5002 and 5004 carry
                // one DataHolder each.
                data.readInt();
                data.readString();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5003: {
                data.readInt();
                data.readString();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5002: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5004: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5005: {
                // Two holders arrive back to back, and the first one read goes into the local
                // named ownLeaderboardScore. Swapping the two reads would swap which holder lands
                // in which local.
                DataHolder ownLeaderboardScore = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5007: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5008: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5009: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5010: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 5011: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 10001: {
                // Codes in the 10000 range carry a single holder, except 10002, which carries a
                // string, and 10005, which carries an int and a Bundle.
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 10002: {
                data.readString();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 10003: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 10004: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 10005: {
                data.readInt();
                Bundle bundle = (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 10006: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 11001: {
                data.readInt();
                Bundle bundle = (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 12001: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 12004: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                // A holder followed by a Contents parcelable, read in that order.
                Contents contents = (Contents) ParcelHelper.readParcelable(data, Contents.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 12005: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 12006: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 12007: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 12008: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 12011: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 12012: {
                data.readInt();
                data.readString();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 12014: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 12015: {
                data.readInt();
                Bundle bundle = (Bundle) ParcelHelper.readParcelable(data, Bundle.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 12016: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 12017: {
                // The longest layout in the switch: a holder, a string, then three Contents
                // parcelables. Each read advances the parcel, so this exact sequence decides which
                // value lands in which local.
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                String string = data.readString();
                Contents contents = (Contents) ParcelHelper.readParcelable(data, Contents.CREATOR);
                Contents contents1 = (Contents) ParcelHelper.readParcelable(data, Contents.CREATOR);
                Contents contents2 = (Contents) ParcelHelper.readParcelable(data, Contents.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 13001: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 13002: {
                data.readInt();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 14001: {
                // Reads a typed array of holders with createTypedArray instead of a single
                // parcelable.
                DataHolder[] dataHolders = data.createTypedArray(DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 15001: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 17002: {
                data.readInt();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 20001: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 20002: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 20003: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 20004: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 20005: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 20006: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 20007: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 20008: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 20009: {
                DataHolder dataHolder = (DataHolder) ParcelHelper.readParcelable(data, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 23001: {
                // Codes 23001 to 23005 each carry exactly one int.
                data.readInt();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 23002: {
                data.readInt();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 23003: {
                data.readInt();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 23004: {
                data.readInt();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 23005: {
                data.readInt();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 24002: {
                // ParcelHelper.flag is copied before the single int argument is read.
                int i = ParcelHelper.flag;
                data.readInt();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 25002: {
                String string = data.readString();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 25003: {
                // Status first and then a string; code 25004 below carries only the Status.
                Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
                String string = data.readString();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 25004: {
                Status status = (Status) ParcelHelper.readParcelable(data, Status.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 25005: {
                // An int followed by a zze parcelable.
                data.readInt();
                zze playerEntry = (zze) ParcelHelper.readParcelable(data, zze.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 6001: {
                // Codes 6001 and 6002 each carry one string.
                String string = data.readString();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            case 6002: {
                String string = data.readString();
                ParcelHelper.enforceNoDataAvail(data);
            } break;
            // Unmatched codes return false without writing anything to reply.
            default:
                return false;
        }

        // Every matched case reaches this point through its break. The no-exception header is
        // written to reply and the transaction is reported as handled.
        reply.writeNoException();
        return true;
    }

    /**
     * Only callbackType 1 acts. It passes 0 to com.google.android.gms.games.d.b and forwards the
     * returned Status to the sink. For any other type the call does nothing.
     */
    @Override
    public void onStatus() {
        switch (callbackType) {
            case 1: {
                Status status = com.google.android.gms.games.d.b(0);
                callback.setResult(status);
            } break;
        }
    }

    /**
     * For callbackType 0, wraps the holder and a Status built from its p field into a
     * LeaderboardScoreResult. It then walks the rows, collecting ScoreEntry values keyed by
     * timeSpan, closes the holder, and hands the result to the sink. Any other callbackType
     * returns without touching or closing the holder.
     */
    @Override
    public void onLeaderboardScores(DataHolder dataHolder) {
        switch (callbackType) {
            case 0: {
                // Field p supplies the value turned into the Status, and g supplies the cursor
                // windows that windowIndex selects from below.
                int status = dataHolder.p;
                CursorWindow[] cursorWindowArr = dataHolder.g;
                Status status1 = com.google.android.gms.games.d.b(status);
                // The result object is created before the row walk, but it is delivered only if
                // the try block completes.
                LeaderboardScoreResult leaderboardScoreResult = new LeaderboardScoreResult(dataHolder, status1);
                try {
                    // A local map keyed by the int read from each row's timeSpan column. Because
                    // SparseArray.put replaces any existing key, a later row with the same
                    // timeSpan overwrites the earlier entry.
                    SparseArray sparseArray = new SparseArray<>();
                    int rowCount = dataHolder.w;
                    // Field w is the row count, and the check accepts only exactly three rows. If
                    // Checks.checkArgument rejects the count by throwing, the finally block still
                    // closes the holder and setResult is skipped.
                    Checks.checkArgument(rowCount == 3);
                    // Visits rows 0, 1 and 2 in order; row 0 also reads the leaderboardId and
                    // playerId columns.
                    for (int row = 0; row < rowCount; row++) {
                        int windowIndex = 0;
                        boolean inRange;
                        // The bounds test reduces to 0 <= row < w, which the loop range already
                        // satisfies. The outcome is passed to Checks.checkState.
                        if (row >= 0) {
                            inRange = row < dataHolder.w;
                        } else {
                            inRange = false;
                        }
                        Checks.checkState(inRange);
                        // Find the cursor window that holds this row
                        int length;
                        // A linear scan over the window start offsets in v. It stops at the first
                        // offset greater than row and steps back one, so windowIndex lands on the
                        // last window whose offset is at most row. For example, with offsets {0,
                        // 2}, row 1 stops at index 1 (since 1 < 2) and backs up to 0.
                        while (true) {
                            int[] windowOffsets = dataHolder.v;
                            length = windowOffsets.length;
                            if (windowIndex >= length) {
                                break;
                            }
                            if (row < windowOffsets[windowIndex]) {
                                windowIndex--;
                                break;
                            }
                            windowIndex++;
                        }
                        // When the scan ran past the end, the row belongs to the last window. With
                        // offsets {0, 2} and row 2, the scan passes both entries, so windowIndex 2
                        // equals length and becomes 1.
                        if (windowIndex == length) {
                            windowIndex--;
                        }
                        // Only the first row reads these two columns, and their values are
                        // discarded. row is then set to the 0 it already holds.
                        if (row == 0) {
                            dataHolder.R0(0, windowIndex, "leaderboardId");
                            dataHolder.R0(0, windowIndex, "playerId");
                            row = 0;
                        }
                        // A row whose hasResult value is false adds nothing to the map.
                        if (dataHolder.Q0(row, windowIndex, "hasResult")) {
                            dataHolder.S0(row, "rawScore");
                            // The column index comes from looking up the name in dataHolder.f. The
                            // row argument to CursorWindow.getLong is the same row number used in
                            // the holder calls around it.
                            long rawScore = cursorWindowArr[windowIndex].getLong(row, dataHolder.f.getInt("rawScore"));
                            String formattedScore = dataHolder.R0(row, windowIndex, "formattedScore");
                            String scoreTag = dataHolder.R0(row, windowIndex, "scoreTag");
                            boolean newBest = dataHolder.Q0(row, windowIndex, "newBest");
                            // Packs the four values in constructor order: raw score, formatted
                            // text, tag, and new-best flag.
                            ScoreEntry scoreEntry = new ScoreEntry(rawScore, formattedScore, scoreTag, newBest);
                            dataHolder.S0(row, "timeSpan");
                            // The timeSpan column's int becomes the map key. It is read the same
                            // way as rawScore, with S0 called first and then the column index
                            // looked up by name.
                            sparseArray.put(cursorWindowArr[windowIndex].getInt(row, dataHolder.f.getInt("timeSpan")), scoreEntry);
                        }
                    }
                } finally {
                    // Runs whether the loop finishes or a check throws, so the holder is closed on
                    // both paths. This happens before the result is handed on.
                    dataHolder.close();
                }
                // Reached only when the try block completes normally. An exception from a check
                // skips delivery and propagates out of this method. When the call came through f0,
                // that exception also skips writeNoException.
                callback.setResult(leaderboardScoreResult);
            } break;
        }
    }
}
