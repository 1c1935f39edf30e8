/*
 * Holds the horizontal and vertical turn values that MachineControl.ParseRotate reads from a
 * reply's turn_h and turn_v fields, kept as the strings received.
 */
package com.tallanor.client.model.machinecontrol;

public class JRotate {
	private String strTurnHorizontal;
	private String strTurnVertical;

	public String getTurnHorizontal() {
        return strTurnHorizontal;
    }

	public String getTurnVertical() {
        return strTurnVertical;
    }

	public void setTurnHorizontal(String strTurnHorizontal) {
		this.strTurnHorizontal = strTurnHorizontal;
	}

	public void setTurnVertical(String strTurnVertical) {
		this.strTurnVertical = strTurnVertical;
	}
}
