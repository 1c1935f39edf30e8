/*
 * Callbacks a capture screen provides: decoded text, crop height, capture need.
 */
package dramerio.zbar.lib.decode;

public interface ICaptureActivity {
	public void handleDecode(String result);

	public int getCropHeight();

	public boolean isNeedCapture();
}
