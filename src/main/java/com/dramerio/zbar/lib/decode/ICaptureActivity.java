/*
 * Contract for a capture screen: take a decoded string, report whether capture is needed, and give
 * a crop height.
 */
package com.dramerio.zbar.lib.decode;

public interface ICaptureActivity {

	void handleDecode(String result);

	boolean isNeedCapture();

	int getCropHeight();

}
