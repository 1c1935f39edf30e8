/*
 * Plays m3u8 streams in a caller-supplied VideoView and can save the frame at the current position
 * as a PNG file. init registers this object as the view's completion, error and prepared listener.
 * seek (with a URL resolved by ClientModel) or playM3U8 (with a given URL) stores the URL, sets it
 * on the view and starts it. onPrepared starts the view again and reports the play state through
 * ClientModel's callback. getScreenShot re-opens the stored URL with MediaMetadataRetriever and
 * takes the frame at the view's current position. All state lives in one shared instance reached
 * through getInstance.
 */
package com.tallanor.client.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.VideoView;

import com.tallanor.client.model.ClientModel;
import com.tallanor.client.model.ModelError;
import com.tallanor.client.model.tools.ILog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class DramerioNativePlayerNew implements OnCompletionListener, OnErrorListener, OnPreparedListener {

	/**
	 * Log tag for ILog calls in this class.
	 */
	private String TAG = "__";
	// 全局上下文
	@Deprecated
	private Context mContext;
	// Display
	private Display mDisplay;
	// VideoView
	private VideoView mVideoView;
	// 播放器宽高
	private int mVideoWidth = 0;
	private int mVideoHeight = 0;
	int videoWidth = 0;
	int videoHeight = 0;

	/**
	 * URL last passed to the view by seek or playM3U8; getScreenShot reads the frame from this
	 * address.
	 */
	private String mStrURL;

	/**
	 * Eager singleton behind a private constructor, so the view and URL are shared by all callers.
	 */
	private static final DramerioNativePlayerNew mDramerioNativePlayerNew = new DramerioNativePlayerNew();

	private DramerioNativePlayerNew() {
	}

	/**
	 * 播放器初始化
	 * 
	 * @return errCode
	 */
	@Deprecated
	public int init(Context ctx, VideoView vv) {
		// 0 on success, or 6000 when the context or view is null, leaving earlier fields
		// unchanged.
		int iRet = 0;

		// 判断传入参数是否有空值
		if (ctx == null || vv == null) {
			iRet = 6000;
		} else {
			// 保存赋值全局上下文
			mContext = ctx;
			// 保存播放的控件
			mVideoView = vv;
			mVideoView.setOnCompletionListener(this);
			mVideoView.setOnErrorListener(this);
			mVideoView.setOnPreparedListener(this);
		}
		return iRet;
	}

	/**
	 * Does not check vv, so a null view throws NullPointerException at the first listener call;
	 * mContext is not touched.
	 */
	public int init(VideoView vv) {
		int iRet = 0;
		mVideoView = vv;
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnPreparedListener(this);
		return iRet;
	}

	/**
	 * 拖到播放
	 * 
	 * @return errCode
	 */
	public int seek(String deviceSN, int chn, String startTime, String endTime) {
		int iRet = 0;
		// A failed lookup returns 6200 and leaves the current view and URL unchanged.
		if (!ClientModel.getInstance().getM3u8FileURL(deviceSN, chn, startTime, endTime)) {
			iRet = 6200;
		} else {
			// 设置M3U8 URL
			mStrURL = ClientModel.getClientModel().getM3u8Url();
			ILog.d(TAG, mStrURL);
			// The view prepares the URI asynchronously; the start call is held until preparation
			// ends, and onPrepared starts it again.
			mVideoView.setVideoURI(Uri.parse(mStrURL));
			mVideoView.requestFocus();
			mVideoView.start();
		}
		return iRet;
	}

	public int playM3U8(String strUrl) {
		ILog.d(TAG, strUrl);
		// Kept in mStrURL so a later screenshot reads from the stream being played.
		mStrURL = strUrl;
		mVideoView.setVideoURI(Uri.parse(strUrl));
		mVideoView.requestFocus();
		mVideoView.start();
		// Always returns 0; failures surface later through onError.
		return 0;
	}

	/**
	 * 暂停
	 * 
	 * @return errCode
	 */
	public int pause() {
		// Returns 6002 in both cases.
		int iRet = 6002;
		// 如果正在播放
		if (mVideoView.isPlaying())
			mVideoView.pause();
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
		if (!mVideoView.isPlaying()) {
			mVideoView.start();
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
		// Only a view that is playing is stopped; the reference is cleared either way, so init is
		// required before any other call.
		if (mVideoView != null)
			if (mVideoView.isPlaying()) {
				// 停止播放器
				mVideoView.stopPlayback();
			}
		mVideoView = null;
		return iRet;
	}

	/**
	 * 截屏
	 * 
	 * @param filepath 文件全路径
	 * @return false
	 */
	public boolean getScreenShot(String filepath) {
		// 文件夹是否存在
		File mDownLoadPathFile = new File(filepath.substring(0, filepath.lastIndexOf("/")));
		// The folder is everything before the last '/'; for example "/sdcard/shots/a.png" gives
		// "/sdcard/shots". A path with no '/' makes substring(0, -1) throw
		// StringIndexOutOfBoundsException.
		if (!mDownLoadPathFile.exists()) {
			if (!mDownLoadPathFile.mkdirs()) {
				// The error is stored in ClientModel's last-error slot, and the caller gets false.
				ClientModel.getInstance().refreshLastError(ModelError.iFilePathError, ModelError.strFilePathError);
				return false;
			}
		}

		// 开始截屏
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		// Position is in milliseconds but getFrameAtTime takes microseconds. For example 12,345 ms
		// becomes 12,345,000 µs, and the 1000L long multiply avoids int overflow past about
		// 2,147,483 ms.
		try {

			// Opens a second reader on the stream URL, separate from the VideoView's player, with
			// no extra request headers.
			retriever.setDataSource(mStrURL, new HashMap<String, String>());

			// 当前播放位置（毫秒）换算为微秒
			bitmap = retriever.getFrameAtTime(mVideoView.getCurrentPosition() * 1000L);

		} catch (IllegalArgumentException ex) {
			// Assume this is a corrupt video file
		} catch (RuntimeException ex) {

		} finally {
			// Release runs in finally so the native retriever is freed even when the frame grab
			// throws.
			try {

				retriever.release();

			} catch (Exception ex) {
				// Ignore failures while cleaning up.
			}
		}

		// bitmap is still null when setDataSource or getFrameAtTime threw, or when no frame was
		// found.
		if (null == bitmap) {

			ClientModel.getInstance().refreshLastError(ModelError.iBitmapNull, ModelError.strBitmapNull);

		} else {
			bitmap = Bitmap.createBitmap(bitmap);
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(filepath);
				// PNG is lossless, so the quality argument 90 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
				fOut.flush();
				fOut.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closing again here covers the exception paths; after a successful write the
				// repeated close does nothing.
				if (fOut != null) {
					try {
						fOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// false on every path; only a missing bitmap or folder is recorded as a ClientModel error,
		// and write failures are only printed.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		ILog.v(TAG, "onPrepared");
		DisplayMetrics metrics = new DisplayMetrics();
		// 开始播放
		mVideoView.start();
		// 回调函数调用回代码
		ClientModel.getInstance().getCallback().OnApiState(ModelError.iIsPlay, ModelError.strIsPlay);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		ILog.v(TAG, "onError");

		// false lets the view treat the error as unhandled and continue with its completion
		// handling.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		ILog.v(TAG, "onCompletion");

	}

	/**
	 * Shared instance; init must set the VideoView before playback or screenshots.
	 */
	public static DramerioNativePlayerNew getInstance() {
		return mDramerioNativePlayerNew;
	}

}
