/*
 * SQLiteOpenHelper for Remind.db, whose speaking_tbl rows become GameWordEntry objects. The
 * constructor opens a writable connection into mDB and makes sure the table exists. loadEntries
 * reads the rows in id order, then closes mDB and sets it to null, so a later call on the same
 * helper returns an empty list. The constructor, loadEntries and onUpgrade all lock on the same
 * interned string literal, so threads running those blocks take turns.
 */
package app.remind;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.libs.entry.GameWordEntry;

import java.util.ArrayList;

public final class RemindDbHelper extends SQLiteOpenHelper {
	/**
	 * Stays null if opening fails, and loadEntries then returns an empty list without querying.
	 */
	public SQLiteDatabase mDB = null;

	public RemindDbHelper(Activity activity) {
		super(activity, "Remind.db", null, 1);
		synchronized ("c3.k") {
			try {
				mDB = this.getWritableDatabase();
			} catch (Exception e) {
			}
			// Called directly as well as by the helper; CREATE TABLE IF NOT EXISTS makes the
			// repeat harmless on an existing file.
			onCreate(mDB);
		}
	}

	// Reads all saved entries, then closes the database.
	public final ArrayList loadEntries() {
		ArrayList entries = new ArrayList();
		if (mDB != null) {
			synchronized ("c3.k") {
				Cursor cursor = null;
				try {
					cursor = mDB.rawQuery("select * from speaking_tbl order by id ASC", null);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							do {
								GameWordEntry entry = new GameWordEntry();
								final int itemIdColumn = cursor.getColumnIndex("item_id");
								if (itemIdColumn >= 0)
									entry.setId(cursor.getInt(itemIdColumn));

								final int nameColumn = cursor.getColumnIndex("name");
								if (nameColumn >= 0)
									entry.setName(cursor.getString(nameColumn));

								final int starColumn = cursor.getColumnIndex("star");
								if (starColumn >= 0)
									entry.setStar(cursor.getInt(starColumn));

								// Rows with an empty name are skipped, so only named words reach
								// the list.
								if(!entry.getName().equals(""))
									entries.add(entry);
							} while (cursor.moveToNext());
						}
					}
				} catch (Exception e) {
				}
				if (cursor != null) {
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
				try {
					if (mDB != null)
						if (mDB.isOpen())
							mDB.close();
				} catch (Exception e) {
				}
				mDB = null;
			}
		}
		return entries;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		if (db != null) {
			try {
				String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS speaking_tbl(id INTEGER PRIMARY KEY   AUTOINCREMENT, item_id INTEGER, "
						+ "name TEXT, type TEXT, star INTEGER, star_talk INTEGER);";
				db.execSQL(CREATE_TABLE);
			} catch (Exception ex) {
			}
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (db == null)
			return;
		synchronized ("c3.k") {
			try {
				String table_drop = "DROP TABLE IF EXISTS speaking_tbl";
				// An upgrade discards every stored row before the table is recreated empty.
				db.execSQL(table_drop);
			} catch (Exception e) {
			}
		}
		onCreate(db);
	}
}
