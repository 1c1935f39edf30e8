/*
 * Wraps a native media library. The constructor loads five shared libraries once per process,
 * guarded by a static flag. Each public lowercase method forwards its arguments unchanged to a
 * private native method of the same name and returns its result. The calls cover session setup,
 * stream control keyed by server address, port and user id, pulling video and audio frames with
 * their sizes and formats, MP4 file writing, and the AAC encoder used by AudioRecorder. instance()
 * returns a lazily created shared object, but AudioRecorder builds its own with new.
 */
package com.WelnoRel;

import java.io.IOException;

public class FFPlayer {

	public static final int TOP = 1;
	public static final int BOTTOM = 2;
	public static final int LEFT = 3;
	public static final int RIGHT = 4;
	public static final int ZOOM_IN = 5;
	public static final int ZOOM_OUT = 6;
	public static final int STOP = 7;
	/**
	 * Static, so the libraries load once per process no matter how many instances are built.
	 */
	private static boolean IsLoad = false;

	private static String TAG = "FFPlayer";

	/**
	 * Catches Throwable, so a failed load is printed rather than thrown; later native calls then
	 * throw UnsatisfiedLinkError.
	 */
	public void load() {
		try {
			if (IsLoad == false) {
			    System.loadLibrary("uunetwork");
			    System.loadLibrary("uuHYNet");
			    System.loadLibrary("ffmpeg");
			    System.loadLibrary("uump4encoder");
			    System.loadLibrary("uuplayer");
				// Set only after all five loads succeed, so a failure leaves it false and the next
				// construction tries again from the first library.
				IsLoad = true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private native int StartUp(String homeFolder, int HW, int loglev);

	public int startUp(String homeFolder, int HW, int loglev) {
		// FFPlayer.this is simply the current instance; the other wrappers call their native
		// methods the same way.
		return FFPlayer.this.StartUp(homeFolder, HW, loglev);
	}

	private native int Init(boolean dealFisheye, int fisheyeType, int mulScreens, int hw_enable_video_decoder);

	public int init(boolean dealFisheye, int fisheyeType, int mulScreens, int hw_enable_video_decoder) {
		return FFPlayer.this.Init(dealFisheye, fisheyeType, mulScreens, hw_enable_video_decoder);
	}

	private native int Start(String servip, String username, String password, int servport, int timeon, int forcetcp);

	public int start(String servip, String username, String password, int servport, int timeon, int forcetcp) {
		return FFPlayer.this.Start(servip, username, password, servport, timeon, forcetcp);
	}

	private native int Stop(String servip, int servport, int Userid, boolean nonblock, boolean releaseframe);

	public int stop(String servip, int servport, int Userid, boolean nonblock, boolean releaseframe) {
		return FFPlayer.this.Stop(servip, servport, Userid, nonblock, releaseframe);
	}

	private native int AudioMute(String servip, int servport, int Userid, boolean mute);

	public int audioMute(String servip, int servport, int Userid, boolean mute) {
		return FFPlayer.this.AudioMute(servip, servport, Userid, mute);
	}

	private native int Action(String servip, int servport, int Userid, int type);

	public int action(String servip, int servport, int Userid, int type) {
		return FFPlayer.this.Action(servip, servport, Userid, type);
	}

	private native int Pause(String servip, int servport, int Userid);

	public int pause(String servip, int servport, int Userid) {
		return FFPlayer.this.Pause(servip, servport, Userid);
	}

	private native int Play(String servip, int servport, int Userid, int fast);

	public int play(String servip, int servport, int Userid, int fast) {
		return FFPlayer.this.Play(servip, servport, Userid, fast);
	}

	private native int PlayBack(String servip, int servport, int Userid, long ts, int fast);

	public int playBack(String servip, int servport, int Userid, long ts, int fast) {
		return FFPlayer.this.PlayBack(servip, servport, Userid, ts, fast);
	}

	private native byte[] VideoFrameData(int pbootcycle, boolean playback);

	public byte[] videoFrameData(int pbootcycle, boolean playback) {
		return FFPlayer.this.VideoFrameData(pbootcycle, playback);
	}

	private native int VideoFrameDataSize();

	public int videoFrameDataSize() {
		return FFPlayer.this.VideoFrameDataSize();
	}

	private native int VideoFrameDataStep();

	public int videoFrameDataStep() {
		return FFPlayer.this.VideoFrameDataStep();
	}

	private native byte[] AudioFrameData(int playback);

	public byte[] audioFrameData(int playback) {
		return FFPlayer.this.AudioFrameData(playback);
	}

	private native int AudioFrameDataSize();

	public int audioFrameDataSize() {
		return FFPlayer.this.AudioFrameDataSize();
	}

	private native int HaveAudio();

	public int haveAudio() {
		return FFPlayer.this.HaveAudio();
	}

	private native int GetVideoWidth();

	public int getVideoWidth() {
		return FFPlayer.this.GetVideoWidth();
	}

	private native int GetVideoHeight();

	public int getVideoHeight() {
		return FFPlayer.this.GetVideoHeight();
	}

	private native int GetAudioType();

	public int getAudioType() {
		return FFPlayer.this.GetAudioType();
	}

	private native int GetAudioSampRate();

	public int getAudioSampRate() {
		return FFPlayer.this.GetAudioSampRate();
	}

	private native int GetAudioChannel();

	public int getAudioChannel() {
		return FFPlayer.this.GetAudioChannel();
	}

	private native int Mp4WriteFileEnable(String filename, boolean enable);

	public int mp4WriteFileEnable(String filename, boolean enable) {
		return FFPlayer.this.Mp4WriteFileEnable(filename, enable);
	}

	private native int Mp4WriteFileClose();

	public int mp4WriteFileClose() {
		return FFPlayer.this.Mp4WriteFileClose();
	}

	private native int GetState();

	public int getState() {
		return FFPlayer.this.GetState();
	}

	private native int GetNetBits();

	public int getNetBits() {
		return FFPlayer.this.GetNetBits();
	}

	private native int ClearPlay();

	public int clearPlay() {
		return FFPlayer.this.ClearPlay();
	}

	private native int Destroy();

	public int destroy() {
		return FFPlayer.this.Destroy();
	}

	private native int PlayBackTSEnable(String servip, int servport, int Userid);

	public int playBackTSEnable(String servip, int servport, int Userid) {
		return FFPlayer.this.PlayBackTSEnable(servip, servport, Userid);
	}

	private native long PlayBackTS(String servip, int servport, int Userid);

	public long playBackTS(String servip, int servport, int Userid) {
		return FFPlayer.this.PlayBackTS(servip, servport, Userid);
	}

	private native void VideoClose() throws IOException, IllegalStateException;

	private native int AACEncoderOpen(int SampleRate, int Channles, int sampleBits);

	/**
	 * AudioRecorder passes 8000 and the AudioFormat constants CHANNEL_IN_DEFAULT and
	 * ENCODING_PCM_16BIT as they are, and keeps the returned value.
	 */
	public int aacEncoderOpen(int SampleRate, int Channles, int sampleBits) {
		return FFPlayer.this.AACEncoderOpen(SampleRate, Channles, sampleBits);
	}

	private native int AACEncoderWrite(String writefile, byte Buffer[], int BufferSize);

	/**
	 * AudioRecorder calls this once per recording, after capture, with the PCM file path and the
	 * last chunk read.
	 */
	public int aacEncoderWrite(String writefile, byte Buffer[], int BufferSize) {
		return FFPlayer.this.AACEncoderWrite(writefile, Buffer, BufferSize);
	}

	private native int AACEncoderClose();

	/**
	 * AudioRecorder skips this when the recording was cancelled.
	 */
	public int aacEncoderClose() {
		return FFPlayer.this.AACEncoderClose();
	}

	private native int AACEncoderDestroy();

	/**
	 * The native result is dropped, so callers cannot see whether teardown succeeded.
	 */
	public void aacEncoderDestory() {
		FFPlayer.this.AACEncoderDestroy();
	}

	public static FFPlayer mPlayer;

	/**
	 * Creates the shared player on the first call and returns the same object afterwards.
	 */
	public static FFPlayer instance() {
		if (mPlayer == null) {
			mPlayer = new FFPlayer();
		}
		return mPlayer;
	}

	/**
	 * Each construction calls load, but the static flag keeps the libraries from loading twice.
	 */
	public FFPlayer() {
		load();
	}
}
