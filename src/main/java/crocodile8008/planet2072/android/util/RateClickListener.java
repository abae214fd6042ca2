/*
 * Opens the app's store page when the rate dialog's button is clicked, then cancels the dialog.
 */
package crocodile8008.planet2072.android.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class RateClickListener implements DialogInterface.OnClickListener
{
	private final Activity activity;

	RateClickListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button)
	{
		try
		{
			// The market scheme needs a store app; without one, ActivityNotFoundException is
			// thrown and the web page opens instead, and a failure there is not caught here.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
			        .parse("market://details?id=crocodile8008.planet2072.android")));
		}
		catch (ActivityNotFoundException ex)
		{
			activity.startActivity(new Intent(
			        Intent.ACTION_VIEW,
			        Uri.parse("https://play.google.com/store/apps/details?id=crocodile8008.planet2072.android")));
		}
		dialog.cancel();
	}
}
