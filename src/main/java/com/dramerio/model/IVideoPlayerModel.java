/*
 * Player controls: play and playback, pause and resume, quit, recording, voice, movement, zoom,
 * talk and rate change. Most calls take either a VideoBean or nothing, while queryNVRHistory and
 * changeRate also take a SurfaceView.
 */
package com.dramerio.model;

import android.view.SurfaceView;

import com.dramerio.entity.VideoBean;

public interface IVideoPlayerModel {
    void pause();

    void pausePlay();
    void resumePlay();

    /**
     * Unlike the bean-based calls, quit takes a click flag and a channelNo.
     */
    void quit(boolean isClickStop,int channelNo);

    void startRecord(String fileName);

    void stopRecord();

    void setCaputreVideoName();

    void openVoice();

    void closeVoice();

    void play(VideoBean videoBean);
    /**
     * Builds no bean: the serial number, channel and title are passed directly.
     */
    void getShareUrl(String seriaNumber,int channelNo,String title);

    void playBack(VideoBean videoBean);
    void refresh(VideoBean videoBean);
    void queryNVRHistory(int channelNo,int index,SurfaceView sv);

    void moveDown(VideoBean videoBean);

    void moveLeft(VideoBean videoBean);

    void moveRight(VideoBean videoBean);

    void moveUp(VideoBean videoBean);

    void speak(VideoBean videoBean);

    void zoomIn();

    void zoomOut();

    void stopMove();

    void setFacility(VideoBean videoBean);

    void queryFacility();

    void changeRate(int rate, SurfaceView sv);
}
