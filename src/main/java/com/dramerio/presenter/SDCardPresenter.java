/*
 * Requests SD card details by passing a new, unfilled info bean to the SD card model; any result
 * is left to the model.
 */
package com.dramerio.presenter;

import com.dramerio.entity.SDCardInfoBean;
import com.dramerio.model.ISDCardModel;
import com.dramerio.model.impl.SDCardModel;

public class SDCardPresenter {
	private ISDCardModel isdCardModel = new SDCardModel();
	public SDCardPresenter(){
		
	}
	
	public void querySDInfo(){
		SDCardInfoBean sdCardInfoBean = new SDCardInfoBean();
		isdCardModel.querySDCard(sdCardInfoBean);
	}
	
}
