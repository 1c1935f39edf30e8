/*
 * Sends an empty CloundInfoBean to the model's getCloundModel call; the presenter adds no data of
 * its own.
 */
package com.dramerio.presenter;

import com.dramerio.entity.CloundInfoBean;
import com.dramerio.model.ICloundInfoModel;
import com.dramerio.model.impl.CloundInfoModel;

public class CloundInfoPresenter {
	private ICloundInfoModel iCloundInfoModel=new CloundInfoModel();
	public void getCloundInfo()
	{
		CloundInfoBean cloundInfoBean=new CloundInfoBean();
		iCloundInfoModel.getCloundModel(cloundInfoBean);
	}
}
