/*
 * One void getCloundModel call taking a CloundInfoBean, with nothing returned.
 */
package com.dramerio.model;

import com.dramerio.entity.CloundInfoBean;

public interface ICloundInfoModel {
    void getCloundModel(CloundInfoBean cloundInfoBean);
}
