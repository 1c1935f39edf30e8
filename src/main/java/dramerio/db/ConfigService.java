/*
 * Stores string values in the csp_config table keyed by tag and by AppConfig.USERNAME, so each
 * user gets separate settings. newInstance lazily creates one shared instance; getTag reads a
 * value with a fallback, and addTag checks isExist, then inserts or updates.
 */
package dramerio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;

import dramerio.AppConfig;

public class ConfigService
{
	private DBOpenHelper dbOpenHelper;
	
	/**
	 * Built on the first newInstance call; the context of later calls is ignored.
	 */
	private static ConfigService mConfigService;
	
	
	/**
	 * Calling this directly gives a separate object, though it still uses DBOpenHelper.instance.
	 */
	public ConfigService(Context context) 
	{
		this.dbOpenHelper = DBOpenHelper.instance( context );
	}
	
	public static ConfigService newInstance(Context context)
	{
		if( mConfigService == null )
		{
			mConfigService = new ConfigService(context);
		}
		return mConfigService;
	}
	
	public String getTag( String _tag, String default_value )
	{
		try
		{
			SQLiteDatabase db = this.dbOpenHelper.getReadableDatabase();
			String result = new String();
			String strSql = "select value from csp_config where tag = ?  and user_id = ?";
			Cursor cursor = db.rawQuery(strSql, new String[] { _tag , String.valueOf(AppConfig.USERNAME)});
			// Only the first matching row is read; extra rows with the same tag and user are
			// ignored.
			if (cursor.getCount() <= 0) 
			{
				cursor.close();
			} 
			else if (cursor.moveToFirst()) 
			{
				result = cursor.getString(cursor.getColumnIndex("value"));
				// A stored value replaces the fallback; without a row the caller's default is
				// returned unchanged.
				default_value = result;
				cursor.close();
			} 
			else 
			{
				cursor.close();
			}
		}
		catch( SQLiteDatabaseLockedException e )
		{
			e.printStackTrace();
		}
		return default_value;
	}
	
	public void addTag( String _tag, String _value )
	{
		// The existence check and the write run as separate statements.
		if( !isExist( _tag ) )
		{
			ContentValues values = new ContentValues();
			values.put("tag", _tag);
			values.put("value", _value);
			values.put("user_id", AppConfig.USERNAME);
			try 
			{
				dbOpenHelper.getReadableDatabase().insert("csp_config", null, values);
			} catch (SQLiteDatabaseLockedException e) {
				e.printStackTrace();
			}
		}
		else
		{
			// The update path has no catch, so a locked-database error here reaches the caller.
			SQLiteDatabase db = this.dbOpenHelper.getReadableDatabase();
			String strSql = new String();
			strSql = "update csp_config set value = ? where tag = ?  and user_id =? ";
			db.execSQL( strSql, new String[] { _value , _tag, String.valueOf(AppConfig.USERNAME)});
		}
	}
	
	/**
	 * Returns true only when at least one row matches; a locked-database error returns false,
	 * which makes addTag try an insert.
	 */
	private boolean isExist( String tagName )
	{
		try
		{
			boolean isExist = false;
			SQLiteDatabase db = this.dbOpenHelper.getReadableDatabase();
			String result = new String();
			String strSql = "select value from csp_config where tag = ?  and user_id = ?";
			Cursor cursor = db.rawQuery(strSql, new String[] { tagName, String.valueOf(AppConfig.USERNAME) } );
			if (cursor.getCount() <= 0) 
			{
				cursor.close();
			} 
			else if (cursor.moveToFirst()) 
			{
				isExist = true;
				cursor.close();
			} 
			else 
			{
				cursor.close();
			}
			return isExist;
		}
		catch( SQLiteDatabaseLockedException e )
		{
			e.printStackTrace();
		}
		return false;
	}
}
