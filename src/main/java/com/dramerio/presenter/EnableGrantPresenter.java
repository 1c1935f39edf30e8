/*
 * Wraps a channel number in an EnableGrantBean and passes it to the model's OpenGrant call,
 * without checking the number.
 */
package com.dramerio.presenter;

import com.dramerio.entity.EnableGrantBean;
import com.dramerio.model.IEnableGrantModel;
import com.dramerio.model.impl.EnableGrantModel;

public class EnableGrantPresenter {
	private IEnableGrantModel iEnableGrantModel=new EnableGrantModel();
	public void openGrant(int channelnum)
	{
		EnableGrantBean enableGrantBean=new EnableGrantBean();
		enableGrantBean.channelnum=channelnum;
		
		iEnableGrantModel.OpenGrant(enableGrantBean);
	}
	
}
