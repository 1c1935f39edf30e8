/*
 * Broad state holder for one video session, bundling live and playback flags, axis control
 * strings, share settings, bit rate choices, audio data, recording paths, time ranges and result
 * details in public fields that callers fill as needed.
 */
package com.dramerio.entity;

import android.view.SurfaceView;

import com.tallanor.client.sdk.JShareThird;

import java.io.Serializable;
import java.util.List;

/**
 * Marked Serializable, but fields such as the SurfaceView and the SDK connection object are plain
 * references held alongside the simple values.
 */
public class VideoBean implements Serializable {
	/**
	 * 主动夺取的控制android，这里只是把连接类传递过去
	 */
	public JShareThird jShareThird;
	public SurfaceView surfaceView;
	/**
	 * Playback time and type travel together; nothing in this class links them to the start and
	 * end times further down.
	 */
	public long backTime;
	public int backType;
	public boolean isPrintScreen;
	public boolean isPlayBack;
	public boolean isCloudBackPlay;
	public boolean isPause;
	
	
	/**
	 * 设置X轴 0为不转，1为正 -1为负
	 */
	public String x;
	
	/**
	 * 设置Y轴 0为不转，1为正 -1为负
	 */
	public String y;
	
	/**
	 * 设置Z轴 0为不转，1为正 -1为负
	 */
	public String z;
	public String value;
	public String version;
	public String controlCmd;
	public boolean isShareUrl;
	public String sharePassword;
	public String shareAppName;
	
	
	
	
	public boolean isOnLine;
	
	public String oemId;
	public String deviceName;
	public boolean isPlay;
	public boolean isQuit;
	
	/**
	 * 码率的数值
	 */
	public String downloadSpeed;
	/**
	 * 码率组
	 */
	public int rateGroup;
	/**
	 * 码率组集合
	 */
	public List<RateBean> Rates;
	public byte[] audiodata;
	/**
	 * Audio length is carried as a separate count next to the byte array rather than derived from
	 * it.
	 */
	public int audioLen;
	public int channelIndex;
	public String index;
	public String recordFilePath;
	public String fileName;
	
	/**
	 * 回放请求ID
	 */
	public String requestId;
	public String errorMessage;
	public int shareTime;

	/**
	 * 是否切换码流
	 */
	public boolean isChangeRate;
	public boolean isSuccess;
	/**
	 * 录像和云存使用的时间，分开使用，录像使用UTC时间，云存使用的Unix时间戳
	 */
	public int startTimeUtc;
	/**
	 * Uses the same clock as startTimeUtc, which per the note above differs between recording and
	 * cloud storage.
	 */
	public int endTimeUtc;

	/**
	 * Start index and step default to zero like every other int field here.
	 */
	public int startIndex;
	public int step;
	/**
	 * Error code is a separate field from errorMessage and isSuccess; each is set independently.
	 */
	public int errorcode;
	
	
}
