/*
 * Plain holder for the three header fields of a control message: OEM id, version and control code,
 * all as strings. MachineControl stores the same three values in its own fields and does not use
 * this type.
 */
package com.tallanor.client.model.machinecontrol;

public class JsonHead {
	private String strOEMId;
	private String strVersion;
	private String strControl;

	public String getOEMId() {
        return strOEMId;
    }

	public String getVersion() {
        return strVersion;
    }

	public String getControl() {
        return strControl;
    }

	public void setOEMId(String strOEMId) {
		this.strOEMId = strOEMId;
	}

	public void setVersion(String strVersion) {
		this.strVersion = strVersion;
	}

	public void setControl(String strControl) {
		this.strControl = strControl;
	}
}
