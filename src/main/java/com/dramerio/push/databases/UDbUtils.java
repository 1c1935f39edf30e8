/*
 * Wraps one SQLiteDatabase holding push messages and offers insert, list, lookup, delete and
 * update by msg_id. The constructor picks where the database lives: a file on external storage
 * when HUtil reports it readable and writable with more than 100 available, otherwise a database
 * opened through UDbHelper. All methods share mDatabase. Only queryMessageLists and closeDb check
 * it for null, so the others need a successful open and must not run after closeDb.
 */
package com.dramerio.push.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.dramerio.jpush.bean.UMessageBean;
import com.dramerio.push.constant.HConstant;
import com.dramerio.push.util.HConfig;
import com.dramerio.push.util.HUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import dramerio.util.FileUtils;

public class UDbUtils {
    private Context mContext = null;
    private static final String TAG = "UDbUtils";
    private  SQLiteDatabase mDatabase  = null;
    public UDbUtils(Context mContext){
        this.mContext = mContext;
        if (HUtil.isSdcardRdWr()){
            // The 100 threshold is in whatever unit HUtil.getSdAvailableSize returns; at or below
            // it, the app-storage database is used.
            if(HUtil.getSdAvailableSize() > 100){
                String sdPath = Environment.getExternalStorageDirectory().toString();
                String dbPath = sdPath + "/tallanor/upush/databases" + HConfig.DB_NAME;
                // Parent folders are created one level at a time; a failure is only logged, and
                // opening is still attempted.
                if (!HUtil.createPathFile(sdPath + "/tallanor"))
                    Log.e(TAG, "Create folder failed /tallanor");
                if (!HUtil.createPathFile(sdPath + "/tallanor/upush/databases"))
                    Log.e(TAG, "Create folder failed /tallanor/upush/databases");
                File dbFile = new File(dbPath);
                if (dbFile != null){
                    // If creating the path fails, mDatabase stays null and there is no fallback to
                    // UDbHelper.
                    if (HUtil.createPathFile(dbPath)){
                        try {
                            // An existing file, or one that createNewFile did not create, is
                            // opened read/write as is; only a file this call just created gets the
                            // create table statement.
                            if (dbFile.exists() || !dbFile.createNewFile()){
                                mDatabase = SQLiteDatabase.openDatabase(dbPath, null,
                                        SQLiteDatabase.OPEN_READWRITE);
                            } else {
                                //如果不存在数据库的情况下，创建并获得可读可写权限的文件
                                mDatabase = SQLiteDatabase.openOrCreateDatabase(dbFile,null);
                                mDatabase.execSQL(HConstant.SQL_CREATE_TB_MESSAGE_LISTS);
                            }
                        } catch (IOException e) {
                            // On IOException, mDatabase stays null, so later calls other than
                            // queryMessageLists and closeDb throw.
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                createDbHelper();
            }
        } else {
            createDbHelper();
        }
    }

    /**
     * Looks for the database file through FileUtils.checkFileExists; any exception from the check
     * yields false.
     */
    public static boolean isDBExist(){
        boolean ret = false;
        try {
            String dbPath = "/tallanor/upush/databases" + HConfig.DB_NAME;
            ret = FileUtils.checkFileExists(dbPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private void createDbHelper(){
        // Version 1; raising it triggers UDbHelper.onUpgrade, which drops the table.
        UDbHelper mDbHelper = new UDbHelper(mContext,HConfig.DB_NAME,null,1);
        try {
            mDatabase = mDbHelper.getWritableDatabase();
        } catch (Exception e) {
            // When a writable database cannot be opened, a readable one is taken instead, so later
            // inserts, updates and deletes may fail.
            mDatabase = mDbHelper.getReadableDatabase();
            e.printStackTrace();
        }
    }

    public void closeDb(){
        if (mDatabase != null)
            mDatabase.close();
        // With the field nulled, queryMessageLists returns null afterwards, and the other methods
        // would throw on the null database.
        mDatabase = null;
    }

    /**
     * 将获取到的消息体的内容存储到数据库中
     */
    public boolean addMessageLists(UMessageBean mBean){
        // Every column except _id is copied from the bean; duplicates are not checked, so saving
        // the same msg_id twice gives two rows.
        ContentValues mValues = new ContentValues();
        mValues.put("msg_id",mBean.getMsg_id());
        mValues.put("msg_title",mBean.getMsg_title());
        mValues.put("msg_type",mBean.getMsg_type());
        mValues.put("msg_format",mBean.getMsg_format());
        mValues.put("send_time",mBean.getSend_time());
        mValues.put("msg_content",mBean.getMsg_content());
        mValues.put("msg_url",mBean.getMsg_url());
        mValues.put("msg_p_url",mBean.getMsg_p_url());
        mValues.put("send_target",mBean.getSend_target());
        mValues.put("if_push",mBean.getIf_push());
        mValues.put("j_msg_id",mBean.getJ_msg_id());
        mValues.put("status",mBean.getStatus());
        mValues.put("isRead",mBean.getIsRead());
        mValues.put("image",mBean.getImage());
        mValues.put("extend2",mBean.getExtend2());
        mValues.put("extend3",mBean.getExtend3());
        long InsterID = mDatabase.insert(HConstant.TB_NAME_MESSAGE_LISTS, null, mValues);
        // insert returns the new row id, or -1 on error, so only a positive id counts as success.
        if (InsterID > 0)
            return true;
        return false;
    }

    /**查询全部的消息列表*/
    public ArrayList<UMessageBean> queryMessageLists(){
         // Returns null when the database or cursor is null; otherwise a list, which is empty when
         // the table has no rows.
         ArrayList<UMessageBean> list = null;

        if (mDatabase != null){
            // Ordering by "_id desc" puts the most recently inserted message first.
            Cursor mCursor = mDatabase.query(HConstant.TB_NAME_MESSAGE_LISTS, null, null, null, null, null,
                    "_id desc");
            if (mCursor != null){
                ArrayList<UMessageBean> mBeans = new ArrayList<UMessageBean>();
                try{
                    while (mCursor.moveToNext()){
                        UMessageBean mBean = new UMessageBean();
                        mBean.setMsg_id(mCursor.getString(mCursor.getColumnIndex("msg_id")));
                        mBean.setMsg_title(mCursor.getString(mCursor.getColumnIndex("msg_title")));
                        mBean.setMsg_type(mCursor.getString(mCursor.getColumnIndex("msg_type")));
                        mBean.setMsg_format(mCursor.getString(mCursor.getColumnIndex("msg_format")));
                        mBean.setSend_time(mCursor.getString(mCursor.getColumnIndex("send_time")));
                        mBean.setMsg_content(mCursor.getString(mCursor.getColumnIndex("msg_content")));
                        mBean.setMsg_url(mCursor.getString(mCursor.getColumnIndex("msg_url")));
                        mBean.setMsg_p_url(mCursor.getString(mCursor.getColumnIndex("msg_p_url")));
                        mBean.setSend_target(mCursor.getString(mCursor.getColumnIndex("send_target")));
                        mBean.setIf_push(mCursor.getString(mCursor.getColumnIndex("if_push")));
                        mBean.setJ_msg_id(mCursor.getString(mCursor.getColumnIndex("j_msg_id")));
                        mBean.setStatus(mCursor.getString(mCursor.getColumnIndex("status")));
                        mBean.setIsRead(mCursor.getString(mCursor.getColumnIndex("isRead")));
                        mBean.setImage(mCursor.getString(mCursor.getColumnIndex("image")));
                        mBean.setExtend2(mCursor.getString(mCursor.getColumnIndex("extend2")));
                        mBean.setExtend3(mCursor.getString(mCursor.getColumnIndex("extend3")));

                        mBeans.add(mBean);
                    }
                } catch (IllegalStateException e){
                    // Rows read before the exception stay in the list, and the cursor is still
                    // closed in finally.
                    e.printStackTrace();
                } finally {
                    mCursor.close();
                }
                list = mBeans;
            }
        }

       return list;
    }

    /**
     * 通过MessageId查询到本地的消息列表
     */
    public UMessageBean queryMessageByMsgId(String msg_id){
        String tableNmae = HConstant.TB_NAME_MESSAGE_LISTS;
        // The msg_id is bound to the ? placeholder rather than joined into the SQL text.
        Cursor mCursor = mDatabase.query(tableNmae,
                null,
                " msg_id = ?",
                new String[]{msg_id}, null, null, null);
        UMessageBean mBean = null;
        // If several rows share the msg_id, each pass replaces mBean, so the last row returned
        // wins; no match returns null.
        while (mCursor.moveToNext()){
            mBean = new UMessageBean();
            mBean.setMsg_id(mCursor.getString(mCursor.getColumnIndex("msg_id")));
            mBean.setMsg_title(mCursor.getString(mCursor.getColumnIndex("msg_title")));
            mBean.setMsg_type(mCursor.getString(mCursor.getColumnIndex("msg_type")));
            mBean.setMsg_format(mCursor.getString(mCursor.getColumnIndex("msg_format")));
            mBean.setSend_time(mCursor.getString(mCursor.getColumnIndex("send_time")));
            mBean.setMsg_content(mCursor.getString(mCursor.getColumnIndex("msg_content")));
            mBean.setMsg_url(mCursor.getString(mCursor.getColumnIndex("msg_url")));
            mBean.setMsg_p_url(mCursor.getString(mCursor.getColumnIndex("msg_p_url")));
            mBean.setSend_target(mCursor.getString(mCursor.getColumnIndex("send_target")));
            mBean.setIf_push(mCursor.getString(mCursor.getColumnIndex("if_push")));
            mBean.setJ_msg_id(mCursor.getString(mCursor.getColumnIndex("j_msg_id")));
            mBean.setStatus(mCursor.getString(mCursor.getColumnIndex("status")));
            mBean.setIsRead(mCursor.getString(mCursor.getColumnIndex("isRead")));
            mBean.setImage(mCursor.getString(mCursor.getColumnIndex("image")));
            mBean.setExtend2(mCursor.getString(mCursor.getColumnIndex("extend2")));
            mBean.setExtend3(mCursor.getString(mCursor.getColumnIndex("extend3")));
        }
        mCursor.close();
        return mBean;
    }

    /**根据MsgId删除本地的消息列表*/
    public boolean delMessageListsByMsgId(String msg_id){
        String tableName = HConstant.TB_NAME_MESSAGE_LISTS;
        int del = mDatabase.delete(tableName, "msg_id = ?",
                new String[]{msg_id});
        // delete returns the number of rows removed, so true means at least one row had this
        // msg_id.
        if (del > 0)
            return true;
        return false;
    }

    /**取阅取消提示的设定*/
    public boolean updateMessageListsByIsRead(String msg_id, String isRead){
        String tableNmae = HConstant.TB_NAME_MESSAGE_LISTS;
        ContentValues mValues = new ContentValues();
        // Only the isRead column changes; the adapter passes "1" to mark a message read, matching
        // the check in its constructor.
        mValues.put("isRead", isRead);
        int update = mDatabase.update(tableNmae, mValues, "msg_id = ?",
                new String[]{msg_id});
        // True when at least one row matched the msg_id; a missing message gives false rather than
        // an error.
        if (update > 0)
            return true;
        return false;
    }

    /**更新推图*/
    public boolean updateMessageImageByMsgId(String msg_id, String imageStr){
        String tableNmae = HConstant.TB_NAME_MESSAGE_LISTS;
        ContentValues mValues = new ContentValues();
        // Replaces the image text of every row with this msg_id; the other columns stay as they
        // are.
        mValues.put("image", imageStr);
        int update = mDatabase.update(tableNmae, mValues, "msg_id = ?",
                new String[]{msg_id});
        if (update > 0)
            return true;
        return false;
    }
}
