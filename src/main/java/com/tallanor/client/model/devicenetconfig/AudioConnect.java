/*
 * Turns Wi-Fi credentials into a sound signal and plays it, so a device can receive its network
 * settings by audio. getAudioData builds a length-prefixed text and hands its bytes to the SDK's
 * string-to-sound converter. sendAudioData writes the result to a temporary WAV file, loads it
 * into a MediaPlayer and starts playback. The one shared instance holds the current player, which
 * is released before each new send and cleared when its playback completes.
 */
package com.tallanor.client.model.devicenetconfig;

import android.media.MediaPlayer;

import com.tallanor.client.model.tools.ILog;
import com.tallanor.client.sdk.StringConvertSoundUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * AudioConnect:用于语音配置网络
 */

public class AudioConnect {
	private static final String TAG = "__AudioConnect";

	private MediaPlayer mediaPlayer;

	/**
	 * Fixed name inside the JVM temp directory, so each send reuses the same path.
	 */
	private String filename = "tallanorSDKPcmAudio.wav";

	/**
	 * 获取编码完成的音频数据：将ssid长度、ssid、密码长度、密码拼接后转为合成的语音数据<br>
	 * 长度小于10时用一位数字表示，否则用小写字母表示（10为a）。<br>
	 * 
	 * @param wifiSSID     无线ssid
	 * @param wifiPassword 无线密码
	 * @return 音频数据，失败时为null
	 */
	public byte[] getAudioData(String wifiSSID, String wifiPassword) {
		int nSSID = wifiSSID.length();
		int nPassword = wifiPassword.length();
		// Example: SSID "home" and a 12-character password give "4home", then "c", then the
		// password.
		String voiceStr = getStringByLength(nSSID) + wifiSSID
				+ getStringByLength(nPassword) + wifiPassword;

		byte[] senddata = voiceStr.getBytes();

		return StringConvertSoundUtils.getInstance().stringConvertSound(senddata, senddata.length);
	}

	/**
	 * 将ssid和密码转为语音数据，写入应用私有的临时文件并播放<br>
	 * 
	 * @param wifiSSID     无线ssid
	 * @param wifiPassword 无线密码
	 * @return 是否开始播放
	 */
	public boolean sendAudioData(String wifiSSID, String wifiPassword) {
		byte[] wavdata = getAudioData(wifiSSID, wifiPassword);
		if (wavdata == null) {
			ILog.w(TAG, "wifi is too long or null");
			return false;
		}

		try {
			File tempWav = new File(System.getProperty("java.io.tmpdir"), filename);
			// Any earlier file is removed so the new audio replaces it; createNewFile only runs
			// when the delete left nothing behind.
			tempWav.delete();
			ILog.i(TAG, "sbtemp.wav is exists:" + tempWav.exists());
			if (!tempWav.exists()) {
				tempWav.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(tempWav);
			fos.write(wavdata);
			fos.flush();
			fos.close();

			// The previous player is freed before a new one is made, so this instance holds at
			// most one player.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			mediaPlayer.reset();
			FileInputStream fis = new FileInputStream(tempWav);
			try {
				mediaPlayer.setDataSource(fis.getFD());
				mediaPlayer.prepare();
			} finally {
				fis.close();
				// The temp file is removed once prepare() has returned, so it exists only while
				// the player is being set up.
				tempWav.delete();
			}
			mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.stop();
					mp.release();
					// The identity check stops an older player's completion from clearing a newer
					// player started by a later send.
					if (mediaPlayer == mp) {
						mediaPlayer = null;
					}

				}
			});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private String getStringByLength(int length) {
		String string = null;
		if (length >= 10) {
			// 10 -> 'a', 11 -> 'b', ...
			string = String.valueOf((char) (87 + length));
		} else {
			string = String.valueOf(length);
		}
		return string;
	}

	private static final AudioConnect mAudioConnect = new AudioConnect();

	public static AudioConnect getInstance() {
		return mAudioConnect;
	}
}
