package com.dramerio.library.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC-LC encoder of 16-bit PCM, handed on to the platform's MediaCodec. Each encoded frame is
 * returned with a 7-byte ADTS header, so the output can be sent or saved as a plain .aac stream.
 */
public class CAACEncoder {

	private static final String MIME = "audio/mp4a-latm";
	private static final int[] SAMPLE_RATES = { 96000, 88200, 64000, 48000, 44100, 32000, 24000,
			22050, 16000, 12000, 11025, 8000, 7350 };

	private MediaCodec mCodec;
	private int mSampleRate;
	private int mChannels;
	private long mPresentationUs;

	/** Creates and starts the encoder; throws when the platform has none. */
	public void Init(int sampleRate, int channels) throws IOException {
		Close();
		MediaFormat format = MediaFormat.createAudioFormat(MIME, sampleRate, channels);
		format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
		format.setInteger(MediaFormat.KEY_BIT_RATE, 16000 * channels);
		format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 8192);
		mCodec = MediaCodec.createEncoderByType(MIME);
		mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		mCodec.start();
		mSampleRate = sampleRate;
		mChannels = channels;
		mPresentationUs = 0;
	}

	/** Feeds one block of PCM and returns the AAC frames ready so far (maybe none). */
	public byte[] Encoder(byte[] pcm) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (mCodec == null || pcm == null) {
			return out.toByteArray();
		}
		try {
			int offset = 0;
			do {
				int in = mCodec.dequeueInputBuffer(10000);
				if (in >= 0) {
					ByteBuffer buffer = mCodec.getInputBuffer(in);
					buffer.clear();
					int len = Math.min(pcm.length - offset, buffer.remaining());
					buffer.put(pcm, offset, len);
					mCodec.queueInputBuffer(in, 0, len, mPresentationUs, 0);
					mPresentationUs += len / (2L * mChannels) * 1000000L / mSampleRate;
					offset += len;
				}
				MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
				int index;
				while ((index = mCodec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
					if (index < 0) {
						continue; // format or buffers changed
					}
					if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
						byte[] frame = new byte[info.size + 7];
						writeAdtsHeader(frame);
						ByteBuffer buffer = mCodec.getOutputBuffer(index);
						buffer.position(info.offset);
						buffer.get(frame, 7, info.size);
						out.write(frame, 0, frame.length);
					}
					mCodec.releaseOutputBuffer(index, false);
				}
			} while (offset < pcm.length);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	public void Close() {
		if (mCodec != null) {
			try {
				mCodec.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mCodec.release();
			mCodec = null;
		}
	}

	/** ADTS header of an AAC-LC frame whose whole length (header included) is frame.length. */
	private void writeAdtsHeader(byte[] frame) {
		int rateIndex = 11;
		for (int i = 0; i < SAMPLE_RATES.length; i++) {
			if (SAMPLE_RATES[i] == mSampleRate) {
				rateIndex = i;
			}
		}
		int profile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
		int length = frame.length;
		frame[0] = (byte) 0xFF;
		frame[1] = (byte) 0xF1;
		frame[2] = (byte) (((profile - 1) << 6) | (rateIndex << 2) | (mChannels >> 2));
		frame[3] = (byte) (((mChannels & 3) << 6) | (length >> 11));
		frame[4] = (byte) ((length >> 3) & 0xFF);
		frame[5] = (byte) (((length & 7) << 5) | 0x1F);
		frame[6] = (byte) 0xFC;
	}
}
