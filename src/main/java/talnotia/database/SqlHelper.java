/*
 * Wraps SQLite access to the file at DB_NAME, which must be set before any call. Query, Insert and
 * Update each open the database read-write. Insert and Update close it straight away, while Query
 * hands the open connection to the cursor it returns. The two ReciteInfo methods work on a
 * database the caller has already opened, and leave closing it to the caller.
 */
package talnotia.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;

// 打开 DB_NAME 指定的 SQLite 文件，做查询、插入和更新
public class SqlHelper {
	public static final String BOOK_TABLE = "Book";
	public static final String WORD_TABLE = "ReadingWord";
	public static final String CHOICE_TABLE = "Choice";
	public static final String EXAMPLE_TABLE = "Example";
	private String DB_NAME;

	public String getDB_NAME() {
		return DB_NAME;
	}

	public void setDB_NAME(String dB_NAME) {
		DB_NAME = dB_NAME;
	}

	private SQLiteDatabase Open() {
		return SQLiteDatabase.openDatabase(DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
	}

	// 查询失败时返回 null；数据库在游标关闭时关闭
	public Cursor Query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		SQLiteDatabase db = null;
		try {
			db = Open();
			final SQLiteDatabase cursorDB = db;
			// The wrapper closes the database only when the caller closes the cursor, so every
			// returned cursor has to be closed.
			return new CursorWrapper(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy)) {
				@Override
				public void close() {
					super.close();
					cursorDB.close();
				}
			};
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the database opened above is closed here, since no cursor will own it.
			if (db != null)
				db.close();
			return null;
		}
	}

	public void Insert(String table, ContentValues values) {
		SQLiteDatabase db = Open();
		db.insert(table, null, values);
		db.close();
	}

	public void Update(String table, ContentValues values, String where, String[] whereArgs) {
		SQLiteDatabase db = Open();
		db.update(table, values, where, whereArgs);
		db.close();
	}

	public void InsertReciteInfo(SQLiteDatabase db, String table, ContentValues values) {
		db.insert(table, null, values);
	}

	public void UpdateReciteInfo(SQLiteDatabase db, String table, ContentValues values, String where, String[] whereArgs) {
		db.update(table, values, where, whereArgs);
	}
}
