/*
 * One void querySDCard call that takes an SDCardInfoBean.
 */
package com.dramerio.model;

import com.dramerio.entity.SDCardInfoBean;

public interface ISDCardModel {
   void querySDCard(SDCardInfoBean sdCardInfoBean);
}
