package dramerio;

import com.dramerio.push.network.UHttpClient;

/**
 * Shared objects of the older app: the push-message client and the name of the signed-in user.
 */
public class AppContext
{
	public static UHttpClient mHttpClient = UHttpClient.instance();
	public static String loginUserName = "";
}
