/*
 * Wraps one Android MediaPlayer that draws onto a caller-supplied SurfaceView and plays an m3u8
 * stream whose URL comes from ClientModel. init must run first: it stores the context and view,
 * registers this object as the surface callback and creates a player with every listener pointing
 * back here. seek resolves the URL, loads it into the player and prepares it. surfaceCreated then
 * attaches the display and starts asynchronous preparation, and onPrepared starts playback. pause,
 * resume and quit act on the same shared player, and every caller reaches that player through
 * getInstance.
 */
package com.tallanor.client.sdk;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.model.tools.ILog;

import java.io.IOException;

public class DramerioNativePlayer implements OnCompletionListener,
		OnErrorListener, OnPreparedListener, OnSeekCompleteListener,
		OnVideoSizeChangedListener, OnInfoListener, OnBufferingUpdateListener,
		SurfaceHolder.Callback {

	/**
	 * Log tag passed to each ILog call in this class.
	 */
	private String TAG = "__";

	// 全局上下文
	private Context mContext;
	// Display
	private Display mDisplay;
	// MediaPlayer
	private MediaPlayer mMediaPlayer;
	// SurfaceHolder
	private SurfaceHolder mSurfaceHolder;
	// SurfaceView
	private SurfaceView mSurfaceView;

	// 播放器宽高
	private int mVideoWidth = 0;
	private int mVideoHeight = 0;
	int videoWidth = 0;
	int videoHeight = 0;

	/**
	 * Created eagerly, and the constructor is private, so every caller shares this one player,
	 * context and surface.
	 */
	private static final DramerioNativePlayer mDramerioNativePlayer = new DramerioNativePlayer();

	private DramerioNativePlayer() {
	}

	/**
	 * 播放器初始化
	 * 
	 * @return errCode
	 */
	public int init(Context ctx, SurfaceView sv) {

		// Returns 0 on success, or 6000 when either argument is null, in which case the earlier
		// context, view and player are kept as they were.
		int iRet = 0;
		// 判断传入参数是否有空值
		if (ctx == null || sv == null) {
			iRet = 6000;
		} else {
			// 保存赋值全局上下文
			mContext = ctx;
			// 保存播放的控件
			mSurfaceView = sv;
			// 获取这个View的SurfaceHolder
			if (mSurfaceHolder != null) {
				// Detaches this callback from the previous view's holder, so after re-initialising
				// with a new view the old surface no longer drives this player.
				mSurfaceHolder.removeCallback(this);
			}
			mSurfaceHolder = mSurfaceView.getHolder();
			// SurfaceHolder设置保持屏幕高亮
			mSurfaceHolder.setKeepScreenOn(true);
			// 绑定SurfaceHolder的回调
			mSurfaceHolder.addCallback(this);

			// Releases a player left by an earlier init so its native resources are freed before
			// the replacement is created.
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnInfoListener(this);
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnSeekCompleteListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setOnBufferingUpdateListener(this);
		}
		return iRet;
	}

	/**
	 * 拖到播放
	 * 
	 * @return errCode
	 */
	public int seek(String deviceSN, int chn, String startTime, String endTime) {
		int iRet = 0;
		// The URL must be resolved by ClientModel first; when the lookup returns false the method
		// returns 6200 and the player is left untouched.
		if (!ClientModel.getInstance().getM3u8FileURL(deviceSN, chn, startTime,
				endTime)) {
			iRet = 6200;
		} else {
			// reset puts the player back in the idle state, which setDataSource needs when the
			// player already holds a source from an earlier seek.
			mMediaPlayer.reset();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				mMediaPlayer.setDataSource(mContext,
						Uri.parse(ClientModel.getClientModel().getM3u8Url()));
				mMediaPlayer.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				// Each exception type maps to its own code: 6100 for a bad argument, 6101 for
				// security, 6102 for a wrong player state and 6103 for I/O.
				return 6100;
			} catch (SecurityException e) {
				e.printStackTrace();
				return 6101;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return 6102;
			} catch (IOException e) {
				e.printStackTrace();
				return 6103;
			}
		}
		return iRet;
	}

	/**
	 * 暂停
	 * 
	 * @return errCode
	 */
	public int pause() {
		// Returns 6002 whether or not playback was paused, and needs a prior init because
		// mMediaPlayer is used without a null check.
		int iRet = 6002;
		// 如果正在播放
		if (mMediaPlayer.isPlaying())
			mMediaPlayer.pause();
		return iRet;
	}

	/**
	 * 恢复
	 * 
	 * @return errCode
	 */
	public int resume() {
		int iRet = 6002;
		// 判断播放状态
		if (!mMediaPlayer.isPlaying()) {
			// 开始播放
			mMediaPlayer.start();
		}
		return iRet;
	}

	/**
	 * 结束播放
	 * 
	 * @return errCode
	 */
	public int quit() {
		int iRet = 6002;
		// After quit the field is null, so a second quit just returns 6002, while pause, resume or
		// seek need init again.
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				// 停止播放器
				mMediaPlayer.stop();
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		return iRet;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		ILog.v(TAG, "onPrepared");
		DisplayMetrics metrics = new DisplayMetrics();
		// 开始播放
		mMediaPlayer.start();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// Do nothing
		ILog.v(TAG, "onSeekComplete");
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// Do nothing
		ILog.v(TAG, "onVideoSizeChanged");
	}

	/**
	 * 视频播放完时
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		ILog.v(TAG, "onCompletion");
		// Do nothing
	}

	/**
	 * 出现错误
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		ILog.v(TAG, "onError");
		// Returning false marks the error as unhandled, so MediaPlayer goes on to call
		// onCompletion.
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		ILog.v(TAG, "onBufferingUpdate");
		// Sent on every buffering update whatever the percent. It carries errorCode 126, the same
		// value as MessageNum.AY_SESSION_RECV_KEY_FRAME, through the context saved by init.
		Intent intent = new Intent();
		intent.setAction("com.dramerio.exception");
		intent.putExtra("errorCode", 126);
		mContext.sendBroadcast(intent);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// 只做打印信息
		ILog.v(TAG, "onInfo");
		return false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int formate,
			int weight, int height) {
		// Do nothing

	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		// SurfaceView创建成功后，设置MediaPlayer的显示方式
		// quit releases and clears the player, so a surface created after it has nothing to show.
		if (mMediaPlayer == null) {
			return;
		}
		// The display can only be set once the surface exists, so binding happens here and not in
		// init.
		mMediaPlayer.setDisplay(mSurfaceHolder);
		try {
			// 异步的准备同步
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		// Do nothing

	}

	/**
	 * Returns the shared instance; init must be called on it before any playback method.
	 */
	public static DramerioNativePlayer getInstance() {
		return mDramerioNativePlayer;
	}

}
