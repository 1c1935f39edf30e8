/*
 * Lets the user share one device's video. The user picks an expiry in a DialogTime that shares
 * this dialog's ShareTime, then taps one of two share rows. Each row sends a share request through
 * ClientAPI. While the dialog is shown it is ClientAPI's video-share listener, so the reply passes
 * to WXFriendsHelper with the flag of the last row tapped, and the dialog then closes.
 */
package dramerio.popupWindow;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import dramerio.AppConfig;
import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.api.bean.Device;
import dramerio.api.bean.ShareMessage;
import dramerio.api.client.http.listener.HttpVideoShareListener;
import dramerio.bean.ShareTime;
import dramerio.helper.WXFriendsHelper;

public class DialogShare  extends AlertDialog implements DialogTime.ShareCompleteListener,HttpVideoShareListener{
	public static final String TAG = DialogShare.class.getSimpleName();
	private ImageView share_close;
	private TextView device_name , share_time_set;
	private LinearLayout wx_friends, wx_people;
	private Device device;
	/**
	 * Shared with the DialogTime below, so a time saved there is what getExpires reads when a
	 * share row is tapped.
	 */
	private ShareTime shareTime = new ShareTime();
	private boolean isShareFriend = true;
	/**
	 * Field initialisers run after the super constructor, so getContext() is already usable here.
	 */
	private DialogTime dialog = new DialogTime(getContext() , shareTime);
	public DialogShare(Context context, Device d) {
		super(context);
		dialog.setCompleteListener(this);
		this.device = d;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share);
	
		share_time_set = (TextView) findViewById(R.id.share_time_set);
		device_name = (TextView) findViewById(R.id.share_device_name);
		wx_people = (LinearLayout) findViewById(R.id.share_wx_people);
		wx_friends = (LinearLayout) findViewById(R.id.share_wx_friends);
		device_name.setText(device.getDevice_name());
		share_close = (ImageView) findViewById(R.id.share_close);
		share_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		share_time_set.setText(shareTime.getTime(getContext()));
		share_time_set.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.show();
			}
		});
		wx_friends.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ClientAPI.instance().VideoShare(device.getDevice_id(),
						device.getChancel_id(), shareTime.getExpires(getContext()),
						AppConfig.TOKEN);
				// The flag is set after the request is sent; httpVideoShareRecall reads it to
				// choose which share target to pass on.
				isShareFriend =true;
				
			}
		});
		wx_people.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ClientAPI.instance().VideoShare(device.getDevice_id(),
						device.getChancel_id(), shareTime.getExpires(getContext()),
						AppConfig.TOKEN);
				isShareFriend = false;
			}
		});
	}
	@Override
	public void dismiss() {
		super.dismiss();	
		// Clears the registration made in show(), so later replies stop reaching this dialog.
		ClientAPI.instance().setVideoShareListener(null);
	}
	@Override
	public void show() {
		super.show();
		ClientAPI.instance().setVideoShareListener(this);
	}
	
	

	@Override
	public void timeComplete(String time) {
		// Only updates the label; the chosen time is already stored in the shared ShareTime.
		share_time_set.setText(time);
	}

	@Override
	public void httpVideoShareRecall(ShareMessage action) {
		Log.e(TAG,  action.toString());
		WXFriendsHelper.shareToWXFriends(getContext(), action.getTitle(), action.getUrl(),action.getCenter() ,isShareFriend);
		dismiss();
		
	}
	
	
}
