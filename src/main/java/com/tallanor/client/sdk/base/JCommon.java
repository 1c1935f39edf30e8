/*
 * Groups integer command codes by request type, each group in its own nested class of static final
 * constants. Numbering restarts at 0x01 in each group, so one value means different things in
 * different groups. For example, 0x02 is Mode_ChangeWord, Change_Password and Set_Channel_Name,
 * and only the group tells them apart.
 */
package com.tallanor.client.sdk.base;

/**
 * JNI公用类
 */
@SuppressWarnings("javadoc")
public class JCommon {

	// ------ 请求注册码 ------
	public class RequestRegCode {
		/**
		 * Registration is 0x01 and password change is 0x02 within this group.
		 */
		public static final int Mode_Register = 0x01; // 注册
		public static final int Mode_ChangeWord = 0x02; // 修改密码
	}

	// ------ 用户配置 ------
	public class UserConfig {
		/**
		 * Two setters and one getter, numbered 0x01 to 0x03.
		 */
		public static final int Set_Nick_Name = 0x01; // 设置昵称
		public static final int Change_Password = 0x02; // 修改密码
		public static final int Get_Nick_Name = 0x03; // 获取昵称
	}

	// ------ 设备配置 ------
	public class DeviceConfig {
		public static final int Set_Device_Name = 0x01; // 设置设备名称
		public static final int Set_Channel_Name = 0x02; // 设备通道名称
		/**
		 * From 0x03 on, each feature has an enable code and a disable code, always an odd value
		 * followed by the next even one (0x03/0x04 up to 0x13/0x14).
		 */
		public static final int Enable_Grant = 0x03; // 开启授权
		public static final int Disable_Grant = 0x04; // 关闭授权
		public static final int Set_Public = 0x05; // set public
		public static final int Close_Public = 0x06; // close public
		public static final int Enable_CloudStorage = 0x07;
		public static final int Disable_CloudStorage = 0x08;
		public static final int Enable_Alarm = 0x09;
		public static final int Disable_Alarm = 0x0A;
		public static final int Enable_PrivateModel = 0x0B;
		public static final int Disable_PrivateModel = 0x0C;
		public static final int Enable_SharedControllerSwitch = 0x0D;
		public static final int Disable_SharedControllerSwitch = 0x0E;
		public static final int Enable_SharedPantiltSwitch = 0x0F;
		public static final int Disable_SharedPantiltSwitch = 0x10;
		public static final int Enable_SharedIntercomSwitch = 0x11;
		public static final int Disable_SharedIntercomSwitch = 0x12;
		public static final int Enable_SharedZoomSwitch = 0x13;
		public static final int Disable_SharedZoomSwitch = 0x14;
	}

	/**
	 * 播放控制
	 */
	public class CameraChannelControl {
		/**
		 * Stream and device commands run from 0x0001 to 0x0009.
		 */
		public static final int Start = 0x0001; // 实时预览, 旧版本
		public static final int LiveAndPlay = 0x0002; // 实时监控并开始视频播放
		public static final int SeekAndPlay = 0x0003; // 回放并开始视频播放
		public static final int StopPlay = 0x0004; // 停止播放 stopPlayer
		public static final int PTZ = 0x0005; // 云台控制
		public static final int Speak = 0x0006; // 监控对讲
		public static final int Machine_ctrl = 0x0007; // 机器控制
		public static final int Text = 0x0008; // 文字叠加
		public static final int QueryNVRHistory = 0x0009; // 查询NVR上的历史录像
		/**
		 * Session-state commands use a separate 0x2001 to 0x2006 block, so they never overlap the
		 * 0x0001 to 0x0009 commands.
		 */
		public static final int Active = 0x2001; // 激活
		public static final int DisActive = 0x2002; // 非激活
		public static final int Pause = 0x2003; // 暂停
		public static final int Resume = 0x2004; // 恢复
		public static final int SetSoundVolume = 0x2005; // 设置音量
		public static final int QueryOtherHistory = 0x2006;
		/**
		 * Quit sits alone at 0x1000, between the two blocks.
		 */
		public static final int Quit = 0x1000; // 退出
	}
}
