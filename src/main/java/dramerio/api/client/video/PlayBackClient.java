/*
 * Plays recorded video from a device, starting at a given timestamp. PlayBackPlay refuses a second
 * start, stores the start time and runs PlayBackVideoRunnable on a new thread. That thread opens
 * the stream through ClientAPI, then loops: each frame becomes an RGB_565 Bitmap posted to
 * PlayHandler, and the stream timestamp goes through TimestampHandler to the play listener.
 * PlayBackPause and PlayBackStop clear isPlay and set the static isStop, which ends the loop, and
 * stop the remote video if the device status is above zero. Start queues timeout message 100 on
 * timoutHandler, and pause or stop removes it.
 */
package dramerio.api.client.video;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import dramerio.api.ClientAPI;
import dramerio.api.client.http.HttpClient;

/**
 * @Description 播放类
 */
public class PlayBackClient extends PlayClient {
    public static String TAG = "PlayBackClient";
    public static Lock IfrmvideoLock = new ReentrantLock();
    public static Queue<VideoData> IFrmQueue = new LinkedList<VideoData>();
    /**
     * Static, so one flag is shared by every instance: stopping any instance ends the frame loop
     * of every running runnable.
     */
    public static boolean isStop = false;

    /**
     * Passes on only timestamps that differ from the last one passed on and carry the current
     * PlayCode, so each change is reported once; for example, 1000, 1000, 1040 gives two listener
     * calls.
     */
    protected Handler TimestampHandler = new Handler() {
        private long handlerTimestamp;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String stimestamp = msg.obj.toString();
            // The loop stores a boxed Long in obj; toString followed by parseLong turns it back
            // into a long.
            long ttimestamp = Long.parseLong(stimestamp);
            if(mPlayListener != null && ttimestamp != handlerTimestamp && msg.what == PlayCode) {
                handlerTimestamp = ttimestamp;
                mPlayListener.getPlayBackTimestamp(handlerTimestamp);
            }
        }
    };

    protected int old_channel_id = 0;
    protected String old_device_id = "";
    protected int old_rate_size = 0;
    /**
     * -1 means no start time; PlayBackPlay takes only values above zero, and pause and stop reset
     * it to -1.
     */
    private long timestamps = -1;

    /**
     * Same as the three-argument form with isSeek set to 0.
     */
    public void PlayBackPlay(long timestamps, String username) {
        PlayBackPlay(timestamps, username, 0);
    }

    /** 回放播放
     * @param timestamps 时间戳
     */
    public void PlayBackPlay(long timestamps, String username, int isSeek) {
        this.username = username ;
        // Starts only when not already playing, a device is set and the timestamp is positive; any
        // other call does nothing.
        if(isPlay == false && device != null && timestamps > 0) {
            isPlay = true;
            isStop = false;
            this.timestamps = timestamps;
            device.setPlayState(true);
            new Thread(new PlayBackVideoRunnable(isSeek)).start();

            // Sends message 100 to timoutHandler after 8000 ms unless pause or stop removes it
            // first.
            timoutHandler.sendEmptyMessageDelayed(100, 8000);
        }
    }

    /**
     * Unlike PlayBackStop, this does not call AudioPlayPause. The listener is cleared first, so no
     * timestamp callbacks arrive after the pause.
     */
    public void PlayBackPause(boolean isRealStop, boolean exit) {
        timestamps = -1;
        mPlayListener = null;
        isStop = true;
        if(isPlay) {
            isPlay = false;
            if(device != null) {
                if(device.getStatus() > 0) {
                    // The stop request uses the rate at the device's current rate index, and is
                    // sent only for a device whose status is above zero.
                    ClientAPI.instance().VideoStop(device.getDevice_id(), device.getChancel_id(), device.getRates().get(device.getRateIndex()).getRate(), HttpClient.isNetStatus, exit);
                }
            }
        }
        nInit = 1;
        isRealOpen = false;
        device.setPlayState(false);
        timoutHandler.removeMessages(100);
    }


    public void PlayBackStop(boolean isRealStop, boolean exit) {
        timestamps = -1;
        mPlayListener = null;
        isStop = true;
        if(isPlay) {
            isPlay = false;

            // While playing, audio is paused here, and it is paused once more below whether or not
            // playback was running.
            if( ClientAPI.instance() !=null)
            ClientAPI.instance().AudioPlayPause();//结束音频断开
            if(device != null) {
                if(device.getStatus() > 0) {
                    ClientAPI.instance().VideoStop(device.getDevice_id(), device.getChancel_id(), device.getRates().get(device.getRateIndex()).getRate(), HttpClient.isNetStatus, exit);
                }
            }
        }
        nInit = 1;
        /**
         * 声音
         */
        if(ClientAPI.instance() !=null)
        ClientAPI.instance().AudioPlayPause();//结束音频断开


        isRealOpen = false;
        device.setPlayState(false);
        timoutHandler.removeMessages(100);
    }

    /**
     * 音频静音处理
     *
     * @param isMute
     */
    @Override
    public void audioMute(boolean isMute) {
        // Applies only while playing an online device; in any other case IsMute stays as it was.
        if (isPlay && device != null && device.getStatus() > 0) {
            IsMute = isMute;
            ClientAPI.instance().AudioMute(device.getDevice_id(), device.getChancel_id(), device.getRates().get(device.getRateIndex()).getRate(), isMute);
        }
    }

    public class PlayBackVideoRunnable implements Runnable {
        private int isSeek = 0;
        public PlayBackVideoRunnable(int isSeek) {
            this.isSeek = isSeek;
        }

        @Override
        public void run() {
            int data_size = 0;
            byte[] cpu_data_buff = null;

           // Tags this run's messages with its own hash code; TimestampHandler ignores messages
           // whose what differs, so a runnable from an earlier start cannot push old timestamps.
           PlayCode = hashCode();
            isRealOpen= false;
            videoWidth = 0;
            videoHeight = 0;
            /**
             * 视频初始化
             */
            ClientAPI.instance().VideoInit(true, 1, 0, 0);
            // Order matters: init, then start the stream, then request playback from the stored
            // timestamp with the seek flag.
            ClientAPI.instance().VideoStart(username, device.getToken(), device.getDevice_id(), device.getChancel_id(), device.getDrate(), 0);
            ClientAPI.instance().VideoPlayBack(device.getDevice_id(), device.getChancel_id(), device.getDrate(), timestamps, isSeek);
            device.setPlayState(true);
            // Runs until isPlay is cleared or the shared isStop is set by any instance.
            while (isPlay && !isStop) {
                if (device != null) {
                    cpu_data_buff = ClientAPI.instance().VideoData(data_size,true);
                    ClientAPI.instance().VideoSize();
                    // Asks for the frame size only until both dimensions are positive; after that
                    // they stay cached for this run.
                    if (videoWidth <= 0 || videoHeight <= 0) {
                        videoWidth = ClientAPI.instance().VideoWidth();
                        videoHeight = ClientAPI.instance().VideoHeight();
                    }
                    //获取状态
                    ClientAPI.instance().VideoPlayBackEnable(device.getDevice_id(), device.getChancel_id(), device.getRates().get(device.getRateIndex()).getRate());
                    //获取时间戳
                    long timestamp = ClientAPI.instance().VideoPlayBackTimeStemps(device.getDevice_id(), device.getChancel_id(), device.getRates().get(device.getRateIndex()).getRate());
                    // A frame is posted only once the size is known and the buffer is not empty.
                    if (videoHeight > 0 && videoWidth > 0 && cpu_data_buff != null && cpu_data_buff.length > 0) {
                        isRealOpen = true;
                        Message msg = new Message();
                        msg.what =PlayCode;
                        ByteBuffer buf = ByteBuffer.wrap(cpu_data_buff);
                        // RGB_565 uses 2 bytes per pixel, so a 640x480 frame needs 614400 bytes. A
                        // shorter buffer makes copyPixelsFromBuffer throw; the exception is caught
                        // and the bitmap is still posted.
                        Bitmap tBitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.RGB_565);
                        if (tBitmap != null) {
                            try {
                                buf.rewind();
                                tBitmap.copyPixelsFromBuffer(buf);
                                buf.clear();
                            } catch (RuntimeException ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Only positive timestamps are passed to TimestampHandler.
                        if (timestamp > 0) {
                            Message msg_timestamp = new Message();
                            msg_timestamp.obj = timestamp;
                            msg_timestamp.what = PlayCode;
                            TimestampHandler.sendMessage(msg_timestamp);
                        }
                        if (tBitmap != null) {
                            msg.obj = tBitmap;
                            PlayHandler.sendMessage(msg);
                        }
                    }

                    /**
                     * 音频端
                     */
                    isAudio = ClientAPI.instance().AudioEnable();
                    if (isAudio > 0) {
                        ClientAPI.instance().AudioType();
                        ClientAPI.instance().AudioSampleRate();
                        ClientAPI.instance().AudioChannel();
                    }
                    // Audio data is read and played only when IsMute is true and AudioEnable
                    // returned more than zero.
                    if(IsMute && isAudio > 0) {
                        byte[] adata_buff = null;
                        int adata_size = 0;
                        adata_buff = ClientAPI.instance().AudioData(adata_size);
                        ClientAPI.instance().AudioSize();

                        if (adata_buff != null && adata_buff.length > 0) {
                            if (ClientAPI.instance() != null)
                                ClientAPI.instance().AudioPlayData(adata_buff, adata_buff.length);
                        }
                    }

                }
            }
        }
    }
}
