package dramerio.tallanor.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.dramerio.common.Qrcode;

import dramerio.AppConfig;

/**
 * Shows the serial number of the device in AppConfig.PLAYERDEVICE as a QR code.
 */
public class DeviceQRcodeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView qrcode = new ImageView(this);
		if (AppConfig.PLAYERDEVICE != null)
			qrcode.setImageBitmap(Qrcode.createQRcode(AppConfig.PLAYERDEVICE.getDevice_id()));
		setContentView(qrcode);
	}
}
