/*
 * Builds a message-loading model from the motion flag and context, then passes each request for
 * more messages straight to that model with the arguments unchanged.
 */
package com.dramerio.presenter;

import android.content.Context;

import com.dramerio.model.ILoadMessageModel;
import com.dramerio.model.impl.LoadMessageModel;

public class LoadMessagePresenter {
	private ILoadMessageModel iLoadMessageModel;
	Context context;

	public LoadMessagePresenter(boolean isMotion, Context context) {
		iLoadMessageModel = new LoadMessageModel(isMotion, context);
		this.context = context;
	}

	public void loadmoremessage(String load, String id,
			String limit, String msg_type) {
		iLoadMessageModel.loadNewMessage(load, id, limit, msg_type);
	}
}
