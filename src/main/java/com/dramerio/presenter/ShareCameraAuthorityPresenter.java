/*
 * Requests the shared camera authority by handing a new bean to the model; the model field is
 * public, so callers can swap in another implementation before calling.
 */
package com.dramerio.presenter;

import com.dramerio.entity.ShareCameraAuthorityBean;
import com.dramerio.model.IShareCameraAuthorityModel;
import com.dramerio.model.impl.ShareCameraAuthorityModel;

public class ShareCameraAuthorityPresenter {

	public IShareCameraAuthorityModel iShareCameraAuthorityModel = new ShareCameraAuthorityModel();
	public ShareCameraAuthorityPresenter(){}
	
	public void getSharedCameraAuthority(){
		ShareCameraAuthorityBean shareCameraAuthorityBean = new ShareCameraAuthorityBean();
		iShareCameraAuthorityModel.getShareCameraAuthority(shareCameraAuthorityBean);
	}
}
