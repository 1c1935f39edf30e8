/*
 * Captures microphone audio as 8 kHz 16-bit PCM through one shared instance. startRecord opens the
 * native AAC encoder, builds an AudioRecord if none exists and starts a thread that reads buffers
 * in a loop and copies them to a PCM file on external storage. stopRecord and cancelRecord clear
 * isRecording and release the AudioRecord under the instance lock, which ends the loop. The thread
 * then hands the file path and last buffer to the encoder, and closes the encoder unless the
 * recording was cancelled. destoryRecord only tears the encoder down.
 */
package com.WelnoRel;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorder {

	public final static int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;// 手机麦克风
	public final static int AUDIO_SAMPLE_RATE = 8000; // 8KHz
	public final static int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_DEFAULT; // 默认声道
	public final static int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;// 16Bit

	/**
	 * Static and shared: set by cancelRecord, reset by each startRecord, and read by the recording
	 * thread after its loop to decide whether to close the encoder.
	 */
	public static boolean Record_Cancel = false;

	public AudioRecord audioRecord;

	private static AudioRecorder mInstance;
	private final String TAG = "AudioRecorder";
	// audio buffer size
	private int bufferSizeInBytes = 0;
	// is recording?
	private volatile boolean isRecording = false;
	// write pcm file enable ?
	private boolean enableWriteFile;
	private static final int E_STATE_FALIED = (-1);
	private static final int E_STATE_SUCCESS = 0;

	private static final int E_STATE_RECODING = 1;
	private static final int E_STATE_IDLE = 2;

	/**
	 * Building this instance runs FFPlayer.load, so the native libraries are loaded before any
	 * encoder call.
	 */
	private FFPlayer ffPlayer = new FFPlayer();

	/**
	 * The folder must already exist: FileOutputStream creates no parent folders, so otherwise the
	 * stream fails, the error is printed and no file is written.
	 */
	private String APP_NAME = "/tallanor";;

	private int samplesInput;

	private AudioRecorder() {
		enableWriteFile = true;
	}

	/**
	 * Lazy singleton behind a private constructor; synchronized so two threads cannot each create
	 * one.
	 */
	public static synchronized AudioRecorder getInstance() {
		if (mInstance == null) {
			mInstance = new AudioRecorder();
		}
		return mInstance;
	}

	/**
	 * audio record initialize
	 */
	private void createAudioRecord() {
		if (null != ffPlayer) {
			// The encoder is opened again each time the AudioRecord has to be rebuilt, including
			// every start after a stop or cancel.
			samplesInput = ffPlayer.aacEncoderOpen(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_FORMAT);
			bufferSizeInBytes = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_FORMAT);
			// getMinBufferSize returns a negative error code for unsupported settings; then no
			// AudioRecord is built and startRecord starts no thread.
			if (bufferSizeInBytes > 0)
				audioRecord = new AudioRecord(AUDIO_INPUT, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_FORMAT, bufferSizeInBytes);
		}
	}

	/**
	 * start recording
	 * 
	 * @return: 0 if not already recording; 1 if already recording
	 */
	public int startRecord() {
		// Stays 1 when a recording is already running.
		int ret = E_STATE_RECODING;
		if (!isRecording) {
			if (null == audioRecord) {
				createAudioRecord();
			}
			if (null != audioRecord) {
				audioRecord.startRecording();
				isRecording = true;
				// Reset so a cancel from an earlier session does not stop this session's encoder
				// from being closed.
				Record_Cancel = false;
				new Thread(new AudioRecordThread()).start();
			}
			// Returns 0 whenever recording was not already active, whether or not an AudioRecord
			// could be built.
			ret = E_STATE_SUCCESS;
		}
		return ret;
	}

	/**
	 * cancel record
	 */
	public void cancelRecord() {
		// Set before close so the recording thread sees it once the loop ends.
		Record_Cancel = true;
		close();
	}

	public void stopRecord() {
		close();
	}

	public void destoryRecord() {
		if (null != ffPlayer) {
			ffPlayer.aacEncoderDestory();
		}
	}

	private void close() {
		// Clearing isRecording first ends the read loop in writeDate, so the reader gives up the
		// lock after its current read.
		isRecording = false;
		// Same monitor as the read in writeDate, so stop and release never run during a read;
		// nulling audioRecord makes the next start build a new one.
		synchronized (this) {
			if (null != audioRecord) {
				audioRecord.stop();
				audioRecord.release();
				audioRecord = null;
			}
		}
	}

	class AudioRecordThread implements Runnable {
		@Override
		public void run() {
			writeDate();
		}
	}

	/**
	 * Runs on the recording thread and does nothing if no valid buffer size was found.
	 */
	private void writeDate() {
		if (bufferSizeInBytes > 0) {
			int bytesRecord = 0;
			byte[] audiodata = new byte[bufferSizeInBytes];
			FileOutputStream fos = null;
			String writeFile = "";
			if (enableWriteFile) {
				try {
					String sdcardPath = Environment.getExternalStorageDirectory().toString();
					if (null != sdcardPath) {
						writeFile = sdcardPath + APP_NAME + "/audiorecord.pcm";
						File file = new File(writeFile);
						// Removes the previous recording's file so each session starts with a new
						// one.
						if (file.exists()) {
							file.delete();
						}
						fos = new FileOutputStream(file);// 建立一个可存取字节的文件
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			while (isRecording) {
				int readSize;
				synchronized (this) {
					// Checked again inside the lock because close may have released the recorder
					// between the loop test and taking the lock.
					if (!isRecording || audioRecord == null) {
						break;
					}
					readSize = audioRecord.read(audiodata, 0, bufferSizeInBytes);
				}
				// Keeps the last read result, which may be a negative error code, for the encoder
				// call after the loop.
				bytesRecord = readSize;
				// Only the bytes actually read are written to the file; error codes are skipped.
				if (readSize > 0 && null != fos) {
					if (enableWriteFile) {
						try {
							fos.write(audiodata, 0, readSize);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Runs once per session after capture ends, with the file path and only the last chunk
			// still in the buffer.
			ffPlayer.aacEncoderWrite(writeFile, audiodata, bytesRecord);
			if ((enableWriteFile) && (null != fos)) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Cancelled recordings leave the encoder open.
			if (!Record_Cancel) {
				ffPlayer.aacEncoderClose();
			}
		}
	}
}
