/*
 * Click handler that asks the start activity to show its exit dialog instead of acting directly.
 */
package crocodile8008.planet2072.android;

import android.view.View;

final class StartClickListener implements View.OnClickListener {
    private ActivityStart activity;

    StartClickListener(ActivityStart activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        activity.showExitDialog();
    }
}
