/*
 * Runs live video playback for one Device through ClientAPI. play() sets isPlay and starts a
 * VideoRunnable thread, which opens the stream, then polls decoded RGB_565 frames and audio until
 * isPlay goes false. Each frame is wrapped in a Bitmap and posted to PlayHandler, which passes it
 * to the PlayListener only when its message code matches PlayCode. pause() and stop() clear isPlay
 * so the loop ends, send VideoStop and reset the open state and frame size. A delayed timeout
 * message armed in play() reports an error and stops if no frame arrives. Both Handlers bind to
 * the Looper of the thread that builds this object.
 */
package dramerio.api.client.video;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

import dramerio.api.ClientAPI;
import dramerio.api.bean.Device;
import dramerio.api.client.http.HttpClient;

public class PlayClient
{
	public static final String TAG = "PlayClient";
				
	/**
	 * Becomes true on the first frame with positive width and height; the timeout treats false as
	 * failure, and audio is only fed once it is true.
	 */
	public boolean isRealOpen = false;
	/**
	 * Value of AudioEnable from the latest loop pass; a positive value means audio is present.
	 */
	public int isAudio = 0;

	protected Device device;
	protected String username;
	/**
	 * Hash code of the running VideoRunnable, written into every frame message as msg.what.
	 */
	protected int PlayCode = 0;
	protected int videoWidth = 0;
	protected int videoHeight = 0;
	
	protected int nInit = 1;
	protected boolean isPlay = false;
	protected boolean IsMute = true;
	protected PlayListener mPlayListener;
	
	public void setDevice(Device d)
	{
		device = d;
	}
	
	public void setPlayListener(PlayListener playListener)
	{
		mPlayListener = playListener;
	}
	
	public boolean isPlay()
	{
		return isPlay;
	}
	
	/**
	 * The username is stored even when the call returns early. Nothing starts if already playing,
	 * if no device is set, or if the device status is not positive.
	 */
	public void play(String un)
	{
		username = un;
		
		if(isPlay) 
			return;	
		if(device == null)
			return;
		if(device.getStatus() <= 0)
			return;
		
		// Set before the thread starts so that its while(isPlay) loop is entered; it also makes a
		// repeated play() call return early.
		isPlay = true;
		nInit = 1;

		Thread threadVideo = new Thread(new VideoRunnable());		
		threadVideo.start();
		
		if(ClientAPI.instance() != null)
			ClientAPI.AudioPlayPlay();
		
		device.setPlayState(true);
		// Reports an error if no frame has arrived within 8 seconds
		timoutHandler.sendEmptyMessageDelayed(100, 8000);
	}
	
	/**
	 * Sends the action code to YunTai with the device id, channel and the rate at the current rate
	 * index; ignored unless playing and the device is online.
	 */
	public void action(int action)
	{
		if(!isPlay) 
			return;	
		
		if(device == null)
			return;		
		
		if(device.getStatus() <= 0)
			return;
		
		ClientAPI.instance().YunTai(device.getDevice_id(), device.getChancel_id(), device.getRates().get(device.getRateIndex()).getRate(), action);		
	}
	
	public boolean getaudioMute()
	{
		return IsMute;
	}
	
	/**
	 * IsMute changes only when every check passes; otherwise the previous value is kept.
	 */
	public void audioMute(boolean Mute)
	{
		if(!isPlay) 
			return;	
		
		if(device == null)
			return;		
		
		if(device.getStatus() <= 0)
			return;
		
		IsMute = Mute;

		ClientAPI.instance().AudioMute(device.getDevice_id(), device.getChancel_id(), device.getRates().get(device.getRateIndex()).getRate(), IsMute);		
	}
	
	/**
	 * Returns 0 when not playing, when no device is set, or when there is no ClientAPI instance.
	 */
	public int getNetworkBitRates()
	{
		if(!isPlay) 
			return 0;	
		
		if(device == null)
			return 0;
		
		if(ClientAPI.instance() != null)
			return ClientAPI.instance().NetBitRate();
		
		return 0;
	}
	
	public int haveAudio()
	{
		return isAudio;
	}
	
	/**
	 * Clears only the device play state and releases audio; isPlay is left alone, so the polling
	 * thread keeps running unless pause or stop has run.
	 */
	public void destroy()
	{
		device.setPlayState(false);
		
		if(ClientAPI.instance() != null)
			ClientAPI.AudioPlayRelease();
	}
	
	/**
	 * Last exit flag given to pause or stop; it is passed to VideoStop and reused by the timeout's
	 * stop call.
	 */
	private boolean isExit = false;
	
	public void pause(boolean exit)
	{
		// The listener is dropped first so frames already queued in PlayHandler are discarded.
		mPlayListener = null;
		
		if(isPlay)
		{
			// Clearing the flag ends the worker loop at its next check; VideoStop is then sent
			// from this thread.
			isPlay = false;
			
			isExit = exit;
			
			if(device != null && device.getStatus() > 0)
				ClientAPI.instance().VideoStop(device.getDevice_id(), device.getChancel_id(), device.getRates().get(device.getRateIndex()).getRate(), HttpClient.isNetStatus, isExit);
		}
				
		device.setPlayState(false);
		
		nInit = 1;
		isRealOpen = false;
		videoWidth = 0;
		videoHeight = 0;
		
		// Cancels the pending timeout so that a deliberate stop is not reported as an error.
		timoutHandler.removeMessages(100);
	}
	
