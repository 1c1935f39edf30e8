/*
 * Passes an index unchanged to a location-set model created once per presenter, and the model
 * alone interprets it.
 */
package com.dramerio.presenter;

import com.dramerio.model.ILocationSetModel;
import com.dramerio.model.impl.LocationSetModel;

public class LocationSetPresenter {
	private ILocationSetModel iLocationSetModel = new LocationSetModel();

	public void setLocationFileName(int index) {
		iLocationSetModel.setLocationFileName(index);
	}

}
