// Stand-in for Google Play services' Snapshots (saved games): open, commit and the select screen,
// with their result types.
package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface Snapshots {
    PendingResult<OpenSnapshotResult> open(GoogleApiClient apiClient, String fileName, boolean createIfNotFound);

    PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient apiClient, Snapshot snapshot, SnapshotMetadataChange metadataChange);

    Intent getSelectSnapshotIntent(GoogleApiClient apiClient, String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots);

    /**
     * Carries no conflict data; the library's result also gives the conflict id and conflicting
     * snapshot.
     */
    interface OpenSnapshotResult extends Result {
        /** Null when the open failed. */
        Snapshot getSnapshot();
    }

    interface CommitSnapshotResult extends Result {
    }
}
