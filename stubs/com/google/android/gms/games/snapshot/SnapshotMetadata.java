// Stand-in for Google Play services' SnapshotMetadata: the description of a saved game.
package com.google.android.gms.games.snapshot;

public interface SnapshotMetadata {
    String getDescription();
}
