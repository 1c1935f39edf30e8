/*
 * Feeds a list of message beans to a list view, one row per bean, showing the title, send time, a
 * short content preview and a red unread marker. Each row is inflated once, then recycled through
 * a holder stored in the view's tag. The constructor opens the message database at the given path.
 * setIsRead uses that database to mark a message read both in memory and on disk, then asks the
 * list to redraw.
 */
package com.dramerio.jpush.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.jpush.UHttpClient;
import com.dramerio.jpush.bean.UMessageBean;
import com.dramerio.jpush.databases.UDbUtils;

import java.util.ArrayList;

import dramerio.tallanor.R;

public class UPushListViewAdapterNew extends BaseAdapter
{
	private Context mContext = null;
	private ArrayList<UMessageBean> uMessageBeans = null;
	/**
	 * Static and left unset; rows are inflated from each adapter's own context instead.
	 */
	private static LayoutInflater LayInFla = null;
    private UHttpClient mHttpClient = null;
    private UDbUtils mDbUtils = null;
	
	/**
	 * The list is kept by reference rather than copied, so changes the caller makes to it appear
	 * after notifyDataSetChanged; dbname is handed to UDbUtils, which treats it as a file path.
	 */
	public UPushListViewAdapterNew( Context context , ArrayList<UMessageBean> uMessageBeans , String dbname )
	{
		super();
		this.mContext = context;
		this.uMessageBeans = uMessageBeans;
		mHttpClient = new UHttpClient(context);
		mDbUtils = new UDbUtils( context , dbname );
	}

	@Override
	public int getCount()
	{
		return uMessageBeans.size();
	}

	@Override
	public UMessageBean getItem( int position )
	{
		return uMessageBeans.get(position);
	}

	@Override
	public long getItemId( int position )
	{
		// The row id is the position itself, so ids shift whenever items before it are removed.
		return position;
	}
	
	
	@Override
	public View getView( int position , View convertView , ViewGroup parent )
	{
		 UPushListViewHolder mHold = null;

	        if( convertView == null )
	        {
	        	LayoutInflater inflater = LayoutInflater.from( mContext );
	        	
	        	convertView = inflater.inflate( R.layout.u_push_list_item , null );
	        	
	        	mHold = new UPushListViewHolder();
	        	mHold.btnPlistItemDel = ( Button ) convertView.findViewById( R.id.btnPlistItemDel );
	        	mHold.ivPlistItemTitlePointRed =  ( ImageView ) convertView.findViewById( R.id.ivPlistItemTitlePointRed );
	        	mHold.tvPlistItemTitle = ( TextView ) convertView.findViewById( R.id.tvPlistItemTitle );
	        	mHold.tvPlistItemTime =  ( TextView ) convertView.findViewById( R.id.tvPlistItemTime );
	        	mHold.tvPlistItemContent = ( TextView ) convertView.findViewById( R.id.tvPlistItemContent );
	        	
	        	convertView.setTag( mHold );
	        }
	        else
	        {
	        	mHold = ( UPushListViewHolder ) convertView.getTag();
	        }
	        
	        final UMessageBean mBean = uMessageBeans.get( position );
	        
	        // Reset to visible on every bind, because a recycled row may still have the marker
	        // hidden from a message that was already read.
	        mHold.ivPlistItemTitlePointRed.setVisibility( View.VISIBLE );
	        
	        if( "1".equals( mBean.getIsRead() ) )
	        {
	        	mHold.ivPlistItemTitlePointRed.setVisibility( View.GONE );
	        }
	        
	        mHold.tvPlistItemTitle.setText( mBean.getMsg_title() );
	        mHold.tvPlistItemTime.setText( mBean.getSend_time() );
	        
	        String msgContent = mBean.getMsg_content();
	        
	        if( msgContent != null )
	        {
	        	// Text under 15 characters is shown whole; otherwise the first 15 characters plus
	        	// "..." are shown. A 20-character text becomes 15 characters and three dots, and a
	        	// text of exactly 15 also gets the dots.
	        	if( msgContent.length() < 15 )
	        	{
	        		mHold.tvPlistItemContent.setText( msgContent );
	        	}
	        	else
	        	{
	        		String subS = msgContent.substring(0 , 15);
	        		mHold.tvPlistItemContent.setText( subS + "..." );
	        	}
	        }
	        else
	        {
	        	mHold.tvPlistItemContent.setText( "" );
	        }
	        
	        return convertView;
	}
	
	
	
	 /**
	  * The bean is changed before notifyDataSetChanged so the redraw hides its red marker; the
	  * database write keeps the read state for the next load.
	  */
	 public void setIsRead( int position )
	 {
		 UMessageBean mBean = uMessageBeans.get(position);
		 
		 mBean.setIsRead( "1" );
		 mDbUtils.updateMessageListsByIsRead( mBean.getMsg_id() ,  "1" );
		 notifyDataSetChanged();
	 }

}
