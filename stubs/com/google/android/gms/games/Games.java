// Stand-in for Google Play services' Games: the API and scope the sign-in asks for, achievements
// (an unlock is recorded by id) and saved games kept in memory.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.snapshot.MemorySnapshots;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    /** The ids unlocked so far in this process (no achievement list is shown here). */
    public static final Set<String> unlocked = Collections.synchronizedSet(new LinkedHashSet<String>());

    public static final Achievements Achievements = new Achievements() {
        @Override
        public void unlock(GoogleApiClient apiClient, String id) {
            unlocked.add(id);
        }
    };

    public static final Snapshots Snapshots = new MemorySnapshots();

    private Games() {
    }
}
