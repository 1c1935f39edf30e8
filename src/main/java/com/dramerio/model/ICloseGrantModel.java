/*
 * A single void CloseGrant call that takes a CloseGrantBean.
 */
package com.dramerio.model;

import com.dramerio.entity.CloseGrantBean;

public interface ICloseGrantModel {
    void CloseGrant(CloseGrantBean closeGrantBean);
}
