/*
 * Singleton front for PlayModel's live playback that also tracks which SurfaceViews are showing
 * video. livePlay records a surface once playback starts, and quitPlay drops it after a successful
 * quit. resetPlayShow hides and re-shows every recorded surface, then forgets them all.
 */
package com.tallanor.client.model;

import android.view.SurfaceView;
import android.view.View;

import com.tallanor.client.sdk.PlayModel;

import java.util.ArrayList;

public class PlayShow {

	/*********************************************************************
	 * 							变        量
	 *********************************************************************/
	private String 						TAG 				= "__PlayShow";
	/**
	 * Surfaces added by livePlay and not yet removed by quitPlay or resetPlayShow.
	 */
	private ArrayList<SurfaceView>			mSurfaceList 		= new ArrayList<>();
	// 只需要一单例
	private static final PlayShow 			mPlayShow= new PlayShow();

	/**********************************************************************
	 * 							 私有函数
	 **********************************************************************/
	private PlayShow() {
		// Field initializers have already run, so the list is empty and this call changes nothing
		// at construction.
		resetPlayShow();
	}

	public boolean livePlay(String deviceid, int channel_index, int rate, SurfaceView surfaceView,String token)
	{
		if(PlayModel.getInstance().startPlay(surfaceView,deviceid, channel_index, rate,token))
		{
			// The surface is recorded as soon as startPlay succeeds, so it stays listed even if
			// liveAndPlay then fails and false is returned.
			mSurfaceList.add(surfaceView);
			if(PlayModel.getInstance().liveAndPlay(deviceid, channel_index, rate))
			{
				return true;
			}
		}
		return false;
	}
	
	public boolean quitPlay(String strUuid,int channel_index, int rate, SurfaceView surfaceView){
		boolean isSuccess = false;
		if( PlayModel.getInstance().quitPlay(strUuid, channel_index, rate, surfaceView))
		{
			// Removes a single occurrence, so a surface added by two livePlay calls stays listed
			// once.
			mSurfaceList.remove(surfaceView);
			isSuccess = true;
		   }
		return isSuccess;
	}

	public boolean activePlayer(final String deviceid, final int channel_index, final int rate, SurfaceView play_surface) {
		return PlayModel.getInstance().activePlayer(deviceid, channel_index, rate, play_surface);
	}

	public boolean disActivePlayer(final String deviceid, final int channel_index, final int rate) {

		return PlayModel.getInstance().disActivePlayer(deviceid, channel_index, rate);
	}

	/**
	 * resetPlayShow 的说明
	 * <p>
	 * 重置视频显示 清空视频播放队列
	 * </p>
	 */
	public void resetPlayShow() {
		if (mSurfaceList != null && !mSurfaceList.isEmpty()) {
			for (SurfaceView surfaceView : mSurfaceList) {
				// Hiding and then showing each surface leaves it visible after the toggle.
				surfaceView.setVisibility(View.GONE);
				surfaceView.setVisibility(View.VISIBLE);
			}
			// A new list is assigned only when the old one had entries; an empty list is kept as
			// it is.
			mSurfaceList = new ArrayList<SurfaceView>();
		}
	}

	/**********************************************************************
	 * 							 公有函数
	 *********************************************************************/
	

	public static PlayShow getInstance() {
		return mPlayShow;
	}
}
