/*
 * Requests shared talkback by handing a fresh, unfilled bean to the shared-talkback model, which
 * each presenter creates privately.
 */
package com.dramerio.presenter;

import com.dramerio.entity.SharedTalkbackBean;
import com.dramerio.model.ISharedTalkbackModel;
import com.dramerio.model.impl.SharedTalkbackModel;

public class SharedTalkbackPresenter {

	private ISharedTalkbackModel iSharedTalkbackModel = new SharedTalkbackModel();

	public void getSharedTalkback() {
		SharedTalkbackBean sharedTalkbackBean = new SharedTalkbackBean();
		iSharedTalkbackModel.getSharedTalkback(sharedTalkbackBean);
	}

}