	/**
	 * Same as pause, except that audio playback is also paused.
	 */
	public void stop(boolean exit)
	{
		mPlayListener = null;
		
		if(isPlay)
		{
			isPlay = false;
			
			isExit = exit;
			
			if(ClientAPI.instance() != null)
				ClientAPI.AudioPlayPause();
			
			if(device != null && device.getStatus() > 0)
				ClientAPI.instance().VideoStop(device.getDevice_id(), device.getChancel_id(), device.getRates().get(device.getRateIndex()).getRate(), HttpClient.isNetStatus, isExit);
		}
				
		device.setPlayState(false);
		
		nInit = 1;
		isRealOpen = false;
		videoWidth = 0;
		videoHeight = 0;
		
		timoutHandler.removeMessages(100);
	}
	
	protected Handler PlayHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			Bitmap bPlay = (Bitmap) msg.obj;
			
			// Frames posted by an older playback thread carry a different code and are dropped
			if(mPlayListener != null && isPlay && msg.what == PlayCode)
			{
				// Recycled bitmaps are skipped rather than passed to the listener.
				if(bPlay.isRecycled() == false)
					mPlayListener.getBitmap(bPlay, device.getDevice_id());
			}
		}
	};

	public class VideoRunnable implements Runnable 
	{		
		@Override
		public void run() 
		{
			// This runnable's hash code becomes the code that PlayHandler accepts.
			PlayCode = this.hashCode();
			
			isRealOpen = false;
			
			// Steps run in order: VideoInit, then VideoStart with the user and token, then
			// VideoPlay. Each uses the rate at the device's current rate index.
			ClientAPI.instance().VideoInit(true, 1, 0, 0);	
			
			ClientAPI.instance().VideoStart(username, device.getToken(), device.getDevice_id(), device.getChancel_id(), device.getRates().get(device.getRateIndex()).getRate(), 0);
			
			device.setPlayState(true);
			
			ClientAPI.instance().VideoPlay(device.getDevice_id(), device.getChancel_id(), device.getRates().get(device.getRateIndex()).getRate(), 0);
			
		    // Polls without sleeping; each pass fetches one video frame and, when audio is
		    // enabled, one audio chunk.
		    while(isPlay)
		    {
		    	if(device == null)
					continue;

		    	int data_size = 0;
				// data_size is passed by value, so the real size comes from the VideoSize call
				// that follows.
				byte[] bData = ClientAPI.instance().VideoData(data_size, false);
				data_size = ClientAPI.instance().VideoSize();
				
				if(bData != null && data_size > 0)
				{	
					videoWidth = ClientAPI.instance().VideoWidth();
					videoHeight = ClientAPI.instance().VideoHeight();
					
					if(videoHeight > 0 && videoWidth > 0 && bData.length>0)
					{
						isRealOpen = true;
						
						{
							Message msg = new Message();
							msg.what = PlayCode;
							
				            ByteBuffer buffer = ByteBuffer.wrap(bData);
							// RGB_565 uses 2 bytes per pixel, so 640x480 needs 614400 bytes; a
							// shorter buffer throws a RuntimeException, which is caught, and the
							// bitmap is still posted.
							Bitmap bMap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.RGB_565);
							
							if (bMap != null) 
							{  
								try 
								{
									buffer.rewind();	
									bMap.copyPixelsFromBuffer(buffer);
									buffer.clear();
								} 
								catch (RuntimeException e) 
								{ 
									e.printStackTrace(); 
								}  
							}
							
							if (bMap != null) 
							{  
								msg.obj = bMap;
								PlayHandler.sendMessage(msg);
						    }  
						}
					}
				}
				
				isAudio = ClientAPI.instance().AudioEnable();
				
				if(isAudio > 0) 
				{
					ClientAPI.instance().AudioType();
					ClientAPI.instance().AudioSampleRate();
					ClientAPI.instance().AudioChannel();
				}
				
				// Audio is fed only after video has opened.
				if(isAudio > 0 && isRealOpen)
				{
					int aData_size = 0;
					byte[] aData = ClientAPI.instance().AudioData(aData_size);
					ClientAPI.instance().AudioSize();
					
					if(aData != null && aData.length > 0)
					{
						if(ClientAPI.instance() != null)
							ClientAPI.AudioPlayData(aData, aData.length);
					}
				}

		    }
		}		
	}
	
	/**
	 * Allocates file.length() bytes for a fixed path and fills them with one read; returns null if
	 * the file is missing or the read throws.
	 */
	public byte[] getPCMData()
	{
		File file = new File("/sdcard/dramerio/1219.pcm");
		
		if(file == null)
			return null;
		
	       FileInputStream inStream;
	    
		try 
		{
			inStream = new FileInputStream(file);
			
			if(inStream != null)
			{
				long size = file.length();
				
				byte[]bt = new byte[(int) size];
				
				try 
				{
					inStream.read(bt);
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
					
					try 
					{
						inStream.close();
					} 
					catch (IOException e2) 
					{
						e2.printStackTrace();
					}
					
					return null;
				}
				
				try 
				{
					inStream.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
					
				return bt;
			}
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
			return null;
		}
		
		return null;
	}
	
	/**
	 * If no frame has set isRealOpen, error() is reported before stop() because stop nulls the
	 * listener.
	 */
	public Handler timoutHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
		    if(!isRealOpen)
		    {
		    	if(mPlayListener != null)
		    		mPlayListener.error();
		    	
		    	stop(isExit);
		    }
		}
	};

}
