/*
 * Runs the login screen: it pre-fills saved credentials, validates the input and sends
 * ClientAPI.Login. The login callback records the session in AppConfig, saves the credentials and
 * opens MainActivity. Listeners are registered on the ClientAPI singleton in onResume and cleared
 * in onPause, so callbacks reach this screen only while it is in the foreground. Each login tap
 * scans the external push database folder for a .db and a .db-journal whose names do not match the
 * per-user name. It remembers those paths and deletes them only after a successful login. init
 * also requests an upgrade check, whose result goes to UpdateHelper.
 */
package dramerio.tallanor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dramerio.push.util.HConfig;
import com.dramerio.push.util.UPushAppData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dramerio.AppConfig;
import dramerio.AppContext;
import dramerio.tallanor.R;
import dramerio.api.ClientAPI;
import dramerio.api.bean.Update;
import dramerio.api.client.http.HttpClient;
import dramerio.api.client.http.listener.HttpIndexCheckListener;
import dramerio.api.client.http.listener.HttpLoginListener;
import dramerio.helper.ConfigHelper;
import dramerio.helper.LocalHelper;
import dramerio.helper.RegHelper;
import dramerio.helper.UIHelper;
import dramerio.helper.UpdateHelper;
import dramerio.util.FileUtils;

public class LoginActivity extends BaseActivity implements HttpLoginListener,
		HttpIndexCheckListener, View.OnClickListener
{

	private TextView forgetPasswd, support, version, register;
	private ScrollView scrollView;
	private Button loginButton;
	private EditText username, passwd;

	private Handler mHandler = new Handler();

	/**
	 * Paths of another user's push database and journal; reset on each login tap, deleted and
	 * cleared in httpLoginRecall.
	 */
	private String pendingOldFile = "", pendingOldJournal = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		initEvents();
	}

	@Override
	protected void init()
	{
		// Unless AppConfig.isLogout is set, the upgrade request carries the version and build
		// split from the version name plus the saved user name; the reply arrives at
		// httpIndexCheckRecall.
		super.init();
		// 检查服务器是否有新版本更新
		if (!AppConfig.isLogout)
			ClientAPI.instance().Upgrade(this.getAppVersion(),
					ConfigHelper.getSharePreStr(LoginActivity.this, "tallanor",
							"user_name"), "com.dramerio.tallanor",
					this.getAppBuild(), false);
	}

	private String getAppVersion()
	{
		String version = UIHelper.getCurrentVersion(this);
		List<String> vlist = new ArrayList<String>();
		String s = "\\d+";
		Pattern pattern = Pattern.compile(s);
		Matcher ma = pattern.matcher(version);
		while (ma.find())
		{
			vlist.add(ma.group());
		}

		// The version name must contain at least one number; the last number is treated as the
		// build and left out here.
		vlist.remove(vlist.size() - 1);
		int size = vlist.size();
		String appVersion = "";
		for (int i = 0; i < size; i++)
		{
			if (i != size - 1)
				appVersion += vlist.get(i) + ".";
			else
				appVersion += vlist.get(i);
		}

		return appVersion;

	}

	private String getAppBuild()
	{
		String version = UIHelper.getCurrentVersion(this);
		List<String> vlist = new ArrayList<String>();
		String s = "\\d+";
		Pattern pattern = Pattern.compile(s);
		Matcher ma = pattern.matcher(version);
		while (ma.find())
		{
			vlist.add(ma.group());
		}

		return vlist.get(vlist.size() - 1);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (ClientAPI.instance() != null)
		{
			ClientAPI.instance().setLoginListener(null);
			ClientAPI.instance().setAppVersionListener(null);
		}

	}

	@Override
	protected void onResume()
	{
		// Paired with onPause, so login and upgrade replies reach this activity only while it is
		// resumed.
		if (ClientAPI.instance() != null)
		{
			ClientAPI.instance().setAppVersionListener(this);
			ClientAPI.instance().setLoginListener(this);
		}
		super.onResume();
	}

	public void initViews()
	{
		support = (TextView) findViewById(R.id.software_support);
		version = (TextView) findViewById(R.id.login_version);
		loginButton = (Button) findViewById(R.id.login_button);
		register = (TextView) findViewById(R.id.login_register);
		scrollView = (ScrollView) findViewById(R.id.login_scroll);
		forgetPasswd = (TextView) findViewById(R.id.login_forget_password);
		username = (EditText) findViewById(R.id.login_username);
		passwd = (EditText) findViewById(R.id.login_password);
	}

	public void initEvents()
	{
		support.setText("");
		version.setText(UIHelper.getCurrentVersion(this));
		// Values saved by httpLoginRecall after the last successful login.
		username.setText(ConfigHelper.getSharePreStr(this, "tallanor", "user_name"));
		passwd.setText(ConfigHelper.getSharePreStr(this, "tallanor", "password"));

		username.setOnClickListener(this);
		passwd.setOnClickListener(this);

		username.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event)
			{
				boolean handled = false;
				// Only the Done action hides the keyboard; other actions return false and get
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});
		// Puts the cursor after the pre-filled user name.
		username.setSelection(username.length());
		passwd.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event)
			{
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});

		// The layout may omit the forgot-password link, so the listener is attached only when the
		// view exists.
		if (forgetPasswd != null)
		{
			forgetPasswd.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(LoginActivity.this,
							ForgetPasswordActivity.class);
					startActivity(intent);
				}
			});
		}

		loginButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String usernameString = username.getText().toString().trim();
				String passwordString = passwd.getText().toString().trim();
				String errorMessage = null;
				String oldFile = "";
				String oldIournal = "";

				// Any failure while scanning storage is caught, so the login attempt still goes
				// ahead.
				try
				{
					String sdPath = Environment.getExternalStorageDirectory()
							.toString();
					String dbPath = sdPath + "/tallanor/upush/databases";
					if (FileUtils.checkFilePathExists(dbPath))
					{
						List<File> files = FileUtils.listPathFiles(dbPath);
						for (int i = 0; i < files.size(); i++)
						{
							String str = files.get(i).getAbsolutePath()
									.toString();
							// Suffix checks on the absolute path; if several files match, the last
							// one listed wins.
							if (str.substring(str.length() - 3, str.length())
									.equals(".db"))
								oldFile = files.get(i).getAbsolutePath()
										.toString();
							if (str.substring(str.length() - 11, str.length())
									.equals(".db-journal"))
								oldIournal = files.get(i).getAbsolutePath()
										.toString();
						}
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}

				AppContext.loginUserName = usernameString;
				// 移除或替换新db把原来的db删除
				HConfig.DB_NAME = "/upush_msg_" + usernameString + ".db";
				pendingOldFile = "";
				pendingOldJournal = "";
				// A database that does not end with the current user's name is only marked here,
				// so a failed login leaves it in place.
				if (oldFile.length() > 0)
				{
					if (!oldFile.endsWith(HConfig.DB_NAME))
					{
						try
						{
							pendingOldFile = oldFile;
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				HConfig.DB_JOURR = "/upush_msg_" + usernameString
						+ ".db-journal";
				if (oldIournal.length() > 0)
				{
					if (!oldIournal.endsWith(HConfig.DB_JOURR))
					{
						try
						{
							pendingOldJournal = oldIournal;
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}

				// The bind request is sent before validation; its result is kept in
				// AppConfig.bindResult.
				if (usernameString != null && AppContext.mHttpClient != null)
				{
					AppConfig.bindResult = AppContext.mHttpClient
							.requestBind(UPushAppData.REGISTER_ID,
									usernameString, UPushAppData.getAppId());
				}

				// Checks run in order (empty name, empty password, password format, name must be a
				// phone number or email); the first failure is shown as a toast and Login is not
				// sent.
				if (usernameString.length() <= 0)
					errorMessage = LoginActivity.this
							.getString(R.string.message_error_2);
				else if (passwordString.length() <= 0)
					errorMessage = LoginActivity.this
							.getString(R.string.message_error_3);
				else if (!RegHelper.isPassword(passwordString))
					errorMessage = LoginActivity.this
							.getString(R.string.message_error_6);
				else if (!RegHelper.isCellphone(usernameString)
						&& !RegHelper.isEmail(usernameString))
					errorMessage = LoginActivity.this
							.getString(R.string.message_error_4);
				if (errorMessage == null)
				{
					ClientAPI.instance().Login(usernameString, passwordString);
				} else
				{
					UIHelper.ToastMessage(LoginActivity.this, errorMessage);
				}
			}
		});

		register.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent;
				// A Chinese locale, or isEnglish being false, opens RegisterActivity; otherwise
				// RegisterEnActivity.
				if (LocalHelper.isZh(LoginActivity.this))
				{
					intent = new Intent(LoginActivity.this,
							RegisterActivity.class);
				} else
				{
					if (!HttpClient.isEnglish)
					{
						intent = new Intent(LoginActivity.this,
								RegisterActivity.class);
					} else
					{
						intent = new Intent(LoginActivity.this,
								RegisterEnActivity.class);
					}
				}
				startActivity(intent);
			}
		});
	}

	@Override
	public void httpLoginRecall(String token)
	{
		// Re-reads the fields, so the stored credentials are whatever the fields hold when the
		// reply arrives.
		String usernameString = username.getText().toString().trim();
		String passwordString = passwd.getText().toString().trim();
		AppConfig.PHONE = usernameString;
		AppConfig.USERNAME = usernameString;
		AppConfig.PASSWORD = passwordString;
		AppConfig.TOKEN = token;
		AppConfig.LoginSuccess = true;
		AppConfig.Network_Connected = true;
		try
		{
			// The earlier user's files are removed only now that login has succeeded.
			if (pendingOldFile.length() > 0)
				FileUtils.deleteFilePath(pendingOldFile);
			if (pendingOldJournal.length() > 0)
				FileUtils.deleteFilePath(pendingOldJournal);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		pendingOldFile = "";
		pendingOldJournal = "";
		ConfigHelper.putSharePre(LoginActivity.this, "tallanor", "user_name",
				usernameString);
		ConfigHelper.putSharePre(LoginActivity.this, "tallanor", "password",
				passwordString);
		Intent intent = new Intent(LoginActivity.this, MainActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the app's activities, clears isLogout so the next init checks for upgrades,
		// and shows the home screen.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finishApp();
			AppConfig.isLogout = false;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clicks on the two input fields are registered here but need no extra handling.
	 */
	@Override
	public void onClick(View v)
	{

	}

	@Override
	public void httpIndexCheckRecall(Update detail)
	{

		// The false flag matches the one used for the request in init.
		UpdateHelper.getUpdateManager().checkAppUpdate(LoginActivity.this,
				false, detail);

	}

}
