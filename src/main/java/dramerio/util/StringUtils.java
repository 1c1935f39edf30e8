package dramerio.util;

/**
 * Conversions of text.
 */
public class StringUtils
{
	/** The number the text holds, or 0 when it holds none. */
	public static int toInt(String text)
	{
		try
		{
			return Integer.parseInt(text.trim());
		} catch (Exception e)
		{
			return 0;
		}
	}
}
