/*
 * Adds removeSurfaceCallBack, taking one four-channel play bean, to the ResponseExecuter
 * callbacks.
 */
package com.dramerio.network;

import com.dramerio.entity.NvrFourChannelPlayBean;

public interface NvrFourChannelResponseExcuter extends ResponseExecuter {

    void removeSurfaceCallBack(NvrFourChannelPlayBean bean);
}
