// Stand-in for Google Play Games' Snapshot (a saved game); no registry serves it as a jar.
package com.google.android.gms.games.snapshot;

import java.io.File;

public class Snapshot {

    final File file;
    private final SnapshotContents contents;

    Snapshot(File file, byte[] data) {
        this.file = file;
        this.contents = new SnapshotContents(data);
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }
}
