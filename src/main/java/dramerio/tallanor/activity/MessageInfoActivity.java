/*
 * Shows one push message's details and handles the detail view's delete and share buttons.
 */
package dramerio.tallanor.activity;

import android.os.Bundle;
import android.view.View;

import com.dramerio.push.util.HUtil;
import com.dramerio.push.view.DramerioPushDetailsView;

import dramerio.AppConfig;
import dramerio.tallanor.R;
import dramerio.fragment.MessageFragment;

/**
 * Shows one push message through DramerioPushDetailsView.
 */
public class MessageInfoActivity extends BaseActivity {
	private DramerioPushDetailsView uPushDetailsViewMsgInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msginfo);
		
		uPushDetailsViewMsgInfo = (DramerioPushDetailsView) findViewById(R.id.uPushDetailsViewMsgInfo);
		
		initView();
	}

	private void initView() {
		
		uPushDetailsViewMsgInfo.initDramerioPushDetailsView(this, MessageFragment.class);

		uPushDetailsViewMsgInfo
				.setOnBtnClickLinstener(new DramerioPushDetailsView.UpDetailsViewOnClickListener() {

					@Override
					public void deleteBtnOnclick(View v) {
						
						// Sets the tab number to 3, which MainActivity uses for the message tab,
						// before closing.
						AppConfig.FragmentTab = 3;
						finish();
					}
					

					@Override
					public void shareBtnOnclick(View v) {

						showShare();

					}
				});
	}
	
	public void showShare() {// 分享
		// HUtil is created on first use and kept in AppConfig.mUtil for reuse; the share button
		// only shows a long toast with message_error_12.
		if (AppConfig.mUtil == null) {
			AppConfig.mUtil = new HUtil(this);
		}
		AppConfig.mUtil.showLongToast(getString(R.string.message_error_12));
		
	}


}
