/*
 * Account and settings screen. onCreateView inflates the rows and adjusts their vertical padding
 * to the screen width. onActivityCreated fills in the user name and app version and wires each row
 * to open its activity, with logout confirmed through a dialog. While resumed, the fragment is
 * ClientAPI's logout and user-view listener and asks for the nickname, which arrives in
 * httpUserViewRecall. Logout ends in httpLogoutRecall, which tears down the session state and
 * opens the login screen.
 */
package dramerio.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dramerio.AppConfig;
import dramerio.AppManager;
import dramerio.tallanor.R;
import dramerio.tallanor.activity.AboutUsActivity;
import com.dramerio.activity.DeviceAddAutoActivity;
import dramerio.tallanor.activity.LanguageActivity;
import dramerio.tallanor.activity.LoginActivity;
import dramerio.tallanor.activity.MessageActivity;
import dramerio.tallanor.activity.PersonChangeNickNameActivity;
import dramerio.tallanor.activity.PersonChangePasswordActivity;
import dramerio.api.ClientAPI;
import dramerio.api.bean.User;
import dramerio.api.client.http.listener.HttpLogoutListener;
import dramerio.api.client.http.listener.HttpUserViewListener;
import dramerio.helper.UIHelper;

public class PersonFragment extends BaseFragment implements HttpLogoutListener, HttpUserViewListener
{
	RelativeLayout account;
	RelativeLayout version;
	RelativeLayout userLogout;
	RelativeLayout about_us_layout;
	RelativeLayout changePassword;
	RelativeLayout person_network_config;
	RelativeLayout person_language;
	RelativeLayout nickname_name_layout;
	RelativeLayout message_push;
	TextView userName;
	TextView app_version;
	TextView nickname_name;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View view = inflater.inflate(R.layout.fragment_person, container, false);
		account = (RelativeLayout) view.findViewById(R.id.account_layout);
		// Every row follows the same rule: width ≤ 480 gives 12 px above and below, and width ≥
		// 1080 gives 30 px. Widths in between, such as 720, keep the layout's padding. Either
		// branch also sets left and right padding to 0.
		if (AppConfig.mWidth <= 480)
		{
			account.setPadding(0, 12, 0, 12);
		}
		else if (AppConfig.mWidth >= 1080)
		{
			account.setPadding(0, 30, 0, 30);
		}
		version = (RelativeLayout) view.findViewById(R.id.version_layout);
		if (AppConfig.mWidth <= 480)
		{
			version.setPadding(0, 12, 0, 12);
		}
		else if (AppConfig.mWidth >= 1080)
		{
			version.setPadding(0, 30, 0, 30);
		}
		userLogout = (RelativeLayout) view.findViewById(R.id.person_logout);
		if (AppConfig.mWidth <= 480)
		{
			userLogout.setPadding(0, 12, 0, 12);
		}
		else if (AppConfig.mWidth >= 1080)
		{
			userLogout.setPadding(0, 30, 0, 30);
		}
		nickname_name_layout = (RelativeLayout) view.findViewById(R.id.nickname_name_layout);
		if (AppConfig.mWidth <= 480)
		{
			nickname_name_layout.setPadding(0, 12, 0, 12);
		}
		else if (AppConfig.mWidth >= 1080)
		{
			nickname_name_layout.setPadding(0, 30, 0, 30);
		}
		about_us_layout = (RelativeLayout) view.findViewById(R.id.about_us_layout);
		if (AppConfig.mWidth <= 480)
		{
			about_us_layout.setPadding(0, 12, 0, 12);
		}
		else if (AppConfig.mWidth >= 1080)
		{
			about_us_layout.setPadding(0, 30, 0, 30);
		}
		changePassword = (RelativeLayout) view.findViewById(R.id.person_change_password);
		if (AppConfig.mWidth <= 480)
		{
			changePassword.setPadding(0, 12, 0, 12);
		}
		else if (AppConfig.mWidth >= 1080)
		{
			changePassword.setPadding(0, 30, 0, 30);
		}
		person_network_config = (RelativeLayout) view.findViewById(R.id.person_network_config);
		if (AppConfig.mWidth <= 480)
		{
			person_network_config.setPadding(0, 12, 0, 12);
		}
		else if (AppConfig.mWidth >= 1080)
		{
			person_network_config.setPadding(0, 30, 0, 30);
		}
		userName = (TextView) view.findViewById(R.id.person_name);
		app_version = (TextView) view.findViewById(R.id.app_version);
		person_language = (RelativeLayout) view.findViewById(R.id.person_language);
		if (AppConfig.mWidth <= 480)
		{
			person_language.setPadding(0, 12, 0, 12);
		}
		else if (AppConfig.mWidth >= 1080)
		{
			person_language.setPadding(0, 30, 0, 30);
		}
		message_push = (RelativeLayout) view.findViewById(R.id.message_push);
		if (AppConfig.mWidth <= 480)
		{
			message_push.setPadding(0, 12, 0, 12);
		}
		else if (AppConfig.mWidth >= 1080)
		{
			message_push.setPadding(0, 30, 0, 30);
		}
		nickname_name = (TextView) view.findViewById(R.id.nickname_name);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The name comes from the global AppConfig.USERNAME, not from the server reply.
		userName.setText(AppConfig.USERNAME);
		userLogout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				UIHelper.ShowAlertDialog(getActivity(), R.string.app_menu_surelogout, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						// The flags change before the request; when offline no request is sent, so
						// the local logout runs directly.
						AppConfig.isLogout = true;
						AppConfig.LoginSuccess = false;
						if (AppConfig.Network_Connected)
							ClientAPI.instance().Logout(AppConfig.USERNAME, AppConfig.PASSWORD);
						else
							httpLogoutRecall();
					}
				});
			}
		});
		person_language.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), LanguageActivity.class);
				startActivity(intent);
			}
		});
		changePassword.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), PersonChangePasswordActivity.class);
				startActivity(intent);
			}
		});
		person_network_config.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// This global flag is set before the activity starts, and nothing in this fragment
				// clears it afterwards.
				AppConfig.isNetworkConf = true;
				Intent intent = new Intent(getActivity(), DeviceAddAutoActivity.class);
				startActivity(intent);
			}
		});
		nickname_name_layout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), PersonChangeNickNameActivity.class);
				// Passes the nickname as currently displayed, which is the last httpUserViewRecall
				// result or the layout's default text.
				intent.putExtra(PersonChangeNickNameActivity.NICKNAMETAG, nickname_name.getText().toString());
				startActivity(intent);
			}
		});
		about_us_layout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), AboutUsActivity.class);
				startActivity(intent);
			}
		});
		message_push.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), MessageActivity.class);
				startActivity(intent);
			}
		});
		app_version.setText(UIHelper.getCurrentVersion(getActivity()));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The listeners are registered before the request so the reply reaches this fragment. The
		// request runs on every resume, which also refreshes the nickname after returning from the
		// edit screen.
		ClientAPI.instance().setLogoutListener(this);
		ClientAPI.instance().setUserNickNameListener(this);
		ClientAPI.instance().UserNickName(AppConfig.TOKEN, false);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Both listeners are set to null while paused, and onResume registers them again.
		ClientAPI.instance().setLogoutListener(null);
		ClientAPI.instance().setUserNickNameListener(null);

	}

	@Override
	public void httpLogoutRecall()
	{
		// The order matters: other activities are finished, the shared device list and player
		// device are cleared, and the client is destroyed before the login activity is launched.
		AppManager.getAppManager().finishAllActivity();
		AppConfig.SHARE_DEVICE_LIST.clear();
		AppConfig.PLAYERDEVICE = null;
		AppConfig.LoginSuccess = false;
		ClientAPI.instance().Destory();
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivity(intent);
	}

	@Override
	public void httpUserViewRecall(User user)
	{
		// The nickname row shows the user's real_name field from the reply.
		nickname_name.setText(user.getReal_name());
	}
}
