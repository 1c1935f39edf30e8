/*
 * Builds an update-check request from fixed platform fields, the app's package name and its
 * version name, and hands it to the update model.
 */
package com.dramerio.presenter;

import android.content.Context;

import com.dramerio.common.UIHelper;
import com.dramerio.entity.AppUpdateBean;
import com.dramerio.model.IAppUpdateModel;
import com.dramerio.model.impl.AppUpdateModel;

public class AppUpdatePresenter
{
	private IAppUpdateModel appUpdateModel = new AppUpdateModel();
	public void getUpdateInfo(Context context)
	{
		AppUpdateBean appUpdateBean=new AppUpdateBean();
		appUpdateBean.av="2";
		appUpdateBean.platform="android";
		appUpdateBean.package_name=context.getPackageName();
		// The version name is read through UIHelper from the given context.
		String versionName = UIHelper.getCurrentVersion(context);
		appUpdateBean.version=versionName;
		appUpdateModel.getUpdateInfo(appUpdateBean);
	}
}
