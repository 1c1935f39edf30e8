/*
 * Plays PCM audio through an AudioTrack fed from a static queue. WriteData copies each incoming
 * buffer into an AudioBuffer and offers it to the queue, and PlayAudioThread polls the queue while
 * running is set and writes each chunk to the track. Init, or the two-argument constructor, sets
 * rate and channels, rebuilds the track and starts the thread. Stop and Release act only after
 * such a setup: they clear the queue, end the thread and stop the track. The track, queue and
 * Ininialize flag are static, so every instance shares them.
 */
package com.WelnoRel;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AudioRender {

	private String TAG = "AudioRender";
	public static Lock bufferLock = new ReentrantLock();
	/**
	 * LinkedBlockingQueue with no capacity given is unbounded, so offer in WriteData does not
	 * reject chunks; a stalled track lets the queue grow.
	 */
	public static LinkedBlockingQueue<AudioBuffer> bufferQueue = new LinkedBlockingQueue<AudioBuffer>();
	private PlayAudioThread mPlayAudioThread;
	private static boolean Ininialize = false;
	private static AudioTrack trackplayer = null;

	private static AudioRender audioRender;

	private int mFrequency = 16000;
	private int mChannel = AudioFormat.CHANNEL_OUT_MONO;
	private int mSampBit = AudioFormat.ENCODING_PCM_16BIT;
	private boolean running = true;

	private int mBuffsize;

	public AudioRender() {
	}

	public AudioRender(int nSamplesPerSec, int nChannel) {
		mFrequency = nSamplesPerSec;
		// Channel counts other than 1 or 2 keep the previous mask, which is mono by default.
		if (nChannel == 1) {
			mChannel = AudioFormat.CHANNEL_OUT_MONO;
		} else if (nChannel == 2) {
			mChannel = AudioFormat.CHANNEL_OUT_STEREO;
		}

		mBuffsize = AudioTrack.getMinBufferSize(mFrequency, mChannel, mSampBit);
		// The track buffer is exactly one minimum-size buffer for the chosen rate and channels.
		trackplayer = new AudioTrack(AudioManager.STREAM_MUSIC, mFrequency, mChannel, mSampBit, 1 * mBuffsize, AudioTrack.MODE_STREAM);
		if (trackplayer != null) {
			try {
				trackplayer.play();
				startThread();
			} catch (Exception e) {
				e.printStackTrace();
			}
			running = true;
			Ininialize = true;
		}
	}

	/**
	 * Uses the no-argument constructor, which builds no track; Init has to run before audio can
	 * play.
	 */
	public static synchronized AudioRender getInstance() {
		if (null == audioRender) {
			audioRender = new AudioRender();
		}
		return audioRender;
	}

	public int Init(int nSamplesPerSec, int nChannel) {
		mFrequency = nSamplesPerSec;
		if (nChannel == 1) {
			mChannel = AudioFormat.CHANNEL_OUT_MONO;
		} else if (nChannel == 2) {
			mChannel = AudioFormat.CHANNEL_OUT_STEREO;
		}
		mSampBit = AudioFormat.ENCODING_PCM_16BIT;
		// A negative error code here makes the AudioTrack constructor throw, and Init does not
		// catch it.
		mBuffsize = AudioTrack.getMinBufferSize(mFrequency, mChannel, mSampBit);
		if (trackplayer != null) {
			// The old track is released before its static reference is replaced.
			trackplayer.release();
		}
		trackplayer = new AudioTrack(AudioManager.STREAM_MUSIC, mFrequency, mChannel, mSampBit, mBuffsize, AudioTrack.MODE_STREAM);
		trackplayer.play();
		startThread();

		running = true;
		Ininialize = true;

		// Always 0; failures surface as exceptions.
		return 0;
	}

	/**
	 * Returns -1 for a null buffer or a size of zero or less; a size larger than the buffer makes
	 * arraycopy throw IndexOutOfBoundsException.
	 */
	public int WriteData(byte[] buffer, int size) {
		if (buffer == null || size <= 0) {
			return -1;
		}
		AudioBuffer ab = new AudioBuffer();
		ab.data = new byte[size];
		// The chunk is copied, so the caller may reuse its buffer as soon as this returns.
		System.arraycopy(buffer, 0, ab.data, 0, size);
		ab.size = size;
		AudioRender.bufferQueue.offer(ab);
		return 0;
	}

	public void startThread() {
		// Only one playback thread exists per instance; later calls do nothing while it is alive.
		if (mPlayAudioThread == null || !mPlayAudioThread.isAlive()) {
			mPlayAudioThread = new PlayAudioThread();
			// Set before start so the new thread does not exit at once after an earlier Stop
			// cleared the flag.
			running = true;
			mPlayAudioThread.start();
		}
	}

	/**
	 * Only 1 mutes; any other value sets both channels to 0.5, not to full volume.
	 */
	public void AudioMute(int are) {
		if (trackplayer != null) {
			if (Ininialize == true) {
				if (are == 1) {
					trackplayer.setStereoVolume(0.0f, 0.0f);
				} else {
					trackplayer.setStereoVolume(0.5f, 0.5f);
				}
			}
		}
	}

	public void Pause() {
		if (trackplayer != null) {
			if (Ininialize == true) {
				trackplayer.pause();
			}
		}
	}

	/**
	 * Clamps the value to the track's range: with a range of 0.0 to 1.0, 1.5 becomes 1.0 and -0.2
	 * becomes 0.0.
	 */
	public void SetVolume(float Vol) {
		if (AudioRender.trackplayer != null) {
			if (Ininialize == true) {
				float valueMax = AudioRender.trackplayer.getMaxVolume();
				float valueMin = AudioRender.trackplayer.getMinVolume();
				float Vols = Vol;
				if (Vols < valueMin) {
					Vols = valueMin;
				}

				if (Vols > valueMax) {
					Vols = valueMax;
				}
				AudioRender.trackplayer.setStereoVolume(Vols, Vols);
			}
		}
	}

	/**
	 * Only sets running; it makes no call on the track and starts no thread.
	 */
	public void Play() {
		if (trackplayer != null) {
			if (Ininialize == true) {
				running = true;
			}
		}
	}

	public void Stop() {
		if (trackplayer != null) {
			if (Ininialize == true) {
				// Cleared first, so a later Stop or Release does nothing until Init runs again.
				Ininialize = false;
				running = false;
				// Queued chunks are dropped rather than played.
				bufferQueue.clear();
				mPlayAudioThread.interrupt();
				trackplayer.stop();
			}
		}
	}

	public void Release() {
		if (trackplayer != null) {
			if (Ininialize == true) {
				Ininialize = false;
				running = false;
				bufferQueue.clear();
				mPlayAudioThread.interrupt();
				trackplayer.stop();
				// The static reference still points at the released track; Init releases it again
				// before building a new one.
				trackplayer.release();
			}
		}
	}

	class PlayAudioThread extends Thread {
		/**
		 * Polls without blocking, so the loop spins while the queue is empty; any exception is
		 * printed and the loop continues until running is cleared.
		 */
		public void run() {
			while (running) {
				try {
					if (!bufferQueue.isEmpty()) {
						if (trackplayer != null) {
							AudioBuffer ab = bufferQueue.poll();
							if (ab != null && ab.data != null) {
								trackplayer.write(ab.data, 0, ab.size);
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
