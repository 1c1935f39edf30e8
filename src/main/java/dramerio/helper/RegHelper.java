package dramerio.helper;

import java.util.regex.Pattern;

/**
 * Format checks of what users type: cellphone number, e-mail, password.
 */
public class RegHelper
{
	private static final Pattern CELLPHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9_]{6,16}$");

	/** 11 digits starting with 1. */
	public static boolean isCellphone(String text)
	{
		return text != null && CELLPHONE.matcher(text).matches();
	}

	public static boolean isEmail(String text)
	{
		return text != null && EMAIL.matcher(text).matches();
	}

	/** 6 to 16 letters, digits or underscores. */
	public static boolean isPassword(String text)
	{
		return text != null && PASSWORD.matcher(text).matches();
	}
}
