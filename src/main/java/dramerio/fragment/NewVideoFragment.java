/*
 * Toggles MP4 recording. A first tap on the switch asks ClientAPI to write into a time-stamped
 * .mp4 file under the SD root's tallanor/videos folder and starts the rotate icon spinning. A
 * second tap closes the file and stores a message naming it. The save button is enabled only once
 * that message exists; it shows the message as a toast and then closes. onCreate loads the spinner
 * animation before the listeners set up in onActivityCreated can use it.
 */
package dramerio.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.helper.UIHelper;
import dramerio.util.FileUtils;

public class NewVideoFragment extends NewBaseFragment
{
	private FrameLayout play_video_switch;
	private ImageView play_video_rotate;
	private TextView fragment_play_video_save;
	/**
	 * Stays null until a recording has been closed through cutVideo(false).
	 */
	String message = null;
	private Animation loadingAnim;
	/**
	 * Flipped before each cutVideo call, so cutVideo receives the state being entered (true =
	 * start, false = stop).
	 */
	private boolean isvideing = false;
	// Path of the file currently being recorded
	private String recordFile;

	@Override
	int getLayoutId()
	{
		return R.layout.fragment_new_video;
	}

	@Override
	protected void initViews(View view)
	{
		super.initViews(view);
		play_video_switch = (FrameLayout) view.findViewById(R.id.play_video_switch);
		play_video_rotate = (ImageView) view.findViewById(R.id.play_video_rotate);
		fragment_play_video_save = (TextView) view.findViewById(R.id.fragment_play_video_save);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		play_video_switch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isvideing)
				{
					isvideing = false;
					cutVideo(isvideing);
					// The save button can still be disabled here if ClientAPI.instance() was null
					// when stopping, because the message is then never set.
					if(message != null)
					{
						fragment_play_video_save.setEnabled(true);
					}
					play_video_rotate.clearAnimation();
				} else
				{
					isvideing = true;
					if (cutVideo(isvideing))
					{
						play_video_rotate.startAnimation(loadingAnim);
					} else
					{
						// cutVideo refused to start because of missing storage or low space, so
						// the flag goes back and the next tap tries to start again.
						isvideing = false;
					}
				}

			}
		});
		fragment_play_video_save.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
				close();
			}
		});

	}

	/**
	 * Returns true once storage exists and, when starting, enough space is free. It returns true
	 * even when ClientAPI.instance() is null and nothing was opened or closed.
	 */
	public boolean cutVideo(boolean isCheck)
	{
		boolean result = false;
		if (FileUtils.checkSaveLocationExists())
		{
			// The check only applies when starting. It uses integer division, so a free-space
			// value of 102399 gives 99 and blocks, while 102400 gives 100 and passes.
			if (isCheck && (FileUtils.getFreeDiskSpace() / 1024L) < 100)
			{
				UIHelper.ToastMessage(getActivity(), "Sorry, SD Card free space small, check it please.");
			} else
			{
				String fileAdress = FileUtils.getSDRoot() + "/" + "tallanor/videos/";
				if (!FileUtils.checkFilePathExists(fileAdress))
				{
					FileUtils.createPath(fileAdress);
				}
				if (ClientAPI.instance() != null)
				{
					Date date = new Date();
					// The pattern uses only digits and hyphens, so the name is usable as a file
					// name. Two starts within the same second produce the same name.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
					String dateStr = sdf.format(date);
					dateStr += ".mp4";
					if (isCheck)
					{
						recordFile = fileAdress + dateStr;
						ClientAPI.instance().MP4WriteEnable(recordFile, true);
					} else
					{
						ClientAPI.instance().MP4WriteClose();
						// Names the file opened at start. The fallback name built from the stop
						// time is used only if no start ever set recordFile.
						message = "You have record MP4 file: " + (recordFile != null ? recordFile : fileAdress + dateStr);
					}
				}
				result = true;
			}
		} else
		{
			UIHelper.ToastMessage(getActivity(), "Sorry, did not found SD Card, check it please.");
		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		loadingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.loading);
		// A linear interpolator keeps the loading spin at a steady speed instead of easing in and
		// out.
		LinearInterpolator lin = new LinearInterpolator();
		loadingAnim.setInterpolator(lin);
	}
}
