// Stands in for the native SDK's network side: the callback both SDK halves report to, on a
// thread of its own as the native library does, the play sessions open on the cameras and LAN
// discovery.
package dramerio.host.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import com.tallanor.client.sdk.AYClientSDKCallBack;

public class Net {
	/** A play session on one camera channel. */
	static class Session {
		final String serial;
		final int channel;
		int rate;
		boolean playing, paused, active = true;
		long playFrom;
		String recordFile;
		long recordStart;

		Session(String serial, int channel, int rate) {
			this.serial = serial;
			this.channel = channel;
			this.rate = rate;
		}
	}

	static volatile AYClientSDKCallBack callback;
	static final Map<String, Session> sessions = new HashMap<String, Session>();
	static volatile boolean discovering;
	static String loginUser;
	private static final ExecutorService thread = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "stand-in SDK callbacks");
			t.setDaemon(true);
			return t;
		}
	});

	static synchronized void reset() {
		sessions.clear();
		discovering = false;
		loginUser = null;
	}

	/** Runs on the callback thread, after the call that caused it has returned. */
	static void post(final Runnable r) {
		thread.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (callback != null) {
						r.run();
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});
	}

	/** hook: waits until every callback raised so far has been delivered. */
	public static void await() {
		try {
			thread.submit(new Runnable() {
				@Override
				public void run() {
				}
			}).get(10, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void status(final int code, final String msg) {
		post(new Runnable() {
			@Override
			public void run() {
				callback.OnStatusMsg(code, msg);
			}
		});
	}

	static void playState(final Session s, final int state, final String msg) {
		post(new Runnable() {
			@Override
			public void run() {
				callback.OnPlaystateChange(s.serial, s.channel, s.rate, state, msg);
			}
		});
	}

	static void oem(final byte[] data) {
		post(new Runnable() {
			@Override
			public void run() {
				callback.OnRecvOEMData(data, data.length);
			}
		});
	}

	static void history(final String serial, final int channel, final int[] starts, final int[] ends) {
		post(new Runnable() {
			@Override
			public void run() {
				// No recordings: a count of 0 and no arrays, as the app takes it.
				boolean none = starts.length == 0;
				callback.OnNvrHistoryList(serial, channel, starts.length, 0, none ? null : starts, none ? null : ends);
			}
		});
	}

	static void apiState(final int state, final String info) {
		post(new Runnable() {
			@Override
			public void run() {
				callback.OnApiState(state, info);
			}
		});
	}

	static synchronized Session session(String serial, int channel) {
		return sessions.get(serial + "#" + channel);
	}

	static synchronized Session open(String serial, int channel, int rate) {
		Session s = new Session(serial, channel, rate);
		sessions.put(serial + "#" + channel, s);
		return s;
	}

	static synchronized void close(Session s) {
		sessions.remove(s.serial + "#" + s.channel);
	}

	/** The camera went away: its sessions end and the player hears it disconnect. */
	static synchronized void dropSessions(String serial) {
		for (Session s : sessions.values().toArray(new Session[0])) {
			if (s.serial.equals(serial)) {
				playState(s, 125, "device disconnected");
				close(s);
			}
		}
	}

	/** The camera restarted: its players hear it drop, and the session reconnects when it is back. */
	static synchronized void rebooted(String serial) {
		for (Session s : sessions.values()) {
			if (s.serial.equals(serial)) {
				playState(s, 125, "device rebooting");
				if (s.playing) {
					playState(s, 121, "session start");
					playState(s, 126, "key frame");
				}
			}
		}
	}

	/** Private mode changed: the players of that camera are told (313 on, 314 off). */
	static synchronized void privacy(String serial, boolean on) {
		for (Session s : sessions.values()) {
			if (s.serial.equals(serial)) {
				playState(s, on ? 313 : 314, "");
				status(on ? 313 : 314, serial);
			}
		}
	}

	static void reportIfDiscovering(Camera cam) {
		if (discovering && cam.online) {
			status(320, cam.serial);
		}
	}
}
