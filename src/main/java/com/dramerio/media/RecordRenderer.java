/*
 * Records microphone audio, encodes it to AAC one fixed-size frame per read, and delivers the
 * whole encoded buffer once recording ends. run calls startRecord, which creates the AudioRecord,
 * starts it and initialises the encoder, then loops, appending each frame's encoder output to one
 * growing array. stopRecord and cannelRecord, called from another thread, flip volatile flags that
 * end the loop: a stop delivers the data, while a cancel drops it unless the size cap was hit.
 * Results reach the listener through mHandler, and failures are posted as an "error" String on
 * EventBus.
 */
package com.dramerio.media;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Message;

import com.dramerio.common.Utils;
import com.dramerio.entity.RecordBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.library.codec.CAACEncoder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

/**
 * @ 功能描述 录音类 支持连续录音
 **/
public class RecordRenderer implements Runnable {

    // 录音参数：麦克风、8000Hz、单声道、16位PCM
    private static final int AUDIO_SOURCE = 1;
    private static final int SAMPLERATE_IN_HZ = 8000;
    private static final int CHANNEL_CONFIG = 1;
    private static final int AUDIO_FORMAT = 2;

    private AudioRecord mAudioRecord;

    /**
     * Cleared by stopRecord; the loop keeps reading until read returns zero or an error code, so
     * audio already buffered is still encoded.
     */
    private volatile boolean mIsRecord = false;
    /**
     * Cancel ends the loop on its next check regardless of readsize, and it suppresses delivery.
     */
    private volatile boolean mIsCannel = false;
    /**
     * False only while startRecord runs; isRealExit turning true means the recorder and encoder
     * have been released.
     */
    private boolean mIsRealExit = true;


    private boolean isHardwareException = false;
    private int mBufferSize;
    private static final int ENCODER_LENGTH = 2048;    //读取每帧的数据长度

    public interface OnAudioRecordListener {
        void onAudioRecord(byte[] data);
    }

    private OnAudioRecordListener mListener;

    public RecordRenderer(OnAudioRecordListener listener) {
        this.mListener = listener;
        this.mCaacEncoder = new CAACEncoder();
    }

