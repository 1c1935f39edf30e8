// Stands in for the old tree's native player (com.WelnoRel.FFPlayer) on the same stand-in cameras:
// it opens, plays, pauses and moves a camera and records clips; it decodes no picture or sound, so
// frame data stays empty. Arguments are read as dramerio.api.ClientAPI passes them (device id,
// channel, rate where the native names say server, port, user).
package dramerio.host.sdk;

import java.io.FileOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.WelnoRel.FFPlayer;

@Implements(FFPlayer.class)
public class ShadowFFPlayer {
	private static final int IDLE = 0, PLAYING = 1, PAUSED = 2;
	private String serial;
	private int channel, rate, state;
	private boolean mute;
	private long playbackFrom, playbackStarted;
	private String clipFile;
	private long clipStart;

	@Implementation
	protected int StartUp(String homeFolder, int HW, int loglev) {
		return 0;
	}

	@Implementation
	protected int Init(boolean dealFisheye, int fisheyeType, int mulScreens, int hw_enable_video_decoder) {
		return 0;
	}

	/** Called as (user, token, device id, channel, rate, group); returns a user id, or -1. */
	@Implementation
	protected synchronized int Start(String servip, String username, String password, int servport, int timeon, int forcetcp) {
		Camera cam = Camera.get(password);
		if (cam == null || !cam.online || servport < 1 || servport > cam.channels) {
			return -1;
		}
		serial = password;
		channel = servport;
		rate = timeon;
		state = PLAYING;
		playbackFrom = 0;
		return 1;
	}

	private boolean mine(String device, int ch) {
		return state != IDLE && device != null && device.equals(serial) && ch == channel;
	}

	@Implementation
	protected synchronized int Stop(String servip, int servport, int Userid, boolean nonblock, boolean releaseframe) {
		if (!mine(servip, servport)) {
			return -1;
		}
		state = IDLE;
		return 0;
	}

	@Implementation
	protected synchronized int AudioMute(String servip, int servport, int Userid, boolean mute) {
		this.mute = mute;
		return mine(servip, servport) ? 0 : -1;
	}

	/** FFPlayer.TOP, BOTTOM, LEFT, RIGHT, ZOOM_IN, ZOOM_OUT, STOP. */
	@Implementation
	protected synchronized int Action(String servip, int servport, int Userid, int type) {
		if (!mine(servip, servport) || type < 1 || type > 7) {
			return -1;
		}
		Camera.get(serial).move(type, 5);
		return 0;
	}

	@Implementation
	protected synchronized int Pause(String servip, int servport, int Userid) {
		if (!mine(servip, servport)) {
			return -1;
		}
		state = PAUSED;
		return 0;
	}

	@Implementation
	protected synchronized int Play(String servip, int servport, int Userid, int fast) {
		if (!mine(servip, servport)) {
			return -1;
		}
		state = PLAYING;
		return 0;
	}

	/** Plays back from ts (seconds) when the camera holds a recording then. */
	@Implementation
	protected synchronized int PlayBack(String servip, int servport, int Userid, long ts, int fast) {
		if (!mine(servip, servport) || Camera.get(serial).recordings(ts, ts + 1).isEmpty()) {
			return -1;
		}
		playbackFrom = ts;
		playbackStarted = System.currentTimeMillis();
		state = PLAYING;
		return 0;
	}

	@Implementation
	protected byte[] VideoFrameData(int pbootcycle, boolean playback) {
		return null;
	}

	@Implementation
	protected int VideoFrameDataSize() {
		return 0;
	}

	@Implementation
	protected int VideoFrameDataStep() {
		return 0;
	}

	@Implementation
	protected byte[] AudioFrameData(int playback) {
		return null;
	}

	@Implementation
	protected int AudioFrameDataSize() {
		return 0;
	}

	@Implementation
	protected int HaveAudio() {
		return 0;
	}

	@Implementation
	protected synchronized int GetVideoWidth() {
		return state == IDLE ? 0 : rate >= 1000 ? 1280 : 640;
	}

	@Implementation
	protected synchronized int GetVideoHeight() {
		return state == IDLE ? 0 : rate >= 1000 ? 720 : 360;
	}

	@Implementation
	protected int GetAudioType() {
		return 0;
	}

	@Implementation
	protected int GetAudioSampRate() {
		return 8000;
	}

	@Implementation
	protected int GetAudioChannel() {
		return 1;
	}

	@Implementation
	protected synchronized int Mp4WriteFileEnable(String filename, boolean enable) {
		if (enable && state == IDLE) {
			return -1;
		}
		if (enable) {
			clipFile = filename;
			clipStart = System.currentTimeMillis();
			return 0;
		}
		return Mp4WriteFileClose();
	}

	@Implementation
	protected synchronized int Mp4WriteFileClose() {
		if (clipFile == null) {
			return -1;
		}
		String file = clipFile;
		clipFile = null;
		return ShadowJAYNetSDK.writeClip(file, serial + " channel " + channel + ", " + (System.currentTimeMillis() - clipStart) + " ms") ? 0 : -1;
	}

	@Implementation
	protected synchronized int GetState() {
		return state;
	}

	@Implementation
	protected synchronized int GetNetBits() {
		return state == PLAYING ? rate * 1000 : 0;
	}

	@Implementation
	protected int ClearPlay() {
		return 0;
	}

	@Implementation
	protected synchronized int Destroy() {
		state = IDLE;
		return 0;
	}

	@Implementation
	protected synchronized int PlayBackTSEnable(String servip, int servport, int Userid) {
		return mine(servip, servport) && playbackFrom > 0 ? 1 : 0;
	}

	/** The position of the playback in seconds, or 0 when live. */
	@Implementation
	protected synchronized long PlayBackTS(String servip, int servport, int Userid) {
		return mine(servip, servport) && playbackFrom > 0 ? playbackFrom + (System.currentTimeMillis() - playbackStarted) / 1000 : 0;
	}

	@Implementation
	protected synchronized void VideoClose() {
		state = IDLE;
	}

	/** Returns the samples per frame the encoder takes. */
	@Implementation
	protected int AACEncoderOpen(int SampleRate, int Channles, int sampleBits) {
		return 1024;
	}

	/** Appends the captured PCM to writefile; returns the bytes taken. */
	@Implementation
	protected int AACEncoderWrite(String writefile, byte[] Buffer, int BufferSize) {
		try {
			FileOutputStream out = new FileOutputStream(writefile, true);
			out.write(Buffer, 0, BufferSize);
			out.close();
			return BufferSize;
		} catch (Exception e) {
			return -1;
		}
	}

	@Implementation
	protected int AACEncoderClose() {
		return 0;
	}

	@Implementation
	protected int AACEncoderDestroy() {
		return 0;
	}
}
