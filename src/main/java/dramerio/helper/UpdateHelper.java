package dramerio.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import dramerio.api.bean.Update;
import dramerio.tallanor.R;

/**
 * Offers the app update the server reported: a dialog with the version and its notes; "sure"
 * opens the download address. A required update (strategy 1) cannot be put off.
 */
public class UpdateHelper
{
	private static final UpdateHelper instance = new UpdateHelper();

	public static UpdateHelper getUpdateManager()
	{
		return instance;
	}

	/** isShowMsg: whether to tell the user when there is nothing to update. */
	public void checkAppUpdate(final Context context, boolean isShowMsg, final Update update)
	{
		if (update == null || update.getUrl() == null || update.getUrl().length() == 0)
		{
			if (isShowMsg)
				UIHelper.ToastMessage(context, context.getString(R.string.current_version) + " " + UIHelper.getCurrentVersion(context));
			return;
		}
		boolean required = update.getStrategy() == 1;
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.old_update_title, update.getVer())).setMessage(update.getInfo())
				.setCancelable(!required).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUrl())));
					}
				});
		if (!required)
			builder.setNegativeButton(R.string.cancel, null);
		AlertDialog dialog = builder.show();
		if (required)
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUrl())));
				}
			});
	}
}
