/*
 * Dialog button handler that only cancels the dialog it was clicked in; the activity argument is
 * ignored.
 */
package crocodile8008.planet2072.android;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    CancelDialogListener(ActivityStart activity) {
    }

    @Override public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
