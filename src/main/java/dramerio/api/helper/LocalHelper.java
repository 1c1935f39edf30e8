/*
 * Reports whether the default locale's language code ends with "zh".
 */
package dramerio.api.helper;

import java.util.Locale;

public class LocalHelper 
{
	
	public static boolean isZh()
	{
		return Locale.getDefault().getLanguage().endsWith("zh");
	}

}
