// Stand-in for Google Play services' Achievements (games.achievement): unlocking an achievement by id.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Achievements {
    void unlock(GoogleApiClient apiClient, String id);
}
