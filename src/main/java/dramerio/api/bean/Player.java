/*
 * Tracks play state for one device. start sets both isPlay and isFirst to true, stop clears
 * isPlay, and both return true.
 */
package dramerio.api.bean;

public class Player {

	private Device device;

	private boolean isPlay = false;

	private boolean isFirst = true;

	private int width, height;

	public Player(Device device) {
		this.device = device;
	}

	/**
	 * 开始播放
	 */
	public boolean start() {
		isFirst = true;
		isPlay = true;
		return true;
	}

	public boolean stop() {
		isPlay = false;
		return true;
	}

}
