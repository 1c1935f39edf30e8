/*
 * Wraps a channel number in a CloseGrantBean and passes it to the model's CloseGrant call, without
 * checking the number.
 */
package com.dramerio.presenter;

import com.dramerio.entity.CloseGrantBean;
import com.dramerio.model.ICloseGrantModel;
import com.dramerio.model.impl.CloseGrantModel;

public class CloseGrantPresenter  {
	private ICloseGrantModel iCloseGrantModel=new CloseGrantModel();

	public void CloseGrant(int channelnum) {
		CloseGrantBean closeGrantBean = new CloseGrantBean();
		closeGrantBean.channelnum=channelnum;
		iCloseGrantModel.CloseGrant(closeGrantBean);
	}
}
