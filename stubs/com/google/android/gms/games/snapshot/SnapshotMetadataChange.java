// Stand-in for Google Play services' SnapshotMetadataChange: the metadata a commit sets; a field
// left unset (null) keeps its stored value.
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange {
    private final String description;

    private SnapshotMetadataChange(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Sets description only; the library's builder also sets cover image and playtime.
     */
    public static final class Builder {
        private String description;

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(description);
        }
    }
}
