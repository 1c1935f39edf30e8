/*
 * Variant of MsgAdapter that inflates item_device_video_square for each PMessage row and caches
 * its company name, thumbnail and address views in a ViewVideoSquareDevice holder. Image options
 * and the image loader instance are prepared at construction, with a default picture as stub,
 * empty-URI and failure image.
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
import dramerio.api.helper.PMessage;

public class DeviceMsgSquareAdapter extends MsgAdapter{


	protected DisplayImageOptions options;
	protected ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * ImageLoader.getInstance returns the library's process-wide singleton, shared with every
	 * other user of the loader.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	public DeviceMsgSquareAdapter(Context context, List<PMessage> message) {
		super(context, message);

		// If building the options throws, the stack trace is printed and options stays null.
		try{
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image)
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
		}catch(Exception e){ e.printStackTrace(); }
	}

	/**
	 * Inflates a row only when no view is offered for reuse; otherwise the holder is taken back
	 * from the view tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgAdapter.ViewVideoSquareDevice viewDevice;
		if (convertView == null) {
			viewDevice = new MsgAdapter.ViewVideoSquareDevice();
			convertView = mInflater.inflate(R.layout.item_device_video_square, null);
			viewDevice.companyName = (TextView) convertView
					.findViewById(R.id.item_device_company_name);
			viewDevice.thumbnail = (ImageView) convertView
					.findViewById(R.id.item_device_thumbnail);
			viewDevice.address = (TextView) convertView
					.findViewById(R.id.item_device_address);
			convertView.setTag(viewDevice);
		} else {
			viewDevice = (MsgAdapter.ViewVideoSquareDevice) convertView.getTag();
		}
		return convertView;
	}
}
