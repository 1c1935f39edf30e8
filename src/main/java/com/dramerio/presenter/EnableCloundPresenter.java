/*
 * Puts a channel number and a rate into an EnableCloundBean and passes it to the model's
 * enableCloud call; neither value is checked.
 */
package com.dramerio.presenter;

import com.dramerio.entity.EnableCloundBean;
import com.dramerio.model.IEnableCloundModel;
import com.dramerio.model.impl.EnableCloundModel;

public class EnableCloundPresenter {
	private IEnableCloundModel iEnableCloundModel=new EnableCloundModel();
	public void enableClound(int channelnum,int rate)
	{
		EnableCloundBean enableCloundBean=new EnableCloundBean();
		enableCloundBean.channel=channelnum;
		enableCloundBean.rate=rate;
		iEnableCloundModel.enableCloud(enableCloundBean);
	}
}
