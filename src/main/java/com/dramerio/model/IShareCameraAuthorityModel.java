/*
 * One void getShareCameraAuthority call taking a ShareCameraAuthorityBean.
 */
package com.dramerio.model;

import com.dramerio.entity.ShareCameraAuthorityBean;

public interface IShareCameraAuthorityModel {
    void getShareCameraAuthority(ShareCameraAuthorityBean shareCameraAuthorityBean);
}
