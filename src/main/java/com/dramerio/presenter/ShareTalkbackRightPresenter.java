/*
 * Turns the talkback right of share users on or off by sending the matching open or close bean to
 * one talkback-right model.
 */
package com.dramerio.presenter;

import com.dramerio.entity.CloseShareTalkbackBean;
import com.dramerio.entity.OpenShareTalkbackBean;
import com.dramerio.model.IShareTalkbackRightModel;
import com.dramerio.model.impl.ShareTalkbackRightModel;

public class ShareTalkbackRightPresenter {

	public IShareTalkbackRightModel iShareTalkbackRightModel = new ShareTalkbackRightModel();
	public ShareTalkbackRightPresenter(){}
		/**
		 * 打开分享用户对讲权限
		 */
		public void openShareTalkbackRight(){
			OpenShareTalkbackBean openShareTalkbackBean = new OpenShareTalkbackBean();
			iShareTalkbackRightModel.openShareTalkback(openShareTalkbackBean);
		}
		
		/**
		 * 关闭分享用户对讲权限
		 */
		public void closeShareTalkbackRight(){
			// Each direction has its own bean type and model method, so neither request carries an
			// on or off flag.
			CloseShareTalkbackBean closeShareTalkbackBean = new CloseShareTalkbackBean();
			iShareTalkbackRightModel.closeShareTalkback(closeShareTalkbackBean);
		}
}
