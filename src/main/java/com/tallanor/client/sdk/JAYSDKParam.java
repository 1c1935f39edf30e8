/*
 * Carries untyped values as public fields (three ints, two strings, a byte array and an Android
 * Surface) that callers read and write directly. Nested classes hold integer codes: 1 to 11 for
 * moves, zoom, stop, audio, reset and reboot, and 1 and 2 for seek modes.
 */
package com.tallanor.client.sdk;

import android.view.Surface;

public class JAYSDKParam {
	public int				iPara1;
	public int				iPara2;
	public int				iPara3;
	
	public String			strPara1;
	public String			strPara2;
	
	public byte[] 			data_pata;
	
    public Surface sf;
		
	/**
	 * Its static final int fields are compile-time constants, so JAYSDKParam.Control_PTZ.MOVE_UP
	 * can be read without any instance.
	 */
	public class Control_PTZ {
		 public static final int  MOVE_UP       =1;
	     public static final int  MOVE_DOWN    =2;	  
	     public static final int  MOVE_LEFT    =3;	  
	     public static final int  MOVE_RIGHT   =4;
	     public static final int  ZOOM_IN      =5;
	     public static final int  ZOOM_OUT     =6;
	     public static final int  STOP         =7;
	     public static final int  OPEN_AUDIO   =8;
	     public static final int  CLOSE_AUDIO  =9;
	     public static final int  RESET        =10;
	     public static final int  REBOOT       =11;
	}
	
	public class SeekAndPlay {
		public static final int AUTO_SEEK	= 1;
		public static final int	DRAG_SEEK	= 2;
	}
}
