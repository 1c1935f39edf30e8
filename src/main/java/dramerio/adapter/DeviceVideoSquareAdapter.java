/*
 * Shows shared devices as cards: a thumbnail loaded from the device's image URL, its description
 * in the address view and its address in the company-name view. Thumbnails go through the
 * Universal Image Loader singleton with options built in the constructor, using a default image
 * while loading, for an empty URI or on failure, and caching in memory and on disc.
 */
package dramerio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import dramerio.tallanor.R;
import dramerio.api.bean.Device;
import dramerio.api.bean.ShareDevice;

public class DeviceVideoSquareAdapter extends DeviceAdapter {

	protected DisplayImageOptions options;
	protected ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public DeviceVideoSquareAdapter(Context context, List<Device> devices) {
		super(context, devices);

		try {
			// RoundedBitmapDisplayer(0) uses a corner radius of zero, so thumbnails keep square
			// corners.
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.default_image)
					.showImageForEmptyUri(R.drawable.default_image)
					.showImageOnFail(R.drawable.default_image)
					.cacheInMemory().cacheOnDisc()
					.displayer(new RoundedBitmapDisplayer(0)).build();
		} catch (Exception e) {
			// On failure options stays null and that null is what getView later passes to
			// displayImage.
			e.printStackTrace();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewVideoSquareDevice viewDevice;
		if (convertView == null) {
			viewDevice = new ViewVideoSquareDevice();
			convertView = mInflater.inflate(R.layout.item_device_video_square, null);
			viewDevice.companyName = (TextView) convertView
					.findViewById(R.id.item_device_company_name);
			viewDevice.thumbnail = (ImageView) convertView
					.findViewById(R.id.item_device_thumbnail);
			viewDevice.address = (TextView) convertView
					.findViewById(R.id.item_device_address);
			convertView.setTag(viewDevice);
		} else {
			viewDevice = (ViewVideoSquareDevice) convertView.getTag();
		}
		// Every item in the list must be a ShareDevice; a plain Device here makes the cast throw
		// ClassCastException.
		ShareDevice device = (ShareDevice) mDevices.get(position);
		// The library loads the image asynchronously, so this returns before the picture appears
		// and the stub image shows meanwhile.
		imageLoader.displayImage(device.getImgurl(), viewDevice.thumbnail,
				options, animateFirstListener);
		viewDevice.address.setText(device.getDescription());
		viewDevice.companyName.setText(device.getAddress());
		return convertView;
	}

}
