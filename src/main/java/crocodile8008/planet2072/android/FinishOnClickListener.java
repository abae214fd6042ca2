/*
 * Dialog button handler that finishes the whole owning activity instead of just closing the
 * dialog; the clicked button index is ignored.
 */
package crocodile8008.planet2072.android;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    private ActivityStart activity;

    FinishOnClickListener(ActivityStart activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
