/*
 * Shows one push message in a detail layout. After construction, initDramerioPushDetailsView must
 * be called with an activity and a class; it inflates the layout into this view, binds the widgets
 * into a holder and fills them from the message held by UPushAppData. The image comes first from a
 * string stored on the message. If the message has a picture URL, a background download follows,
 * and its result replaces the shown image and is written back to the database. Delete and share
 * clicks are forwarded to the listener given to setOnBtnClickLinstener, which has to be set before
 * either button is clicked.
 */
package com.dramerio.push.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.push.adapter.UPushDetailsHolder;
import com.dramerio.jpush.bean.UMessageBean;
import com.dramerio.push.databases.UDbUtils;
import com.dramerio.push.util.HUtil;
import com.dramerio.push.util.UPushAppData;

import dramerio.tallanor.R;

public class DramerioPushDetailsView extends RelativeLayout implements android.view.View.OnClickListener {
	private Context mContext;
	
	private HUtil mUtil=null;
	private UDbUtils mDbUtils=null;
	private View detailsLayoutView=null;
	private UPushDetailsHolder mDetailsHolder=null;
	private Activity mActivity=null;
	private Class<?> mBackClass=null;
	private UMessageBean dataShowMsgBean=null;
	
	public DramerioPushDetailsView(Context context) {
		this(context,null);
	}

