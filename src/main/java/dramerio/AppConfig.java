package dramerio;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

import com.dramerio.push.util.HUtil;

import dramerio.api.bean.Device;

/**
 * Global state of the older app: the signed-in account, the device being played, the square list
 * and the Wi-Fi setup in progress. Screens write these fields and later screens read them.
 */
public class AppConfig
{
	/** Intent extra keys of the device-add screens. */
	public static final String DeviceRegisterNoTag = "DeviceRegisterNo";
	public static final String DeviceRegisterNameTag = "DeviceRegisterName";

	public static String USERNAME = "";
	public static String PASSWORD = "";
	public static String PHONE = "";
	public static String TOKEN = "";
	/** The SMS code of the reset-password flow. */
	public static String VER_CODE = "";

	public static boolean LoginSuccess = false;
	public static boolean isLogout = false;
	public static boolean Network_Connected = false;
	public static boolean isBackGrnd = false;
	public static boolean isEnableMsg = true;
	public static boolean isCrash = false;

	/** The tab MainActivity shows (1 devices, 2 square, 3 messages, 4 person). */
	public static int FragmentTab = 0;
	/** The tab MainActivity opens with on its next start. */
	public static int newFrameMsg = 0;

	/** Folder the player engine writes snapshots and records to. */
	public static String FileAddress = "";
	/** Decoder option handed to the player engine at start-up. */
	public static int mCpuFreq = 0;
	/** Screen width in pixels. */
	public static int mWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

	public static Device PLAYERDEVICE = null;
	public static final List<Device> SHARE_DEVICE_LIST = new ArrayList<Device>();

	public static boolean isNetworkConf = false;
	public static boolean NetworkConf_WifiEnable = false;
	public static String NetworkConf_WifiName = "";
	public static String NetworkConf_WifiPW = "";
	public static String NetworkConf_DeviceID = "";
	public static String NetworkConf_DeviceID_Status = "";

	/** The answer of the last push bind request. */
	public static String bindResult = "";
	public static HUtil mUtil = null;
}
