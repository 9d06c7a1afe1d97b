// Stand-in for Google Play Games' SnapshotMetadataChange; no registry serves it as a jar.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {

    public static final SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChange();

    private SnapshotMetadataChange() {
    }
}
