package com.dramerio.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.activity.DeviceAddActivity;
import com.dramerio.zbar.lib.decode.ICaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import dramerio.tallanor.R;

/**
 * Adds a device by the QR code on it: reads frames from the camera, decodes the centred square
 * of each with zxing, and hands the serial number read on to DeviceAddActivity.
 */
public class DeviceAddAutoFragment extends BaseFragment implements ICaptureActivity, View.OnClickListener {

	/** Where the camera pictures come from; the host sets it (no camera: null). */
	public interface FrameSource {
		/** The latest picture, or null when none is ready. */
		Bitmap nextFrame();
	}

	public static FrameSource frameSource;

	private static final int SCAN_DELAY = 300;
	private ImageView img_scan_preview;
	private TextView tv_scan_tip;
	private int cropHeight;
	private boolean scanning;
	private final Handler scanHandler = new Handler();

	public static DeviceAddAutoFragment newInstance() {
		return new DeviceAddAutoFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_device_add_auto, container, false);
		img_scan_preview = (ImageView) view.findViewById(R.id.img_scan_preview);
		tv_scan_tip = (TextView) view.findViewById(R.id.tv_scan_tip);
		view.findViewById(R.id.img_back).setOnClickListener(this);
		view.findViewById(R.id.tv_scan_manual).setOnClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		scanning = true;
		scanHandler.post(scanRunnable);
	}

	@Override
	public void onPause() {
		scanning = false;
		scanHandler.removeCallbacks(scanRunnable);
		super.onPause();
	}

	private final Runnable scanRunnable = new Runnable() {
		@Override
		public void run() {
			if (!scanning) {
				return;
			}
			Bitmap frame = frameSource == null ? null : frameSource.nextFrame();
			if (frameSource == null) {
				tv_scan_tip.setText(R.string.scan_qrcode_no_camera);
			} else if (frame != null) {
				img_scan_preview.setImageBitmap(frame);
				String result = decode(frame);
				if (result != null && result.trim().length() > 0) {
					handleDecode(result.trim());
					return;
				}
			}
			scanHandler.postDelayed(this, SCAN_DELAY);
		}
	};

	/** The text of the QR code in the frame's centred crop square, or null. */
	private String decode(Bitmap frame) {
		cropHeight = Math.min(frame.getWidth(), frame.getHeight());
		int size = getCropHeight();
		int left = (frame.getWidth() - size) / 2;
		int top = (frame.getHeight() - size) / 2;
		int[] pixels = new int[size * size];
		frame.getPixels(pixels, 0, size, left, top, size, size);
		LuminanceSource source = new RGBLuminanceSource(size, size, pixels);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null; // no code in this frame
		}
	}

	@Override
	public void handleDecode(String result) {
		scanning = false;
		Intent intent = new Intent(getActivity(), DeviceAddActivity.class);
		intent.putExtra("deivceid", result);
		startActivity(intent);
		getActivity().finish();
	}

	/** The add flow needs only the serial number, not a picture of the code. */
	@Override
	public boolean isNeedCapture() {
		return false;
	}

	@Override
	public int getCropHeight() {
		return cropHeight;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			getActivity().finish();
			break;
		case R.id.tv_scan_manual:
			startActivity(new Intent(getActivity(), DeviceAddActivity.class));
			getActivity().finish();
			break;
		}
	}
}
