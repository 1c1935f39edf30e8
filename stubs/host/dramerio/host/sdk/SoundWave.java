// Stands in for the native sound-wave encoder of both StringConvertSoundUtils classes: a real WAV
// (16 kHz, 16-bit mono) that plays a lead-in tone and then two tones a byte, one for each half
// byte. A camera waiting for Wi-Fi settings within earshot hears the payload and joins.
package dramerio.host.sdk;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class SoundWave {
	private static final int RATE = 16000, TONE = 800;

	static byte[] convert(byte[] data, int len) {
		if (data == null || len <= 0 || len > data.length || len > 255) {
			return null;
		}
		heard(new String(data, 0, len));
		ByteArrayOutputStream pcm = new ByteArrayOutputStream();
		tone(pcm, 2000, 2 * TONE);
		for (int i = 0; i < len; i++) {
			tone(pcm, 1000 + 150 * ((data[i] >> 4) & 0xF), TONE);
			tone(pcm, 1000 + 150 * (data[i] & 0xF), TONE);
		}
		byte[] samples = pcm.toByteArray();
		ByteArrayOutputStream wav = new ByteArrayOutputStream();
		try {
			DataOutputStream out = new DataOutputStream(wav);
			out.writeBytes("RIFF");
			out.writeInt(Integer.reverseBytes(36 + samples.length));
			out.writeBytes("WAVEfmt ");
			out.writeInt(Integer.reverseBytes(16));
			out.writeShort(Short.reverseBytes((short) 1));
			out.writeShort(Short.reverseBytes((short) 1));
			out.writeInt(Integer.reverseBytes(RATE));
			out.writeInt(Integer.reverseBytes(RATE * 2));
			out.writeShort(Short.reverseBytes((short) 2));
			out.writeShort(Short.reverseBytes((short) 16));
			out.writeBytes("data");
			out.writeInt(Integer.reverseBytes(samples.length));
			out.write(samples);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return wav.toByteArray();
	}

	private static void tone(ByteArrayOutputStream pcm, int hz, int samples) {
		for (int i = 0; i < samples; i++) {
			short v = (short) (12000 * Math.sin(2 * Math.PI * hz * i / RATE));
			pcm.write(v & 0xFF);
			pcm.write((v >> 8) & 0xFF);
		}
	}

	/** The payload: SSID length, SSID, password length, password; a length over 9 is a letter (10 = a). */
	private static void heard(String payload) {
		try {
			int n = length(payload.charAt(0));
			String ssid = payload.substring(1, 1 + n);
			int m = length(payload.charAt(1 + n));
			Camera.configureWifi(ssid, payload.substring(2 + n, 2 + n + m));
		} catch (RuntimeException e) {
			System.out.println("[stand-in camera] sound wave not understood: " + e);
		}
	}

	private static int length(char c) {
		return c <= '9' ? c - '0' : c - 87;
	}
}
