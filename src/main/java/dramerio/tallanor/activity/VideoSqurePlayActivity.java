/*
 * Player screen for shared devices, built on BasePlayActivity. It adds a PlayFragment to
 * play_layout and fills a horizontal device list from AppConfig.SHARE_DEVICE_LIST, and tapping an
 * item selects that device through setCheckedNo. On rotation, the header, control and tab layouts
 * are hidden in landscape and shown again in portrait, together with the fragment's own controls.
 */
package dramerio.tallanor.activity;

import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import dramerio.AppConfig;
import dramerio.adapter.DeviceAdapter;
import dramerio.tallanor.R;
import dramerio.fragment.PlayFragment;
import dramerio.helper.UIHelper;
import dramerio.hlistview.widget.AdapterView;
import dramerio.hlistview.widget.HListView;

/**
 * @类名描述：  视频广场播放页面
*/
public class VideoSqurePlayActivity extends BasePlayActivity {
	private RelativeLayout control_layout, header_layout;
	private LinearLayout tabs_layout, evaluation, recommend;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_video_square_play;
	}
	
	@Override
	protected void initFragment() {
		super.initFragment();
		playFragment = new PlayFragment();
		// Sets this activity as the fragment's play listener before the fragment is added and
		// committed.
		playFragment.setPlayVideoListener(this);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.add(R.id.play_layout, playFragment, TAG);
		ft.commit();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	 	super.onCreate(savedInstanceState);
		
		// Devices are appended to the inherited list, so the horizontal list shows the shared
		// devices as they were when this screen opened.
		devices.addAll(AppConfig.SHARE_DEVICE_LIST);
		mAdapter = new DeviceAdapter(this,devices);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setAdapter(mAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is used directly as the index into devices.
				setCheckedNo(position, false);
			}
		});
		
		// Evaluation and recommend start hidden in onContentChanged, so these listeners only run
		// if something makes those views visible again.
		evaluation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!UIHelper.gotoeValuation(VideoSqurePlayActivity.this)){
					UIHelper.ToastMessage(VideoSqurePlayActivity.this, getString(R.string.message_video_squre_play_1));
				}
			}
		});
		
		recommend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
	}
	
	@Override
	public void onContentChanged() {
		super.onContentChanged();
		control_layout = (RelativeLayout) findViewById(R.id.device_play_control_layout);
		header_layout = (RelativeLayout) findViewById(R.id.device_play_header_layout);
		tabs_layout = (LinearLayout) findViewById(R.id.device_play_tabs_layout);
		recommend = (LinearLayout) findViewById(R.id.video_square_recommend);
		recommend.setVisibility(View.GONE);
		evaluation = (LinearLayout) findViewById(R.id.video_square_evaluation);
		evaluation.setVisibility(View.GONE);
		listView = (HListView) findViewById(R.id.hListView1);
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Reads the orientation from the current resources; in landscape only the player area
		// stays, because the three layouts and the fragment's controls are hidden.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			control_layout.setVisibility(View.GONE);
			header_layout.setVisibility(View.GONE);
			tabs_layout.setVisibility(View.GONE);
			if(playFragment != null){
				playFragment.hideControlLayout();
			}
		}
		// Portrait brings back the three layouts and the fragment's controls.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			control_layout.setVisibility(View.VISIBLE);
			header_layout.setVisibility(View.VISIBLE);
			tabs_layout.setVisibility(View.VISIBLE);
			playFragment.showControlLayout();
		}
	}
}
