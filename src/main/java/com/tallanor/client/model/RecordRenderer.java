/*
 * Records microphone audio as 8000 Hz 16-bit PCM on a worker thread, encodes it in 2048-byte
 * blocks and concatenates the encoder output into one array. run() must be started on a thread;
 * stopRecord ends the loop once reads come back empty, and cannelRecord ends it and discards the
 * result. If not cancelled, the result is posted through mHandler to the listener and also written
 * to a file. isRealExit turns true once the recorder is released.
 */
package com.tallanor.client.model;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.dramerio.library.codec.CAACEncoder;

import java.io.FileOutputStream;
import java.util.Arrays;

public class RecordRenderer implements Runnable {

	// 音频输入源
	private final static int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
	// 采样频率
	private final static int SAMPLERATE_IN_HZ = 8000;
	// 默认声道
	private final static int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_DEFAULT;
	// 音频格式
	private final static int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
	// 二进制AudioRecord对象
	private AudioRecord mAudioRecord;

	// 缓冲区的最小大小
	private int mBufferSize;

	// 判断录制线程进行是否在执行;
	private boolean mIsRecord = false;
	/**
	 * Set by cannelRecord; it stops the read loop on its next check and suppresses the listener
	 * message.
	 */
	private boolean mIsCannel = false;
	/**
	 * False from the start of startRecord until the recorder is released, on both the normal path
	 * and the failed-start path.
	 */
	private boolean mIsRealExit = true;

	/**
	 * Set when stop() throws; ends the read loop on its next check.
	 */
	private boolean isHardwareException = false;
	/**
	 * Size of every read and every encoder input block, i.e. 1024 16-bit samples.
	 */
	private static final int ENCODER_LENGTH = 2048;
	private CAACEncoder mCaacEncoder;

	private OnAudioRecordListener mListener;
	private final int RECORD_FINISH = 1;
	private static final int HANDLER_FLAG_SEND = 1;

	// Handler 把录制结果交给监听
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 先移除之前Handler发送的消息;
			mHandler.removeMessages(msg.what);
			// 获取Handler发送的消息对象;
			switch (msg.what) {

			case RECORD_FINISH:
				// 录制结束 通知监听
				if (mListener != null) {
					mListener.onAudioRecord((byte[]) msg.obj);
				}
				break;
			}
		}
	};

	// 录音完成的监听;
	public interface OnAudioRecordListener {
		void onAudioRecord(byte[] data);
	}

	// 设置录音完成的监听;
	public RecordRenderer(OnAudioRecordListener listener) {
		this.mListener = listener;
		mCaacEncoder = new CAACEncoder();
	}
	
	/**
	 * create 的说明
	 * <p>
	 * 创建音频处理器
	 * </p>
	 */
	private void create() {
		try {
			mBufferSize = AudioRecord.getMinBufferSize(SAMPLERATE_IN_HZ,
					CHANNEL_CONFIG, AUDIO_FORMAT);
			mAudioRecord = new AudioRecord(AUDIO_SOURCE, SAMPLERATE_IN_HZ,
					CHANNEL_CONFIG, AUDIO_FORMAT, Math.max(mBufferSize, ENCODER_LENGTH));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * isRealExit 的说明
	 * <p>
	 * 录音是否可以开始进行录音操作
	 * </p>
	 * @return mIsRealExit 音频录制释放后 为true
	 */
	public boolean isRealExit() {
		return mIsRealExit;
	}

	/**
	 * stopRecord 的说明
	 * <p>
	 * 停止音频录制
	 * </p>
	 */
	public void stopRecord() {
		if (mAudioRecord != null) {
			try {
				mAudioRecord.stop();
			} catch (Exception e) {
				isHardwareException = true;
				e.printStackTrace();
			}
		}
		// The loop does not end here; it ends only when a later read returns nothing.
		mIsRecord = false;
	}

	/**
	 * cannelRecord 的说明
	 * <p>
	 * 音频录制取消 表示这次录制是无效的
	 * </p>
	 */
	public void cannelRecord() {
		mIsCannel = true;
	}

	private boolean isEmpty(byte[] bytes)
	{
		return bytes == null || bytes.length == 0;
	}
	
	private void startRecord() {
		create();
		byte aacData[] = null;
		byte result[] = null;
		mIsRecord = true;
		mIsCannel = false;
		isHardwareException = false;
		mIsRealExit = false;
		try {
			mAudioRecord.startRecording();
			mCaacEncoder.Init(SAMPLERATE_IN_HZ, 1);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (mAudioRecord != null) {
					mAudioRecord.release();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				mCaacEncoder.Close();
				mAudioRecord = null;
			}
			mIsRealExit = true;
			return;
		}
		byte[] audioData = new byte[ENCODER_LENGTH];
		int readsize = 0;
		// 2048 / 2048 = 1, so the inner loop encodes the whole buffer once per read.
		int lenth = audioData.length / 2048;
		while (!isHardwareException) {
			readsize = mAudioRecord.read(audioData, 0, ENCODER_LENGTH);
			byte[] temByte = new byte[ENCODER_LENGTH];
			if (readsize > 0) {
				if (readsize < ENCODER_LENGTH) {
					// A short read, e.g. 1500 bytes, has bytes 1500–2047 zeroed so the encoder
					// still gets a full block without bytes left over from the previous read.
					Arrays.fill(audioData, readsize, ENCODER_LENGTH, (byte) 0);
				}
				for (int i = 0; i < lenth; i++) {
					System.arraycopy(audioData, i * ENCODER_LENGTH, temByte, 0,
							ENCODER_LENGTH);
					result = encoder(result,aacData,temByte);
				}
			}
			// Stopping needs both stopRecord and an empty read, so audio still buffered is read
			// first; cancelling exits at once.
			if ((readsize <= 0 && !mIsRecord) || mIsCannel) {
				break;
			}
		}
		// result may still be null if nothing was encoded, and the listener then receives null.
		if (!mIsCannel) {
			Message message = mHandler.obtainMessage();
			message.what = RECORD_FINISH;
			message.obj = result;
			mHandler.sendMessage(message);
		}
		if (!isEmpty(result)) {
			try {
				FileOutputStream fout = new FileOutputStream("/sdcard/speak.aac");
				fout.write(result);
				fout.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			mAudioRecord.release();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mCaacEncoder.Close();
			mAudioRecord = null;
		}
		mIsRealExit = true;
	}

	@Override
	public void run() {
		startRecord();
	}

	private byte[] encoder(byte[] result,byte[] aacData,byte[] audioData)
	{
		aacData = mCaacEncoder.Encoder(audioData);
		// Example: a 300-byte result plus a 200-byte new frame gives a 500-byte array with the
		// older bytes first. An empty frame leaves result unchanged.
		if (isEmpty(result)) {
			result = aacData;
		}
		else {
			if (!isEmpty(aacData)) {
				byte[] temp=new byte[result.length+aacData.length];
				System.arraycopy(result, 0, temp, 0, result.length);
				System.arraycopy(aacData, 0, temp, result.length, aacData.length);
				result = temp;
			}
		}
		return result;
	}
}
