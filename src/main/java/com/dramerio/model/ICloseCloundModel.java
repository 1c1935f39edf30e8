/*
 * A single void closeClound call that takes a CloseCloundBean.
 */
package com.dramerio.model;

import com.dramerio.entity.CloseCloundBean;

public interface ICloseCloundModel {
    void closeClound(CloseCloundBean closeCloundBean);
}
