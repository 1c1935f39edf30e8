/*
 * Queries a paged list of square devices through one model, then reads from that same model the
 * device list, view count, and the current device's name, serial and status.
 */
package com.dramerio.presenter;

import com.tallanor.client.sdk.JDeviceBasic;
import com.dramerio.model.ISquareDeviceModel;
import com.dramerio.model.impl.SquareDeviceModel;

import java.util.List;

public class SquareDevicePresenter {

	private ISquareDeviceModel squareModel = new SquareDeviceModel();
	
	
	/**
	 * Group, type, page index and page size pass through unchecked, and no result is returned
	 * here.
	 */
	public void QueryVideoSquareDeviceList(int group, int type,
			int pageIndex, int pageSize){
		squareModel.QueryVideoSquareDeviceList(group, type, pageIndex, pageSize);
	}
	
	public List<JDeviceBasic> getSquareDeviceList(){
		return squareModel.getSquareDeviceList();
	}
		
	
	public int getViewCount(){
		return squareModel.getViewCount();
	}
	
	public String getCurrentDeviceName(){
		return squareModel.getCurrentDevivceName();
	}

	public String getCurrentDeviceSN(){
		return squareModel.getCurrentDeviceSN();
	}
	
	public int getCurrentDeviceStatus(){
		return squareModel.getCurrentDeviceStatus();
	}

}
