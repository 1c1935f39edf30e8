/*
 * Holds a facility entry with an index, a value and a list of JFacilityInfo items, each carrying
 * its own index and X, Y and Z strings. All fields are stored as given, and the list stays null
 * until setListValue is called.
 */
package com.tallanor.client.model.machinecontrol.lg;

import java.util.ArrayList;

public class JFacility {
	private String strIndex;
	private String strValue;
	/**
	 * The list object itself is stored and returned, so later changes the caller makes to it show
	 * up here.
	 */
	private ArrayList<JFacilityInfo> listValue;

	/**
	 * An inner, non-static class, so each entry needs an enclosing JFacility to be created, as in
	 * facility.new JFacilityInfo().
	 */
	public class JFacilityInfo {
		private String strInfoIndex;
		private String strX;
		private String strY;
		private String strZ;

		public String getInfoIndex() {
            return strInfoIndex;
        }

		public String getX() {
            return strX;
        }

		public String getY() {
            return strY;
        }

		public String getZ() {
            return strZ;
        }

		public void setInfoIndex(String strInfoIndex) {
			this.strInfoIndex = strInfoIndex;
		}

		public void setX(String strX) {
			this.strX = strX;
		}

		public void setY(String strY) {
			this.strY = strY;
		}

		public void setZ(String strZ) {
			this.strZ = strZ;
		}
	}

	public String getIndex() {
        return strIndex;
    }

	public String getValue() {
        return strValue;
    }

	public void setIndex(String strIndex) {
		this.strIndex = strIndex;
	}

	public void setValue(String strValue) {
		this.strValue = strValue;
	}

	public ArrayList<JFacilityInfo> getListValue() {
        return listValue;
    }

	public void setListValue(ArrayList<JFacilityInfo> listValue) {
		this.listValue = listValue;
	}

}
