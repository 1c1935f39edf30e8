/*
 * Stores push messages in one SQLite table on disk and maps its rows to and from UMessageBean. The
 * constructor opens or creates the database file and makes sure the table exists, and every other
 * method works on that one connection. Reads return messages newest first by send_time and leave
 * out rows whose extend3 is "1", which marks a logical delete. Physical deletes, the read flag and
 * a stored image string are all changed by msg_id. Most methods report their outcome as a boolean
 * or a possibly null result.
 */
package com.dramerio.jpush.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dramerio.jpush.bean.UMessageBean;
import com.dramerio.jpush.constant.HConstant;

import java.io.File;
import java.util.ArrayList;

public class UDbUtils
{

	private  static final String TAG = "UDbUtils";
	
    private SQLiteDatabase mDatabase = null;
    
    private Context mContext = null;
	
	/**
	 * dbPath names the database file directly; the connection is opened here and is not closed
	 * anywhere in this class.
	 */
	public UDbUtils( Context context  , String dbPath)
	{
		super();
		this.mContext = context;
		
		File file = new File(dbPath);
		mDatabase =  SQLiteDatabase.openOrCreateDatabase(file, null);
		
		// Runs on every construction; the IF NOT EXISTS clause leaves existing rows intact and
		// recreates the table after delMessageTable.
		mDatabase.execSQL( HConstant.SQL_CREATE_TB_MESSAGE_LISTS );

	}
	
	
	/**
	 * Returns true only when insert yields a positive row id, since SQLiteDatabase.insert returns
	 * -1 on failure. msg_format and image are not written. msg_id has no unique key, so adding the
	 * same message twice stores two rows.
	 */
	public boolean addMessageLists( UMessageBean mBean )
	{
		boolean isOk = false;
		if( mDatabase != null )
		{
			ContentValues mValues = new ContentValues();
			mValues.put( "msg_id" , mBean.getMsg_id() );
			mValues.put( "msg_title" , mBean.getMsg_title() );
			mValues.put( "msg_type" , mBean.getMsg_type() );
			mValues.put( "send_time" , mBean.getSend_time() );
			mValues.put( "msg_content" , mBean.getMsg_content() );
			mValues.put( "msg_url" , mBean.getMsg_url() );
			mValues.put( "msg_p_url" , mBean.getMsg_p_url() );
			mValues.put( "send_target" , mBean.getSend_target() );
			mValues.put( "if_push" , mBean.getIf_push() );
			mValues.put( "j_msg_id" , mBean.getJ_msg_id() );
			mValues.put( "status" , mBean.getStatus() );
			mValues.put( "isRead" , mBean.getIsRead() );
			mValues.put( "extend2" , mBean.getExtend2() );
			mValues.put( "extend3" , mBean.getExtend3() );

			long id = mDatabase.insert( HConstant.TB_NAME_MESSAGE_LISTS  , null , mValues );
			
			if( id > 0 )
			{
				isOk = true; 
			}
		}

		
		return isOk;
	}
	
	
	/**
	 * pageNo counts from 1. With pageSize 10, page 1 uses LIMIT 0,11 and reads rows 1 to 11; page
	 * 2 gets offset (2-1)*10+1 = 11 and reads rows 12 to 21, so pages never overlap.
	 */
	public ArrayList<UMessageBean> queryMessageLists( int pageSize , int pageNo )
	{
		ArrayList<UMessageBean> mBeans = null;
		
		if( mDatabase != null )
		{
			String limit = "";
			
			/** the first page fetches one extra row; later pages start after it */
			if( pageNo == 1 )
			{
				limit = 0 + "," + ( pageSize + 1 );
			}
			else
			{
				limit = ( ( ( pageNo -1 ) * pageSize ) + 1 ) + "," + pageSize;
			}
			
			    Cursor mCursor = mDatabase.query( HConstant.TB_NAME_MESSAGE_LISTS , null , null  , null , null , null , "send_time desc" , limit );
				// An empty result returns null, not an empty list, so callers must check for null.
				// A page whose rows are all filtered out still returns an empty list.
				if( mCursor != null && mCursor.getCount() == 0 )
				{
					mCursor.close();
				}
				else if( mCursor != null )
				{
					mBeans = new ArrayList<UMessageBean>();
					
					try
					{
						// An exception while reading ends the loop and returns the rows collected
						// so far; the cursor is still closed in finally.
						while( mCursor.moveToNext() )
						{
							UMessageBean mBean = new UMessageBean();
							mBean.setMsg_id( mCursor.getString( mCursor.getColumnIndex( "msg_id" ) ) );
							mBean.setMsg_title( mCursor.getString( mCursor.getColumnIndex( "msg_title" ) ));
							mBean.setMsg_type( mCursor.getString( mCursor.getColumnIndex( "msg_type" ) ) );
							mBean.setSend_time( mCursor.getString( mCursor.getColumnIndex( "send_time" ) ) );
							mBean.setMsg_content( mCursor.getString( mCursor.getColumnIndex( "msg_content" ) ) );
							mBean.setMsg_url( mCursor.getString( mCursor.getColumnIndex( "msg_url" ) ) );
							mBean.setMsg_p_url( mCursor.getString( mCursor.getColumnIndex( "msg_p_url" ) ) );
							mBean.setSend_target( mCursor.getString( mCursor.getColumnIndex( "send_target" ) ) );
							mBean.setIf_push( mCursor.getString( mCursor.getColumnIndex( "if_push" ) ) );
							mBean.setJ_msg_id( mCursor.getString( mCursor.getColumnIndex( "j_msg_id" ) ) );
							mBean.setStatus( mCursor.getString( mCursor.getColumnIndex( "status" ) ) );
							mBean.setIsRead( mCursor.getString( mCursor.getColumnIndex( "isRead" ) ) );
							mBean.setExtend2( mCursor.getString( mCursor.getColumnIndex( "extend2" ) ) );
							mBean.setExtend3( mCursor.getString( mCursor.getColumnIndex( "extend3" ) ) );
							
							/** 作废的消息不显示 */
							if( ! "1".equals( mCursor.getString( mCursor.getColumnIndex( "extend3" ) ) ) )
							{
								// Rows are dropped after LIMIT has been applied, so a page may
								// hold fewer than pageSize beans.
								mBeans.add(mBean);
							}

						}
					}
					catch ( Exception e )
					{
						   e.printStackTrace();
					}finally
					{
						if( mCursor != null )
						{
							mCursor.close();
						}
					}
					
				}
		}
		
		
		return mBeans;
	}
	
	
	/**
	 * Same mapping, ordering and extend3 filtering as the paged query, but over every row of the
	 * table.
	 */
	public ArrayList<UMessageBean> queryMessageLists()
	{
		ArrayList<UMessageBean> mBeans = null;
		
		if( mDatabase != null )
		{
			

			    // No limit here, so every row is loaded into memory at once.
			    Cursor mCursor = mDatabase.query( HConstant.TB_NAME_MESSAGE_LISTS , null , null  , null , null , null , "send_time desc" );
				if( mCursor != null && mCursor.getCount() == 0 )
				{
					mCursor.close();
				}
				else if( mCursor != null )
				{
					mBeans = new ArrayList<UMessageBean>();
					
					try
					{
						while( mCursor.moveToNext() )
						{
							UMessageBean mBean = new UMessageBean();
							mBean.setMsg_id( mCursor.getString( mCursor.getColumnIndex( "msg_id" ) ) );
							mBean.setMsg_title( mCursor.getString( mCursor.getColumnIndex( "msg_title" ) ) );
							mBean.setMsg_type( mCursor.getString( mCursor.getColumnIndex( "msg_type" ) ) );
							mBean.setSend_time( mCursor.getString( mCursor.getColumnIndex( "send_time" ) ) );
							mBean.setMsg_content( mCursor.getString( mCursor.getColumnIndex( "msg_content" ) ) );
							mBean.setMsg_url( mCursor.getString( mCursor.getColumnIndex( "msg_url" ) ) );
							mBean.setMsg_p_url( mCursor.getString( mCursor.getColumnIndex( "msg_p_url" ) ) );
							mBean.setSend_target( mCursor.getString( mCursor.getColumnIndex( "send_target" ) ) );
							mBean.setIf_push( mCursor.getString( mCursor.getColumnIndex( "if_push" ) ) );
							mBean.setJ_msg_id( mCursor.getString( mCursor.getColumnIndex( "j_msg_id" ) ) );
							mBean.setStatus( mCursor.getString( mCursor.getColumnIndex( "status" ) ) );
							mBean.setIsRead( mCursor.getString( mCursor.getColumnIndex( "isRead" ) ) );
							mBean.setExtend2( mCursor.getString( mCursor.getColumnIndex( "extend2" ) ) );
							mBean.setExtend3( mCursor.getString( mCursor.getColumnIndex( "extend3" ) ) );
							
							/** 作废的消息不显示 */
							if( ! "1".equals( mCursor.getString( mCursor.getColumnIndex( "extend3" ) ) ) )
							{
								mBeans.add(mBean);
							}

						}
					}
					catch ( Exception e )
					{
						   e.printStackTrace();
					}finally
					{
						if( mCursor != null )
						{
							mCursor.close();
						}
					}
					
				}
		}
		
		
		return mBeans;
	}
	
	
	
	
	
	
	/**
	 * If several rows share the msg_id, each one overwrites mBean, so the last row the cursor
	 * returns wins. Logically deleted rows are not skipped, and no match returns null.
	 */
	public UMessageBean queryMessageByMsgId( String msg_id )
	{
		UMessageBean mBean = null;
		
		if( mDatabase != null )
		{
			    Cursor mCursor = mDatabase.query( HConstant.TB_NAME_MESSAGE_LISTS , null , " " + "msg_id" + " = ?"   , new String[]{ msg_id } , null , null , null );
				if( mCursor != null )
				{
					try
					{
						while( mCursor.moveToNext() )
						{
							mBean = new UMessageBean();
							
							mBean.setMsg_id( mCursor.getString( mCursor.getColumnIndex( "msg_id" ) ) );
							mBean.setMsg_title( mCursor.getString( mCursor.getColumnIndex( "msg_title" ) ) );
							mBean.setMsg_type( mCursor.getString( mCursor.getColumnIndex( "msg_type" ) ) );
							mBean.setSend_time( mCursor.getString( mCursor.getColumnIndex( "send_time" ) ) );
							mBean.setMsg_content( mCursor.getString( mCursor.getColumnIndex( "msg_content" ) ) );
							mBean.setMsg_url( mCursor.getString( mCursor.getColumnIndex( "msg_url" ) ) );
							mBean.setMsg_p_url( mCursor.getString( mCursor.getColumnIndex( "msg_p_url" ) ) );
							mBean.setSend_target( mCursor.getString( mCursor.getColumnIndex( "send_target" ) ) );
							mBean.setIf_push( mCursor.getString( mCursor.getColumnIndex( "if_push" ) ) );
							mBean.setJ_msg_id( mCursor.getString( mCursor.getColumnIndex( "j_msg_id" ) ) );
							mBean.setStatus( mCursor.getString( mCursor.getColumnIndex( "status" ) ) );
							mBean.setIsRead( mCursor.getString( mCursor.getColumnIndex( "isRead" ) ) );
							mBean.setExtend2( mCursor.getString( mCursor.getColumnIndex( "extend2" ) ) );
							mBean.setExtend3( mCursor.getString( mCursor.getColumnIndex( "extend3" ) ) );

						}
					}
					catch ( Exception e )
					{
						   e.printStackTrace();
					}finally
					{
						if( mCursor != null )
						{
							mCursor.close();
						}
					}
				}
		}
		
		
		return mBean;
	}
	
	
	
