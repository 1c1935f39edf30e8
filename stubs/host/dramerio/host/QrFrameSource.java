// Stands in for the phone camera of the QR scan screen: every frame is a picture of a QR code
// holding the given text (a device's serial number), drawn with zxing at run time.
package dramerio.host;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dramerio.common.Qrcode;
import com.dramerio.fragment.DeviceAddAutoFragment;

public class QrFrameSource implements DeviceAddAutoFragment.FrameSource {

	private final Bitmap frame;

	public QrFrameSource(String text) {
		// A camera picture: the code (a black print, whatever colour the app last drew codes in)
		// in the middle of a larger grey scene.
		Qrcode.setQrcodeColor(Color.BLACK);
		Bitmap code = Qrcode.createQRcode(text);
		frame = Bitmap.createBitmap(code.getWidth() + 160, code.getHeight() + 80, Bitmap.Config.ARGB_8888);
		frame.eraseColor(0xff808080);
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		frame.setPixels(pixels, 0, code.getWidth(), 80, 40, code.getWidth(), code.getHeight());
	}

	/** Points the scan screen's camera at a QR code of this text. */
	public static void install(String text) {
		DeviceAddAutoFragment.frameSource = new QrFrameSource(text);
	}

	@Override
	public Bitmap nextFrame() {
		return frame;
	}
}
