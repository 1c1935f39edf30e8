/*
 * Closing and opening of shared zoom, each taking a separate bean type.
 */
package com.dramerio.model;

import com.dramerio.entity.DisableShareZoomBean;
import com.dramerio.entity.EnableShareZoomBean;

public interface IShareZoomSwitchModel {
    void closeShareZoom(DisableShareZoomBean disableShareZoomBean);
    void openShareZoom(EnableShareZoomBean enableShareZoomBean);
}
