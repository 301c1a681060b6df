/*
 * SQLite helper at schema version 1 that creates a single table, tihao, with an autoincrement _id
 * and an integer tihao column.
 */
package DalteRia.wang.JiaXuntong;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Databasetihao extends SQLiteOpenHelper {
	public static final String _id="_id";
	public static final String RQ="riqi";
	
	private static final int VERSION=1;
	public Databasetihao(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	/**
	 * Uses VERSION 1 and, through the three-argument constructor, a null cursor factory.
	 */
	public Databasetihao(Context context, String name) {

		this(context, name, VERSION);
	}
	public Databasetihao(Context context, String name, int version) {
		this(context, name, null, version);
	}
	//创建数据表
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL("create table tihao"+"("+_id+" integer primary key autoincrement, tihao integer)" );
		// Printed only when the database file is first created, because onCreate runs only then.
		System.out.println("题号的表成功建立了。sucess");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
