/*
 * Live play and quit for NvrFourChannelPlayBean, each overloaded to take either a single bean or a
 * list of them.
 */
package com.dramerio.model;

import com.dramerio.entity.NvrFourChannelPlayBean;

import java.util.List;

public interface INvrFourChannelRealTimePlayModel {
    void livePlay(NvrFourChannelPlayBean nvrFourChannelPlayBean);

    void quitPlay(NvrFourChannelPlayBean nvrFourChannelPlayBean);
    void livePlay(List<NvrFourChannelPlayBean> mList);
    void quitPlay(List<NvrFourChannelPlayBean> mList);
}