	/**
	 * Removes every row with this msg_id, including logically deleted ones; returns true if at
	 * least one row was removed.
	 */
	public boolean delMessageListsByMsgId( String where_msg_id )
	{
		boolean isOk = false;
		if( mDatabase != null )
		{
			int deleteRows = mDatabase.delete(HConstant.TB_NAME_MESSAGE_LISTS,"msg_id = ?",new String[]{ where_msg_id });
			
			if( deleteRows > 0 )
			{
				isOk = true;
			}
		}
		
		return isOk;
	}
	
	
	/**
	 * Empties the table but keeps it; returns false when it was already empty.
	 */
	public boolean delMessageLists()
	{
		boolean isOk = false;
		
		if( mDatabase != null )
		{
			int deleteRows = mDatabase.delete(HConstant.TB_NAME_MESSAGE_LISTS,null,null);
			
			if( deleteRows > 0 )
			{
				isOk = true;
			}
		}
		
		
		return isOk;
	}
	
	
	/**
	 * After this, every query, insert or update in this class fails on the missing table until a
	 * new UDbUtils runs the create statement.
	 */
	public void delMessageTable()
	{
		if( mDatabase != null )
		{
			mDatabase.execSQL( HConstant.SQL_DEL_TB_MESSAGE_LISTS );
		}
	}
	
	
	/**
	 * Changes only the isRead column of every row with this msg_id; the adapter passes "1", the
	 * same value getView checks.
	 */
	public boolean updateMessageListsByIsRead( String where_msg_id , String isRead )
	{
		boolean isOk = false;
		
		if( mDatabase != null )
		{
			ContentValues mValues = new ContentValues();
			mValues.put( "isRead" , isRead );
			int updateRows = mDatabase.update(HConstant.TB_NAME_MESSAGE_LISTS, mValues, "msg_id = ?", new String[]{ where_msg_id });
			
			if( updateRows > 0 )
			{
				isOk = true;
			}
		}
		
		
		return isOk;
	}
	
	
	/**  逻辑删除 系统消息， 用extends3 = 1 来表示删除该条数据 , 下次界面刷新时， 在界面将这条数据去掉 */
	public boolean updateXiTongMessageListsByExtend3( String where_msg_id  )
	{
		// The integer 1 goes into a varchar column, whose text affinity stores it as "1", so the
		// string test on extend3 in the query methods matches it.
		boolean isOk = false;
		
		if( mDatabase != null )
		{
			ContentValues mValues = new ContentValues();
			mValues.put( "extend3" , 1 );
			int updateRows = mDatabase.update(HConstant.TB_NAME_MESSAGE_LISTS, mValues, "msg_id = ?", new String[]{ where_msg_id });
			
			if( updateRows > 0 )
			{
				isOk = true;
			}
		}
		
		
		return isOk;
	}

	
	/**
	 * Only this method writes the image column; no read method copies it into a bean.
	 */
	public boolean updateMessageImageByMsgId( String msg_id , String imageStr )
	{
		boolean isOk = false;
		
		if( mDatabase != null )
		{
			ContentValues mValues = new ContentValues();
			mValues.put( "image" , imageStr );
			int updateRows = mDatabase.update(HConstant.TB_NAME_MESSAGE_LISTS, mValues, "msg_id = ?", new String[]{ msg_id });
			
			if( updateRows > 0 )
			{
				isOk = true;
			}
		}
		
		
		return isOk;
	}
	

}
