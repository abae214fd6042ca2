// Stand-in for Google Play services' Snapshot: an opened saved game, its contents and metadata.
package com.google.android.gms.games.snapshot;

public interface Snapshot {
    SnapshotMetadata getMetadata();

    SnapshotContents getSnapshotContents();
}