    private void create() {
        try {
            // The buffer is at least one frame: a minimum of 640 gives 2048, and so does a
            // negative error code from getMinBufferSize.
            mBufferSize = AudioRecord.getMinBufferSize(SAMPLERATE_IN_HZ,
                    CHANNEL_CONFIG, AUDIO_FORMAT);
            mAudioRecord = new AudioRecord(AUDIO_SOURCE, SAMPLERATE_IN_HZ,
                    CHANNEL_CONFIG, AUDIO_FORMAT, Math.max(mBufferSize, ENCODER_LENGTH));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isRealExit() {
        return mIsRealExit;
    }

    public void stopRecord() {
        // A stop failure marks a hardware error, which ends the read loop at its next check.
        if (mAudioRecord != null) {
            try {
                mAudioRecord.stop();
            } catch (Exception e) {
                isHardwareException = true;
                e.printStackTrace();
                Utils.printLog("hb", "stopRecord..post");
                EventBus.getDefault().post(new String("error"));
            }
        }
        mIsRecord = false;
    }

    /**
     * 取消录音
     */
    public void cannelRecord() {
        mIsCannel = true;
    }

    private boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }


    /**
     * Cap of 131072 bytes on the accumulated AAC output; passing it ends recording but still
     * delivers the data.
     */
    private final int MAX_DATA_LEN = 128 * 1024; //最大发送给服务器的数据
    private boolean isMaxSendData = false;
    private final int RECORD_FINISH = 1;

    private void startRecord() {
        create();
        byte[] result = null;

        // Flags are reset here on the worker thread, so a stop or cancel takes effect only once
        // recording has begun.
        mIsRecord = true;
        mIsCannel = false;
        mIsRealExit = false;
        isHardwareException = false;

        // 开始录制音频

        try {
            mAudioRecord.startRecording();

            /**
             * 创建AAC编码器
             */
            mCaacEncoder.Init(SAMPLERATE_IN_HZ, 1);

        } catch (Exception e) {
            // On startup failure the recorder is released, the encoder closed and nothing
            // delivered to the listener.
            Utils.printLog("hb", "startRecording..post");
            EventBus.getDefault().post(new String("error"));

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

        // 新建一个byte数组用来存读取的音频数据，大小为一帧的长度
        byte[] audiodata = new byte[ENCODER_LENGTH];
        byte[] audiodata2 = null;
        int readsize = 0;

        // The buffer is exactly one frame, so count is 1 and endNum 0, and each read encodes a
        // single frame.
        int count = audiodata.length / ENCODER_LENGTH;
        int endNum = audiodata.length % ENCODER_LENGTH;
        byte[] temByte = null;

        while ((true) && !isHardwareException) {

            // 从缓冲区中读取数据，存入到数组audiodata中

            readsize = mAudioRecord.read(audiodata, 0, ENCODER_LENGTH);

            // A fresh zero-filled frame per read: a 1000-byte read fills 1000 bytes and the
            // remaining 1048 zeros are encoded too.
            temByte = new byte[ENCODER_LENGTH];

            for (int i = 0; readsize > 0 && i < count; i++) {
                System.arraycopy(audiodata, i * ENCODER_LENGTH, temByte,
                        0, Math.min(readsize, temByte.length));

                result = encoder(result, audiodata2, temByte);

                // Checked after each append, so the cap stops recording as soon as it is crossed.
                if (null != result && result.length > MAX_DATA_LEN) {
                    Utils.printLog("hb", "超过最大发送数据!");
                    isMaxSendData = true;
                    break;
                }
            }

            if (isMaxSendData) {
                break;
            }

            if ((readsize <= 0 && !mIsRecord) || mIsCannel) {
                Utils.printLog("hb", "最后读取音频数据状态：" + readsize);
                break;
            }

        }

        // Result may be null if no frame produced encoder output.
        if (!mIsCannel || isMaxSendData) {
            Message msg = this.mHandler.obtainMessage();
            msg.what = HANDLER_FLAG_SEND;
            msg.obj = result;
            this.mHandler.sendMessage(msg);
        }

        Utils.printLog("hb", "音频数据已经读完....");


        try {
            mAudioRecord.release();
        } catch (Exception e) {
            e.printStackTrace();
            Utils.printLog("hb", "音频数据已读完..post");
            EventBus.getDefault().post(new String("error"));
        } finally {
            mCaacEncoder.Close();
            mAudioRecord = null;
        }

        // Set before the RecordBean post, so a subscriber reacting to it already sees isRealExit
        // true.
        mIsRealExit = true;
        /**
         * 数据超过MAX_DATA_LEN时通知
         */
        if (isMaxSendData) {
            RecordBean recordBean = new RecordBean();
            recordBean.isMaxSendData = true;
            EventBus.getDefault().post(recordBean);
        }

        isMaxSendData = false;


    }

    private static final int HANDLER_FLAG_SEND = 1;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, which
     * is where onAudioRecord runs; removeMessages discards any further queued sends.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            mHandler.removeMessages(msg.what);
            switch (msg.what) {
                case HANDLER_FLAG_SEND:
                    if (mListener != null) {
                        mListener.onAudioRecord((byte[]) msg.obj);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public void run() {
        // 音频读取，编码
        startRecord();
    }


    /**
     * Appends to tallanor_audio.txt under the SD path. Errors are only printed.
     */
    public void writeReadAudioStatusToSdCard(String writeStr) {
        try {
            FileWriter fw = new FileWriter(Utils.getSDPath()
                    + File.separator + "tallanor_audio.txt", true);
            // The file is opened in append mode, so each call adds to its end with no separator.
            BufferedWriter bw = new BufferedWriter(fw);
            try {
                bw.append(writeStr);
            } finally {
                bw.close();
                fw.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private CAACEncoder mCaacEncoder;


    /**
     * Appends one frame's encoder output by allocating a combined array, e.g. 300 bytes so far
     * plus 120 new gives a 420-byte array; empty output leaves result unchanged.
     */
    private byte[] encoder(byte[] result, byte[] data,
                           byte[] buffershortB) {
        byte[] arr2 = mCaacEncoder.Encoder(buffershortB);

        if (isEmpty(result)) {
            result = arr2;
        } else {
            if (!isEmpty(arr2)) {
                byte[] arr1 = result;
                result = new byte[arr1.length + arr2.length];
                System.arraycopy(arr1, 0, result, 0, arr1.length);
                System.arraycopy(arr2, 0, result, arr1.length,
                        arr2.length);
            }
        }
        return result;
    }

}
