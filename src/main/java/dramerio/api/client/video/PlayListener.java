/*
 * Callbacks for decoded frames tagged with the device id, for errors, and for timestamps.
 */
package dramerio.api.client.video;

import android.graphics.Bitmap;

public interface PlayListener
{
	void getBitmap(Bitmap bitmap, String mac);
	
	void error();
	
	void getPlayBackTimestamp(long time);
}
