/*
 * Open helper for the fallback database in app storage: a new database gets the message table, and
 * any version change drops and recreates it, discarding saved messages.
 */
package com.dramerio.push.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dramerio.push.constant.HConstant;

public class UDbHelper extends SQLiteOpenHelper {
    public UDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(HConstant.SQL_CREATE_TB_MESSAGE_LISTS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(HConstant.SQL_DEL_TB_MESSAGE_LISTS);
        onCreate(db);
    }
}
