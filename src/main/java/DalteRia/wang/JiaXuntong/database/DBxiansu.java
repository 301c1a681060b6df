/*
 * Creates the xiansu table on first open of the named SQLite database. It has an autoincrement _id
 * key, an expresswayid column, text columns fuwuz1 to fuwuz7, and a column xsqk declared with no
 * type, which SQLite accepts.
 */
package DalteRia.wang.JiaXuntong.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBxiansu extends SQLiteOpenHelper {
	public static final String _id = "_id";// ID
	private static final int VERSION = 1;

	public DBxiansu(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Opens at VERSION 1 with a null cursor factory, so SQLite uses its default one.
	 */
	public DBxiansu(Context context, String name) {
		this(context, name, VERSION);
	}

	public DBxiansu(Context context, String name, int version) {
		this(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db
				.execSQL("create table xiansu(_id integer primary key autoincrement,"
						+ " expresswayid text,fuwuz1 text,fuwuz2 text,fuwuz3 text,fuwuz4 text,"
						+ "fuwuz5 text,fuwuz6 text,fuwuz7 text,xsqk)");
		System.out.println("限速表的创建");
	}

	/**
	 * Empty, so a higher version number leaves the existing table and its rows unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
