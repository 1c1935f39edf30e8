/*
 * Wraps a new nickname in a fresh bean and passes it to the nickname model; nothing is checked
 * here, so null or empty names reach the model unchanged.
 */
package com.dramerio.presenter;

import com.dramerio.entity.NickBean;
import com.dramerio.model.INickNameModel;
import com.dramerio.model.impl.NickNameModel;

public class NickNamePresenter {
	private INickNameModel iNickNameModel = new NickNameModel();
	
	public NickNamePresenter(){
		
	}
	
	public void resetNickName(String newnickname){
		NickBean nickBean = new NickBean();
		nickBean.nickName = newnickname;
		iNickNameModel.changeINickName(nickBean);
	}
}
