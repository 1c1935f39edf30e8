/*
 * Wraps a channel number in a CloseCloundBean and passes it to the model's closeClound call,
 * without checking the number.
 */
package com.dramerio.presenter;

import com.dramerio.entity.CloseCloundBean;
import com.dramerio.model.ICloseCloundModel;
import com.dramerio.model.impl.CloseCloundModel;

public class CloseCloundPresenter {
	private ICloseCloundModel iCloseCloundModel=new CloseCloundModel();
	public void closeClound(int channel)
	{
		CloseCloundBean closeCloundBean=new CloseCloundBean();
		closeCloundBean.channelnum=channel;
		iCloseCloundModel.closeClound(closeCloundBean);
	}
}
