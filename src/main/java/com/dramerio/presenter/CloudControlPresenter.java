/*
 * Each method sends a newly built, empty bean to the model's open or close call. The bean type
 * tells the model which action was asked for.
 */
package com.dramerio.presenter;

import com.dramerio.entity.DisableCloudControlBean;
import com.dramerio.entity.EnableCloudControlBean;
import com.dramerio.model.ICloudControlModel;
import com.dramerio.model.impl.CloudControlModel;

public class CloudControlPresenter {
	/**
	 * The field is public, so callers can reach or replace the model.
	 */
	public ICloudControlModel iCloudControlModel=new CloudControlModel();
	public void openCloudControl()
	{
		EnableCloudControlBean enableCloudControlBean=new EnableCloudControlBean();
		iCloudControlModel.OpenCloudControl(enableCloudControlBean);
	}
	public void closeCloudControl()
	{
		DisableCloudControlBean disableCloudControlBean=new DisableCloudControlBean();
		iCloudControlModel.CloseCloudControl(disableCloudControlBean);
	}
}
