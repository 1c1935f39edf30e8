/*
 * Builds the view in code with no layout resource: a push list set up with the hosting activity
 * and with the value AppConfig.USERNAME holds when the view is created, so a later change of that
 * value reaches only a rebuilt view.
 */
package dramerio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dramerio.push.view.DramerioPushListView;

import dramerio.AppConfig;
import dramerio.tallanor.activity.MessageInfoActivity;

/**
 * The message tab: the signed-in user's pushed messages; a tap opens MessageInfoActivity.
 */
public class MessageFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DramerioPushListView list = new DramerioPushListView(getActivity());
		list.initDramerioPushListView(getActivity(), MessageInfoActivity.class, AppConfig.USERNAME);
		return list;
	}
}
