/*
 * SQLite helper that creates the time_jxt2 table, with an autoincrement _id, a riqi date, youjia
 * and jiliang floats and a licb integer. The column names are public constants that other code can
 * use to build queries.
 */
package DalteRia.wang.JiaXuntong;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DATahelp extends SQLiteOpenHelper {
	public static final String _id="_id";
	public static final String RQ="riqi";
	public static final String YJ="youjia";
	public static final String JIL="jiliang";

	public static final String LCB="licb";

	
	/**
	 * Used by the name-only constructor, which reaches the base class with a null cursor factory.
	 */
	private static final int VERSION=2;
	public DATahelp(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	public DATahelp(Context context, String name) {

		this(context, name, VERSION);
	}
	public DATahelp(Context context, String name, int version) {
		this(context, name, null, version);
	}	
	
	//创建数据表
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL("create table time_jxt2"+"("+_id+" integer primary key autoincrement,"+RQ
				+" date,"+YJ+" float,"+JIL+" float,"+LCB+" integer"+")");
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
