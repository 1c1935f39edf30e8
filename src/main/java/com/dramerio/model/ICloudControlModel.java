/*
 * Opening and closing of cloud control as a pair, each side taking its own bean type.
 */
package com.dramerio.model;

import com.dramerio.entity.DisableCloudControlBean;
import com.dramerio.entity.EnableCloudControlBean;

public interface ICloudControlModel {
  void OpenCloudControl(EnableCloudControlBean enableCloudControlBean);
  void CloseCloudControl(DisableCloudControlBean disableCloudControlBean);
}
