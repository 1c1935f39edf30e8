/*
 * One void enableCloud call that takes an EnableCloundBean.
 */
package com.dramerio.model;

import com.dramerio.entity.EnableCloundBean;

public interface IEnableCloundModel {
    void enableCloud(EnableCloundBean enableCloundBean);
}
