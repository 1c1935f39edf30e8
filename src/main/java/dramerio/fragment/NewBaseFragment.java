package dramerio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dramerio.api.bean.Device;

/**
 * A tool panel of the player screen (snapshot, record, talk, pan/tilt): it shows its layout for
 * the device being played and asks the player screen to pause, resume or close it.
 */
public abstract class NewBaseFragment extends BaseFragment
{
	public interface PlayerExecuteListener
	{
		void pauseDevice(boolean isFlag);

		void playDevice(boolean isFlag);

		void closeFragment();
	}

	protected Device device;
	protected PlayerExecuteListener mPlayerExecuteListener;

	abstract int getLayoutId();

	protected void initViews(View view)
	{
	}

	public void setDevice(Device device)
	{
		this.device = device;
	}

	public void setPlayerExecuteListener(PlayerExecuteListener listener)
	{
		this.mPlayerExecuteListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(getLayoutId(), container, false);
		initViews(view);
		return view;
	}

	/** Closes the panel. */
	protected void close()
	{
		if (mPlayerExecuteListener != null)
			mPlayerExecuteListener.closeFragment();
	}
}
