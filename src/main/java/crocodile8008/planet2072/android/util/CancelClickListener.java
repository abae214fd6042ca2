/*
 * Dialog button listener that only cancels the dialog, whichever button was pressed.
 */
package crocodile8008.planet2072.android.util;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
