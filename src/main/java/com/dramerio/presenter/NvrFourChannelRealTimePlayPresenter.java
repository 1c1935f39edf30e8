/*
 * Forwards start and stop requests for live play to one play model created per presenter, and each
 * request accepts either a whole list of channel beans or a single bean.
 */
package com.dramerio.presenter;

import com.tallanor.client.sdk.JDeviceBasic;
import com.dramerio.entity.NvrFourChannelPlayBean;
import com.dramerio.model.INvrFourChannelRealTimePlayModel;
import com.dramerio.model.impl.NvrFourChannelRealTimePlayModel;

import java.util.List;

public class NvrFourChannelRealTimePlayPresenter {
	private INvrFourChannelRealTimePlayModel iNvrFourChannelRealTimePlayModel = new NvrFourChannelRealTimePlayModel();

	public void livePlay(List<NvrFourChannelPlayBean> list) {
		iNvrFourChannelRealTimePlayModel.livePlay(list);
	}
	
	public void livePlay(NvrFourChannelPlayBean nvrFourChannelPlayBean) {
		iNvrFourChannelRealTimePlayModel.livePlay(nvrFourChannelPlayBean);
	}

	public void quitPlay(List<NvrFourChannelPlayBean> list) {
		iNvrFourChannelRealTimePlayModel.quitPlay(list);
	}
	
	public void quitPlay(NvrFourChannelPlayBean nvrFourChannelPlayBean) {
		iNvrFourChannelRealTimePlayModel.quitPlay(nvrFourChannelPlayBean);
	}

	public JDeviceBasic getCurrentDevice() {
		// The device is reached through the concrete model class, so the field must hold a
		// NvrFourChannelRealTimePlayModel or this cast throws ClassCastException.
		return ((NvrFourChannelRealTimePlayModel) iNvrFourChannelRealTimePlayModel).getCurrentDevice();
	}

}