	public DramerioPushDetailsView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	public DramerioPushDetailsView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
	}
	
	/**
	 * 初始化界面
	 * */
	public boolean initDramerioPushDetailsView(Activity mActivity,Class<?> mBackClass)
	{
		// The helpers are built before the argument check, so a false return still leaves them
		// set, while no layout is inflated and neither argument is stored.
		mUtil=new HUtil(mContext);
		mDbUtils=new UDbUtils(mContext);
		if(mActivity==null||mBackClass==null||
				mUtil==null||mDbUtils==null)
		{
			return false;
		}
		else
		{
			this.mActivity=mActivity;
			this.mBackClass=mBackClass;
			//-初始化 详情列表布局view
			detailsLayoutView=LayoutInflater.from(mContext).inflate(R.layout.u_push_msg_details, this, true);
			initWidget();
			// A null bean from UPushAppData leaves the widgets unfilled and dataShowMsgBean null.
			setWidgetData(UPushAppData.getMessageBean());
		}
		return true;
	}
	
	
	/** 初始化界面小部件*/
	private void initWidget()
	{
		mDetailsHolder=new UPushDetailsHolder();
		
		mDetailsHolder.tvPlistMsgDetailsTitle=(TextView)detailsLayoutView.findViewById(R.id.tvPlistMsgDetailsTitle);
		mDetailsHolder.tvPlistMsgDetailsContent=(TextView)detailsLayoutView.findViewById(R.id.tvPlistMsgDetailsContent);
		mDetailsHolder.tvPlistMsgDetailsUrl=(TextView)detailsLayoutView.findViewById(R.id.tvPlistMsgDetailsUrl);
		
		
		mDetailsHolder.ivPlistMsgDetailsPhoto=(ImageView)detailsLayoutView.findViewById(R.id.ivPlistMsgDetailsPhoto);
		// Both image views start hidden, and setWidgetData then makes exactly one of them visible.
		mDetailsHolder.ivPlistMsgDetailsPhoto.setVisibility(View.INVISIBLE);
		mDetailsHolder.ivPlistMsgDetailsPhoto2=(ImageView)detailsLayoutView.findViewById(R.id.ivPlistMsgDetailsPhoto2);
		mDetailsHolder.ivPlistMsgDetailsPhoto2.setVisibility(View.INVISIBLE);
		
		mDetailsHolder.btnPlistMsgDetailsDel=(Button)detailsLayoutView.findViewById(R.id.btnPlistMsgDetailsDel);
		mDetailsHolder.btnPlistMsgDetailsDelShare=(Button)detailsLayoutView.findViewById(R.id.btnPlistMsgDetailsDelShare);
		
		// Both buttons share this view's onClick, which tells them apart by view id.
		mDetailsHolder.btnPlistMsgDetailsDel.setOnClickListener(this);
		mDetailsHolder.btnPlistMsgDetailsDelShare.setOnClickListener(this);
	}
	
	/**
	 * 获取正在显示的messagebean
	 * @return
	 */
	public UMessageBean getShowMessageBean(){
		return dataShowMsgBean;
	}
	
	/** 设置控件数据*/
	private void setWidgetData(UMessageBean mBean)
	{
		// Only a non-null bean replaces dataShowMsgBean, so getShowMessageBean returns the last
		// bean shown, or null if none was.
		if(mBean == null)
		{
			return;
		}else{
			this.dataShowMsgBean = mBean;
		}
		mDetailsHolder.tvPlistMsgDetailsTitle.setText(dataShowMsgBean.getMsg_title());
		// The content is prefixed with two full-width spaces as a first-line indent.
		mDetailsHolder.tvPlistMsgDetailsContent.setText("　　"+dataShowMsgBean.getMsg_content());
		mDetailsHolder.tvPlistMsgDetailsUrl.setText(dataShowMsgBean.getMsg_url());
		
		//此处-------只是简单判断转换------------------还需要处理
		String image = dataShowMsgBean.getImage();
		Bitmap imagetBitmap = HUtil.convertStringToIcon(image);
		String pUrl = dataShowMsgBean.getMsg_p_url();
		// The download runs whenever the URL is non-empty, whether or not a stored image exists.
		if(!HUtil.isCheckStrEmpty(pUrl)){//启动异步加载
			new DetailsPhotoAs().execute(pUrl);
		}
		// With no decodable stored image, the default placeholder is shown until the download
		// succeeds.
		if(imagetBitmap == null){
			// The placeholder is set as the image source of the first view, while the stored
			// bitmap below goes in as the background of the second view.
			mDetailsHolder.ivPlistMsgDetailsPhoto.setVisibility(View.VISIBLE);
			mDetailsHolder.ivPlistMsgDetailsPhoto.setImageResource(R.drawable.msg_default_details_photo);
			mDetailsHolder.ivPlistMsgDetailsPhoto2.setVisibility(View.INVISIBLE);
		}else{
			// The stored image is shown meanwhile and is replaced if the download succeeds.
			
			mDetailsHolder.ivPlistMsgDetailsPhoto2.setVisibility(View.VISIBLE);
			@SuppressWarnings("deprecation")
			BitmapDrawable bb = new BitmapDrawable(imagetBitmap);
			mDetailsHolder.ivPlistMsgDetailsPhoto2.setBackgroundDrawable(bb);
			mDetailsHolder.ivPlistMsgDetailsPhoto.setVisibility(View.INVISIBLE);
		}
		
	}
	
	//向详情列表传入 外部点击监听回调
	UpDetailsViewOnClickListener mClickListener;
	/**
	 * Only one listener is kept, and a later call replaces the earlier one.
	 */
	public void setOnBtnClickLinstener(UpDetailsViewOnClickListener mBase){
		mClickListener=mBase;
	}
	/**按钮点击的用户自定义监听接口*/
	public interface UpDetailsViewOnClickListener{
		/**删除按钮*/
		public void deleteBtnOnclick(View mView);
		/**分享按钮*/
		public void shareBtnOnclick(View mView);
	}
	
	/**按钮点击事件*/
	@Override
	public void onClick(View mView) 
	{
		switch (mView.getId())
		{
			//删除按钮
			case R.id.btnPlistMsgDetailsDel:
				// The static list refresh runs before the listener's delete callback.
				DramerioPushListView.refreshListView();
				mClickListener.deleteBtnOnclick(mView);
			break;
			
			//分享按钮
			case R.id.btnPlistMsgDetailsDelShare:
				HUtil.log("点击了分享按钮");
		
				//分享
				mClickListener.shareBtnOnclick(mView);
			break;
		}
	}
	
	/**
	 * 删除单个信息按钮事件
	 * @throws NullPointerException
	 *             传递的消息为空
	 */
	public void delMsgBtn()
	{
		//为消息Bean赋值
		UMessageBean mBean=UPushAppData.getMessageBean();
		//删除
		boolean isDel=mDbUtils.delMessageListsByMsgId(mBean.getMsg_id());
		// The message is read again from UPushAppData rather than from dataShowMsgBean. The toast
		// wraps the title in two string resources and appears only when the delete by message id
		// reports success; a failed delete shows nothing.
		if(isDel){
			Toast.makeText(mContext, mContext.getString(R.string.message_helper_14)+mBean.getMsg_title()+mContext.getString(R.string.message_helper_15), Toast.LENGTH_LONG).show();
		}
	}
	
	//消息列表-尝试网络加载图片结果
	/**图片加载异步类*/
	private class DetailsPhotoAs extends AsyncTask<String, Integer, Bitmap> 
	{
		@Override
		protected Bitmap doInBackground(String... arg0) 
		{
			// Runs off the UI thread, and only the first argument is read, since setWidgetData
			// passes a single URL.
			return HUtil.getHttpBitmap(arg0[0]);
		}
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}
		@SuppressWarnings("deprecation")
		protected void onPostExecute(Bitmap result)
		{
			super.onPostExecute(result);
			HUtil.log("图片获取完成 result="+result);
			//最终设置图片结束
			if(result==null)
			{
				// On failure the error drawable goes only behind the placeholder, and only when no
				// stored image is visible, so an image already shown from the message stays in
				// place.
				if(mDetailsHolder.ivPlistMsgDetailsPhoto2.getVisibility()!=View.VISIBLE)
				{
					mDetailsHolder.ivPlistMsgDetailsPhoto.setBackgroundResource(R.drawable.msg_details_error);;
					mDetailsHolder.ivPlistMsgDetailsPhoto2.setVisibility(View.INVISIBLE);
				}
			}
			else
			{
				// The downloaded bitmap is stored as a string under the id of the bean in
				// UPushAppData, so a later opening of the message can decode it in setWidgetData.
				// The update result is only logged.
				String imageStr = HUtil.convertIconToString(result);
				//更新到数据库里面
				boolean isUpdate = mDbUtils.updateMessageImageByMsgId(UPushAppData.getMessageBean().getMsg_id(),imageStr);
				HUtil.log("图片更新到数据库结果：isUpdate="+isUpdate);
				
				mDetailsHolder.ivPlistMsgDetailsPhoto2.setVisibility(View.VISIBLE);
				BitmapDrawable bb = new BitmapDrawable(result);
				mDetailsHolder.ivPlistMsgDetailsPhoto2.setBackgroundDrawable(bb);
				mDetailsHolder.ivPlistMsgDetailsPhoto.setVisibility(View.INVISIBLE);
				
			}
			//加载完成取消提示框
			HUtil.cancelProgressDialog();
		}
	}


	

}
