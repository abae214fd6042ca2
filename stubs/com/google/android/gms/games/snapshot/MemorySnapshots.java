// Stand-in for the Play Games saved-games service behind Games.Snapshots: saved games are kept in
// memory by name for the life of the process. Opening gives a copy; commitAndClose stores it.
package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public final class MemorySnapshots implements Snapshots {
    /** The status code Play Games gives for a saved game that does not exist. */
    private static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;

    private static final Map<String, Copy> stored = new HashMap<String, Copy>();

    /** Forgets every stored saved game (for tests). */
    public static void clear() {
        synchronized (stored) {
            stored.clear();
        }
    }

    @Override
    public PendingResult<OpenSnapshotResult> open(GoogleApiClient apiClient, String fileName, boolean createIfNotFound) {
        Copy copy;
        synchronized (stored) {
            Copy saved = stored.get(fileName);
            if (saved == null && createIfNotFound) {
                saved = new Copy(fileName, new byte[0], null);
                stored.put(fileName, saved);
            }
            copy = saved == null ? null : new Copy(fileName, saved.bytes, saved.description);
        }
        return new PendingResult<OpenSnapshotResult>(new Done(new Status(copy == null ? STATUS_SNAPSHOT_NOT_FOUND : 0), copy));
    }

    @Override
    public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient apiClient, Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        Copy copy = (Copy) snapshot;
        // Only the description is taken from metadataChange; the library's commit also applies the
        // change's cover image and played time.
        String description = metadataChange.getDescription() != null ? metadataChange.getDescription() : copy.description;
        synchronized (stored) {
            stored.put(copy.name, new Copy(copy.name, copy.bytes, description));
        }
        return new PendingResult<CommitSnapshotResult>(new Done(new Status(0), null));
    }

    /** No select screen is part of the stand-in: the intent only carries the request. */
    @Override
    public Intent getSelectSnapshotIntent(GoogleApiClient apiClient, String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        return new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT")
                .putExtra("title", title)
                .putExtra("allowAddButton", allowAddButton)
                .putExtra("allowDelete", allowDelete)
                .putExtra("maxSnapshots", maxSnapshots);
    }

    /** One saved game: as stored, or as opened (with its own bytes until committed). */
    private static final class Copy implements Snapshot, SnapshotContents, SnapshotMetadata {
        final String name;
        byte[] bytes;
        final String description;

        Copy(String name, byte[] bytes, String description) {
            this.name = name;
            this.bytes = bytes.clone();
            this.description = description;
        }

        @Override
        public SnapshotMetadata getMetadata() {
            return this;
        }

        @Override
        public SnapshotContents getSnapshotContents() {
            return this;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public byte[] readFully() {
            return bytes.clone();
        }

        @Override
        public boolean writeBytes(byte[] content) {
            bytes = content.clone();
            return true;
        }
    }

    private static final class Done implements OpenSnapshotResult, CommitSnapshotResult {
        private final Status status;
        private final Snapshot snapshot;

        Done(Status status, Snapshot snapshot) {
            this.status = status;
            this.snapshot = snapshot;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public Snapshot getSnapshot() {
            return snapshot;
        }
    }
}
