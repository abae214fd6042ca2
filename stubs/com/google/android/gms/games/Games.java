// Stand-in for Google Play services' Games: the API and scope the sign-in asks for, achievements
// (an unlock is accepted, as the real one is fire-and-forget) and saved games kept in memory.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.snapshot.MemorySnapshots;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    /** No achievement list is shown here, so an unlock has nothing to change. */
    public static final Achievements Achievements = new Achievements() {
        @Override
        public void unlock(GoogleApiClient apiClient, String id) {
        }
    };

    public static final Snapshots Snapshots = new MemorySnapshots();

    private Games() {
    }
}
