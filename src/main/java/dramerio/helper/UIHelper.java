package dramerio.helper;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import dramerio.tallanor.R;
import dramerio.util.FileUtils;

/**
 * Small UI services of the older app: toasts, confirm dialogs, version name, saving snapshots.
 */
public class UIHelper
{
	public static void ToastMessage(Context context, String message)
	{
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void LogMessage(String tag, String message)
	{
		Log.d(tag, message);
	}

	public static String getString(Context context, int resId)
	{
		return context.getString(resId);
	}

	/** A confirm dialog with the message; listener runs on "sure", "cancel" just closes it. */
	public static void ShowAlertDialog(Context context, int messageId, DialogInterface.OnClickListener listener)
	{
		new AlertDialog.Builder(context).setMessage(messageId).setPositiveButton(R.string.sure, listener)
				.setNegativeButton(R.string.cancel, null).show();
	}

	/** The app's version name, or "" when it cannot be read. */
	public static String getCurrentVersion(Context context)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e)
		{
			return "";
		}
	}

	/** Opens the app's page in a market app; false when there is none. */
	public static boolean gotoeValuation(Context context)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e)
		{
			return false;
		}
	}

	/** The picture the player shows while no video plays: a black frame. */
	public static Bitmap getPlayBg()
	{
		Bitmap bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.RGB_565);
		bitmap.eraseColor(Color.BLACK);
		return bitmap;
	}

	/** Writes the snapshot as PNG to tallanor/pictures/NAME.png on the SD card. */
	public static void saveMyBitmap(String name, Bitmap bitmap) throws Exception
	{
		String folder = FileUtils.getSDRoot() + "/tallanor/pictures/";
		FileUtils.createPath(folder);
		FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"));
		try
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally
		{
			out.close();
		}
	}
}
