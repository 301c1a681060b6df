/*
 * Creates the gaocrk table on first open of the named SQLite database. It has an autoincrement _id
 * key, text columns for expresswayid, startstation, endstation, km, money and serviceareainfo, and
 * an integer order1 column.
 */
package DalteRia.wang.JiaXuntong.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GsckBasehelper extends SQLiteOpenHelper {
	public static final String _id = "_id";// ID
	private static final int VERSION = 1;

	public GsckBasehelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public GsckBasehelper(Context context, String name) {
		this(context, name, VERSION);
	}

	/**
	 * Passes a null cursor factory so SQLite uses its default one; the two-argument constructor
	 * supplies version 1.
	 */
	public GsckBasehelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db
				.execSQL("create table gaocrk(_id integer primary key autoincrement,"
						+ " expresswayid text,startstation text,endstation text,km text,money text,"
						+ "order1 integer, serviceareainfo text)");
		System.out.println("价格表的创建");
	}

	/**
	 * Does nothing, so raising the version keeps the old schema and data.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
