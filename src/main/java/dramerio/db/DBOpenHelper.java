/*
 * Keeps one SQLite helper per process for csp_config.db at schema version 1; every call to
 * instance after the first returns that same helper, whatever context it is given.
 */
package dramerio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The settings database of the older app: table csp_config holds one value per tag and user.
 */
public class DBOpenHelper extends SQLiteOpenHelper
{
	private static final String DB_NAME = "csp_config.db";
	private static DBOpenHelper instance;

	private DBOpenHelper(Context context)
	{
		super(context, DB_NAME, null, 1);
	}

	public static synchronized DBOpenHelper instance(Context context)
	{
		if (instance == null)
		{
			instance = new DBOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("create table if not exists csp_config (tag text, value text, user_id text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Any version change drops the table and its stored values instead of migrating them.
		db.execSQL("drop table if exists csp_config");
		onCreate(db);
	}
}
