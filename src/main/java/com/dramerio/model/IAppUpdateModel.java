/*
 * One update-info request that takes an AppUpdateBean and returns nothing.
 */
package com.dramerio.model;

import com.dramerio.entity.AppUpdateBean;

public interface IAppUpdateModel {
    void getUpdateInfo(AppUpdateBean appUpdateBean);
}
