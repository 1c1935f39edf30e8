/*
 * Wraps one integer system command. The constructor sets it to E_SysCmd_Unknown (0), and the
 * setter changes it.
 */
package com.tallanor.client.sdk;

public class JSysCmdParam {
	private int iControlCmd;

	public JSysCmdParam() {
		iControlCmd = 0;
	}
	
	public int getiControlCmd() {
		return iControlCmd;
	}

	public void setiControlCmd(int iControlCmd) {
		this.iControlCmd = iControlCmd;
	}
	
	public class JSysCmd {
		public static final int	E_SysCmd_Unknown				= 0x00;
		public static final int E_SysCmd_Set_Local_Path			= 0x01;
		public static final int	E_SysCmd_Discovery_Device_Start	= 0x02;
		public static final int	E_SysCmd_Discovery_Device_Stop	= 0x03;
		public static final int E_SysCmd_Network_Change			= 0x04;
		/**
		 * At 0x100 (256) this sits well above the highest named command, 0x04.
		 */
		public static final int	E_SysCmd_Max					= 0x100;	
	}
}
