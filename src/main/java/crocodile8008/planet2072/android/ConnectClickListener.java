/*
 * Click handler that starts connecting the activity's Google API client, and does nothing while
 * that client is still null.
 */
package crocodile8008.planet2072.android;

import android.view.View;

final class ConnectClickListener implements View.OnClickListener {
    private ActivityStart activity;

    ConnectClickListener(ActivityStart activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        if (activity.googleApiClient != null) {
            activity.googleApiClient.connect();
        }
    }
}
